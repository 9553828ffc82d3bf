/*
 * Robolectric tests for the share sheet on an essay's details screen. Each test publishes an
 * essay, opens H5DetailsActivity on it and sets the details field, which share() and started() act
 * on. share() opens the sheet from the share button, taps one button, lets the main looper run so
 * the fragment work finishes, and checks that the sheet has closed. The next share() therefore
 * always opens a fresh sheet. The results are checked in the clipboard, in the Intents the screen
 * starts, in the latest toast, or through the sheet's callback.
 */
package com.peltaria.colourfulshare.ui;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.peltaria.colourfulshare.QRCodeActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.share.Share;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.peltaria.colourfulshare.ui.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialShareSheetTest {
    /**
     * The Robolectric application context; the clipboard and package manager checked below come
     * from it.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Touches the stub server once for the class, before any test publishes.
        TestServer.get();
    }

    /**
     * The details screen the helpers act on; each test must set it before calling share() or
     * started().
     */
    private H5DetailsActivity details;

    /** Opens the sheet from the essay's share button and taps one of its buttons. */
    private void share(int button) {
        click(details, R.id.imgBtnShare);
        // Showing the sheet is a fragment transaction that runs on the main looper, so without
        // idling, findFragmentByTag would not yet find it.
        shadowOf(Looper.getMainLooper()).idle();
        ShareBottomDialog sheet = (ShareBottomDialog) details.getSupportFragmentManager().findFragmentByTag("shareBottomDialog");
        sheet.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every button tested here must close the sheet, and the next share() depends on that.
        assertNull(details.getSupportFragmentManager().findFragmentByTag("shareBottomDialog"));
    }

    private Intent started() throws Exception {
        // Waits until the screen has started an activity; get then removes that Intent from the
        // queue, so each call sees only the next start.
        TestServer.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        return shadowOf(details).getNextStartedActivity();
    }

    /** B9: the sheet on someone's essay: copy link, barcode, Line, Twitter, more apps and Facebook. */
    @Test
    public void shareSheetSharesTheEssayLink() throws Exception {
        Essay essay = publish(c, user(c, "author"), "to share");
        as(c, user(c, "reader"));
        ComponentName line = new ComponentName(Share.LINE_PKG, Share.LINE_PKG + ".SelectChatActivity");
        shadowOf(c.getPackageManager()).addActivityIfNotPresent(line);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addDataType("text/plain");
        shadowOf(c.getPackageManager()).addIntentFilterForActivity(line, filter);
        Essay.setCurrentEssay(essay);
        details = start(H5DetailsActivity.class, new Intent(c, H5DetailsActivity.class).putExtra("essayId", essay.essayId));
        // The expected share text is the title, a space, then the essay URL.
        String text = "to share " + essay.url;

        share(R.id.btnCopyLink);
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the bare URL on the clipboard, without the title.
        assertEquals(essay.url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share(R.id.btnBarcode);
        // Barcode opens QRCodeActivity with the URL and title as extras.
        Intent qr = started();
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(essay.url, qr.getStringExtra("url"));
        assertEquals("to share", qr.getStringExtra("title"));

        share(R.id.btnLine);
        Intent toLine = started();
        assertEquals(Intent.ACTION_SEND, toLine.getAction());
        assertEquals(line, toLine.getComponent());
        assertEquals(text, toLine.getStringExtra(Intent.EXTRA_TEXT));

        // Twitter: only the shared text is checked.
        share(R.id.btnTwitter);
        assertEquals(text, started().getStringExtra(Intent.EXTRA_TEXT));

        share(R.id.btnMore);
        Intent more = started();
        assertEquals(Intent.ACTION_SEND, more.getAction());
        // More apps sends an implicit SEND with no component, so any app that accepts it can
        // answer.
        assertNull(more.getComponent());
        assertEquals(text, more.getStringExtra(Intent.EXTRA_TEXT));

        share(R.id.btnFacebook);
        // Facebook: only checks that the details screen stays open.
        assertFalse(details.isFinishing());
    }

    /** B9: the sheet left open while the screen is recreated (a rotation) still copies the link. */
    @Test
    public void copyLinkAfterTheScreenIsRecreated() throws Exception {
        Essay essay = publish(c, user(c, "author"), "turned");
        Essay.setCurrentEssay(essay);
        // The controller is kept so that the same screen can be recreated while the sheet is open.
        ActivityController<H5DetailsActivity> controller = Robolectric.buildActivity(H5DetailsActivity.class,
                new Intent(c, H5DetailsActivity.class).putExtra("essayId", essay.essayId)).setup();
        click(controller.get(), R.id.imgBtnShare);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity, and the sheet is looked up again under its tag on the
        // new fragment manager; the copy must still give the essay's URL.
        details = controller.recreate().get();
        ShareBottomDialog sheet = (ShareBottomDialog) details.getSupportFragmentManager().findFragmentByTag("shareBottomDialog");
        sheet.getView().findViewById(R.id.btnCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(essay.url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** B9: an app that is not installed only says so; cancel closes the sheet and tells the host. */
    @Test
    public void missingAppAndCancel() throws Exception {
        Essay essay = publish(c, user(c, "author"), "not shared");
        Essay.setCurrentEssay(essay);
        details = start(H5DetailsActivity.class, new Intent(c, H5DetailsActivity.class).putExtra("essayId", essay.essayId));
        // No WhatsApp activity is registered in the package manager, so the tap must only show the
        // not-installed toast and start nothing.
        share(R.id.btnWhatsApp);
        assertEquals(c.getString(R.string.not_install_whatsapp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        // A bare FragmentActivity hosts a sheet with empty arguments, so cancel is tested apart
        // from any essay.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ShareBottomDialog sheet = new ShareBottomDialog();
        sheet.setArguments(new Bundle());
        // A dynamic proxy implements the callback and records the name of each method called, so
        // the test sees every callback and the order they come in.
        sheet.setShareCallBack((ShareBottomDialog.IShareCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ShareBottomDialog.IShareCallBack.class}, (proxy, method, args) -> calls.add(method.getName())));
        sheet.show(host.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getView().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must make exactly one callback, onShareCancel, and remove the sheet.
        assertEquals("[onShareCancel]", calls.toString());
        assertFalse(sheet.isAdded());
    }
}
