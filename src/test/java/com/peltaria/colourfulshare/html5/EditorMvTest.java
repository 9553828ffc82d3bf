/*
 * Tests for H5MvEditActivity, run against the shared TestServer. One test runs a three-picture
 * style through the editing steps in order: reordering, adding two gallery photos, editing one,
 * and previewing. After each step it checks page 0's media list, the upload urls, or the page
 * count. Each step begins once the previous screen has handed control back to the editor, so the
 * steps can't be reordered. The other test opens the editor with only the "add" extra and expects
 * a single empty page.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Style;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.peltaria.colourfulshare.html5.EditorHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C6: the MV editor H5MvEditActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditorMvTest {
    /**
     * Runs once before any test so the server is up before the first request; the tests later call
     * TestServer.get() again only to read baseUrl().
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void reordersAddsAndEditsPicturesThenPreviews() throws Exception {
        signIn();
        H5MvEditActivity editor = openEditor(style(1), H5MvEditActivity.class);
        List<H5Media> medias = new ArrayList<>(editor.h5Style.pages.get(0).medias);
        // Three pager items before any edit; adding two photos later brings the count to five.
        assertEquals(3, editor.viewPager.getAdapter().getCount());

        // reorder: the first picture goes last
        editor.findViewById(R.id.btnReorder).performClick();
        PicReorderActivity reorder = next(editor, PicReorderActivity.class);
        // Dragging position 0 to 2 moves p1 behind the others: [p1, p2, p3] becomes [p2, p3, p1],
        // checked after btnRight confirms and control is back in the editor.
        drag(reorder.gridView, 0, 2);
        reorder.findViewById(R.id.btnRight).performClick();
        back(editor, reorder);
        List<H5Media> now = editor.h5Style.pages.get(0).medias;
        assertEquals(Arrays.asList("p2", "p3", "p1"), Arrays.asList(now.get(0).idName, now.get(1).idName, now.get(2).idName));

        // add a picture from the gallery (the picker is answered with a photo file)
        editor.findViewById(R.id.btnAdd).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(H5SelectPicsActivity.class.getName(), pick.getComponent().getClassName());
        // The editor asks the gallery picker for at most 6 photos.
        assertEquals(6, pick.getIntExtra("max", 0));
        String photo = photo("mv.jpg", Color.CYAN).getPath();
        String photo2 = photo("mv2.jpg", Color.MAGENTA).getPath();
        // The result carries two file paths, which are appended as medias 3 and 4 in that order
        // with _localUri set and uri still null until uploaded.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_file_list", new ArrayList<>(Arrays.asList(photo, photo2))));
        H5Media added = editor.h5Style.pages.get(0).medias.get(3);
        H5Media added2 = editor.h5Style.pages.get(0).medias.get(4);
        assertEquals(photo, added._localUri);
        assertNull(added.uri);

        // every page is drawn anew, counting five
        editor.viewPager.getAdapter().notifyDataSetChanged();
        editor.viewPager.setCurrentItem(3);
        idle();
        // The view tagged 1 reads "2/5": its one-based position over the five pictures.
        assertEquals("2/5", ((TextView) editor.viewPager.findViewWithTag(1).findViewById(R.id.tvNum)).getText().toString());

        // edit the added picture: done uploads it
        editor.findViewById(R.id.btnEditPics).performClick();
        H5PicEditActivity picEdit = next(editor, H5PicEditActivity.class);
        // The picture editor loads its image asynchronously, so done is pressed only once a
        // drawable is shown.
        TestServer.waitFor(() -> picEdit.h5PicEditView.getGestureImageView().getDrawable() != null);
        picEdit.findViewById(R.id.imageBtnTitleRight).performClick();
        // Done uploads before finishing; waiting on isFinishing keeps back() from returning before
        // added.uri is set.
        TestServer.waitFor(picEdit::isFinishing);
        back(editor, picEdit);
        // The upload path prefix shows the added picture reached the server; the uri itself is the
        // failure message.
        assertTrue(added.uri, added.uri.startsWith(TestServer.get().baseUrl() + "/files/up/"));

        // preview (H5PreviewReq 113), the picture still local uploaded first
        editor.findViewById(R.id.btnPreview).performClick();
        // Preview works in the background and first uploads added2, which is still local, so the
        // test waits for the started activity before reading results.
        TestServer.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(H5PreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The style handed to the preview screen is read back and must still hold all five
        // pictures.
        H5Style previewed = H5Style.getCurrentH5Style();
        assertEquals(5, previewed.pages.get(0).medias.size());
        assertTrue(added2.uri, added2.uri.startsWith(TestServer.get().baseUrl() + "/files/up/"));
        assertTrue(editor.essay.url.startsWith(TestServer.get().baseUrl() + "/h5/essay/"));
    }

    @Test
    public void openedWithNoStyleEditsAnEmptyOne() {
        // Built without signIn and without a style extra, only add=true, so the editor has to
        // start from an empty style.
        H5MvEditActivity editor = Robolectric.buildActivity(H5MvEditActivity.class,
                new Intent(context(), H5MvEditActivity.class).putExtra("add", true)).setup().get();
        // requestLayout plus idle lets the pager lay out before counting; an empty style still
        // yields one page.
        editor.viewPager.requestLayout();
        idle();
        assertEquals(1, editor.viewPager.getAdapter().getCount());
    }
}
