/*
 * Binds LoginByEmailFragment to its layout. After the base fragment binding, it assigns the two
 * EditText fields and two error RelativeLayouts, then attaches click listeners that call forgot,
 * close, login and hideKeyboard. Each lookup throws IllegalStateException naming the field or
 * method if its id is missing from source. reset clears only the four fields; the click listeners
 * stay on their views.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class LoginByEmailFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order, so the first missing view stops binding and leaves every later
   * field and listener unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.LoginByEmailFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361928' for field 'mEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmail = (EditText) view;
    view = finder.findById(source, R.id.password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361930' for field 'mPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPassword = (EditText) view;
    view = finder.findById(source, R.id.email_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361929' for field 'errorEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorEmail = (RelativeLayout) view;
    view = finder.findById(source, R.id.password_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361931' for field 'errorPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorPassword = (RelativeLayout) view;
    view = finder.findById(source, R.id.forgot_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361932' for method 'forgot' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener closes over the final target, so each click calls the fragment instance passed
    // to this inject call.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.forgot();
        }
      });
    view = finder.findById(source, R.id.closeButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361926' for method 'close' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
    view = finder.findById(source, R.id.login);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361924' for method 'login' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    // Two separate views, linearLayout and textView, both route to the same hideKeyboard method.
    view = finder.findById(source, R.id.linearLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361927' for method 'hideKeyboard' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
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
          android.view.View p0
        ) {
          target.hideKeyboard();
        }
      });
  }

  /**
   * Resets the base bindings first, then drops the view references held in the four fields;
   * listeners attached in inject are not removed.
   */
  public static void reset(com.norranor.hdef.fragments.LoginByEmailFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mEmail = null;
    target.mPassword = null;
    target.errorEmail = null;
    target.errorPassword = null;
  }
}
