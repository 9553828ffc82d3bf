/*
 * Binds ShareBottomDialog's layout to its fields and click handler through ButterKnife. inject
 * looks up each required view in source by id through finder, stores four of them in the dialog's
 * fields, and attaches a listener to eleven buttons that forwards each click to target.onClick,
 * which then branches on the clicked view's id. Lookups run one after another, so the first
 * missing view stops the binding with an IllegalStateException and every later view stays unbound.
 * reset undoes only the field assignments.
 */
package com.peltaria.colourfulshare.ui;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class ShareBottomDialog$$ViewInjector {
  /**
   * source is the root passed in by the caller, and finder decides how ids are searched inside it.
   * One local view variable is reused for every lookup, so each listener is attached right after
   * that view's own null check and before the next lookup overwrites it.
   */
  public static void inject(ButterKnife.Finder finder, final ShareBottomDialog target, Object source) {
    View view;
    view = finder.findById(source, R.id.gridLayout);
    // Every lookup here is required: a null result throws instead of leaving the field null, and
    // the message names the field or method and the annotation that would make it optional.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689657" + "' for field 'gridLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout declares a different view class under this
    // id, for example a framework GridLayout instead of the support v7 one imported here.
    target.gridLayout = (GridLayout) view;
    view = finder.findById(source, R.id.btnReport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689632" + "' for field 'btnReport' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnReport = (Button) view;
    // btnReport is both stored in a field and given a listener, which is why its error message
    // names both the field and the method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnFavor);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689856" + "' for field 'btnFavor' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnFavor = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.gridLayout1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689853" + "' for field 'gridLayout1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gridLayout1 = (GridLayout) view;
    // From here on the buttons get no field; they are found only so a listener can be attached, so
    // the dialog keeps no reference to them and reset has nothing to clear for them.
    view = finder.findById(source, R.id.btnFacebook);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689695" + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each listener is a new anonymous class that captures the final target, and all of them call
    // the same onClick, so the buttons are told apart there by id, not here.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnTwitter);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689696" + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnTumblr);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689851" + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnWhatsApp);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689850" + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnLine);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689849" + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnCopyLink);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689854" + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnBarcode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689855" + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnMore);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131689852" + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.btnCancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnCancel + "' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the four fields that inject assigned; it does not remove the click listeners,
   * which stay attached to the views themselves.
   */
  public static void reset(ShareBottomDialog target) {
    target.gridLayout = null;
    target.btnReport = null;
    target.btnFavor = null;
    target.gridLayout1 = null;
  }
}
