/*
 * Binds the three views the animation picker needs, found by id in the given source, into the
 * activity's fields, and reset clears those fields again.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5PageAnimateActivity$$ViewInjector {
  /**
   * Looks the ids up one at a time and throws IllegalStateException at the first one it can't
   * find, so views bound before that point stay set and later fields are left untouched.
   */
  public static void inject(ButterKnife.Finder finder, final H5PageAnimateActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.webViewParent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689778' for field 'webViewParent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webViewParent = (ViewGroup) view;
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
  }

  /**
   * Only drops the activity's references; the views themselves and their parent are not changed.
   */
  public static void reset(H5PageAnimateActivity target) {
    target.webViewParent = null;
    target.mWebView = null;
    target.progressbar = null;
  }
}
