/*
 * Binds five views of NetPicDetailsFragment and wires its two buttons. inject looks up each view
 * in turn through the finder, throws IllegalStateException when one is missing, and casts the view
 * to its field's type. For btnOk and btnSave it also installs a listener that passes the clicked
 * view to clickOkBtn or clickSaveBtn. reset sets all five fields to null but leaves those click
 * listeners on the views.
 */
package com.peltaria.colourfulshare.html5;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class NetPicDetailsFragment$$ViewInjector {
  /**
   * target is final so the anonymous click listeners below can capture it and call its protected
   * methods, which this same-package class can reach.
   */
  public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.html5.NetPicDetailsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.viewpager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689649' for field 'mPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPager = (ViewPager) view;
    view = finder.findById(source, R.id.btnOk);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689678' for field 'btnOk' and method 'clickOkBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnOk = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.clickOkBtn(p0);
        }
      });
    view = finder.findById(source, R.id.btnSave);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689677' for field 'btnSave' and method 'clickSaveBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnSave = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.clickSaveBtn(p0);
        }
      });
    view = finder.findById(source, R.id.rlTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689642' for field 'rlTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rlTitle = (RelativeLayout) view;
    // Only the field is set here; the fragment gives this button its own click listener in
    // onViewCreated.
    view = finder.findById(source, R.id.imgBtnLeft);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131689781' for field 'imgBtnLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imgBtnLeft = (ImageButton) view;
  }

  public static void reset(com.peltaria.colourfulshare.html5.NetPicDetailsFragment target) {
    target.mPager = null;
    target.btnOk = null;
    target.btnSave = null;
    target.rlTitle = null;
    target.imgBtnLeft = null;
  }
}
