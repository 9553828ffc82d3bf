/*
 * Binds SmsCodeFragment's code field, its sent-notice text (looked up under R.id.textView) and its
 * button, throwing IllegalStateException naming any view that is missing. The button also gets a
 * click listener that forwards to onClickSendSms. reset nulls the three fields but does not remove
 * that listener.
 */
package com.peltaria.colourfulshare.account;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class SmsCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.account.SmsCodeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.etSmsCode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689858' for field 'etSmsCode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etSmsCode = (android.widget.EditText) view;
    view = finder.findById(source, R.id.textView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689803' for field 'tvSmsSent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvSmsSent = (android.widget.TextView) view;
    view = finder.findById(source, R.id.btnLogin);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689806' for field 'btnLogin' and method 'onClickSendSms' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnLogin = (android.widget.Button) view;
    // The listener holds the target fragment and passes the clicked view straight through to the
    // fragment's click method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickSendSms(p0);
        }
      });
  }

  public static void reset(com.peltaria.colourfulshare.account.SmsCodeFragment target) {
    target.etSmsCode = null;
    target.tvSmsSent = null;
    target.btnLogin = null;
  }
}
