/*
 * Connects a SummaryFragment to the views of its layout and releases them again. inject first lets
 * the BaseFragment injector bind the inherited fields. It then looks up each id through the
 * Finder, throws IllegalStateException naming the field when a view is absent, and casts the view
 * to the field's type. The share button also gets a click listener that calls the fragment's
 * shareFb method. reset works in the same order: the parent's reset runs first, then every field
 * bound here is set to null.
 */
package com.norranor.hdef.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.norranor.hdef.R;
import com.norranor.hdef.views.STextView;

public class SummaryFragment$$ViewInjector {
  /**
   * Every lookup here is required. The first missing id stops injection with an exception, so
   * fields bound before it stay set and later ones stay unset. A view of the wrong type fails with
   * ClassCastException at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final SummaryFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.activity_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362013' for field 'mActivityImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityImage = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.activity_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362014' for field 'mActivityName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityName = (STextView) view;
    view = finder.findById(source, R.id.activity_energy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362016' for field 'mActivityEnergy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityEnergy = (STextView) view;
    view = finder.findById(source, R.id.activity_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362015' for field 'mActivityTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityTime = (STextView) view;
    view = finder.findById(source, R.id.activity_distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362018' for field 'mActivityDistance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityDistance = (STextView) view;
    view = finder.findById(source, R.id.activity_temp);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362017' for field 'mActivityTemp' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActivityTemp = (STextView) view;
    view = finder.findById(source, R.id.share_fb);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362019' for field 'shareFb' and method 'shareFb' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareFb = (android.widget.ImageButton) view;
    // The listener captures the final target, so a click always forwards to the fragment that was
    // injected, even after reset has cleared the field.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.shareFb();
        }
      });
    view = finder.findById(source, R.id.map);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362012' for field 'frame' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.frame = (android.widget.FrameLayout) view;
  }

  /**
   * Only nulls fields; the click listener set on the share button in inject stays on that view.
   */
  public static void reset(SummaryFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mActivityImage = null;
    target.mActivityName = null;
    target.mActivityEnergy = null;
    target.mActivityTime = null;
    target.mActivityDistance = null;
    target.mActivityTemp = null;
    target.shareFb = null;
    target.frame = null;
  }
}
