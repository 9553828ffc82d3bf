/*
 * Binds the five views of one comment row into a CommentListAdapter ViewHolder. inject finds each
 * view by id through the finder, throws IllegalStateException for the first one missing, and casts
 * each into its field. reset nulls the same five fields. The adapter calls inject once per freshly
 * inflated row, with that row as source.
 */
package com.peltaria.colourfulshare.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class CommentListAdapter$ViewHolder$$ViewInjector
{
  /**
   * Fields are assigned in lookup order, so a failure leaves the earlier fields set and the later
   * ones unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.ui.adapter.CommentListAdapter.ViewHolder target, Object source)
  {
    View view;
    view = finder.findById(source, R.id.tvTime);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689635' for field 'tvTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTime = (android.widget.TextView)view;
    view = finder.findById(source, R.id.imgUserIcon);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689711' for field 'imgUserIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgUserIcon = (android.widget.ImageView)view;
    view = finder.findById(source, R.id.tvAuthor);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689713' for field 'tvAuthor' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAuthor = (android.widget.TextView)view;
    view = finder.findById(source, R.id.tvComment);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689714' for field 'tvComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvComment = (android.widget.TextView)view;
    view = finder.findById(source, R.id.imgBtnComment);
    if (view == null)
    {
      throw new IllegalStateException("Required view with id '2131689712' for field 'imgBtnComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    // imgBtnComment must be an ImageView in the row layout, or this cast throws
    // ClassCastException.
    target.imgBtnComment = (android.widget.ImageView)view;
  }

  /**
   * Clears all five view fields, not the holder's position.
   */
  public static void reset(com.peltaria.colourfulshare.ui.adapter.CommentListAdapter.ViewHolder target)
  {
    target.tvTime = null;
    target.imgUserIcon = null;
    target.tvAuthor = null;
    target.tvComment = null;
    target.imgBtnComment = null;
  }
}
