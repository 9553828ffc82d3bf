/*
 * Binds the grid cell holder's imgIcon field: inject looks the view up by id in the given source
 * through the finder and casts it to ImageView, and reset clears the reference again.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class NetPicGridFragment$NetPicListAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.ui.fragments.NetPicGridFragment.NetPicListAdapter.ViewHolder target, Object source)
  {
    View view;
    view = finder.findById(source, R.id.imgIcon);
    // A missing view stops binding at once with an IllegalStateException, so inject never returns
    // with imgIcon left null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imgIcon + "' for field 'imgIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgIcon = (ImageView) view;

  }

  public static void reset(com.peltaria.colourfulshare.ui.fragments.NetPicGridFragment.NetPicListAdapter.ViewHolder target) {
    target.imgIcon = null;
  }
}
