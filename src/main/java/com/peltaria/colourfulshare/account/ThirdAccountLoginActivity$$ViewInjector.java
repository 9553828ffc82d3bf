/*
 * Binds ThirdAccountLoginActivity's root layout and license text (looked up under R.id.text), and
 * wires the Facebook, Twitter and Google buttons to the activity's matching click methods. A
 * missing view throws an IllegalStateException naming the field or method. The three buttons are
 * only given listeners and are not stored in fields, so reset clears just the two bound fields.
 */
package com.peltaria.colourfulshare.account;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class ThirdAccountLoginActivity$$ViewInjector {
  /**
   * The lookups run in order, and the first missing view throws. Views after it are neither bound
   * nor wired, so some listeners may already be set when the exception is raised.
   */
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.account.ThirdAccountLoginActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.llRoot);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689693' for field 'llRoot' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llRoot = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689698' for field 'tvLicense' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLicense = (android.widget.TextView) view;
    // Each button is looked up through the same view variable and gets its own listener, which
    // passes the clicked view to one click method.
    view = finder.findById(source, R.id.btnFacebook);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689695' for method 'onClickFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickFacebook(p0);
        }
      });
    view = finder.findById(source, R.id.btnTwitter);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689696' for method 'onClickTwitter' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickTwitter(p0);
        }
      });
    view = finder.findById(source, R.id.btnGoogle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689697' for method 'onClickGoogle' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickGoogle(p0);
        }
      });
  }

  /**
   * Leaves the listeners attached to the buttons and clears only the two fields that inject
   * assigns.
   */
  public static void reset(com.peltaria.colourfulshare.account.ThirdAccountLoginActivity target) {
    target.llRoot = null;
    target.tvLicense = null;
  }
}
