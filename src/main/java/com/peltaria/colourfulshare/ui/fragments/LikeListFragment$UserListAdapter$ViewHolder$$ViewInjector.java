/*
 * Binds the three views of a like-list row to a ViewHolder. inject looks up each id in source
 * through the finder, casts the view to the field's type and stores it, and reset nulls the same
 * fields. If a view is missing, injection stops with an IllegalStateException, so fields assigned
 * before that view stay set and later ones stay unset.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class LikeListFragment$UserListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LikeListFragment.UserListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.imgIcon);
    // Every view here is required, so a null lookup ends injection at once instead of leaving a
    // null field for later code to hit.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689680' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = (ImageView) view;
    view = finder.findById(source, R.id.tvNick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689636' for field 'tvNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNick = (TextView) view;
    view = finder.findById(source, R.id.btnFollow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689917' for field 'btnFollow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnFollow = (Button) view;
  }

  public static void reset(LikeListFragment.UserListAdapter.ViewHolder target) {
    target.imgIcon = null;
    target.tvNick = null;
    target.btnFollow = null;
  }
}
