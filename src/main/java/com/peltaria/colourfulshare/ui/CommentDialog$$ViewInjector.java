/*
 * Binds a CommentDialog's send button, cancel button and comment text box from a given view. It
 * wires each button's click to the dialog's onClickSend or onClickCancel handler, and reset clears
 * all three fields. Any missing id throws IllegalStateException and stops the bindings that follow
 * it.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;

import butterknife.ButterKnife;

public class CommentDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentDialog target, Object source) {
    View view;
    view = finder.findById(source, 2131689640);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689640' for field 'btnSend' and method 'onClickSend' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSend = (android.widget.Button) view;
    // The listener calls through the final target reference, so every click reaches the same
    // CommentDialog that was passed to inject.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickSend(p0);
        }
      });
    view = finder.findById(source, 2131689710);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689710' for field 'btnCancel' and method 'onClickCancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnCancel = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickCancel(p0);
        }
      });
    // etComment is bound last and gets no listener; it only supplies the text that onClickSend
    // reads.
    view = finder.findById(source, 2131689639);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689639' for field 'etComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etComment = (android.widget.EditText) view;
  }

  public static void reset(CommentDialog target) {
    target.btnSend = null;
    target.btnCancel = null;
    target.etComment = null;
  }
}
