/*
 * Binds SignInFragment's four view fields by id from the given source. If any of those views is
 * missing it stops with an IllegalStateException naming the field, so a layout that lacks a view
 * fails at once instead of failing later on a null field.
 */
package com.peltaria.colourfulshare.account;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class SignInFragment$$ViewInjector {
  /**
   * The views are looked up and cast in a fixed order. The first one missing throws, which leaves
   * the fields after it unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.account.SignInFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.etPhone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689804' for field 'etPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etPhone = (android.widget.EditText) view;
    view = finder.findById(source, R.id.etPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689805' for field 'etPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etPassword = (android.widget.EditText) view;
    view = finder.findById(source, R.id.btnLogin);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689806' for field 'btnLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnLogin = (android.widget.Button) view;
    view = finder.findById(source, R.id.tvCountry);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689857' for field 'tvCountry' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvCountry = (android.widget.TextView) view;
  }

  /**
   * Clears the same four fields that inject sets, so the fragment holds no references to old views
   * after this call.
   */
  public static void reset(com.peltaria.colourfulshare.account.SignInFragment target) {
    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvCountry = null;
  }
}
