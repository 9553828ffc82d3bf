/*
 * Binds four views of H5StylePreviewActivity by resource id and hooks up the OK button's click.
 * ButterKnife.inject in that activity's onCreate runs inject, which finds each view in the source
 * and casts it into the target's field. If any view is absent, inject throws IllegalStateException
 * right away, before later fields are set. The button's listener forwards clicks to onClickOK.
 * reset nulls all four fields so the views are no longer held.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5StylePreviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final H5StylePreviewActivity target, Object source) {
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
    target.btnOk = (Button) view;
    // The listener captures the target, so clicks keep calling onClickOK on that activity instance
    // until reset or until the view is gone.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onClickOK(p0);
      }
    });
  }

  public static void reset(H5StylePreviewActivity target) {
    target.webviewParent = null;
    target.mWebView = null;
    target.progressbar = null;
    target.btnOk = null;
  }
}
