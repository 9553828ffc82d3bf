/*
 * Binds the edit dialog's layout views to an EditDialog. Each required view is looked up in the
 * source, cast, and stored in the target's field, and the two buttons get click listeners that
 * forward to the dialog's handlers; reset nulls the same fields. A missing view throws at once, so
 * the layout must contain btnSend, btnCancel and etComment.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class EditDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.btnSend);
    // The message names both the field and the handler that depend on this id.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnSend + "' for field 'btnSend' and method 'onClickSend' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSend = (TextView) view;
    // The listener captures the final target, so each click calls onClickSend on the instance
    // injected here.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onClickSend(p0);
        }
      });
    view = finder.findById(source, R.id.btnCancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnCancel + "' for field 'btnCancel' and method 'onClickCancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onClickCancel(p0);
        }
      });
    view = finder.findById(source, R.id.etComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.etComment + "' for field 'etComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etComment = (EditText) view;
  }

  /**
   * Clears only the injected references; listeners already set on the views are left in place.
   */
  public static void reset(EditDialog target) {
    target.btnSend = null;
    target.btnCancel = null;
    target.etComment = null;
  }
}
