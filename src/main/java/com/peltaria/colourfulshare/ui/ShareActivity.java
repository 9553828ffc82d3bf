/*
 * Shows a share sheet for an EssayShare. showShareDialog stores the object, hands mShare to
 * setIActivityResult and shows a ShareBottomDialog with three flags as arguments. The
 * IShareCallBack methods then act on the stored object: the Facebook, Twitter, Line, Tumblr,
 * WhatsApp and generic callbacks pass it to Share, copy link puts its URL on the clipboard, and
 * barcode opens the QR screen. The object is kept in the saved state, so it survives when the
 * screen is recreated while the sheet is open.
 */
package com.peltaria.colourfulshare.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.QRCodeActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.EssayShare;
import com.peltaria.colourfulshare.share.Share;
import com.peltaria.colourfulshare.views.CustomAlertDialog;

public class ShareActivity extends BaseActivity implements ShareBottomDialog.IShareCallBack {
    private Share mShare;
    /**
     * Null until showShareDialog runs or the saved state restores it. onCopyLink and onBarcode
     * read its fields directly.
     */
    private EssayShare shareObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new Share is built on every create, while the shared object is restored from the
        // bundle.
        mShare = new Share(this, false);
        if (savedInstanceState != null) {
            shareObject = (EssayShare) savedInstanceState.getSerializable("shareObject");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The sheet comes back with a recreated screen, so the object its callbacks read comes too.
        outState.putSerializable("shareObject", shareObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showShareDialog(EssayShare shareObject, boolean onlyShare) {
        // The short form opens the sheet with the report and favourite flags off.
        showShareDialog(shareObject, onlyShare, false, false);
    }

    public void showShareDialog(EssayShare shareObject, boolean onlyShare, boolean needReport, boolean iFavor) {
        this.shareObject = shareObject;
        // mShare is handed to setIActivityResult each time the sheet opens.
        setIActivityResult(mShare);
        ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("onlyShare", onlyShare);
        bundle.putBoolean("needReport", needReport);
        bundle.putBoolean("iFavor", iFavor);
        shareBottomDialog.setArguments(bundle);
        shareBottomDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomBtnDialog);
        // The sheet is added under the tag shareBottomDialog, and each call shows a new instance.
        shareBottomDialog.show(getSupportFragmentManager(), "shareBottomDialog");
    }

    @Override
    public void onShareByWechatCircle() {
    }

    @Override
    public void onShareByWechat() {
    }

    @Override
    public void onShareByQQSpace() {

    }

    @Override
    public void onShareByQQ() {

    }

    @Override
    public void onShareByWeibo() {

    }

    @Override
    public void onShareByFacebook() {
        mShare.shareByFacebook(shareObject);
    }

    @Override
    public void onShareByTwitter() {
        mShare.shareByTwitterSDK(shareObject);
    }

    @Override
    public void onShareByLine() {
        // shareByApp gets the target package, the object and the message resource named for that
        // app being absent.
        mShare.shareByApp(Share.LINE_PKG, shareObject, R.string.not_install_line);
    }

    @Override
    public void onShareByTumblr() {
        mShare.shareByApp(Share.TUMBLR_PKG, shareObject, R.string.not_install_tumblr);
    }

    @Override
    public void onShareByWhatsApp() {
        mShare.shareByApp(Share.WHATS_APP_PKG, shareObject, R.string.not_install_whatsapp);
    }

    @Override
    public void onShareByOther() {
        mShare.share(shareObject);
    }

    @Override
    public void onCopyLink() {
        saveToClipboard(shareObject.shareUrl);
        // The URL is copied first, then a confirmation dialog with a done icon shows.
        new CustomAlertDialog(this, R.string.copy_url_finished, R.drawable.ic_done).show();
    }

    @Override
    public void onFavor() {

    }

    @Override
    public void onReport() {

    }

    @Override
    public void onBarcode() {
        // The QR screen gets the URL and title as the extras url and title.
        startActivity(new Intent(this, QRCodeActivity.class).putExtra("url", shareObject.shareUrl).putExtra("title", shareObject.shareTitle));
    }

    @Override
    public void onShareCancel() {

    }

    /**
     * 保存并复制到剪切板
     */
    private void saveToClipboard(String url) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip is labelled data and replaces whatever the clipboard held before.
        cm.setPrimaryClip(ClipData.newPlainText("data", url));
    }
}
