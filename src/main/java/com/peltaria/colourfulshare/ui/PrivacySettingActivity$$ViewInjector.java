/*
 * Binds PrivacySettingActivity's three check boxes: each is looked up by id in the given source
 * through the ButterKnife finder and stored in the matching field. reset sets all three fields
 * back to null.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class PrivacySettingActivity$$ViewInjector {
  /**
   * Binding runs in the order cbOpen, cbInnerPrivacy, cbComment and stops with an
   * IllegalStateException at the first missing view, so any fields after it stay unbound.
   */
  public static void inject(ButterKnife.Finder finder, final PrivacySettingActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.cbOpen);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689839' for field 'cbOpen' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cbOpen = (CheckBox) view;
    view = finder.findById(source, R.id.cbInnerPrivacy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689840' for field 'cbInnerPrivacy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cbInnerPrivacy = (CheckBox) view;
    view = finder.findById(source, R.id.cbComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689841' for field 'cbComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cbComment = (CheckBox) view;
  }

  /**
   * Drops the activity's references to the bound check boxes.
   */
  public static void reset(PrivacySettingActivity target) {
    target.cbOpen = null;
    target.cbInnerPrivacy = null;
    target.cbComment = null;
  }
}
