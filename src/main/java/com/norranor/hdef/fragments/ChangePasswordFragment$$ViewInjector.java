/*
 * Wires ChangePasswordFragment to its layout. inject binds the BaseFragment views first, then
 * finds the old password, confirmation and new password fields in source, and throws
 * IllegalStateException naming the field when any of them is absent. It also looks up the save
 * button and gives it a click listener that calls target.savePassword(). reset clears the
 * BaseFragment bindings and nulls the three text fields, but it leaves the button's listener in
 * place.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class ChangePasswordFragment$$ViewInjector {
  /**
   * target is final so the anonymous listener below can capture it; the listener keeps a reference
   * to the fragment for as long as the save button holds the listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.ChangePasswordFragment target, Object source) {
    com.norranor.hdef.fragments.BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.old_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361911' for field 'mOldPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOldPassword = (EditText) view;
    view = finder.findById(source, R.id.new_password_confirmation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361912' for field 'mNewPasswordConfirmation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNewPasswordConfirmation = (EditText) view;
    view = finder.findById(source, R.id.new_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361913' for field 'mNewPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNewPassword = (EditText) view;
    view = finder.findById(source, R.id.save);
    if (view == null) {
      // The message names the method rather than a field, because the save view is not stored and
      // is used only to attach the click handler.
      throw new IllegalStateException("Required view with id '2131361914' for method 'savePassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.savePassword();
        }
      });
  }

  public static void reset(com.norranor.hdef.fragments.ChangePasswordFragment target) {
    com.norranor.hdef.fragments.BaseFragment$$ViewInjector.reset(target);
    target.mOldPassword = null;
    target.mNewPasswordConfirmation = null;
    target.mNewPassword = null;
  }
}
