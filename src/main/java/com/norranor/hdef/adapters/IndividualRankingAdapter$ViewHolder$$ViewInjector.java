/*
 * Binds the four text views of an individual-ranking row to IndividualRankingAdapter.ViewHolder,
 * which reaches inject through ButterKnife.inject in its constructor. Each view is looked up by id
 * in source and cast to TextView. A missing view throws an IllegalStateException naming the field,
 * and fields already assigned stay in place. reset clears the same four fields to null.
 */
package com.norranor.hdef.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class IndividualRankingAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IndividualRankingAdapter.ViewHolder target, Object source) {
    View view;
    // A found view that is not a TextView fails the cast with ClassCastException rather than this
    // check.
    view = finder.findById(source, R.id.my_ranking_place);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362040' for field 'mPosition' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPosition = (android.widget.TextView) view;
    view = finder.findById(source, R.id.user_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362046' for field 'mUserName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUserName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.my_energy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362041' for field 'mEnergy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEnergy = (android.widget.TextView) view;
    view = finder.findById(source, R.id.my_distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362042' for field 'mDistance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDistance = (android.widget.TextView) view;
  }

  public static void reset(IndividualRankingAdapter.ViewHolder target) {
    target.mPosition = null;
    target.mUserName = null;
    target.mEnergy = null;
    target.mDistance = null;
  }
}
