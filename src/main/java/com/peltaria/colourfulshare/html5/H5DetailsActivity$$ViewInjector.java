/*
 * Binds H5DetailsActivity's views and click handlers from a view source, and can clear those
 * fields again. inject looks up each id through the ButterKnife finder and stops with
 * IllegalStateException at the first missing view. It casts each view to its field's type and
 * stores it on the target, and for clickable ids it also installs a listener that forwards to the
 * activity's handler. reset undoes only the field assignments. The activity calls
 * ButterKnife.inject right after setContentView, so every id must already exist in the inflated
 * layout.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5DetailsActivity$$ViewInjector {
  /**
   * Lookups run in the order below and reuse the one local view. A failure part way through leaves
   * the fields assigned before it set and the rest untouched. A view whose class differs from its
   * field makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final H5DetailsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.webViewParent);
    // The message names both the id value and the field, so a view missing from the layout can be
    // located; every lookup below repeats this check.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.webViewParent + "' for field 'webViewParent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webViewParent = (ViewGroup) view;
    view = finder.findById(source, R.id.tvEssayTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvEssayTitle + "' for field 'tvEssayTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvEssayTitle = (TextView) view;
    view = finder.findById(source, R.id.llBottom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.llBottom + "' for field 'llBottom' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llBottom = (LinearLayout) view;
    view = finder.findById(source, R.id.rlTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rlTitle + "' for field 'rlTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    // rlTitle and viewMask are kept as plain View, so no cast applies and any view class with
    // these ids is accepted.
    target.rlTitle = view;
    view = finder.findById(source, R.id.webview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.webview + "' for field 'mWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWebView = (WebView) view;
    view = finder.findById(source, R.id.imgBtnComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imgBtnComment + "' for field 'imgBtnComment' and method 'onClickComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgBtnComment = (ImageButton) view;
    // Each listener captures the final target, so clicks keep reaching this activity instance for
    // as long as the view holds the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickComment(p0);
        }
      });
    view = finder.findById(source, R.id.imgBtnLike);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imgBtnLike + "' for field 'imgBtnLike' and method 'onClickLike' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgBtnLike = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickLike(p0);
        }
      });
    view = finder.findById(source, R.id.tvLikeNum);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvLikeNum + "' for field 'tvLikeNum' and method 'onClickLikeList' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvLikeNum = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickLikeList(p0);
        }
      });
    view = finder.findById(source, R.id.tvCommentNum);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvCommentNum + "' for field 'tvCommentNum' and method 'onClickComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvCommentNum = (TextView) view;
    // The comment count shares onClickComment with imgBtnComment, so either view opens the same
    // comment screen.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickComment(p0);
        }
      });
    view = finder.findById(source, R.id.tvEssayClick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvEssayClick + "' for field 'tvEssayClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvEssayClick = (TextView) view;
    view = finder.findById(source, R.id.tvTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvTime + "' for field 'tvTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTime = (TextView) view;
    view = finder.findById(source, R.id.tvReload);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tvReload + "' for field 'tvReload' and method 'onClickReload' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvReload = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // onClickReload and onClickUserIcon take no arguments, so the clicked view p0 is dropped
          // here.
          target.onClickReload();
        }
      });
    view = finder.findById(source, R.id.viewMask);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.viewMask + "' for field 'viewMask' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.viewMask = view;
    view = finder.findById(source, R.id.imgUserIcon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imgUserIcon + "' for field 'imgUserIcon' and method 'onClickUserIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgUserIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickUserIcon();
        }
      });
    // The share button is looked up only for its click handler and is stored in no field, which is
    // why reset has nothing to clear for it.
    view = finder.findById(source, R.id.imgBtnShare);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.imgBtnShare + "' for method 'onClickShare' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickShare(p0);
        }
      });
  }

  /**
   * Nulls each injected field so the activity stops referencing its views; the click listeners set
   * by inject stay on the views.
   */
  public static void reset(H5DetailsActivity target) {
    target.webViewParent = null;
    target.tvEssayTitle = null;
    target.llBottom = null;
    target.rlTitle = null;
    target.mWebView = null;
    target.imgBtnComment = null;
    target.imgBtnLike = null;
    target.tvLikeNum = null;
    target.tvCommentNum = null;
    target.tvEssayClick = null;
    target.tvTime = null;
    target.tvReload = null;
    target.viewMask = null;
    target.imgUserIcon = null;
  }
}
