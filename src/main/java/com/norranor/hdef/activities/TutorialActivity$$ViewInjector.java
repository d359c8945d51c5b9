/*
 * Binds TutorialActivity's pager, Next and Skip buttons and progress view from a source object
 * through the finder. It assigns each to its field in turn, and Next and Skip clicks are routed to
 * onNextClick and onSkipClick. Any missing view throws IllegalStateException, and reset clears the
 * four fields.
 */
package com.norranor.hdef.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.norranor.hdef.R;
import com.norranor.hdef.views.ProgressImages;
import com.norranor.hdef.views.SButton;

public class TutorialActivity$$ViewInjector {
  /**
   * Lookups run in order, so if a later view is missing the earlier fields are already assigned
   * when the exception is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final TutorialActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361874' for field 'mPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout holds a different view type under this id.
    target.mPager = (ViewPager) view;
    view = finder.findById(source, R.id.next);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361880' for field 'next' and method 'onNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.next = (SButton) view;
    // The clicked view is ignored; target is final so the listener can call back into the
    // activity.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onNextClick();
        }
      });
    view = finder.findById(source, R.id.skip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361878' for field 'skip' and method 'onSkipClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.skip = (SButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSkipClick();
        }
      });
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361879' for field 'progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progress = (ProgressImages) view;
  }

  /**
   * Nulls the view references so the activity no longer holds views after unbinding.
   */
  public static void reset(TutorialActivity target) {
    target.mPager = null;
    target.next = null;
    target.skip = null;
    target.progress = null;
  }
}
