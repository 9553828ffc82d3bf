/*
 * Binds the web view container, the WebView, the progress bar and the OK and Edit buttons of
 * H5PreviewActivity from a layout source. It also sends the two buttons' clicks to onClickOK and
 * onClickEdit. Each lookup throws IllegalStateException when its view is missing, so all five
 * views are required, and the fields after the missing one stay unset. reset nulls the five
 * fields.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5PreviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.H5PreviewActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.webviewParent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689790' for field 'webviewParent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webviewParent = (ViewGroup) view;
    view = finder.findById(source, R.id.webview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689701' for field 'mWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The id is webview, while the field it fills is mWebView.
    target.mWebView = (WebView) view;
    view = finder.findById(source, R.id.progressBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689777' for field 'progressbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressbar = (ProgressBar) view;
    view = finder.findById(source, R.id.btnOk);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689678' for field 'btnOk' and method 'onClickOK' was not found. If this view is optional add '@Optional' annotation.");
    }
    // btnOk is kept as a plain View, so no cast is needed.
    target.btnOk = view;
    // The listener holds the target passed in, so every click on OK calls that activity's
    // onClickOK.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.onClickOK(view);
        }
      });
    view = finder.findById(source, R.id.btnEdit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689791' for field 'btnEdit' and method 'onClickEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnEdit = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.onClickEdit(view);
        }
      });
  }

  public static void reset(com.peltaria.colourfulshare.html5.H5PreviewActivity target) {
    target.webviewParent = null;
    target.mWebView = null;
    target.progressbar = null;
    target.btnOk = null;
    target.btnEdit = null;
  }
}
