/*
 * Binds the PageReorderActivity grid field to the dynamic_grid view found in a ButterKnife source,
 * and clears it again on reset; inject throws IllegalStateException when the layout lacks that
 * view.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

import org.askerov.dynamicgrid.DynamicGridView;

public class PageReorderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.PageReorderActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.dynamic_grid);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" +
          "2131689836" + "' for field 'gridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gridView = (DynamicGridView) view;
  }

  /**
   * Drops the view reference, so the activity no longer holds the grid after unbinding.
   */
  public static void reset(com.peltaria.colourfulshare.html5.PageReorderActivity target) {
    target.gridView = null;
  }
}
