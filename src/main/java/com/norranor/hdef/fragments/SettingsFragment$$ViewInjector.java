/*
 * Binds the settings screen's views to SettingsFragment fields and click handlers, and clears
 * those fields again. inject runs the parent class's injection first, then looks up each id
 * through the ButterKnife Finder on the given source. It throws IllegalStateException as soon as
 * any required view is absent, casts each found view to its field's type, and for the checkboxes
 * and buttons attaches an OnClickListener that calls the matching fragment method. reset also
 * delegates to the parent first, then nulls the same view fields.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.norranor.hdef.R;
import com.norranor.hdef.views.SAutoFitTextView;
import com.norranor.hdef.views.SEditText;

public class SettingsFragment$$ViewInjector {
  /**
   * Precondition: source must contain every id looked up below, or the first missing one aborts
   * injection with an exception, leaving later fields unassigned. The parent's bindings are set up
   * before any of this fragment's own.
   */
  public static void inject(ButterKnife.Finder finder, final SettingsFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    // One View variable is reused for every lookup. Each block reads it, assigns it and attaches
    // its listener before the next findById overwrites it.
    View view;
    view = finder.findById(source, R.id.userGender);
    // Failing here gives a message naming the field and handler, instead of a NullPointerException
    // later when the fragment first touches the field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361968' for field 'userGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id with a compatible view type. Otherwise a
    // ClassCastException is thrown here rather than the IllegalStateException above.
    target.userGender = (Spinner) view;
    view = finder.findById(source, R.id.userFirstName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361972' for field 'mUserFirstName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUserFirstName = (SEditText) view;
    view = finder.findById(source, R.id.userLastName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361973' for field 'mUserLastName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUserLastName = (SEditText) view;
    view = finder.findById(source, R.id.userEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361974' for field 'mUserEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUserEmail = (SAutoFitTextView) view;
    view = finder.findById(source, R.id.facebook_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361980' for field 'mFacebookCheckbox' and method 'facebookChecked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFacebookCheckbox = (CheckBox) view;
    // The listener ignores the clicked view p0 and forwards to the fragment. target is a final
    // parameter, so each anonymous listener can capture it and stays tied to this fragment
    // instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.facebookChecked();
        }
      });
    view = finder.findById(source, R.id.strava_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361982' for field 'mStravaCheckbox' and method 'stravaChecked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStravaCheckbox = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.stravaChecked();
        }
      });
    view = finder.findById(source, R.id.runkeeper_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361984' for field 'mRunkeeperCheckbox' and method 'runkeeperChecked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRunkeeperCheckbox = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.runkeeperChecked();
        }
      });
    // This handler name, notficationMotivateChecked, is spelled exactly as the fragment's method,
    // so the call resolves only while the two match.
    view = finder.findById(source, R.id.notification_motivate_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361978' for field 'mNotificationMotivateCheckbox' and method 'notficationMotivateChecked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNotificationMotivateCheckbox = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.notficationMotivateChecked();
        }
      });
    view = finder.findById(source, R.id.notification_welcome_checkbox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361976' for field 'mNotificationWelcomeCheckbox' and method 'notficationWelcomeChecked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNotificationWelcomeCheckbox = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.notficationWelcomeChecked();
        }
      });
    // The about, eula, terms and Google Play buttons are bound only to methods, not to fields. The
    // null check still applies, but nothing is assigned to target.
    view = finder.findById(source, R.id.button_about);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361985' for method 'about' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.about();
        }
      });
    view = finder.findById(source, R.id.button_eula);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361986' for method 'eula' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.eula();
        }
      });
    view = finder.findById(source, R.id.button_terms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361987' for method 'terms' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.terms();
        }
      });
    view = finder.findById(source, R.id.googlePlayButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131361971' for method 'googlePlay' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.googlePlay();
        }
      });
  }

  /**
   * Undoes the field assignments of inject, parent first, so after this call the fragment holds no
   * references to these nine views. The listeners attached in inject are not removed from the
   * views themselves.
   */
  public static void reset(SettingsFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    // Only fields assigned in inject are cleared. The method-only buttons never had a field, so
    // they do not appear here.
    target.userGender = null;
    target.mUserFirstName = null;
    target.mUserLastName = null;
    target.mUserEmail = null;
    target.mFacebookCheckbox = null;
    target.mStravaCheckbox = null;
    target.mRunkeeperCheckbox = null;
    target.mNotificationMotivateCheckbox = null;
    target.mNotificationWelcomeCheckbox = null;
  }
}
