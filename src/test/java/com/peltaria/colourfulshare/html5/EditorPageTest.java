package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.Intent;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.peltaria.colourfulshare.html5.EditorHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C5: the page editor H5StyleEditActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class EditorPageTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void editsTextsAndAFilteredPictureThenKeepsADraftOnBack() throws Exception {
        signIn();
        H5StyleEditActivity editor = openEditor(style(0), H5StyleEditActivity.class);
        H5Page cover = editor.h5Style.pages.get(0);
        assertEquals(cover.editUrl, shadowOf(webView(cover)).getLastLoadedUrl());
        pageFinished(webView(cover));
        assertTrue(lastJs(cover).contains("onGetHtml"));

        // texts: new words, colour fctc_00009 for the first group, right alignment
        editor.findViewById(R.id.btnEditText).performClick();
        H5TextsEditActivity texts = next(editor, H5TextsEditActivity.class);
        LinearLayout groups = texts.llParent;
        EditText first = (EditText) ((LinearLayout) groups.getChildAt(0).findViewById(R.id.llTextContainer)).getChildAt(0);
        first.setText("Rain\nat noon");
        clickItem((RecyclerView) groups.getChildAt(0).findViewById(R.id.recyclerView), 8, 0);
        ((android.widget.RadioButton) groups.getChildAt(0).findViewById(R.id.radio3)).setChecked(true);
        texts.findViewById(R.id.imageBtnTitleRight).performClick();
        back(editor, texts);
        H5Media t1 = cover.medias.get(2);
        assertEquals("Rain<br>at noon", t1.text);
        assertEquals("fctc_00009", t1.fontColor);
        assertEquals("txtR", t1.alignment);
        assertEquals("javascript:changeFontAlignment('t2','txtC');", lastJs(cover));

        // one picture: a filter, then done uploads it and the page shows the uploaded url
        editor.findViewById(R.id.btnEditPics).performClick();
        H5PicEditActivity picEdit = next(editor, H5PicEditActivity.class);
        TestServer.waitFor(() -> picEdit.h5PicEditView.getGestureImageView().getDrawable() != null);
        clickItem((RecyclerView) picEdit.findViewById(R.id.recyclerView), 2, R.id.imgFilter);
        picEdit.findViewById(R.id.imageBtnTitleRight).performClick();
        TestServer.waitFor(picEdit::isFinishing);
        back(editor, picEdit);
        H5Media p1 = cover.medias.get(1);
        assertTrue(p1.uri, p1.uri.startsWith(TestServer.get().baseUrl() + "/files/up/"));
        assertEquals(2, p1._mFilterIndex);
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
}
