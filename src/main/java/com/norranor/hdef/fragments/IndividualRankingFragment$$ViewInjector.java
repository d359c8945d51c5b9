/*
 * Binds IndividualRankingFragment's ranking list. inject runs the base fragment binding first,
 * then looks up R.id.ranking_list in source and throws IllegalStateException if it is missing.
 * reset clears the base bindings and then the field.
 */
package com.norranor.hdef.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.norranor.hdef.R;

public class IndividualRankingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.IndividualRankingFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findById(source, R.id.ranking_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361916' for field 'rankingList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rankingList = (ListView) view;
  }

  /**
   * Mirrors inject in reverse: after reset, rankingList stays null until inject runs again.
   */
  public static void reset(com.norranor.hdef.fragments.IndividualRankingFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.rankingList = null;
  }
}
