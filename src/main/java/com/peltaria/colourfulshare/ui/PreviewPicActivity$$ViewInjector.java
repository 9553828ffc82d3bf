/*
 * Binds the three views PreviewPicActivity needs: each is looked up by resource id in the given
 * source through the ButterKnife finder, cast, and stored in the matching field. reset clears
 * those fields again.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.views.ViewPager;

public class PreviewPicActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view with an IllegalStateException,
   * so if a layout lacks one id, the fields after it stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final PreviewPicActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.textCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689838' for field 'countText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.countText = (TextView) view;
    view = finder.findById(source, R.id.container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689648' for field 'container' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.container = (RelativeLayout) view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689837' for field 'mPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPager = (ViewPager) view;
  }

  /**
   * Drops the activity's references to the bound views by setting each of the three fields to
   * null.
   */
  public static void reset(PreviewPicActivity target) {
    target.countText = null;
    target.container = null;
    target.mPager = null;
  }
}
