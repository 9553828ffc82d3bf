/*
 * Binds the three views of one H5 style grid cell into a ViewHolder: inject looks each one up by
 * resource id through ButterKnife's Finder and casts it, and reset clears the fields again.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5StyleListFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final H5StyleListFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.llParent);
    // Lookups run in order llParent, imgIcon, tvName; a missing view throws and leaves the later
    // fields unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689668' for field 'llParent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llParent = (FrameLayout) view;
    view = finder.findById(source, R.id.imgIcon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689680' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = (ImageView) view;
    view = finder.findById(source, R.id.tvName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689699' for field 'tvName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvName = (TextView) view;
  }

  /**
   * Drops the view references so the holder no longer keeps them.
   */
  public static void reset(H5StyleListFragment.ViewHolder target) {
    target.llParent = null;
    target.imgIcon = null;
    target.tvName = null;
  }
}
