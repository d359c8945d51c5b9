/*
 * Binds the four text views of a city-ranking row to CityRankingAdapter.ViewHolder, which reaches
 * inject through ButterKnife.inject in its constructor. Each id is looked up in source through the
 * finder. A missing view throws an IllegalStateException naming the field. Each found view is cast
 * to STextView, so a different widget type there fails with ClassCastException. reset sets the
 * same four fields back to null.
 */
package com.norranor.hdef.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class CityRankingAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CityRankingAdapter.ViewHolder target, Object source) {
    View view;
    // Lookups go in field order, so fields assigned before a failure stay set.
    view = finder.findById(source, R.id.position);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362045' for field 'mPosition' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPosition = (com.norranor.hdef.views.STextView) view;
    view = finder.findById(source, R.id.city_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362044' for field 'mCityName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCityName = (com.norranor.hdef.views.STextView) view;
    view = finder.findById(source, R.id.energy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361995' for field 'mEnergy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEnergy = (com.norranor.hdef.views.STextView) view;
    view = finder.findById(source, R.id.distance);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361998' for field 'mDistance' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDistance = (com.norranor.hdef.views.STextView) view;
  }

  public static void reset(CityRankingAdapter.ViewHolder target) {
    target.mPosition = null;
    target.mCityName = null;
    target.mEnergy = null;
    target.mDistance = null;
  }
}
