/*
 * Binds the menu layout's views to a MenuFragment. inject looks up six views by resource id in the
 * source through the ButterKnife finder and stores each in the matching field. For the five
 * buttons it also installs a click listener that calls the fragment's handler method. reset sets
 * the same six fields back to null, dropping the references inject stored.
 */
package com.norranor.hdef.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class MenuFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order, and the first missing view throws IllegalStateException at once.
   * Fields bound before that point keep their values, and the ones after it stay unbound.
   */
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.MenuFragment target, Object source) {
    // One local is reused for every lookup, so each listener below is attached to the view found
    // just before it.
    View view;
    view = finder.findById(source, R.id.start);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361935' for field 'mStart' and method 'start' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout element is an SButton; any other type fails here with a
    // ClassCastException.
    target.mStart = (com.norranor.hdef.views.SButton) view;
    // The listener ignores the clicked view p0 and calls the handler on the captured final target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.start();
        }
      });
    view = finder.findById(source, R.id.profile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361936' for field 'mProfile' and method 'profile' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProfile = (com.norranor.hdef.views.SButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.profile();
        }
      });
    view = finder.findById(source, R.id.settings);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361939' for field 'mSettings' and method 'settings' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSettings = (com.norranor.hdef.views.SButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.settings();
        }
      });
    // The ranking button routes to cityRanking, so the handler's name does not match the view id.
    view = finder.findById(source, R.id.ranking);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361938' for field 'mRanking' and method 'cityRanking' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRanking = (com.norranor.hdef.views.SButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.cityRanking();
        }
      });
    view = finder.findById(source, R.id.history);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361937' for field 'mHistory' and method 'history' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHistory = (com.norranor.hdef.views.SButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.history();
        }
      });
    // The user name view is bound to its field only and gets no click listener.
    view = finder.findById(source, R.id.userName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361934' for field 'mUserName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUserName = (com.norranor.hdef.views.SAutoFitTextView) view;
  }

  /**
   * Clears exactly the fields that inject assigns, in the same order.
   */
  public static void reset(com.norranor.hdef.fragments.MenuFragment target) {
    target.mStart = null;
    target.mProfile = null;
    target.mSettings = null;
    target.mRanking = null;
    target.mHistory = null;
    target.mUserName = null;
  }
}
