/*
 * Drives the photo step of creating an essay under Robolectric, against the shared TestServer.
 * Before each test a fake MediaStore is filled with three photos. chooseStyle signs up a new user
 * and taps OK on a style's preview to capture the picker Intent, and CreateSupport.picker starts
 * H5SelectPicsActivity from it. The main test taps grid cells, presses OK, reads the uploaded
 * photo URLs from the H5Style in the picker's result, then hands that result back to the preview
 * to reach H5PreviewActivity. Other tests replace the picker's upload executor, check the
 * picked-count limit, filter by album and decode a broken file.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.ui.UploadPicsBaseActivity;
import com.peltaria.colourfulshare.views.CustomBtnDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C2: pick photos from the MediaStore, upload them, preview the essay. */
@RunWith(RobolectricTestRunner.class)
public class CreatePhotosTest {
    /**
     * The Robolectric application, used for sign-up, style lookup, MediaStore inserts and string
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private H5StylePreviewActivity stylePreview;
    /**
     * Set by chooseStyle; its intent both builds the picker and, in receiveResult, matches the
     * preview's pending request.
     */
    private ShadowActivity.IntentForResult pick;

    @BeforeClass
    public static void startServer() {
        // Called for its effect only, so the shared server exists before any test signs up or
        // uploads; the returned value is dropped.
        TestServer.get();
    }

    /** A signed-in user has tapped OK on the style's preview: the picker's Intent is in pick. */
    private void chooseStyle(String name) throws Exception {
        // A fresh phone number per call, so every test runs as a new account.
        TestServer.signUp(app, TestServer.newPhone(), "secret1");
        H5Style.setCurrentH5Style(CreateSupport.style(app, name)); // as H5StyleListFragment hands it on
        stylePreview = Robolectric.buildActivity(H5StylePreviewActivity.class,
                new Intent(app, H5StylePreviewActivity.class)).setup().get();
        stylePreview.findViewById(R.id.btnOk).performClick();
        // Taken from the for-result queue so the request code is kept alongside the Intent.
        pick = shadowOf(stylePreview).getNextStartedActivityForResult();
        shadowOf(stylePreview).getNextStartedActivity(); // the same picker Intent
    }

    @Before
    public void photos() throws Exception {
        // Clears the fake provider's rows and registers it before the photos are added, so each
        // test sees exactly a.jpg and b.jpg in Camera and c.jpg in Trip.
        CreateSupport.installMediaStore();
        CreateSupport.addPhoto(app, "Camera", "a.jpg", 480, 640);
        CreateSupport.addPhoto(app, "Camera", "b.jpg", 640, 480);
        CreateSupport.addPhoto(app, "Trip", "c.jpg", 600, 600);
    }

    @Test
    public void pickedPhotosAreUploadedAndPreviewed() throws Exception {
        chooseStyle("Sunny Days");
        H5SelectPicsActivity picker = CreateSupport.picker(pick.intent);
        // One cell per inserted photo, across both folders.
        assertEquals(3, ((GridView) picker.findViewById(R.id.gridView)).getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            CreateSupport.tap(picker, i);
        }
        picker.findViewById(R.id.btnOk).performClick();
        // The uploads do not end within the click, so the test polls until the picker finishes
        // itself.
        TestServer.waitFor(picker::isFinishing);

        Intent result = shadowOf(picker).getResultIntent();
        List<String> uris = new ArrayList<>();
        for (H5Page page : ((H5Style) result.getSerializableExtra("H5Style")).pages) {
            for (H5Media media : page.medias) {
                // Only media whose type is 1 are collected; three are expected, one per picked
                // photo.
                if (media.type == 1) {
                    uris.add(media.uri);
                }
            }
        }
        assertEquals(3, uris.size());
        for (String uri : uris) {
            // Each URL must point at the test server's upload path, showing the local files were
            // replaced by uploaded ones.
            assertTrue(uri, uri.startsWith(TestServer.get().baseUrl() + "/files/up/"));
        }

        // Passes the picker's result back to the preview as the system would, matched by
        // pick.intent.
        shadowOf(stylePreview).receiveResult(pick.intent, shadowOf(picker).getResultCode(), result);
        // The preview starts the next screen only after further work that does not finish at once,
        // so the test waits for it.
        TestServer.waitFor(() -> shadowOf(stylePreview).peekNextStartedActivity() != null);
        Intent next = shadowOf(stylePreview).getNextStartedActivity();
        assertEquals(H5PreviewActivity.class.getName(), next.getComponent().getClassName());
        Essay essay = (Essay) next.getSerializableExtra("essay");
        assertTrue(essay.url, essay.url.startsWith(TestServer.get().baseUrl() + "/h5/essay/"));
        // The essay's icon is the URL of the first uploaded photo.
        assertEquals(uris.get(0), essay.essayIcon);
        H5PreviewActivity preview = Robolectric.buildActivity(H5PreviewActivity.class, next).setup().get();
        assertEquals(essay.url, shadowOf(preview.mWebView).getLastLoadedUrl());
    }

    /** The first photo's upload ends before the others start: the picker waits for all three, with no retry offered. */
    @Test
    public void uploadsFinishOnceAllHaveEnded() throws Exception {
        chooseStyle("Sunny Days");
        H5SelectPicsActivity picker = CreateSupport.picker(pick.intent);
        List<Runnable> held = new ArrayList<>();
        Field pool = UploadPicsBaseActivity.class.getDeclaredField("threadPoolExecutor");
        pool.setAccessible(true);
        // Replaced by reflection with an executor that runs only the first upload and holds the
        // rest, so the picker can be seen while uploads are still pending.
        pool.set(picker, new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable upload) {
                held.add(upload);
                if (held.size() == 1) {
                    upload.run(); // the first upload ends at once; the others wait
                }
            }
        });
        for (int i = 0; i < 3; i++) {
            CreateSupport.tap(picker, i);
        }
        picker.findViewById(R.id.btnOk).performClick();
        // Drains the main-thread work posted by the first upload before checking that the picker
        // has neither shown a CustomBtnDialog nor finished.
        shadowOf(picker.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomBtnDialog);
        assertFalse(picker.isFinishing());

        // Runs the held uploads on the test thread, then idles the looper so their results reach
        // the picker.
        held.get(1).run();
        held.get(2).run();
        shadowOf(picker.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomBtnDialog);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeDecodedGivesNoBitmap() throws Exception {
        File broken = new File(app.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "no picture".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // the host decodes it as a device does: to nothing
        H5Media media = new H5Media();
        media.w = 160;
        media.h = 252;
        // 160 by 252 is the size the media asks for; for a file whose bytes are not an image,
        // getBitmap is expected to return null.
        assertNull(H5PagePicUtils.getBitmap(media, broken.getPath()));
    }

    @Test
    public void okWaitsForTheStylesNumberOfPhotos() throws Exception {
        chooseStyle("Sunny Days");
        H5SelectPicsActivity picker = CreateSupport.picker(pick.intent);
        Button ok = (Button) picker.findViewById(R.id.btnOk);
        TextView count = (TextView) picker.findViewById(R.id.tvCount);
        // OK starts disabled; the count reads picked / needed, and Sunny Days needs 3.
        assertFalse(ok.isEnabled());
        CreateSupport.tap(picker, 0);
        CreateSupport.tap(picker, 1);
        assertEquals("2 / 3", count.getText().toString());
        assertFalse(ok.isEnabled());
        CreateSupport.tap(picker, 2);
        assertTrue(ok.isEnabled());
        // A fourth tap, here on the already picked first cell, shows the max reminder with 3 and
        // leaves the count at 3 / 3.
        CreateSupport.tap(picker, 0);
        assertEquals(app.getString(R.string.max_images_remind, 3), ShadowToast.getTextOfLatestToast());
        assertEquals("3 / 3", count.getText().toString());
    }

    @Test
    public void anAlbumNarrowsThePhotosToItsFolder() throws Exception {
        chooseStyle("Slideshow");
        H5SelectPicsActivity picker = CreateSupport.picker(pick.intent);
        // The title bar's right button opens the album list; idling lets it load.
        picker.findViewById(R.id.imageBtnTitleRight).performClick();
        shadowOf(picker.getMainLooper()).idle();
        ListView albums = (ListView) picker.findViewById(R.id.listView);
        // Two albums, Camera and Trip, one per DCIM folder written in the setup.
        assertEquals(2, albums.getAdapter().getCount());
        int trip = -1;
        // Album order is not assumed, so the row labelled Trip is searched for; trip stays -1 if
        // no row matches.
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            TextView name = (TextView) albums.getAdapter().getView(i, null, albums).findViewById(R.id.tvName);
            if (name.getText().toString().equals("Trip")) {
                trip = i;
            }
        }
        albums.performItemClick(null, trip, trip);
        shadowOf(picker.getMainLooper()).idle();
        assertEquals("Trip", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        // Only c.jpg is in the Trip folder.
        assertEquals(1, ((GridView) picker.findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
