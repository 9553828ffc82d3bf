/*
 * Binds the three views that H5PicsEditActivity needs from a layout source onto its fields, and
 * clears them again. When ButterKnife.inject runs for the activity, inject looks up each id
 * through the Finder and casts the view to the field's type. It throws IllegalStateException at
 * the first missing view, which leaves any later fields unset. reset nulls the same three fields.
 */
package com.peltaria.colourfulshare.html5;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5PicsEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.H5PicsEditActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.measureView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689656' for field 'measureView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.measureView = view;
    view = finder.findById(source, R.id.gridLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689657' for field 'gridLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view with this id is not a GridLayout.
    target.gridLayout = (GridLayout) view;
    view = finder.findById(source, R.id.scrollView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689571' for field 'scrollView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.scrollView = (ScrollView) view;
  }

  /**
   * reset only drops the field references and does not touch the views themselves.
   */
  public static void reset(com.peltaria.colourfulshare.html5.H5PicsEditActivity target) {
    target.measureView = null;
    target.gridLayout = null;
    target.scrollView = null;
  }
}
