/*
 * Binds the three views of one album row holder (thumbnail image, folder name and image count) by
 * looking each up by id in the source in that order, and reset clears all three.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class PicAlbumFragment$MyAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.ui.fragments.PicAlbumFragment.MyAdapter.ViewHolder target, Object source)
  {
    View view;
    view = finder.findById(source, R.id.icon);
    // Lookups run in order and the first missing view throws, so fields bound before it stay set
    // while the later ones stay unassigned.
    if (view == null) {
      // The message names the field imgIcon while the id looked up is icon, matching the holder's
      // annotation.
      throw new IllegalStateException("Required view with id '" + R.id.icon + "' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = (ImageView) view;

    view = finder.findById(source, R.id.tvName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvName + "' for field 'tvName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvName = (TextView) view;

    view = finder.findById(source, R.id.tvCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvCount + "' for field 'tvCount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvCount = (TextView) view;

  }

  /**
   * All three references are nulled whether or not inject completed.
   */
  public static void reset(com.peltaria.colourfulshare.ui.fragments.PicAlbumFragment.MyAdapter.ViewHolder target) {
    target.imgIcon = null;
    target.tvName = null;
    target.tvCount = null;
  }
}
