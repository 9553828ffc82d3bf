/*
 * Fills a draft row's ViewHolder from that row's view: icon, delete button, title, publish button
 * and time, in that order. Each id is looked up through the finder and cast to the field's widget
 * type. The first missing view throws IllegalStateException and leaves the later fields unset.
 * reset nulls all five fields.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;

import butterknife.ButterKnife;

public class DraftActivity$MyAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row view the adapter passes in, so every lookup searches only that row and not
   * the whole activity.
   */
  public static void inject(ButterKnife.Finder finder, final DraftActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131689680);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689680' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = (android.widget.ImageView) view;
    view = finder.findById(source, 2131689757);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689757' for field 'imgDelete' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout uses a different widget type for this id.
    target.imgDelete = (android.widget.ImageButton) view;
    view = finder.findById(source, 2131689694);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689694' for field 'tvTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findById(source, 2131689684);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689684' for field 'btnPublish' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnPublish = (android.widget.Button) view;
    view = finder.findById(source, 2131689635);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689635' for field 'tvTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTime = (android.widget.TextView) view;
  }

  public static void reset(DraftActivity.MyAdapter.ViewHolder target) {
    target.imgIcon = null;
    target.imgDelete = null;
    target.tvTitle = null;
    target.btnPublish = null;
    target.tvTime = null;
  }
}
