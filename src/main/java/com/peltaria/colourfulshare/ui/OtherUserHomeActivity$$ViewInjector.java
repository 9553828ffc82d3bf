/*
 * Binds the views of the other-user home screen to an OtherUserHomeActivity: an image, four text
 * fields, and two views kept as plain View references. Each id is looked up in turn and cast to
 * the field's type. The first missing id throws an IllegalStateException naming that field and
 * leaves the later fields unset. No click listeners are attached here, and reset nulls all seven
 * fields.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class OtherUserHomeActivity$$ViewInjector {
  /**
   * The source is whatever ButterKnife.inject received; OtherUserHomeActivity passes itself, so
   * lookups search its content view.
   */
  public static void inject(ButterKnife.Finder finder, OtherUserHomeActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.imgProfile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imgProfile + "' for field 'imgProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgProfile = (ImageView) view;
    view = finder.findById(source, R.id.tvNick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvNick + "' for field 'tvNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNick = (TextView) view;
    view = finder.findById(source, R.id.tvSignature);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvSignature + "' for field 'tvSignature' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvSignature = (TextView) view;
    view = finder.findById(source, R.id.tvTotalClick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvTotalClick + "' for field 'tvTotalClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTotalClick = (TextView) view;
    view = finder.findById(source, R.id.tvLocation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvLocation + "' for field 'tvLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLocation = (TextView) view;
    view = finder.findById(source, R.id.btnSettings);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnSettings + "' for field 'btnSettings' was not found. If this view is optional add '@Optional' annotation.");
    }
    // No cast is needed because the field is declared as View, so any view type under this id is
    // accepted.
    target.btnSettings = view;
    view = finder.findById(source, R.id.imgNext);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imgNext + "' for field 'imgNext' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgNext = view;
  }

  /**
   * Resets the seven fields set by inject and leaves the views themselves untouched.
   */
  public static void reset(OtherUserHomeActivity target) {
    target.imgProfile = null;
    target.tvNick = null;
    target.tvSignature = null;
    target.tvTotalClick = null;
    target.tvLocation = null;
    target.btnSettings = null;
    target.imgNext = null;
  }
}
