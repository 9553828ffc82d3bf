/*
 * Binds MainFragment's views and click handlers from a layout. inject looks up each id through the
 * given finder, throws as soon as one is missing, casts the view into the matching fragment field
 * and, for three ids, attaches listeners that call the fragment's click methods. reset sets the
 * same fields back to null. The ids, field types and method names here must stay in step with the
 * annotations on MainFragment.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class MainFragment$$ViewInjector {
  /**
   * source is whatever the finder searches, here the fragment's inflated root view. Each lookup
   * runs in turn, and the first missing id stops the binding with an IllegalStateException naming
   * the field, so fields bound earlier stay set while later ones stay null.
   */
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.ui.fragments.MainFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.imgProfile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689765' for field 'imgProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different widget type under this id,
    // so the layout and the field type must agree.
    target.imgProfile = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.btnSettings);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689810' for field 'btnSettings' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSettings = (android.widget.ImageButton) view;
    view = finder.findById(source, R.id.tvNick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689636' for field 'tvNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNick = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tvSignature);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689913' for field 'tvSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvSignature = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tvTotalClick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689912' for field 'tvTotalClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTotalClick = (android.widget.TextView) view;
    view = finder.findById(source, R.id.imgGender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689910' for field 'imgGender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgGender = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.tvLocation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689911' for field 'tvLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLocation = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tvCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689700' for field 'tvCount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvCount = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tvDraftCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689907' for field 'tvDraftCount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvDraftCount = (android.widget.TextView) view;
    // btnDraft is the one id that is both stored in a field and given a click listener, so its
    // error message names both the field and the method.
    view = finder.findById(source, R.id.btnDraft);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689906' for field 'btnDraft' and method 'onClickDraft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnDraft = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The listener captures target, so the click reaches whichever fragment instance was
          // injected.
          target.onClickDraft(p0);
        }
      });
    view = finder.findById(source, R.id.flUserInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689905' for field 'flUserInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.flUserInfo = (android.widget.FrameLayout) view;
    // llTodayClick and llUserInfo get listeners only; no field holds them, so they have no entry
    // in reset.
    view = finder.findById(source, R.id.llTodayClick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689811' for method 'onClickTodayClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickTodayClick(p0);
        }
      });
    view = finder.findById(source, R.id.llUserInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689908' for method 'onClickUserInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickUserInfo(p0);
        }
      });
  }

  /**
   * Nulls the eleven stored fields and nothing else; listeners attached in inject stay on their
   * views.
   */
  public static void reset(com.peltaria.colourfulshare.ui.fragments.MainFragment target) {
    target.imgProfile = null;
    target.btnSettings = null;
    target.tvNick = null;
    target.tvSignature = null;
    target.tvTotalClick = null;
    target.imgGender = null;
    target.tvLocation = null;
    target.tvCount = null;
    target.tvDraftCount = null;
    target.btnDraft = null;
    target.flUserInfo = null;
  }
}
