/*
 * Binds CityRankingFragment's city_list view into cityList after the BaseFragment bindings, and
 * throws IllegalStateException when that view is absent. reset runs the base reset first and then
 * nulls cityList.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class CityRankingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.CityRankingFragment target, Object source) {
    com.norranor.hdef.fragments.BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.city_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361915' for field 'cityList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cityList = (ListView) view;
  }

  public static void reset(com.norranor.hdef.fragments.CityRankingFragment target) {
    com.norranor.hdef.fragments.BaseFragment$$ViewInjector.reset(target);
    target.cityList = null;
  }
}
