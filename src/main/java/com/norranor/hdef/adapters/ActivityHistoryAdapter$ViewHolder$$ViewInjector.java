/*
 * Binds the five widgets of an activity-history row to ActivityHistoryAdapter.ViewHolder.
 * ButterKnife.inject in the holder's constructor leads here. inject looks up each view by resource
 * id in source through the finder. A missing view stops it with an IllegalStateException that
 * names the field, and a found view is cast to that field's widget type. So a layout that lacks
 * any of these ids fails as soon as the row is first built. reset undoes inject by setting the
 * same five fields back to null.
 */
package com.norranor.hdef.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class ActivityHistoryAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityHistoryAdapter.ViewHolder target, Object source) {
    View view;
    // The checks run in field order, so fields assigned before a missing id stay set when the
    // exception leaves.
    view = finder.findById(source, R.id.activity_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362043' for field 'mActivityDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityDate = (android.widget.TextView) view;
    view = finder.findById(source, R.id.activity_energy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362016' for field 'mActivityEnergy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityEnergy = (android.widget.TextView) view;
    view = finder.findById(source, R.id.activity_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362013' for field 'mActivityImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.activity_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362015' for field 'mActivityTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityTime = (android.widget.TextView) view;
    view = finder.findById(source, R.id.activity_distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362018' for field 'mActivityDistance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityDistance = (android.widget.TextView) view;
  }

  public static void reset(ActivityHistoryAdapter.ViewHolder target) {
    target.mActivityDate = null;
    target.mActivityEnergy = null;
    target.mActivityImage = null;
    target.mActivityTime = null;
    target.mActivityDistance = null;
  }
}
