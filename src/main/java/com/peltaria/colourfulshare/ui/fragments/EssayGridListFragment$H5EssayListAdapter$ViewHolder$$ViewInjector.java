/*
 * Connects the eight child views of one essay grid cell to the matching public fields of the
 * adapter's ViewHolder, and can clear them again. inject looks up each id through the ButterKnife
 * Finder on source and casts the result to the field's type. reset drops the references. The
 * adapter's ButterKnife.inject(viewHolder, convertView) call is how a fresh holder gets filled.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EssayGridListFragment$H5EssayListAdapter$ViewHolder$$ViewInjector
{
  /**
   * Every lookup is required: a null result throws IllegalStateException before that field is
   * assigned. Fields bound before the missing id stay set, and later ones stay null. A view of a
   * different widget class under one of these ids fails the cast with ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, EssayGridListFragment.H5EssayListAdapter.ViewHolder target, Object source)
  {
    View view = finder.findById(source, R.id.flParent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689761' for field 'flParent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flParent = ((FrameLayout)view);
    view = finder.findById(source, R.id.imgIcon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689680' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = ((ImageView)view);
    view = finder.findById(source, R.id.imgProfile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689765' for field 'imgProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgProfile = ((CircleImageView)view);
    view = finder.findById(source, R.id.tvTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689694' for field 'tvTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTitle = ((TextView)view);
    view = finder.findById(source, R.id.tvNick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689636' for field 'tvNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNick = ((TextView)view);
    view = finder.findById(source, R.id.tvViews);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689762' for field 'tvViews' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvViews = ((TextView)view);
    view = finder.findById(source, R.id.tvLike);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689763' for field 'tvLike' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLike = ((TextView)view);
    view = finder.findById(source, R.id.llAuthor);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689764' for field 'llAuthor' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llAuthor = ((LinearLayout)view);
  }
  
  /**
   * Nulls all eight fields that inject assigns, without touching the views themselves. It needs no
   * lookup, so it also works on a holder that inject left half filled.
   */
  public static void reset(EssayGridListFragment.H5EssayListAdapter.ViewHolder target)
  {
    target.flParent = null;
    target.imgIcon = null;
    target.imgProfile = null;
    target.tvTitle = null;
    target.tvNick = null;
    target.tvViews = null;
    target.tvLike = null;
    target.llAuthor = null;
  }
}
