/*
 * Binds image, imgClose and imgEdit inside one grid cell to a MyDynamicAdapter ViewHolder. Each
 * lookup searches source, which is the cell view passed to the holder constructor. The first
 * missing id throws IllegalStateException and stops binding, and reset nulls all three fields.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5MultiPicEditActivity$MyDynamicAdapter$ViewHolder$$ViewInjector {
  /**
   * Runs once per inflated cell, from the ViewHolder constructor, not on each rebind of a recycled
   * cell.
   */
  public static void inject(ButterKnife.Finder finder, final H5MultiPicEditActivity.MyDynamicAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689558" + "' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.image = (ImageView) view;
    view = finder.findById(source, R.id.imgClose);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689787" + "' for field 'imgClose' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgClose = (ImageView) view;
    view = finder.findById(source, R.id.imgEdit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689681" + "' for field 'imgEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgEdit = (ImageView) view;
  }

  public static void reset(H5MultiPicEditActivity.MyDynamicAdapter.ViewHolder target) {
    target.image = null;
    target.imgClose = null;
    target.imgEdit = null;
  }
}
