/*
 * Tests H5StyleEditActivity, the page editor, and the screens it starts: texts, single and
 * multi-picture editing, online and background pictures, templates, page reordering, animation,
 * music, snapshot and preview. Most tests sign in and open the editor on a sample style from
 * style(n), move between screens with next(...) and back(...), and after each return check both
 * the style's model and the last JavaScript sent to the page's WebView. Fetching and uploading go
 * to the shared TestServer, so those steps wait on TestServer.waitFor before going on. Within a
 * test each step depends on the state the previous one left behind.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.graphics.Color;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;

import com.peltaria.colourfulshare.views.ScreenCaptureDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import com.peltaria.colourfulshare.ui.fragments.TemplateListFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.peltaria.colourfulshare.html5.EditorHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C5: the page editor H5StyleEditActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class EditorPageTest {
    /**
     * Starts the server once before any test in the class.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void editsTextsAndAFilteredPictureThenKeepsADraftOnBack() throws Exception {
        signIn();
        H5StyleEditActivity editor = openEditor(style(0), H5StyleEditActivity.class);
        H5Page cover = editor.h5Style.pages.get(0);
        // The cover's WebView must have loaded its editUrl; once the page is reported finished, a
        // script requesting its HTML through onGetHtml is expected.
        assertEquals(cover.editUrl, shadowOf(webView(cover)).getLastLoadedUrl());
        pageFinished(webView(cover));
        assertTrue(lastJs(cover).contains("onGetHtml"));

        // texts: new words, colour fctc_00009 for the first group, right alignment
        editor.findViewById(R.id.btnEditText).performClick();
        H5TextsEditActivity texts = next(editor, H5TextsEditActivity.class);
        LinearLayout groups = texts.llParent;
        // The first EditText of the first text group; its newline is expected back as <br> in the
        // model.
        EditText first = (EditText) ((LinearLayout) groups.getChildAt(0).findViewById(R.id.llTextContainer)).getChildAt(0);
        first.setText("Rain\nat noon");
        // Item 8 of the colour list selects fctc_00009, and radio3 gives right alignment, stored
        // as txtR.
        clickItem((RecyclerView) groups.getChildAt(0).findViewById(R.id.recyclerView), 8, 0);
        ((android.widget.RadioButton) groups.getChildAt(0).findViewById(R.id.radio3)).setChecked(true);
        texts.findViewById(R.id.imageBtnTitleRight).performClick();
        back(editor, texts);
        // The first text group is stored at medias index 2 of the cover.
        H5Media t1 = cover.medias.get(2);
        assertEquals("Rain<br>at noon", t1.text);
        assertEquals("fctc_00009", t1.fontColor);
        assertEquals("txtR", t1.alignment);
        // Only the last script sent is compared, and it concerns t2 with txtC, so t1's right
        // alignment is checked on the model alone.
        assertEquals("javascript:changeFontAlignment('t2','txtC');", lastJs(cover));

        // one picture: a filter, then done uploads it and the page shows the uploaded url
        editor.findViewById(R.id.btnEditPics).performClick();
        H5PicEditActivity picEdit = next(editor, H5PicEditActivity.class);
        TestServer.waitFor(() -> picEdit.h5PicEditView.getGestureImageView().getDrawable() != null);
        // Filter item 2 is chosen by clicking its imgFilter child; the index is kept as
        // _mFilterIndex.
        clickItem((RecyclerView) picEdit.findViewById(R.id.recyclerView), 2, R.id.imgFilter);
        picEdit.findViewById(R.id.imageBtnTitleRight).performClick();
        TestServer.waitFor(picEdit::isFinishing);
        back(editor, picEdit);
        H5Media p1 = cover.medias.get(1);
        assertTrue(p1.uri, p1.uri.startsWith(TestServer.get().baseUrl() + "/files/up/"));
        assertEquals(2, p1._mFilterIndex);
        // The page is updated by changePic with the media id p1 and the uploaded url.
        assertEquals("javascript:changePic('p1','" + p1.uri + "');", lastJs(cover));

        // back keeps the edited style as a draft
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.draft_saved), ShadowToast.getTextOfLatestToast());
        DraftEssay draft = DBAdapter.instance(editor).getAllDraftEssays().get(0);
        H5Style kept = draft.getHtml5();
        assertEquals("Rain<br>at noon", kept.pages.get(0).medias.get(2).text);
        assertEquals(p1.uri, kept.pages.get(0).medias.get(1).uri);
    }

    @Test
    public void replacesPicturesFromTheGalleryAndOnlineAndTheBackground() throws Exception {
        signIn();
        H5StyleEditActivity editor = openEditor(style(0), H5StyleEditActivity.class);
        // Page 1 holds two pictures and no text, so the text bar is hidden.
        editor.viewPager.setCurrentItem(1);
        idle();
        assertEquals(View.GONE, editor.findViewById(R.id.llEditText).getVisibility());
        H5Page twoPics = editor.h5Style.pages.get(1);
        editor.findViewById(R.id.btnEditPics).performClick();
        H5PicsEditActivity picsEdit = next(editor, H5PicsEditActivity.class);
        // The second tile's drawable is taken as the sign that the pictures screen has loaded.
        TestServer.waitFor(() -> picsEdit.h5Pics.get(1).gestureImageView.getDrawable() != null);

        // first picture from the gallery (the picker is answered with a photo file)
        tile(picsEdit, 0).findViewById(R.id.imgEdit).performClick();
        // Item 0 of the source dialog starts the gallery picker, which is asked to run with
        // needUpload false.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(picsEdit).getNextStartedActivity();
        assertEquals(H5SelectPicsActivity.class.getName(), pick.getComponent().getClassName());
        assertFalse(pick.getBooleanExtra("needUpload", true));
        String photo = photo("gallery.jpg", Color.MAGENTA).getPath();
        shadowOf(picsEdit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_file_list", new ArrayList<>(Arrays.asList(photo))));
        assertEquals(photo, picsEdit.h5Pics.get(0)._localUri);

        // second picture from the online pictures
        tile(picsEdit, 1).findViewById(R.id.imgContent).performClick();
        tile(picsEdit, 1).findViewById(R.id.imgEdit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        PicCategoriesActivity online = next(picsEdit, PicCategoriesActivity.class);
        // Picks online picture index 3 through its details OK and keeps the returned url for
        // comparison.
        String picked = EditorNetPicTest.pickFromGrid(online, 3);
        back(picsEdit, online);
        // Once the online picture is taken in, its uri is cleared; the later assertNotEquals shows
        // that done uploads it again rather than keeping the picked url.
        TestServer.waitFor(() -> picsEdit.h5Pics.get(1).uri == null);

        picsEdit.findViewById(R.id.imageBtnTitleRight).performClick();
        TestServer.waitFor(picsEdit::isFinishing);
        back(editor, picsEdit);
        // Both replaced pictures, the gallery one and the online one, end up under /files/up/
        // after done.
        String up = TestServer.get().baseUrl() + "/files/up/";
        assertTrue(twoPics.medias.get(0).uri.startsWith(up));
        assertTrue(twoPics.medias.get(1).uri.startsWith(up));
        assertNotEquals(picked, twoPics.medias.get(1).uri);
        assertEquals("javascript:changePic('p2','" + twoPics.medias.get(1).uri + "');", lastJs(twoPics));

        // background of the cover from the background pictures (category 0 answers at once)
        editor.viewPager.setCurrentItem(0);
        idle();
        H5Page cover = editor.h5Style.pages.get(0);
        // The background button opens the single-picture editor, whose btnPickBgPhoto opens the
        // picture categories.
        editor.findViewById(R.id.btnBackgroundPic).performClick();
        H5PicEditActivity bgEdit = next(editor, H5PicEditActivity.class);
        TestServer.waitFor(() -> bgEdit.h5PicEditView.getGestureImageView().getDrawable() != null);
        bgEdit.findViewById(R.id.btnPickBgPhoto).performClick();
        PicCategoriesActivity backgrounds = next(bgEdit, PicCategoriesActivity.class);
        // Index 1 lies in row 0 (1 / 3 = 0) and is expected to return teal.png.
        assertEquals(TestServer.get().baseUrl() + "/files/cat/teal.png", EditorNetPicTest.pickFromGrid(backgrounds, 1));
        back(bgEdit, backgrounds);
        TestServer.waitFor(() -> bgEdit.h5Pics.get(0).uri == null);
        bgEdit.findViewById(R.id.imageBtnTitleRight).performClick();
        TestServer.waitFor(bgEdit::isFinishing);
        back(editor, bgEdit);
        assertTrue(cover.medias.get(0).uri.startsWith(up));
        // The cover's background is media bg1 at index 0.
        assertEquals("javascript:changePic('bg1','" + cover.medias.get(0).uri + "');", lastJs(cover));
    }

    @Test
    public void addsDeletesAndReordersPages() throws Exception {
        signIn();
        H5StyleEditActivity editor = openEditor(style(0), H5StyleEditActivity.class);
        List<H5Page> pages = editor.h5Style.pages;
        // References kept so later checks compare the same page objects, not equal copies.
        H5Page cover = pages.get(0), twoPics = pages.get(1), text = pages.get(2);

        // add a text page after the current one (TemplateTabActivity, GetH5TemplateReq 112)
        editor.findViewById(R.id.btnAdd).performClick();
        TemplateTabActivity templates = next(editor, TemplateTabActivity.class);
        // Waits until the server's template reply has filled three tabs.
        TestServer.waitFor(() -> templates.mViewPager.getAdapter() != null && templates.mViewPager.getAdapter().getCount() == 3);
        assertEquals(3, ((ViewGroup) templates.tabs.getChildAt(0)).getChildCount()); // none stored before: the reply's tabs
        templates.mViewPager.setCurrentItem(2);
        idle();
        TemplateListFragment textTab = null;
        for (Fragment f : templates.getSupportFragmentManager().getFragments()) {
            // The Text tab is found by its category argument; if its fragment isn't created yet,
            // textTab stays null and the next line throws.
            if (f instanceof TemplateListFragment && "Text".equals(f.getArguments().getString("category"))) textTab = (TemplateListFragment) f;
        }
        // Cell 0 of a two-column template list; clicking its flParent adds that template.
        EditorNetPicTest.cell((ListView) textTab.getView().findViewById(R.id.listView), 0, 2).findViewById(R.id.flParent).performClick();
        back(editor, templates);
        // The new page, id 301, goes right after the current page 0, becomes the current item, and
        // a draft is saved at once.
        assertEquals(4, pages.size());
        assertEquals(301, pages.get(1).id);
        assertEquals(1, editor.viewPager.getCurrentItem());
        assertNotNull(DBAdapter.instance(editor).getAllDraftEssays().get(0).getHtml5());

        // delete it again
        editor.findViewById(R.id.btnDelete).performClick();
        // rightBtn confirms the delete dialog; afterwards the list holds the original three page
        // objects again.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        idle();
        assertEquals(Arrays.asList(cover, twoPics, text), pages);

        // reorder: every page is loaded once for its snapshot, then the cover is dragged to the end
        editor.findViewById(R.id.btnReorder).performClick();
        // Reordering first loads each page into snapShotWebview one at a time; each load is
        // finished and the looper advanced a second before the next url is checked, and only after
        // all three does PageReorderActivity start.
        for (int i = 0; i < 3; i++) {
            assertEquals(pages.get(i).editUrl, shadowOf(editor.snapShotWebview).getLastLoadedUrl());
            pageFinished(editor.snapShotWebview);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        PageReorderActivity reorder = next(editor, PageReorderActivity.class);
        // Dragging 0 to 2 sends the cover last: [cover, twoPics, text] becomes [twoPics, text,
        // cover].
        drag(reorder.gridView, 0, 2);
        reorder.findViewById(R.id.imageBtnTitleRight).performClick();
        back(editor, reorder);
        assertEquals(Arrays.asList(twoPics, text, cover), editor.h5Style.pages);
        assertEquals(3, editor.viewPager.getAdapter().getCount());
    }

    @Test
    public void changesTemplateAnimationAndMusicTakesASnapshotAndPreviews() throws Exception {
        signIn();
        // the template list is known once the add-page screen has fetched it
        H5StyleEditActivity first = openEditor(style(0), H5StyleEditActivity.class);
        first.findViewById(R.id.btnAdd).performClick();
        TemplateTabActivity templates = next(first, TemplateTabActivity.class);
        TestServer.waitFor(() -> templates.mViewPager.getAdapter() != null && templates.mViewPager.getAdapter().getCount() == 3);

        H5StyleEditActivity editor = openEditor(style(0), H5StyleEditActivity.class);
        H5Page cover = editor.h5Style.pages.get(0);
        H5Media p1 = cover.medias.get(1);
        // The change-page control is visible because the template list is already known.
        View changePage = cover.styleView.findViewById(R.id.changePage);
        assertEquals(View.VISIBLE, changePage.getVisibility());
        changePage.performClick();
        // The dialog's content holds a RecyclerView of other templates; item 1 switches the cover
        // to template 102 and reloads its editUrl.
        RecyclerView others = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        clickItem(others, 1, R.id.image);
        assertEquals(102, cover.id);
        assertEquals(cover.editUrl, shadowOf(webView(cover)).getLastLoadedUrl());
        // The switch keeps the existing media objects: p1 moves from index 1 to 0, and the text
        // now at index 1 gets txtL.
        assertSame(p1, cover.medias.get(0));
        assertEquals("txtL", cover.medias.get(1).alignment);

        // animation (H5PageAnimateActivity previews the page with H5PagePreviewReq 149)
        cover.styleView.findViewById(R.id.changeAnimate).performClick();
        H5PageAnimateActivity animate = next(editor, H5PageAnimateActivity.class);
        TestServer.waitFor(() -> shadowOf(animate.mWebView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(animate.mWebView).getLastLoadedUrl().startsWith(TestServer.get().baseUrl() + "/h5/page/"));
        // The animation grid is the pager's first child; item 3 becomes aeGroup_0003 once
        // confirmed.
        GridView animations = (GridView) animate.animateViewPager.getViewPager().getChildAt(0);
        animations.performItemClick(animations.getAdapter().getView(3, null, animations), 3, 3);
        // Choosing an animation makes the screen ask the page for its HTML through
        // window.clickListener.onGetHtml.
        assertEquals("javascript:window.clickListener.onGetHtml(document.getElementsByTagName('html')[0].innerHTML);", shadowOf(animate.mWebView).getLastEvaluatedJavascript());
        animate.findViewById(R.id.imageBtnTitleRight).performClick();
        back(editor, animate);
        assertEquals("aeGroup_0003", cover.animation);

        // music (MusicListActivity, GetMusicReq 114): the first track
        String track = TestServer.get().baseUrl() + "/files/music/quiet-morning.wav";
        // The MediaPlayer shadow needs media info for this url or preparing it fails; 3000 is the
        // duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(3000, 0));
        editor.findViewById(R.id.btnMusic).performClick();
        MusicListActivity music = next(editor, MusicListActivity.class);
        ExpandableListView tracks = music.expandableListView;
        TestServer.waitFor(() -> tracks.getExpandableListAdapter().getGroupCount() == 2);
        // Child 0 of group 0 is converted to a flat list position and clicked, picking the first
        // track.
        tracks.performItemClick(null, tracks.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        music.findViewById(R.id.imageBtnTitleRight).performClick();
        back(editor, music);
        assertEquals(track, editor.h5Style.backgroundMusic);

        // snapshot of the page (Robolectric's WebView takes no frame in layout: the host gives it its measured size)
        WebView shown = webView(cover);
        // Left and top stay 0, so setting right and bottom gives the view its measured width and
        // height for the capture.
        ReflectionHelpers.setField(shown, "mRight", shown.getMeasuredWidth());
        ReflectionHelpers.setField(shown, "mBottom", shown.getMeasuredHeight());
        cover.styleView.findViewById(R.id.snap).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScreenCaptureDialog);
        // Captures are expected in the Peltaria directory of external storage; if it is missing,
        // listFiles returns null and the test fails.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "Peltaria").listFiles();
        assertTrue(shots.length > 0 && shots[0].length() > 0);

        // preview (H5PreviewReq 113) opens H5PreviewActivity with the stored essay
        editor.findViewById(R.id.btnRight).performClick();
        TestServer.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(H5PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("fromEdit", false));
        assertTrue(editor.essay.url.startsWith(TestServer.get().baseUrl() + "/h5/essay/"));
        // The preview reads the editor's own style object, not a copy.
        assertSame(editor.h5Style, H5Style.getCurrentH5Style());
    }

    @Test
    public void theAnimationScreenClosedJustAfterItsPageLoadedStaysQuiet() throws Exception {
        signIn();
        ActivityController<H5PageAnimateActivity> animate = Robolectric.buildActivity(H5PageAnimateActivity.class,
                new Intent(context(), H5PageAnimateActivity.class).putExtra("h5Page", style(0).pages.get(0))).setup();
        WebView page = animate.get().mWebView;
        // Load completion is reported by hand, then the activity is torn down and the looper run
        // for a second so work posted on load runs after destroy; the test passes if nothing
        // throws.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        animate.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aPictureTappedInThePageIsEditedThroughItsWebView() throws Exception {
        signIn();
        H5StyleEditActivity editor = openEditor(style(0), H5StyleEditActivity.class);
        H5Page cover = editor.h5Style.pages.get(0);
        WebView page = webView(cover);
        // the page's picture links to ms://id=p1
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ms://id=p1"));
        assertEquals(H5PageWebView.REQ_CODE_PIC, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        H5PicEditActivity picEdit = next(editor, H5PicEditActivity.class);
        TestServer.waitFor(() -> picEdit.h5PicEditView.getGestureImageView().getDrawable() != null);
        clickItem((RecyclerView) picEdit.findViewById(R.id.recyclerView), 1, R.id.imgFilter);
        picEdit.findViewById(R.id.imageBtnTitleRight).performClick();
        TestServer.waitFor(picEdit::isFinishing);
        back(editor, picEdit);
        // Returning from the picture editor leaves the page editor open.
        assertFalse(editor.isFinishing());
        String uri = cover.medias.get(1).uri;
        assertTrue(uri, uri.startsWith(TestServer.get().baseUrl() + "/files/up/"));
        assertEquals("javascript:changePic('p1','" + uri + "');", lastJs(cover));
    }

    @Test
    public void aPictureWhoseCachedCopyWasClearedEndsItsLoadingWithAMessage() throws Exception {
        H5Media picture = style(0).pages.get(0).medias.get(1);
        // The path names a cache file that is never written, so loading fails; the test waits for
        // the progress dialog to close and expects network_failed.
        picture._localUri = new File(context().getCacheDir(), "cleared.0").getPath();
        H5PicEditActivity picEdit = Robolectric.buildActivity(H5PicEditActivity.class,
                new Intent(context(), H5PicEditActivity.class).putExtra("H5Media", picture)).setup().get();
        TestServer.waitFor(() -> !picEdit.getCustomProgressDialog().isShowing());
        assertEquals(picEdit.getString(R.string.network_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheLastPageAsksForANewOneAndClosesWhenRefused() throws Exception {
        signIn();
        // The sequence below shows style(2) has two pages: after one delete, reordering a single
        // page is refused with reorder_page_error, and a second delete empties the list.
        H5StyleEditActivity editor = openEditor(style(2), H5StyleEditActivity.class);
        editor.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        idle();
        editor.findViewById(R.id.btnReorder).performClick();
        assertEquals(editor.getString(R.string.reorder_page_error), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        idle();
        assertTrue(editor.h5Style.pages.isEmpty());
        // With no pages left a dialog offers a new one; leftBtn refuses, and the editor finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
        assertTrue(editor.isFinishing());
    }

    /**
     * The tiles are the gridLayout's children, in media order.
     */
    private static View tile(H5PicsEditActivity picsEdit, int index) {
        return picsEdit.gridLayout.getChildAt(index);
    }
}
