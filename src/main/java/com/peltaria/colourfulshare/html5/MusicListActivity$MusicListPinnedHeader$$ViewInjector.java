/*
 * Binds tvGroup of the pinned-header listener, looking it up in the given source (the inflated
 * group header in getPinnedHeader) and throwing IllegalStateException when it is absent; reset
 * sets it back to null.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class MusicListActivity$MusicListPinnedHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.MusicListActivity.MusicListPinnedHeader target, Object source) {
    View view;
    view = finder.findById(source, R.id.tvGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689815' for field 'tvGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvGroup = (TextView) view;
  }

  public static void reset(com.peltaria.colourfulshare.html5.MusicListActivity.MusicListPinnedHeader target) {
    target.tvGroup = null;
  }
}
