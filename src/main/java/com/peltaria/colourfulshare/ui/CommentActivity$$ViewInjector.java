/*
 * Binds the two required views of a CommentActivity. inject looks up each numeric id through the
 * finder, throws IllegalStateException if the view is absent, and casts it into the matching
 * field; reset sets both fields back to null.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;

import butterknife.ButterKnife;

public class CommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131689864);
    // A missing view stops injection at once, so radioGroup may already be set when the mViewPager
    // lookup throws.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689864' for field 'radioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioGroup = (android.widget.RadioGroup) view;
    view = finder.findById(source, 2131689649);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689649' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mViewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(CommentActivity target) {
    target.radioGroup = null;
    target.mViewPager = null;
  }
}
