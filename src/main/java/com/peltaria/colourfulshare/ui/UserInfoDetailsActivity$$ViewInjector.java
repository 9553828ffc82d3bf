/*
 * Binds the views of UserInfoDetailsActivity's layout to its fields and wires two click handlers,
 * using ButterKnife's Finder to look each id up in source. inject works through the ids in a fixed
 * order and throws IllegalStateException at the first id it cannot find, so fields bound before
 * that point keep their views. reset sets all eight fields back to null.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class UserInfoDetailsActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Each found view is cast
   * straight to its field's type, so a layout view of another class fails here with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final UserInfoDetailsActivity target, Object source) {
    // One local is reused for every lookup; after each step it holds the view just assigned, so
    // the listener is attached to that same view.
    View view;
    view = finder.findById(source, R.id.viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.viewpager + "' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mViewPager = (android.support.v4.view.ViewPager) view;

    view = finder.findById(source, R.id.rlUserProfile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rlUserProfile + "' for field 'rlUserProfile' and method 'onClickUserProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rlUserProfile = (android.widget.RelativeLayout) view;
    // The click is forwarded to onClickUserProfile with the clicked view as its argument. The
    // field is assigned before the listener is set, so the handler can already use it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickUserProfile(p0);
        }
      });

    view = finder.findById(source, R.id.imgProfile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imgProfile + "' for field 'imgProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgProfile = (android.widget.ImageView) view;

    view = finder.findById(source, R.id.btnFollow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnFollow + "' for field 'btnFollow' and method 'onClickFollowBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnFollow = (android.widget.Button) view;
    // The click is forwarded to onClickFollowBtn. A tap can only arrive after inject returns, so
    // every field is set by then.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickFollowBtn(p0);
        }
      });

    view = finder.findById(source, R.id.tvNick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvNick + "' for field 'tvNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNick = (android.widget.TextView) view;

    view = finder.findById(source, R.id.tvLocation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvLocation + "' for field 'tvLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLocation = (android.widget.TextView) view;

    view = finder.findById(source, R.id.tvSignature);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvSignature + "' for field 'tvSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvSignature = (android.widget.TextView) view;

    view = finder.findById(source, R.id.tabs);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tabs + "' for field 'tabs' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tabs = (com.astuetz.PagerSlidingTabStrip) view;
  }

  /**
   * Nulls every field set by inject, in the same order. A handler that touches these views after
   * reset gets a NullPointerException.
   */
  public static void reset(UserInfoDetailsActivity target) {
    target.mViewPager = null;
    target.rlUserProfile = null;
    target.imgProfile = null;
    target.btnFollow = null;
    target.tvNick = null;
    target.tvLocation = null;
    target.tvSignature = null;
    target.tabs = null;
  }
}
