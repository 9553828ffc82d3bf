/*
 * Binds the two views of a TemplateListFragment.ViewHolder by looking up each id through the given
 * ButterKnife finder and storing the cast result in the matching field. A missing view throws an
 * IllegalStateException at once, and reset clears both fields again.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class TemplateListFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TemplateListFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.flParent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131689761" + "' for field 'flParent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flParent = (FrameLayout) view;
    view = finder.findById(source, R.id.imgIcon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131689680" + "' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = (ImageView) view;
  }

  /**
   * Nulls both fields so the holder no longer refers to the views of a discarded layout.
   */
  public static void reset(TemplateListFragment.ViewHolder target) {
    target.flParent = null;
    target.imgIcon = null;
  }
}
