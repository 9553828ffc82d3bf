/*
 * Binds CustomBtnDialog's four view fields. inject looks up the message text, the button row and
 * the left and right buttons in the source through the ButterKnife finder, casts each one and
 * assigns it to the target. reset sets all four fields back to null.
 */
package com.peltaria.colourfulshare.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class CustomBtnDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.views.CustomBtnDialog target, Object source) {

        View view;
        view = finder.findById(source, R.id.tvMessage);
        // Every view is required: a missing id throws IllegalStateException. Because the lookups
        // run in field order, any fields after the missing one stay unassigned.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689719' for field 'tvMessage' was not found. If this view is optional add '@Optional' annotation.");
        }
        // A view of the wrong type fails here with ClassCastException rather than with the message
        // above.
        target.tvMessage = (TextView) view;

        view = finder.findById(source, R.id.llTwoBtns);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689721' for field 'llTwoBtns' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llTwoBtns = (LinearLayout) view;

        view = finder.findById(source, R.id.leftBtn);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689722' for field 'leftBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.leftBtn = (Button) view;

        view = finder.findById(source, R.id.rightBtn);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689723' for field 'rightBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.rightBtn = (Button) view;
    }

    public static void reset(com.peltaria.colourfulshare.views.CustomBtnDialog target) {
        target.tvMessage = null;
        target.llTwoBtns = null;
        target.leftBtn = null;
        target.rightBtn = null;
    }
}
