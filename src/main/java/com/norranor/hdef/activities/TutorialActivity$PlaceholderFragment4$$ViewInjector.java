/*
 * Wires the register page's email and Facebook buttons to onRegisterClick and onFBLoginClick. It
 * throws IllegalStateException when either button is missing. Neither view is kept in a field, so
 * reset has nothing to clear.
 */
package com.norranor.hdef.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class TutorialActivity$PlaceholderFragment4$$ViewInjector {
  /**
   * Both ids must exist in the view the fragment passes in, which is its inflated root.
   */
  public static void inject(ButterKnife.Finder finder, final TutorialActivity.PlaceholderFragment4 target, Object source) {
    View view;
    view = finder.findById(source, R.id.email_register_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362026' for method 'onRegisterClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRegisterClick();
        }
      });
    view = finder.findById(source, R.id.fb_register_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362025' for method 'onFBLoginClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFBLoginClick();
        }
      });
  }

  /**
   * Empty because inject stores no views on the fragment.
   */
  public static void reset(TutorialActivity.PlaceholderFragment4 target) {
  }
}
