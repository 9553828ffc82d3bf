/*
 * Binds H5PicEditActivity's six views. inject finds each required view by numeric id in source,
 * throws IllegalStateException naming the missing field, and casts the view into target's field.
 * It attaches click handlers to the three pick buttons, which call onClickPickPhoto,
 * onClickPickMsPhoto and onClickPickBgPhoto without the clicked view. reset clears all six fields.
 * ButterKnife finds these static methods through the "$$ViewInjector" suffix on the target class
 * name.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;

import butterknife.ButterKnife;

public class H5PicEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.H5PicEditActivity target, Object source) {
    View view;
    // Lookups go in field order, and the first missing view throws, leaving every later field
    // unset.
    view = finder.findById(source, 2131689650);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689650' for field 'h5PicEditView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.h5PicEditView = (com.peltaria.colourfulshare.editpic.PicEditView) view;
    view = finder.findById(source, 2131689802);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689802' for field 'recyclerViewParent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recyclerViewParent = (android.view.ViewGroup) view;
    view = finder.findById(source, 2131689681);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689681' for field 'imgEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    // imgEdit is declared as a plain View, so it is stored without a cast.
    target.imgEdit = view;
    view = finder.findById(source, 2131689653);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689653' for field 'btnPickPhoto' and method 'onClickPickPhoto' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnPickPhoto = (android.widget.Button) view;
    // Each listener is created here and captures target, so taps reach the activity's handler.
    // reset clears fields but does not remove these listeners.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickPickPhoto();
        }
      });
    // The two remaining buttons follow the same pattern, each calling its own no-argument handler.
    view = finder.findById(source, 2131689655);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689655' for field 'btnPickMsPhoto' and method 'onClickPickMsPhoto' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnPickMsPhoto = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickPickMsPhoto();
        }
      });
    view = finder.findById(source, 2131689654);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689654' for field 'btnPickBgPhoto' and method 'onClickPickBgPhoto' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnPickBgPhoto = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickPickBgPhoto();
        }
      });
  }

  /**
   * Nulls the six fields only; it leaves the views and their listeners untouched.
   */
  public static void reset(com.peltaria.colourfulshare.html5.H5PicEditActivity target) {
    target.h5PicEditView = null;
    target.recyclerViewParent = null;
    target.imgEdit = null;
    target.btnPickPhoto = null;
    target.btnPickMsPhoto = null;
    target.btnPickBgPhoto = null;
  }
}
