/*
 * Binds the fragment's listView field to the view found by id in the source through the given
 * finder, failing with an IllegalStateException when none is found; reset sets the field back to
 * null.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class PicAlbumFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.ui.fragments.PicAlbumFragment target, Object source)
  {
    View view;
    view = finder.findById(source, R.id.listView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.listView + "' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the id names a ListView; any other view type throws ClassCastException
    // here.
    target.listView = (ListView) view;

  }

  public static void reset(com.peltaria.colourfulshare.ui.fragments.PicAlbumFragment target) {
    target.listView = null;
  }
}
