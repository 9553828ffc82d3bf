/*
 * Binds the report screen's button, text field and radio group to an EssayReportActivity, throwing
 * an IllegalStateException that names the field when any of the three ids is absent from the
 * source. Only the button gets a listener, which forwards clicks to onClickReport; reset clears
 * all three fields.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class EssayReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EssayReportActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.btnReport);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btnReport + "' for field 'btnReport' and method 'onClickReport' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnReport = (Button) view;
    // The listener calls onClickReport on the target captured when inject ran.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onClickReport(p0);
        }
      });
    view = finder.findById(source, R.id.editText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editText + "' for field 'editText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editText = (EditText) view;
    view = finder.findById(source, R.id.radioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.radioGroup + "' for field 'radioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.radioGroup = (RadioGroup) view;
  }

  /**
   * Only drops the field references; the click listener stays attached to the button view.
   */
  public static void reset(EssayReportActivity target) {
    target.btnReport = null;
    target.editText = null;
    target.radioGroup = null;
  }
}
