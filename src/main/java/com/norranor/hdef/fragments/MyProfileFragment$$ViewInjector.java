/*
 * Binds MyProfileFragment's view fields and click handlers to views found in an inflated layout,
 * and later clears those fields. inject delegates to the BaseFragment binder first. It then looks
 * up each id through the Finder, fails fast on any missing view, casts the view to the field's
 * type and attaches listeners that call the fragment's handler methods. reset mirrors this by
 * clearing the base fields and then every field that inject assigned.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norranor.hdef.R;
import com.norranor.hdef.views.SEditText;
import com.norranor.hdef.views.STextView;

public class MyProfileFragment$$ViewInjector {
  /**
   * target is final so the anonymous click listeners below can capture it; source is passed
   * unchanged to every finder.findById call.
   */
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.MyProfileFragment target, Object source) {
    // Base-class bindings run first, so a view required by BaseFragment that is missing fails
    // before any of this fragment's fields are touched.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // Each lookup reuses the single view variable. A null result means the layout lacks the id and
    // aborts injection with an IllegalStateException, leaving every later field unassigned.
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361879' for field 'progressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout declares a different widget type under this
    // id.
    target.progressBar = (ProgressBar) view;

    view = finder.findById(source, R.id.content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361941' for field 'content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.content = view;

    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361943' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mName = (SEditText) view;

    view = finder.findById(source, R.id.lastname);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361944' for field 'mLastname' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLastname = (SEditText) view;

    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361928' for field 'mEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmail = (SEditText) view;

    view = finder.findById(source, R.id.change_city);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361946' for field 'changeCity' and method 'pickCity' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.changeCity = (TextView) view;
    // The listener ignores the clicked view and calls pickCity, which is also wired to the arrow
    // view below, so both views open the same city menu.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.pickCity();
      }
    });

    view = finder.findById(source, R.id.woman);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361950' for field 'mWoman' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWoman = (RadioButton) view;

    view = finder.findById(source, R.id.man);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361949' for field 'mMan' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMan = (RadioButton) view;

    view = finder.findById(source, R.id.change_password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361952' for field 'mChangePassword' and method 'changePassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mChangePassword = (STextView) view;
    // Both the change_password text and its enclosing change_password_l layout call
    // changePassword, so a tap on either one opens the password screen.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.changePassword();
      }
    });

    view = finder.findById(source, R.id.change_password_l);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361951' for field 'mChangePasswordL' and method 'changePassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mChangePasswordL = (LinearLayout) view;
    // Second listener for changePassword, on the surrounding layout rather than the text.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.changePassword();
      }
    });

    // arrow, logout and save have no field; they are looked up only to attach click listeners, so
    // reset has nothing to clear for them.
    view = finder.findById(source, R.id.arrow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361947' for method 'pickCity' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.pickCity();
      }
    });

    view = finder.findById(source, R.id.logout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361953' for method 'logout' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.logout();
      }
    });

    view = finder.findById(source, R.id.save);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361914' for method 'saveProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.saveProfile();
      }
    });
  }

  /**
   * Clears the base fields first, then each of the ten fields assigned by inject; the click
   * listeners stay attached to the views.
   */
  public static void reset(com.norranor.hdef.fragments.MyProfileFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.progressBar = null;
    target.content = null;
    target.mName = null;
    target.mLastname = null;
    target.mEmail = null;
    target.changeCity = null;
    target.mWoman = null;
    target.mMan = null;
    target.mChangePassword = null;
    target.mChangePasswordL = null;
  }
}
