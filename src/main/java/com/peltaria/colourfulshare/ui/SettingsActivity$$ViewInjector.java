/*
 * Binds SettingsActivity's views: inject looks up each required id in source through the finder,
 * stores the TextView in the activity's clearText field, and attaches a click listener to each of
 * seven rows that forwards the click to the matching onClick method of target. Every lookup fails
 * fast with IllegalStateException. A layout missing any of these ids stops injection at that view
 * and leaves the later rows unbound. reset clears only clearText; the listeners stay on their
 * views.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class SettingsActivity$$ViewInjector {
    /**
     * target is final so the anonymous listeners below can capture it, and each listener passes
     * the clicked view to that same activity instance unchanged. source is what the finder
     * searches, and it is the activity itself when called as ButterKnife.inject(this).
     */
    public static void inject(ButterKnife.Finder finder, final com.peltaria.colourfulshare.ui.SettingsActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.textClear);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689688' for field 'clearText' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast is unchecked. A view with this id that is not a TextView fails here with
        // ClassCastException rather than with the message above.
        target.clearText = (TextView) view;
        
        // The same view variable is reused for every row. The listeners capture target, not view,
        // so rebinding view does not change a listener set earlier.
        view = finder.findById(source, R.id.llFavorite);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689685' for method 'onClickFavorite' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Setting a listener replaces any OnClickListener the row already had.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickFavorite(p0);
                    }
                });
        // Each remaining row follows the same pattern: a required lookup, then a listener that
        // calls one handler on target.
        view = finder.findById(source, R.id.llClearCache);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689687' for method 'onClickClearCache' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickClearCache(p0);
                    }
                });
        view = finder.findById(source, R.id.llAccount);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689686' for method 'onClickAccount' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickAccount(p0);
                    }
                });
        view = finder.findById(source, R.id.llFeedback);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689690' for method 'onClickFeedback' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickFeedback(p0);
                    }
                });
        view = finder.findById(source, R.id.llRate);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689691' for method 'onClickRate' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickRate(p0);
                    }
                });
        view = finder.findById(source, R.id.llAbout);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689692' for method 'onClickAbout' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickAbout(p0);
                    }
                });
        // Language is bound last, so a missing id for any earlier row leaves this row without a
        // listener.
        view = finder.findById(source, R.id.llLanguage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689689' for method 'onClickLanguage' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickLanguage(p0);
                    }
                });
    }

    /**
     * Only the field binding is undone; listeners set by inject keep their reference to target.
     */
    public static void reset(com.peltaria.colourfulshare.ui.SettingsActivity target) {
        target.clearText = null;
    }
}
