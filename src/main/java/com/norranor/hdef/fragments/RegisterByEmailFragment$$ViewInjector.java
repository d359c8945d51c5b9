/*
 * Binds the e-mail registration form's views and click handlers into a RegisterByEmailFragment,
 * and clears those bindings again. inject first hands the same finder, target and source to
 * BaseFragment$$ViewInjector. It then looks up each view by resource id, throws an
 * IllegalStateException naming the field or method when one is missing, and casts and stores the
 * view in the target's package-visible field. Four clickable views get listeners that call the
 * fragment's hideKeyboard, close and register methods. reset mirrors inject for the fields only.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.norranor.hdef.R;
import com.norranor.hdef.views.SCheckBox;

public class RegisterByEmailFragment$$ViewInjector {
  /**
   * Receives the fragment and the inflated view that onCreateView passes to ButterKnife.inject.
   * Every lookup here is required, so a layout lacking any id stops injection at the first missing
   * one and leaves the later fields unset. A view found with the wrong class fails at its cast
   * with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.RegisterByEmailFragment target, Object source) {
    // Base-class bindings go first, so BaseFragment's fields are already set before the subclass
    // fields below.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361943' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mName = (EditText) view;
    view = finder.findById(source, R.id.last_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361964' for field 'mLastName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLastName = (EditText) view;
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
    view = finder.findById(source, R.id.password_confirmation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361966' for field 'mPasswordConfirmation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPasswordConfirmation = (EditText) view;
    // These five containers are the error markers that register() switches between INVISIBLE and
    // VISIBLE, one for each text field.
    view = finder.findById(source, R.id.name_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361963' for field 'errorName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorName = (RelativeLayout) view;
    view = finder.findById(source, R.id.last_name_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361965' for field 'errorLastName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorLastName = (RelativeLayout) view;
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
    view = finder.findById(source, R.id.password_confirmation_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361967' for field 'errorPasswordConfirmation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.errorPasswordConfirmation = (RelativeLayout) view;
    // register() reads this spinner's selected position to choose the gender it sends.
    view = finder.findById(source, R.id.userGender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361968' for field 'userGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userGender = (Spinner) view;
    // Both check boxes must be checked for register() to send anything.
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
    // The layout and the text view call the same target method, so tapping either one runs
    // hideKeyboard. That method acts only while the fragment records the soft keyboard as shown.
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
    // The close button forwards to close(), which passes the tap to the activity's back handling.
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
    // The register button runs the field checks and, when they pass, the network registration.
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
   * Clears the view fields after the base class clears its own, so the fragment no longer
   * references the old view hierarchy. The click listeners set in inject stay on those views and
   * are not removed here.
   */
  public static void reset(com.norranor.hdef.fragments.RegisterByEmailFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mName = null;
    target.mLastName = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mPasswordConfirmation = null;
    target.errorName = null;
    target.errorLastName = null;
    target.errorEmail = null;
    target.errorPassword = null;
    target.errorPasswordConfirmation = null;
    target.userGender = null;
    target.terms = null;
    target.eula = null;
  }
}
