/*
 * Robolectric tests that build editor and picker screens directly with the intent extras they
 * read, drive them with clicks, dialog items, touch events and faked activity results, and check
 * what each screen hands back. The stub server is fetched once for the class and supplies sign-in
 * and templates; template(id) picks one page out of the server's template list. The EditorHelp
 * helpers (signIn, next, back, photo, idle, context) move between screens. fingers builds the
 * multi-pointer events the pinch test feeds straight into a ScaleImageView.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5MediaItem;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.ui.PreviewPicActivity;
import com.peltaria.colourfulshare.ui.SelectFriendsActivity;
import com.peltaria.colourfulshare.ui.SelectPicsActivity;
import com.peltaria.net.Request.GetH5TemplateReq;
import com.peltaria.net.Response.GetH5TemplateResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.peltaria.colourfulshare.html5.EditorHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C8: the screens nothing starts, started with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    private static H5Page template(int id) throws Exception {
        // Asks for the template list once per call and scans it in order, so the first page whose
        // id matches is the one returned.
        GetH5TemplateResp resp = TestServer.call(context(), new GetH5TemplateReq(context(), 0), GetH5TemplateResp.class);
        for (H5Page page : resp.getH5Pages()) {
            if (page.id == id) return page;
        }
        // An id the server does not list fails the test here, instead of with a null page later.
        throw new AssertionError("no page " + id);
    }

    @Test
    public void multiPicEditorAddsOnlineAndGalleryPicturesAndRemovesOne() throws Exception {
        signIn();
        H5Media group = template(203).medias.get(0);
        H5MultiPicEditActivity editor = Robolectric.buildActivity(H5MultiPicEditActivity.class,
                new Intent(context(), H5MultiPicEditActivity.class).putExtra("H5Media", group)).setup().get();
        GridView grid = editor.gridView;
        // Three pictures plus the add tile: cell 3 is clicked below as the add tile, and after the
        // online pick the tile has moved to cell 4.
        assertEquals(4, grid.getAdapter().getCount());

        // the add tile, then online pictures (request code 100)
        clickCell(grid, 3);
        // Item 1 of the chooser dialog leads to the online categories; item 0, used below, leads
        // to the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        PicCategoriesActivity online = next(editor, PicCategoriesActivity.class);
        EditorNetPicTest.pickFromGrid(online, 0);
        back(editor, online);
        // The online pick reaches the grid asynchronously, so the test polls until the count goes
        // from 4 to 5.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 5);

        // the add tile, then the gallery (request code 101), answered with a file uri
        clickCell(grid, 4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = photo("multi.jpg", Color.GREEN);
        // The gallery answer is handed straight to the editor and handled at once, so 6 (five
        // pictures and the tile) is checked without waiting.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(6, grid.getAdapter().getCount());

        // remove the first picture, then done
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgClose).performClick();
        editor.findViewById(R.id.btnRight).performClick();
        H5Media result = (H5Media) shadowOf(editor).getResultIntent().getSerializableExtra("H5Media");
        // Five pictures minus the removed first one leaves 4: "g1b" moves to index 0, the online
        // pick is at 2 and the gallery pick at 3.
        assertEquals(4, result.mediaItems.size());
        assertEquals("g1b", result.mediaItems.get(0).idName);
        H5MediaItem online1 = result.mediaItems.get(2), gallery = result.mediaItems.get(3);
        // The online picture is kept as a local file uri with no remote uri set.
        assertTrue(online1._localUri.startsWith("file:"));
        assertNull(online1.uri);
        assertEquals(Uri.fromFile(photo).toString(), gallery._localUri);
    }

    private static void clickCell(GridView grid, int position) {
        // performItemClick needs a view, so one is built from the adapter; the position is also
        // passed as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void pagePreviewFromTemplateHandsThePickedPhotosBack() throws Exception {
        signIn();
        H5Page page = template(201);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        H5PagePreviewActivity.launchActivityFromTemplate(host, page, 7);
        H5PagePreviewActivity preview = next(host, H5PagePreviewActivity.class);
        // The preview's web view loads the template page's previewUrl.
        assertEquals(page.previewUrl, shadowOf(preview.mWebView).getLastLoadedUrl());
        preview.btnOk.performClick();
        Intent pick = shadowOf(preview).getNextStartedActivity();
        assertEquals(H5SelectPicsActivity.class.getName(), pick.getComponent().getClassName());
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(pick.getBooleanExtra("needUpload", true));
        // The default is 0, so a minimum of 2 must have been put in the intent.
        assertEquals(2, pick.getIntExtra("min", 0));
        Intent picked = new Intent().putStringArrayListExtra("photo_file_list", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, picked);
        // After handing on the picked list, the preview finishes with the same two paths in its
        // result.
        assertTrue(preview.isFinishing());
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), shadowOf(preview).getResultIntent().getStringArrayListExtra("photo_file_list"));
    }

    @Test
    public void selectPicsPreviewsAndSendsAGalleryPhoto() throws Exception {
        // A 20 KiB file in DCIM plus one row (id 1 and its path) in the installed fake MediaStore
        // is exactly one photo for the picker to list.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File shot = new File(dcim, "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[20 * 1024]);
        }
        CreateSupport.installMediaStore();
        CreateSupport.MediaStoreProvider.rows.add(new Object[]{1L, shot.getPath()});

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPicsActivity.invoke(host);
        SelectPicsActivity select = next(host, SelectPicsActivity.class);
        GridView grid = (GridView) select.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        // The laid-out child is clicked, so the selection goes through the real cell.
        View cell = grid.getChildAt(0);
        grid.performItemClick(cell, 0, 0);
        assertTrue(select.findViewById(R.id.llSend).isEnabled());

        select.findViewById(R.id.btnPreview).performClick();
        PreviewPicActivity preview = next(select, PreviewPicActivity.class);
        View image = preview.findViewById(R.id.wivPhoto);
        assertNotNull(((android.widget.ImageView) image).getDrawable());
        // Down and up at the same point 10 ms apart make a tap; a second of idling lets any
        // delayed handling run before the finish check.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());

        select.findViewById(R.id.llSend).performClick();
        // Sending returns the selected file's path as the only entry of photo_file_list.
        assertEquals(Arrays.asList(shot.getPath()), shadowOf(select).getResultIntent().getStringArrayListExtra("photo_file_list"));
    }

    @Test
    public void aPinchOnTheScaleImageViewScalesItAndIsNoClick() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleImageView image = new ScaleImageView(host);
        host.setContentView(image);
        boolean[] clicked = {false};
        image.setOnClickListener(v -> clicked[0] = true);
        // One finger at x=100, then a second at 200 moves to 300, so the gap grows from 100 to 200
        // and the expected scale is 2.
        image.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        image.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 200));
        image.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 300));
        // The pointer-index bits set to 1 mark the second finger as the one lifting.
        image.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        image.onTouchEvent(fingers(MotionEvent.ACTION_UP, 100));
        idle();
        assertEquals(2f, image.getScaleX(), 0.01f);
        // The gesture began and ended with one finger down, yet it must not count as a click.
        assertFalse(clicked[0]);
    }

    /** A touch event with a finger at (x, 100) for each x. */
    private static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        // Down and event times are 0, x and y precision are 1, and meta, button, device, edge,
        // source and flag values are all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void selectFriendsShowsItsTitle() {
        SelectFriendsActivity friends = Robolectric.buildActivity(SelectFriendsActivity.class).setup().get();
        // Built with no intent at all; only the title text is checked.
        assertEquals(friends.getString(R.string.select_friends), ((android.widget.TextView) friends.findViewById(R.id.tvTitle)).getText().toString());
    }
}
