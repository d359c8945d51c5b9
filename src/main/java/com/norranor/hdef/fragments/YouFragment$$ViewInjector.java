/*
 * Binds YouFragment's view fields to the views of an inflated layout and clears them again.
 * ButterKnife.inject(this, v) in YouFragment.onCreateView reaches inject with the inflated view as
 * source. inject binds BaseFragment's fields first. It then looks up each id through the finder,
 * stops at the first missing view and stores the cast result in its field. reset undoes this in
 * the same order, with the base fields first.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norranor.hdef.R;
import com.norranor.hdef.views.STextView;

public class YouFragment$$ViewInjector {
  /**
   * Every lookup here is required. The first id not found in source stops binding with an
   * IllegalStateException; fields bound before it stay set and later ones stay untouched. A view
   * of another class at an id throws ClassCastException at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.YouFragment target, Object source) {
    // Runs first so the superclass's fields are bound before this class's own; a failure there
    // stops before any field of YouFragment is set.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    // One local is reused for every lookup, and each result is checked and assigned before the
    // next lookup overwrites it.
    View view;
    view = finder.findById(source, R.id.energy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361995' for field 'mEnergy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEnergy = (STextView) view;
    view = finder.findById(source, R.id.time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362027' for field 'mTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTime = (STextView) view;
    view = finder.findById(source, R.id.distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361998' for field 'mDistance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDistance = (STextView) view;
    view = finder.findById(source, R.id.rankPlace);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362035' for field 'mRankPlace' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mRankPlace = (STextView) view;
    view = finder.findById(source, R.id.level);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362028' for field 'mLevel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLevel = (STextView) view;
    view = finder.findById(source, R.id.levelEnergyCurrent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362029' for field 'mLevelEnergyCurrent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLevelEnergyCurrent = (STextView) view;
    view = finder.findById(source, R.id.levelEnergyMax);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362030' for field 'mLevelEnergyMax' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLevelEnergyMax = (STextView) view;
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361879' for field 'mProgress' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored without a cast because mProgress is declared as a plain View, so any view class at
    // this id is accepted.
    target.mProgress = view;
    view = finder.findById(source, R.id.progressLevel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362033' for field 'mProgressLevel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressLevel = (STextView) view;
    view = finder.findById(source, R.id.progressPercent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362034' for field 'mProgressPercent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressPercent = (STextView) view;
    view = finder.findById(source, R.id.levelPanel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362032' for field 'levelPanel' was not found. If this view is optional add '@Optional' annotation.");
    }
    // levelPanel is the only RelativeLayout field; YouFragment reads its width and height to size
    // the progress bar.
    target.levelPanel = (RelativeLayout) view;
    view = finder.findById(source, R.id.maxLevelPanel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362031' for field 'maxLevelPanel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.maxLevelPanel = (STextView) view;
  }

  /**
   * Nulls every field that inject sets, after resetting the base fields, so the fragment keeps no
   * references to the discarded views. Calling it twice only assigns null again.
   */
  public static void reset(com.norranor.hdef.fragments.YouFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mEnergy = null;
    target.mTime = null;
    target.mDistance = null;
    target.mRankPlace = null;
    target.mLevel = null;
    target.mLevelEnergyCurrent = null;
    target.mLevelEnergyMax = null;
    target.mProgress = null;
    target.mProgressLevel = null;
    target.mProgressPercent = null;
    target.levelPanel = null;
    target.maxLevelPanel = null;
  }
}
