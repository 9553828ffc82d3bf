/*
 * Binds the dynamic_grid view to H5MultiPicEditActivity.gridView and throws IllegalStateException
 * when the layout lacks it; reset clears the field again.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

import org.askerov.dynamicgrid.DynamicGridView;

public class H5MultiPicEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final H5MultiPicEditActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.dynamic_grid);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689836" + "' for field 'gridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the view is a DynamicGridView.
    target.gridView = (DynamicGridView) view;
  }

  public static void reset(H5MultiPicEditActivity target) {
    target.gridView = null;
  }
}
