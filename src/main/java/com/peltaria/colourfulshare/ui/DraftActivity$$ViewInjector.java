/*
 * Binds a DraftActivity's required list view and empty-state text view by id into its fields,
 * throwing IllegalStateException on the first one not found. reset sets both fields back to null.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;

import butterknife.ButterKnife;

public class DraftActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DraftActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131689679);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689679' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (android.widget.ListView) view;
    view = finder.findById(source, 2131689760);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689760' for field 'tvEmpty' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvEmpty = (android.widget.TextView) view;
  }

  /**
   * After reset, any use of listView or tvEmpty throws NullPointerException until inject runs
   * again.
   */
  public static void reset(DraftActivity target) {
    target.listView = null;
    target.tvEmpty = null;
  }
}
