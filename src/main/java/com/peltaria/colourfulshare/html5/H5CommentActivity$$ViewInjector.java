/*
 * Binds seven views of the H5CommentActivity layout to its fields by id and routes btnSend clicks
 * to clickSend. inject looks up each id in source through the finder and throws
 * IllegalStateException at the first required view that is missing. reset nulls every field again.
 * Each cast assumes the id refers to a view of the field's type.
 */
package com.peltaria.colourfulshare.html5;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class H5CommentActivity$$ViewInjector {
  /**
   * Must run after the layout is in place, because findById searches source for the views.
   * H5CommentActivity reaches it through ButterKnife.inject(this) in onCreate.
   */
  public static void inject(ButterKnife.Finder finder, final H5CommentActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.imageProfile);
    // A missing view aborts injection here. Fields assigned before this point stay set; later
    // fields stay null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689638" + "' for field 'imageProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageProfile = (ImageView) view;
    view = finder.findById(source, R.id.btnSend);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689640" + "' for field 'btnSend' and method 'clickSend' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSend = (Button) view;
    // The listener captures target and forwards the clicked view, so clickSend runs on every tap
    // of the send button.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickSend(p0);
        }
      });
    view = finder.findById(source, R.id.etComment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689639" + "' for field 'etComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etComment = (EditText) view;
    view = finder.findById(source, R.id.imgEssayIcon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689633" + "' for field 'imgEssayIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgEssayIcon = (ImageView) view;
    view = finder.findById(source, R.id.tvEssayTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689634" + "' for field 'tvEssayTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvEssayTitle = (TextView) view;
    view = finder.findById(source, R.id.tvTime);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689635" + "' for field 'tvTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvTime = (TextView) view;
    view = finder.findById(source, R.id.tvNick);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689636" + "' for field 'tvNick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvNick = (TextView) view;
  }

  /**
   * Clears only the field references; the click listener already set on btnSend stays on the view.
   */
  public static void reset(H5CommentActivity target) {
    target.imageProfile = null;
    target.btnSend = null;
    target.etComment = null;
    target.imgEssayIcon = null;
    target.tvEssayTitle = null;
    target.tvTime = null;
    target.tvNick = null;
  }
}
