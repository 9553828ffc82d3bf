/*
 * Looks up the fragment's four required child views through the given finder and stores them in
 * its fields. It also sends the button's clicks to the fragment's onClickOk; reset clears the same
 * fields again.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class PicSelectFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.peltaria.colourfulshare.ui.fragments.PicSelectFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131689759);
    // Every lookup is required. A missing view stops injection with an IllegalStateException, and
    // fields assigned before it stay assigned.
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131689759' for field 'recyclerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findById(source, 2131689794);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131689794' for field 'gridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gridView = (android.widget.GridView) view;
    view = finder.findById(source, 2131689700);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131689700' for field 'tvCount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvCount = (android.widget.TextView) view;
    view = finder.findById(source, 2131689678);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131689678' for field 'btnOk' and method 'onClickOk' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnOk = (android.widget.Button) view;
    // The listener captures the target, so the button keeps a reference to the fragment while the
    // listener is attached.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickOk(p0);
        }
      });
  }

  /**
   * Nulls the four view fields so the fragment no longer holds the old views; the click listener
   * set on the button is not removed here.
   */
  public static void reset(com.peltaria.colourfulshare.ui.fragments.PicSelectFragment target) {
    target.recyclerView = null;
    target.gridView = null;
    target.tvCount = null;
    target.btnOk = null;
  }
}
