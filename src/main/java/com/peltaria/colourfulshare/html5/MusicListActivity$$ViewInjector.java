/*
 * Binds the two views that MusicListActivity marks with @InjectView. inject looks each one up
 * through the ButterKnife finder in the given source, casts it to the field's type and stores it
 * on the target; reset sets both fields back to null.
 */
package com.peltaria.colourfulshare.html5;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.views.PinnedHeaderExpandableListView;

public class MusicListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.MusicListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.expandablelist);
    // A missing view throws at once, so expandableListView is already set when a missing
    // swipeRefreshLayout stops injection.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689814' for field 'expandableListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.expandableListView = (PinnedHeaderExpandableListView) view;
    view = finder.findById(source, R.id.swiperefresh);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689813' for field 'swipeRefreshLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.swipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(com.peltaria.colourfulshare.html5.MusicListActivity target) {
    target.expandableListView = null;
    target.swipeRefreshLayout = null;
  }
}
