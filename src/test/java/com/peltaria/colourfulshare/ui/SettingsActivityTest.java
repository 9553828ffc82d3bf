/*
 * Walks the settings screen: each row opening its screen, clearing the cache with and without
 * external storage, and switching the language. Screens are started and clicked through the
 * SocialFixture helpers, and data comes from the shared TestServer. After each test the language
 * is put back to English, since the switch test changes it for the whole application and would
 * leave later tests in Chinese.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.peltaria.colourfulshare.BuildConfig;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.net.Request.EssayFavorReq;
import com.peltaria.net.Response.BaseResp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.peltaria.colourfulshare.ui.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @After
    public void englishAgain() {
        // Both the stored preference and the application's live language are reset; resetting only
        // one would leave the next test in the switched language.
        PrefManager.instance(c).setLanguage("en");
        ((MainApplication) c).switchLanguage("en");
    }

    private SettingsActivity open() {
        return start(SettingsActivity.class, new Intent(c, SettingsActivity.class));
    }

    /** B13: favourites, accounts, feedback mail, rate and about, each from its settings row. */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        Essay essay = publish(c, user(c, "writer"), "kept for later");
        user(c, "me");
        // The favour is sent by "me", the user made last, so the favourites list should hold
        // exactly one row.
        TestServer.call(c, new EssayFavorReq(c, essay.essayId, 1), BaseResp.class);
        SettingsActivity settings = open();

        click(settings, R.id.llFavorite);
        FavorListActivity favours = next(settings, FavorListActivity.class);
        // The list fills after the server replies, so this waits for the adapter to exist and hold
        // one row.
        TestServer.waitFor(() -> list(favours).getAdapter() != null && list(favours).getAdapter().getCount() == 1);
        assertEquals("kept for later", text(cell(list(favours), 0, 0), R.id.tvTitle));

        click(settings, R.id.llAccount);
        assertEquals(AccountManagerActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        click(settings, R.id.llFeedback);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The feedback row starts a chooser; the mail intent itself is wrapped in its
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(c.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(settings, R.id.llRate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Rating asks first; after the positive button, idling runs the posted work so the market
        // intent is started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link is built from the app's package name.
        assertEquals(Uri.parse("market://details?id=" + c.getPackageName()), market.getData());

        click(settings, R.id.llAbout);
        AboutActivity about = next(settings, AboutActivity.class);
        assertTrue(text(about.getWindow().getDecorView(), R.id.tvVersion).contains(BuildConfig.VERSION_NAME));
    }

    /** B13: clearing the cache empties it after the user agrees. */
    @Test
    public void clearCache() throws Exception {
        File cached = new File(c.getCacheDir(), "old-picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes make the cache non-empty, so the label shows a size in parentheses.
            out.write(new byte[4096]);
        }
        SettingsActivity settings = open();
        TextView label = (TextView) settings.findViewById(R.id.textClear);
        assertTrue(label.getText().toString(), label.getText().toString().startsWith(c.getString(R.string.clear_cache) + "("));
        click(settings, R.id.llClearCache);
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // Clearing runs asynchronously; once done the label returns to the plain text with no
        // size.
        TestServer.waitFor(() -> c.getString(R.string.clear_cache).equals(label.getText().toString()));
        assertFalse(cached.exists());
    }

    /** The settings screen on a device whose external storage is unavailable. */
    public static class NoExternalStorage extends SettingsActivity {
        @Override
        public File getExternalCacheDir() {
            // Returning null is how the screen sees unavailable external storage; it must open and
            // clear the cache without it.
            return null;
        }
    }

    /** B13 with external storage unavailable: the screen opens and clearing still empties the cache. */
    @Test
    public void clearCacheWithoutExternalStorage() throws Exception {
        File cached = new File(c.getCacheDir(), "old-picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // Starting the subclass makes the null getExternalCacheDir apply to this screen.
        SettingsActivity settings = start(NoExternalStorage.class, new Intent(c, NoExternalStorage.class));
        TextView label = (TextView) settings.findViewById(R.id.textClear);
        click(settings, R.id.llClearCache);
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        TestServer.waitFor(() -> c.getString(R.string.clear_cache).equals(label.getText().toString()));
        assertFalse(cached.exists());
    }

    /** B13: switching the language keeps it and recreates the open screens in it. */
    @Test
    public void switchLanguageRecreatesScreens() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(c, SettingsActivity.class)).setup();
        SettingsActivity before = controller.get();
        click(before, R.id.llLanguage);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the language list is the entry the asserts below expect to store "zh".
        dialog.getListView().performItemClick(null, 1, 1);
        // Recreation swaps the controller's activity, so this waits until get() returns a new
        // instance.
        TestServer.waitFor(() -> controller.get() != before);
        assertEquals("zh", PrefManager.instance(c).getLanguage());
        assertTrue(before.isDestroyed());
        // The new instance's resources use the zh locale, showing the switch reached the recreated
        // screen.
        assertEquals("zh", controller.get().getResources().getConfiguration().locale.getLanguage());
    }
}
