/*
 * Binds MsLoginActivity's four view fields and its two click handlers by numeric id, as the phone
 * login binder does but without a country field. A missing view throws IllegalStateException
 * naming the field, and reset clears the four fields.
 */
package com.peltaria.colourfulshare.account;

import android.view.View;

import butterknife.ButterKnife;

public class MsLoginActivity$$ViewInjector {
  /**
   * Fields are bound in the order etPhone, etPassword, btnLogin, tvForgetPwd, so a failure partway
   * leaves the later fields unassigned by this call.
   */
  public static void inject(ButterKnife.Finder finder, final MsLoginActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131689804);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689804' for field 'etPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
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
    // Clicks on the login button call onClickLogin without the view; forget-password clicks below
    // pass the clicked view on.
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
      target.onClickForgetPwd(p0);
    }
      });
  }

  /**
   * Listeners already attached to the views are not removed.
   */
  public static void reset(MsLoginActivity target) {
    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvForgetPwd = null;
  }
}
