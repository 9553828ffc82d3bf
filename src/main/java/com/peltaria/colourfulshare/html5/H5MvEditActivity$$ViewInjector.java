/*
 * Binds H5MvEditActivity's pager field and its four button click handlers from a view source. It
 * looks up the pager and the four buttons by id and throws IllegalStateException as soon as one is
 * absent. Each button's click is forwarded to the activity method of the same role. reset clears
 * the pager field only.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.views.MyViewPager;

public class H5MvEditActivity$$ViewInjector {
  /**
   * Lookups run in order, so a missing id stops the binding there and leaves later fields and
   * listeners unset.
   */
  public static void inject(ButterKnife.Finder finder, final H5MvEditActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131689649" + "' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the view under this id is a MyViewPager; any other type throws
    // ClassCastException.
    target.viewPager = (MyViewPager) view;

    view = finder.findById(source, R.id.btnEditPics);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131689647" + "' for method 'onClickPics' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each listener holds the final target and passes the clicked view straight to the activity
    // method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickPics(p0);
        }
      });
    view = finder.findById(source, R.id.btnReorder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131689643" + "' for method 'onClickReorder' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickReorder(p0);
        }
      });
    view = finder.findById(source, R.id.btnPreview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131689644" + "' for method 'onClickPreview' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickPreview(p0);
        }
      });
    view = finder.findById(source, R.id.btnAdd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131689645" + "' for method 'onClickAdd' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickAdd(p0);
        }
      });
  }

  /**
   * Only viewPager is cleared; the click listeners stay on their views and still refer to the
   * target.
   */
  public static void reset(H5MvEditActivity target) {
    target.viewPager = null;
  }
}
