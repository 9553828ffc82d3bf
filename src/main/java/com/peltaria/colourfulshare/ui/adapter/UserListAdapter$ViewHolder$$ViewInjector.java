/*
 * Looks up imgIcon, tvNick and btnFollow in source through the Finder and casts each one to its
 * widget type. The first missing id throws IllegalStateException, leaving the earlier fields set.
 */
package com.peltaria.colourfulshare.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

/**
 * Binds the three UserListAdapter holder fields.
 */
public class UserListAdapter$ViewHolder$$ViewInjector
{
  /**
   * The lookup order matches the holder's field order. Any missing id aborts the injection before
   * the remaining fields are set.
   */
  public static void inject(ButterKnife.Finder finder, UserListAdapter.ViewHolder target, Object source)
  {
    View imgIconView = finder.findById(source, R.id.imgIcon);
    if (imgIconView == null) {
      throw new IllegalStateException("Required view with id '2131689680' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = ((ImageView)imgIconView);
    View tvNickView = finder.findById(source, R.id.tvNick);
    if (tvNickView == null) {
      throw new IllegalStateException("Required view with id '2131689636' for field 'tvNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNick = ((TextView)tvNickView);
    View btnFollowView = finder.findById(source, R.id.btnFollow);
    if (btnFollowView == null) {
      throw new IllegalStateException("Required view with id '2131689917' for field 'btnFollow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnFollow = ((Button)btnFollowView);
  }
  
  /**
   * This clears the holder's references only, and the views themselves keep any tags or listeners
   * the adapter set.
   */
  public static void reset(UserListAdapter.ViewHolder target)
  {
    target.imgIcon = null;
    target.tvNick = null;
    target.btnFollow = null;
  }
}
