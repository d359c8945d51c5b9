/*
 * Binds ShareFragment's views: inject first runs BaseFragment's binding for the inherited fields,
 * then stores the text TextView and makes clicks on the publish view call publish. reset mirrors
 * this by clearing the base bindings before nulling text. A missing view raises
 * IllegalStateException.
 */
package com.norranor.hdef.fragments;

import android.view.View;

import com.norranor.hdef.R;

public class ShareFragment$$ViewInjector {
    public static void inject(final butterknife.ButterKnife.Finder finder, final com.norranor.hdef.fragments.ShareFragment target, Object source) {
        // The parent binding runs first, so a missing base view fails before any ShareFragment
        // field is set.
        BaseFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, R.id.text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361988' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.text = (android.widget.TextView) view;
        view = finder.findById(source, R.id.publish);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361989' for method 'publish' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.publish();
                    }
                });
    }

    public static void reset(com.norranor.hdef.fragments.ShareFragment target) {
        BaseFragment$$ViewInjector.reset(target);
        target.text = null;
    }
}
