/*
 * Binds each view field of an AccountManagerActivity to a view looked up by id in a source object,
 * through a ButterKnife.Finder. It also wires the click listeners of seven row containers to the
 * activity's handler methods. inject needs the views with these ids to already exist in source.
 * The first missing id throws, leaving only the fields before it assigned. reset nulls the same 23
 * fields that inject sets, so the target stops referencing its views.
 */
package com.peltaria.colourfulshare.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.R;

public class AccountManagerActivity$$ViewInjector {
    /**
     * Lookups run in a fixed order and stop at the first null with an IllegalStateException. On
     * failure, every field earlier in this method is already set and later ones keep their
     * previous values. Each cast assumes the id names a view of the declared widget type; a
     * mismatch throws ClassCastException instead.
     */
    public static void inject(ButterKnife.Finder finder, final AccountManagerActivity target, Object source) {
        // One holder is reused for every lookup, so each setOnClickListener below attaches to the
        // view found just before it.
        View view;
        view = finder.findById(source, R.id.llFacebook);
        // A missing view is treated as a layout error rather than skipped, so the activity never
        // runs with one of these fields null after a successful inject.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689602' for field 'llFacebook' and method 'onClickFacebook' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llFacebook = (android.widget.LinearLayout) view;
        // The anonymous listener captures the final target, so the view keeps a reference to this
        // activity instance for as long as the listener stays set.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        // The clicked row view is passed straight through as p0; the handlers
                        // decide from the target's own field state, not from this argument.
                        target.onClickFacebook(p0);
                    }
                });
        view = finder.findById(source, R.id.tvFacebook);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689603' for field 'tvFacebook' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The tv fields are cast to TextView because the activity writes nicknames into them with
        // setText.
        target.tvFacebook = (android.widget.TextView) view;
        view = finder.findById(source, R.id.tvFacebookBind);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689604' for field 'tvFacebookBind' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The bind markers are kept as plain View, so no cast is needed; the activity only reads
        // and toggles their visibility.
        target.tvFacebookBind = view;
        // The twitter and google groups repeat the facebook pattern: a clickable row, a TextView
        // for the nickname and a plain View marker.
        view = finder.findById(source, R.id.llTwitter);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689605' for field 'llTwitter' and method 'onClickTwitter' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llTwitter = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickTwitter(p0);
                    }
                });
        view = finder.findById(source, R.id.tvTwitter);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689606' for field 'tvTwitter' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvTwitter = (android.widget.TextView) view;
        view = finder.findById(source, R.id.tvTwitterBind);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689607' for field 'tvTwitterBind' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvTwitterBind = view;
        view = finder.findById(source, R.id.llGoogle);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689608' for field 'llGoogle' and method 'onClickGoogle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llGoogle = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickGoogle(p0);
                    }
                });
        view = finder.findById(source, R.id.tvGoogle);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689609' for field 'tvGoogle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvGoogle = (android.widget.TextView) view;
        view = finder.findById(source, R.id.tvGoogleBind);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689610' for field 'tvGoogleBind' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvGoogleBind = view;
        // llMsAccount gets a listener but has no marker; the activity turns its response on or off
        // with setClickable instead.
        view = finder.findById(source, R.id.llMsAccount);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689611' for field 'llMsAccount' and method 'onClickMsAccount' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llMsAccount = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickMsAccount(p0);
                    }
                });
        // The llWechat, llWeibo, llPhone and llQQ rows are bound with their listeners first, and
        // their text views and buttons further down. The button visibility, not a marker view,
        // tells the activity whether each of these rows is bound.
        view = finder.findById(source, R.id.llWechat);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689616' for field 'llWechat' and method 'onClickWechatAccount' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llWechat = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickWechatAccount(p0);
                    }
                });
        view = finder.findById(source, R.id.llWeibo);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689619' for field 'llWeibo' and method 'onClickWeiboAccount' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llWeibo = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickWeiboAccount(p0);
                    }
                });
        view = finder.findById(source, R.id.llPhone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689613' for field 'llPhone' and method 'onClickPhoneAccount' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llPhone = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickPhoneAccount(p0);
                    }
                });
        view = finder.findById(source, R.id.llQQ);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689622' for field 'llQQ' and method 'onClickQQAccount' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.llQQ = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onClickQQAccount(p0);
                    }
                });
        // From here on, only fields are assigned and no listeners are set. These text views and
        // buttons are shown or hidden by the activity rather than handled as click targets here.
        view = finder.findById(source, R.id.tvMsAccount);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689612' for field 'tvMsAccount' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvMsAccount = (android.widget.TextView) view;
        view = finder.findById(source, R.id.tvPhone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689615' for field 'tvPhone' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvPhone = (android.widget.TextView) view;
        view = finder.findById(source, R.id.tvWechat);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689618' for field 'tvWechat' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvWechat = (android.widget.TextView) view;
        view = finder.findById(source, R.id.tvWeibo);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689621' for field 'tvWeibo' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvWeibo = (android.widget.TextView) view;
        view = finder.findById(source, R.id.tvQQ);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689624' for field 'tvQQ' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvQQ = (android.widget.TextView) view;
        // The Button fields are cast to Button, but the activity only reads and sets their
        // visibility.
        view = finder.findById(source, R.id.btnPhone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689614' for field 'btnPhone' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btnPhone = (android.widget.Button) view;
        view = finder.findById(source, R.id.btnWechat);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689617' for field 'btnWechat' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btnWechat = (android.widget.Button) view;
        view = finder.findById(source, R.id.btnWeibo);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689620' for field 'btnWeibo' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btnWeibo = (android.widget.Button) view;
        view = finder.findById(source, R.id.btnQQ);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131689623' for field 'btnQQ' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btnQQ = (android.widget.Button) view;
    }

    /**
     * Nulls every field inject assigned, in the same grouping. The click listeners set on the
     * views are not removed, so those views still hold their anonymous listeners, and through them
     * the target.
     */
    public static void reset(AccountManagerActivity target) {
        target.llFacebook = null;
        target.tvFacebook = null;
        target.tvFacebookBind = null;
        target.llTwitter = null;
        target.tvTwitter = null;
        target.tvTwitterBind = null;
        target.llGoogle = null;
        target.tvGoogle = null;
        target.tvGoogleBind = null;
        target.llMsAccount = null;
        target.llWechat = null;
        target.llWeibo = null;
        target.llPhone = null;
        target.llQQ = null;
        target.tvMsAccount = null;
        target.tvPhone = null;
        target.tvWechat = null;
        target.tvWeibo = null;
        target.tvQQ = null;
        target.btnPhone = null;
        target.btnWechat = null;
        target.btnWeibo = null;
        target.btnQQ = null;
    }
}
