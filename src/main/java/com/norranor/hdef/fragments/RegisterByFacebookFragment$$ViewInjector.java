/*
 * Binds the Facebook registration fragment's two check boxes and four click targets after
 * BaseFragment's own bindings, and clears the two fields again on reset. Every lookup is required.
 * A missing id throws an IllegalStateException naming the field or method, and a view of another
 * class fails at its cast.
 */
package com.norranor.hdef.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.norranor.hdef.R;
import com.norranor.hdef.views.SCheckBox;

public class RegisterByFacebookFragment$$ViewInjector {
  /**
   * Tapping linearLayout or textView calls hideKeyboard, closeButton calls close, and do_register
   * calls register, all on the captured target fragment.
   */
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.RegisterByFacebookFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.terms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361969' for field 'terms' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.terms = (SCheckBox) view;
    view = finder.findById(source, R.id.eula);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361970' for field 'eula' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.eula = (SCheckBox) view;
    view = finder.findById(source, R.id.linearLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361927' for method 'hideKeyboard' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.hideKeyboard();
        }
      });
    view = finder.findById(source, R.id.textView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361925' for method 'hideKeyboard' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.hideKeyboard();
        }
      });
    view = finder.findById(source, R.id.closeButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361926' for method 'close' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.close();
        }
      });
    view = finder.findById(source, R.id.do_register);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361962' for method 'register' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.register();
        }
      });
  }

  /**
   * Only the two check box fields are nulled, after the base class's reset; the click listeners
   * stay on their views.
   */
  public static void reset(com.norranor.hdef.fragments.RegisterByFacebookFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.terms = null;
    target.eula = null;
  }
}
