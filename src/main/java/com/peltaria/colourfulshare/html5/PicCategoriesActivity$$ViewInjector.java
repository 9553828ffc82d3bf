/*
 * Binds PicCategoriesActivity's pager and tab strip to the viewpager and tabs views of a
 * ButterKnife source, in that order, and nulls both on reset.
 */
package com.peltaria.colourfulshare.html5;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.peltaria.colourfulshare.R;

public class PicCategoriesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.PicCategoriesActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689649" + "' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mViewPager = (ViewPager) view;

    // Reached only when the pager was found; a missing tab strip still throws, after mViewPager
    // has already been assigned.
    view = finder.findById(source, R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689795" + "' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (PagerSlidingTabStrip) view;
  }

  /**
   * Clears both references, so neither view is kept by the activity after unbinding.
   */
  public static void reset(com.peltaria.colourfulshare.html5.PicCategoriesActivity target) {
    target.mViewPager = null;
    target.tabs = null;
  }
}
