/*
 * Binds the preview activity's views once its layout is set. inject looks up each required view by
 * numeric id in source, throws IllegalStateException naming the field when one is missing, and
 * casts it into the matching field of target. It also wires the OK button's click to onClickOK.
 * reset nulls the same four fields. ButterKnife reaches these two static methods through the
 * target class name plus "$$ViewInjector".
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;

import butterknife.ButterKnife;

public class H5PagePreviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.H5PagePreviewActivity target, Object source) {
    View view;
    // Lookups run in field order, so the first absent view stops injection and leaves later fields
    // unset.
    view = finder.findById(source, 2131689790);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689790' for field 'webviewParent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webviewParent = (android.view.ViewGroup) view;
    view = finder.findById(source, 2131689701);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689701' for field 'mWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWebView = (android.webkit.WebView) view;
    view = finder.findById(source, 2131689777);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689777' for field 'progressbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressbar = (android.widget.ProgressBar) view;
    view = finder.findById(source, 2131689678);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689678' for field 'btnOk' and method 'onClickOK' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnOk = (android.widget.Button) view;
    // The listener captures the final target and forwards the clicked view to onClickOK.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickOK(p0);
        }
      });
  }

  public static void reset(com.peltaria.colourfulshare.html5.H5PagePreviewActivity target) {
    target.webviewParent = null;
    target.mWebView = null;
    target.progressbar = null;
    target.btnOk = null;
  }
}
