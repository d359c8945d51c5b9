package com.norranor.hdef.fragments;

import butterknife.ButterKnife;

/**
 * BaseFragment binds no views; every fragment's injector calls these first.
 */
public class BaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.norranor.hdef.fragments.BaseFragment target, Object source) {
  }

  public static void reset(com.norranor.hdef.fragments.BaseFragment target) {
  }
}
