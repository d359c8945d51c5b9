/*
 * Binds RegisterFragment's views: it looks up each required view by id through the supplied
 * Finder, stores the regulations checkbox in the fragment's field, and attaches click listeners
 * that forward to regulationsChecked, registerWithFacebook and registerWithEmail. A missing view
 * aborts binding with an IllegalStateException, so inject must run on a hierarchy that holds all
 * four ids, such as the inflated fragment_register layout. reset clears only the stored field; the
 * listeners remain on the views.
 */
package com.norranor.hdef.fragments;

import android.view.View;

import com.norranor.hdef.R;

public class RegisterFragment$$ViewInjector {
    /**
     * The one view variable is reused for each lookup, and each null check runs before that view
     * is used, so a failure part way leaves the earlier field and listeners already set on target.
     */
    public static void inject(final butterknife.ButterKnife.Finder finder, final com.norranor.hdef.fragments.RegisterFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.regulations_check);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361960' for field 'regulations' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the view with this id is not a CheckBox.
        target.regulations = (android.widget.CheckBox) view;
        view = finder.findById(source, R.id.regulations_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361961' for method 'regulationsChecked' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The regulations text, not the checkbox, opens the regulations; the checkbox gets no
        // listener here and only toggles.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.regulationsChecked();
                    }
                });
        view = finder.findById(source, R.id.register_facebook);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361957' for method 'registerWithFacebook' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.registerWithFacebook();
                    }
                });
        view = finder.findById(source, R.id.register_email);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131361959' for method 'registerWithEmail' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.registerWithEmail();
                    }
                });
    }

    /**
     * Only the field is nulled; the listeners set in inject still refer to target.
     */
    public static void reset(com.norranor.hdef.fragments.RegisterFragment target) {
        target.regulations = null;
    }
}
