/*
 * Exercises the menu and buttons of an essay row on My page, using the shared TestServer. Setup
 * creates a user with two essays, opens My page and waits until the newest essay is drawn as row
 * 0. Every action then targets that row: the row buttons are clicked directly, popup menu items go
 * through chooseFromMenu, and dialogs are answered with clickDialogButton. Each result is checked
 * in the started intent, the local table, or a fresh server request.
 */
package com.peltaria.colourfulshare.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltaria.colourfulshare.QRCodeActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.WeShareActivity;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.html5.H5StyleEditActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.net.Request.EssayUpdateInfoReq;
import com.peltaria.net.Request.GetMyEssayReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Response.EssayUpdateInfoResp;
import com.peltaria.net.Response.GetEssayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B4: the menu of an essay on My page (MainFragment through EssayListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class BrowseMyEssayMenuTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WeShareActivity activity;
    private ListView list;
    /**
     * The newest essay, which setup asserts is row 0; every row action targets it.
     */
    private Essay essay;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** A new user with two essays opens My page; the newest essay is the first row. */
    @Before
    public void openMyPage() throws Exception {
        closeDb(); // DBAdapter keeps one database for the JVM; each test gets its own
        Browse.user(context, "Menu user");
        Browse.publish(context, "Older");
        essay = Browse.publish(context, "Newest essay");
        activity = Robolectric.buildActivity(WeShareActivity.class).setup().get();
        activity.findViewById(R.id.btnMine).performClick();
        Fragment page = activity.getSupportFragmentManager().getFragments().get(2);
        list = ((SwipeRefreshFragment<?>) page).getPullToRefreshListView();
        // Waits for both ids and a drawn child, because clickRow uses getChildAt(0), which is null
        // until the list has laid out its rows.
        TestServer.waitFor(() -> Browse.ids(list).size() == 2 && list.getChildCount() > 0);
        assertEquals(essay.essayId, (long) Browse.ids(list).get(0));
    }

    @After
    public void closeDb() {
        DBAdapter.instance(context).close();
    }

    private void clickRow(int viewId) {
        list.getChildAt(0).findViewById(viewId).performClick();
    }

    private void chooseFromMenu(int itemId) {
        clickRow(R.id.imgMore);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Invokes the popup's click listener directly with the chosen item, the same path a tap on
        // that menu entry would take.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static void clickDialogButton(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the most recently shown dialog, so it must be called right after the action that
        // opened it.
        dialog.findViewById(buttonId).performClick();
    }

    @Test
    public void deleteAfterConfirmingRemovesTheEssayFromListTableAndServer() throws Exception {
        chooseFromMenu(R.id.menu_delete);
        // rightBtn confirms the delete; nothing is removed until then.
        clickDialogButton(R.id.rightBtn);
        TestServer.waitFor(() -> Browse.ids(list).size() == 1);
        assertFalse(Browse.ids(list).contains(essay.essayId));
        assertNull(DBAdapter.instance(context).queryEssay(essay.essayId));
        // The server's own list for this user must now hold only the older essay.
        GetEssayResp mine = TestServer.call(context, new GetMyEssayReq(context, 105, ReqConstants.LoadType.REFRESH, 0, 0), GetEssayResp.class);
        assertEquals(1, mine.getEssayList().size());
        assertFalse(Browse.ids(mine.getEssayList()).contains(essay.essayId));
    }

    @Test
    public void editOpensTheEditorWithTheEssaysStyle() throws Exception {
        clickRow(R.id.imgEdit);
        ShadowActivity shadow = shadowOf(activity);
        // The editor starts after an asynchronous step, so peek waits without consuming the
        // intent; getNextStartedActivity then takes it.
        TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(H5StyleEditActivity.class.getName(), intent.getComponent().getClassName());
        Essay edited = (Essay) intent.getSerializableExtra("essay");
        assertEquals(essay.essayId, edited.essayId);
        // editType 1 is what the edit path sets; the asserts below show that style 1 with 3 pages
        // is made current before the editor opens.
        assertEquals(1, edited.editType);
        H5Style style = H5Style.getCurrentH5Style();
        assertEquals(1, style.id);
        assertEquals(3, style.pages.size());
    }

    @Test
    public void shareOpensTheShareSheetWithShareTargetsOnly() {
        clickRow(R.id.imgShare);
        shadowOf(Looper.getMainLooper()).idle();
        ShareBottomDialog sheet = (ShareBottomDialog) activity.getSupportFragmentManager().findFragmentByTag("shareBottomDialog");
        assertTrue(sheet.getDialog().isShowing());
        // Opened from a row, the sheet hides gridLayout1 entirely (GONE, not merely invisible).
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.gridLayout1).getVisibility());
    }

    @Test
    public void barcodeShowsAndSavesTheQrCodeOfTheUrlAndCopyLinkCopiesIt() throws Exception {
        String url = essay.getEssayShareInfo().shareUrl;
        chooseFromMenu(R.id.menu_copy_link);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        chooseFromMenu(R.id.menu_save_barcode);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        // Copies every ARGB pixel out of the bitmap; ZXing turns them into luminance,
        // HybridBinarizer thresholds them and QRCodeReader decodes. The decoded text must equal
        // the share url, so the image truly encodes the link.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        qr.findViewById(R.id.btnSave).performClick();
        // Formatting save_success with an empty argument gives the text before the path; cutting
        // that many characters off the toast leaves the saved file's path. This relies on the path
        // being the last thing in the message.
        String prefix = context.getString(R.string.save_success, "");
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        // The file is named after the essay's title plus .png.
        assertEquals("Newest essay.png", saved.getName());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void privacyChosenOnItsScreenIsKeptByTheServer() throws Exception {
        chooseFromMenu(R.id.menu_privacy);
        // The privacy screen is started for a result; the request is kept so its result can be
        // delivered back by hand.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class, request.intent).setup().get();
        privacy.findViewById(R.id.cbComment).performClick();
        // Unchecking comments asks for confirmation, and rightBtn accepts it.
        clickDialogButton(R.id.rightBtn);
        privacy.findViewById(R.id.imageBtnTitleRight).performClick();
        assertTrue(privacy.isFinishing());
        // Delivering the result to the My page activity triggers the update; the test then waits
        // until the local table shows allowComment 0 before asking the server.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(privacy).getResultIntent());
        TestServer.waitFor(() -> DBAdapter.instance(context).queryEssay(essay.essayId).getPrivacyInfo().allowComment == 0);
        Essay kept = TestServer.call(context, new EssayUpdateInfoReq(context, essay.essayId), EssayUpdateInfoResp.class).getEssay();
        assertEquals(0, kept.getPrivacyInfo().allowComment);
        // outerPrivacy stays 1, so only the comment setting changed.
        assertEquals(1, kept.getPrivacyInfo().outerPrivacy);
    }
}
