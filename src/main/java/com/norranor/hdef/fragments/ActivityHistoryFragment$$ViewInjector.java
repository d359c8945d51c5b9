/*
 * Binds and unbinds the views of ActivityHistoryFragment. inject first runs the BaseFragment
 * binding, then looks up the activity_list view in source and stores it in activityHistoryList.
 * reset clears the BaseFragment bindings and then nulls that field.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class ActivityHistoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.ActivityHistoryFragment target, Object source) {
    com.norranor.hdef.fragments.BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.activity_list);
    // A missing list view is fatal here, so inject never returns with activityHistoryList left
    // unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361908' for field 'activityHistoryList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activityHistoryList = (ListView) view;
  }

  public static void reset(com.norranor.hdef.fragments.ActivityHistoryFragment target) {
    com.norranor.hdef.fragments.BaseFragment$$ViewInjector.reset(target);
    target.activityHistoryList = null;
  }
}
