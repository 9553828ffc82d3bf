/*
 * Binds the activity's view pager and tab strip fields to views looked up in a given source,
 * throwing when either view is absent, and clears both fields again on reset.
 */
package com.peltaria.colourfulshare.html5;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.peltaria.colourfulshare.R;

public class TemplateTabActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TemplateTabActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.viewpager);
    // A missing view throws here instead of leaving the field null, so the activity's later calls
    // on mViewPager and tabs never see an unbound field after a successful inject.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689649' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mViewPager = (ViewPager) view;
    view = finder.findById(source, R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689795' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (PagerSlidingTabStrip) view;
  }

  /**
   * Undoes inject by nulling both fields, so the target keeps no references to those views.
   */
  public static void reset(TemplateTabActivity target) {
    target.mViewPager = null;
    target.tabs = null;
  }
}
