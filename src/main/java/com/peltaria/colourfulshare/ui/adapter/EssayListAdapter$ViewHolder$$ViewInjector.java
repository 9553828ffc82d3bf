/*
 * Fills every view field of an EssayListAdapter.ViewHolder from a row layout and clears them
 * again. inject looks up each id through the given Finder on source, casts the view to the field's
 * widget type and stores it. The first id that is not found throws IllegalStateException naming
 * the field, so fields earlier in the sequence are already set when a later one fails. reset nulls
 * the same thirteen fields so the holder stops referencing the row's views.
 */
package com.peltaria.colourfulshare.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class EssayListAdapter$ViewHolder$$ViewInjector
{
  /**
   * Every lookup is required, and none is optional. The cast after each lookup throws
   * ClassCastException if the id resolves to a different widget type than the field declares, for
   * example a TextView found for llMore.
   */
  public static void inject(ButterKnife.Finder finder, EssayListAdapter.ViewHolder target, Object source)
  {
    View llMoreView = finder.findById(source, R.id.llMore);
    // A null result means the id is absent from source's hierarchy. Failing here keeps a
    // half-usable holder from reaching the adapter, where getView dereferences these fields
    // without null checks.
    if (llMoreView == null) {
      throw new IllegalStateException("Required view with id '2131689768' for field 'llMore' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The LinearLayout here is the container that the adapter hides with GONE in today-click mode.
    target.llMore = ((LinearLayout)llMoreView);
    View imgIconView = finder.findById(source, R.id.imgIcon);
    if (imgIconView == null) {
      throw new IllegalStateException("Required view with id '2131689680' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = ((ImageView)imgIconView);
    View imgEditView = finder.findById(source, R.id.imgEdit);
    if (imgEditView == null) {
      throw new IllegalStateException("Required view with id '2131689681' for field 'imgEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgEdit = ((ImageButton)imgEditView);
    View imgShareView = finder.findById(source, R.id.imgShare);
    if (imgShareView == null) {
      throw new IllegalStateException("Required view with id '2131689769' for field 'imgShare' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgShare = ((ImageButton)imgShareView);
    // imgMore is the anchor for the adapter's popup menu, and its tag carries the row position.
    View imgMoreView = finder.findById(source, R.id.imgMore);
    if (imgMoreView == null) {
      throw new IllegalStateException("Required view with id '2131689770' for field 'imgMore' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgMore = ((ImageButton)imgMoreView);
    View tvTitleView = finder.findById(source, R.id.tvTitle);
    if (tvTitleView == null) {
      throw new IllegalStateException("Required view with id '2131689694' for field 'tvTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTitle = ((TextView)tvTitleView);
    View tvCommentView = finder.findById(source, R.id.tvComment);
    if (tvCommentView == null) {
      throw new IllegalStateException("Required view with id '2131689714' for field 'tvComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvComment = ((TextView)tvCommentView);
    View tvTimeView = finder.findById(source, R.id.tvTime);
    if (tvTimeView == null) {
      throw new IllegalStateException("Required view with id '2131689635' for field 'tvTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTime = ((TextView)tvTimeView);
    View tvViewsView = finder.findById(source, R.id.tvViews);
    if (tvViewsView == null) {
      throw new IllegalStateException("Required view with id '2131689762' for field 'tvViews' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvViews = ((TextView)tvViewsView);
    View tvLikeView = finder.findById(source, R.id.tvLike);
    if (tvLikeView == null) {
      throw new IllegalStateException("Required view with id '2131689763' for field 'tvLike' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLike = ((TextView)tvLikeView);
    // llStat and rlTodayClick are the two blocks whose visibility the adapter swaps when its mode
    // is MODE_TODAY_CLICK.
    View llStatView = finder.findById(source, R.id.llStat);
    if (llStatView == null) {
      throw new IllegalStateException("Required view with id '2131689767' for field 'llStat' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llStat = ((LinearLayout)llStatView);
    View rlTodayClickView = finder.findById(source, R.id.rlTodayClick);
    if (rlTodayClickView == null) {
      throw new IllegalStateException("Required view with id '2131689771' for field 'rlTodayClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rlTodayClick = ((RelativeLayout)rlTodayClickView);
    // tvTodayClick only receives text in today-click mode, but it is still looked up as required
    // in every mode.
    View tvTodayClickView = finder.findById(source, R.id.tvTodayClick);
    if (tvTodayClickView == null) {
      throw new IllegalStateException("Required view with id '2131689772' for field 'tvTodayClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTodayClick = ((TextView)tvTodayClickView);
  }
  
  /**
   * Only the fields are cleared; listeners and tags that getView placed on the views stay on the
   * views themselves.
   */
  public static void reset(EssayListAdapter.ViewHolder target)
  {
    target.llMore = null;
    target.imgIcon = null;
    target.imgEdit = null;
    target.imgShare = null;
    target.imgMore = null;
    target.tvTitle = null;
    target.tvComment = null;
    target.tvTime = null;
    target.tvViews = null;
    target.tvLike = null;
    target.llStat = null;
    target.rlTodayClick = null;
    target.tvTodayClick = null;
  }
}
