/*
 * Binds LoginActivity's view fields and click handlers. inject looks up each view by numeric id in
 * the given source, throws IllegalStateException naming the field when one is missing, and casts
 * the view to the field's widget type. For the login button and the forget-password text it also
 * installs a click listener that calls the activity's handler. reset nulls the five bound fields
 * so the activity no longer references the views.
 */
package com.peltaria.colourfulshare.account;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewInjector {
  /**
   * Fields are bound in the order etPhone, etPassword, btnLogin, tvForgetPwd, tvCountry; the first
   * missing view aborts the call, so later fields are not assigned by it.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131689804);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689804' for field 'etPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view under this id is not an EditText.
    target.etPhone = (android.widget.EditText) view;
    view = finder.findById(source, 2131689805);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689805' for field 'etPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etPassword = (android.widget.EditText) view;
    view = finder.findById(source, 2131689806);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689806' for field 'btnLogin' and method 'onClickLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnLogin = (android.widget.Button) view;
    // The listener captures the final target, so each click calls onClickLogin on that activity
    // instance and ignores the clicked view.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
      target.onClickLogin();
    }
      });
    view = finder.findById(source, 2131689807);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689807' for field 'tvForgetPwd' and method 'onClickForgetPwd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvForgetPwd = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
      // This handler receives the clicked view, matching onClickForgetPwd(View).
      target.onClickForgetPwd(p0);
    }
      });
    view = finder.findById(source, 2131689803);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689803' for field 'tvCountry' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvCountry = (android.widget.TextView) view;
  }

  /**
   * Only the fields are cleared; listeners already set on the views stay attached.
   */
  public static void reset(LoginActivity target) {
    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvForgetPwd = null;
    target.tvCountry = null;
  }
}
