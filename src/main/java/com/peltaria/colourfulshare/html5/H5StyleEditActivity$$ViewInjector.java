/*
 * Binds the edit screen's views to fields and click handlers on the activity. For each id it looks
 * the view up in source through the finder, casts it to the field's type, and either stores it,
 * attaches a listener that forwards the click to a target method, or both. inject has to run after
 * the layout exists, because each lookup that comes back null throws an IllegalStateException
 * naming the field or method it was needed for. reset later nulls the same fields inject filled,
 * but it leaves the listeners in place.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5StyleEditActivity$$ViewInjector {
  /**
   * One local view is reused for every lookup. Each view that is found is cast straight to its
   * field's type, so a layout that puts a view of another class under one of these ids fails here
   * with ClassCastException instead of at first use. How source is searched is left to the finder.
   */
  public static void inject(final ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.H5StyleEditActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689648" + "' for field 'container' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Fields are assigned in lookup order. If a later id is missing, the exception leaves the
    // fields assigned before it set and the ones after it still null.
    target.container = (android.widget.FrameLayout) view;
    view = finder.findById(source, R.id.viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689649" + "' for field 'viewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewPager = (com.peltaria.colourfulshare.views.MyViewPager) view;
    view = finder.findById(source, R.id.snapShotWebview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689667" + "' for field 'snapShotWebview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.snapShotWebview = (android.webkit.WebView) view;
    view = finder.findById(source, R.id.llLocation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689665" + "' for field 'btnLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnLocation = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.llBackgroundPic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689660" + "' for field 'btnBackgroundPic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnBackgroundPic = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.llEditPics);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689662" + "' for field 'btnEditPics' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnEditPics = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.llEditText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689663" + "' for field 'btnEditTexts' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnEditTexts = (android.widget.LinearLayout) view;
    // btnMusic and btnReorder are the only views here that are both stored in a field and given a
    // click listener, which is why their error messages name a field and a method together.
    view = finder.findById(source, R.id.btnMusic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689659" + "' for field 'btnMusic' and method 'onClickMusic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnMusic = (android.widget.ImageButton) view;
    // The anonymous listener captures the final target. Clicks therefore keep calling into that
    // activity instance even after reset, because reset never removes listeners.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickMusic(p0);
        }
      });
    view = finder.findById(source, R.id.btnReorder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689643" + "' for field 'btnReorder' and method 'onClickReorder' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnReorder = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickReorder(p0);
        }
      });
    // From here on, views are looked up only to attach a click listener and are not kept in
    // fields. The field btnLocation holds the llLocation view; this btnLocation id is a different
    // view.
    view = finder.findById(source, R.id.btnLocation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689666" + "' for method 'onClickLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // onClickLocation and onClickBackgroundPic take no argument, so the clicked view is
          // dropped here; the other forwarded handlers receive it as p0.
          target.onClickLocation();
        }
      });
    view = finder.findById(source, R.id.btnEditText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689664" + "' for method 'onClickText' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickText(p0);
        }
      });
    view = finder.findById(source, R.id.btnEditPics);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689647" + "' for method 'onClickPics' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickPics(p0);
        }
      });
    view = finder.findById(source, R.id.btnDelete);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689658" + "' for method 'onClickDelete' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickDelete(p0);
        }
      });
    view = finder.findById(source, R.id.btnBackgroundPic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689661" + "' for method 'onClickBackgroundPic' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickBackgroundPic();
        }
      });
    view = finder.findById(source, R.id.btnAdd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689645" + "' for method 'onClickAdd' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickAdd(p0);
        }
      });
  }

  /**
   * Clears exactly the nine fields inject assigned and nothing else. The click listeners stay on
   * their views and still hold a reference to target.
   */
  public static void reset(com.peltaria.colourfulshare.html5.H5StyleEditActivity target) {
    target.container = null;
    target.viewPager = null;
    target.snapShotWebview = null;
    target.btnLocation = null;
    target.btnBackgroundPic = null;
    target.btnEditPics = null;
    target.btnEditTexts = null;
    target.btnMusic = null;
    target.btnReorder = null;
  }
}
