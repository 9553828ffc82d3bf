/*
 * Tests the drafts screen against the shared TestServer. draftAndOpen signs up a new user, saves a
 * draft built from a catalogue style straight into DBAdapter and opens DraftActivity, whose rows
 * are then built through its adapter and found by title. One test publishes a draft through
 * PublishActivity and checks that the stored draft is gone and that the user's newest server essay
 * matches. Another deletes a draft in edit mode, and a third opens the editor for the Slideshow
 * style. Titles carry a fresh phone number, so drafts left by earlier tests are not confused with
 * the current one.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.ui.DraftActivity;
import com.peltaria.colourfulshare.ui.PublishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4: the drafts screen: list, delete, edit, publish. */
@RunWith(RobolectricTestRunner.class)
public class DraftEssayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DraftActivity drafts;
    private ListView list;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** A draft of the style saved as the editor saves one (no preview made yet); the drafts screen. */
    private DraftEssay draftAndOpen(String styleName, String title) throws Exception {
        TestServer.signUp(app, TestServer.newPhone(), "secret1");
        DraftEssay draft = new DraftEssay();
        draft.title = title;
        draft.createTime = System.currentTimeMillis();
        // The catalogue's style becomes the draft's content, so the screen can tell which editor
        // and which publish path apply.
        draft.setHtml5(CreateSupport.style(app, styleName));
        // Saved before DraftActivity is built so the list holds it from creation; the tests
        // compare against draft.id after this call.
        DBAdapter.instance(app).insertDraftEssay(draft);
        drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        list = (ListView) drafts.findViewById(R.id.listView);
        return draft;
    }

    /** The list position showing title, or -1. */
    private int positionOf(String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are rebuilt through getView, so the search does not depend on which rows are on
            // screen.
            if (((TextView) row(i).findViewById(R.id.tvTitle)).getText().toString().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    private View row(int position) {
        // Without a convertView, each call gives a fresh view bound to that position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aDraftIsPreviewedPublishedAndLeavesTheList() throws Exception {
        String title = "Draft " + TestServer.newPhone();
        DraftEssay draft = draftAndOpen("Sunny Days", title);
        int position = positionOf(title);
        assertTrue(position >= 0);

        row(position).findViewById(R.id.btnPublish).performClick();
        TestServer.waitFor(() -> shadowOf(drafts).peekNextStartedActivityForResult() != null); // after 113
        ShadowActivity.IntentForResult request = shadowOf(drafts).getNextStartedActivityForResult();
        shadowOf(drafts).getNextStartedActivity(); // the same Intent
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, request.intent).setup().get();
        EditText etTitle = (EditText) publish.findViewById(R.id.etTitle);
        etTitle.setText("Published " + title);
        publish.findViewById(R.id.btnPublish).performClick();
        TestServer.waitFor(publish::isFinishing);
        // The publish result is handed back by hand; the drafts screen then opens the new essay's
        // details and finishes.
        shadowOf(drafts).receiveResult(request.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());

        Intent details = shadowOf(drafts).getNextStartedActivity();
        assertEquals(H5DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(drafts.isFinishing());
        // A published draft is removed from the database.
        assertNull(DBAdapter.instance(app).getDraftEssay(draft.id));
        // myEssays lists newest first, so index 0 is the essay just published.
        Essay mine = CreateSupport.myEssays(app).get(0);
        assertEquals(details.getLongExtra("essayId", 0), mine.essayId);
        assertEquals("Published " + title, mine.title);
    }

    @Test
    public void editModeDeletesADraft() throws Exception {
        String title = "Gone " + TestServer.newPhone();
        DraftEssay draft = draftAndOpen("Sunny Days", title);
        int before = list.getAdapter().getCount();
        TextView screenTitle = (TextView) drafts.findViewById(R.id.tvTitle);
        // The screen title is the draft string followed by the count in parentheses, for example "
        // (4)" after it when four drafts are listed.
        assertEquals(app.getString(R.string.draft) + " (" + before + ")", screenTitle.getText().toString());

        // The right button switches to edit mode, in which rows show the delete icon and hide
        // publish.
        drafts.findViewById(R.id.btnRight).performClick();
        View item = row(positionOf(title));
        assertEquals(View.VISIBLE, item.findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.btnPublish).getVisibility());
        // The asserts right after the click expect the row, the count and the stored draft to be
        // gone with no further step.
        item.findViewById(R.id.imgDelete).performClick();

        assertEquals(-1, positionOf(title));
        assertEquals(before - 1, list.getAdapter().getCount());
        assertNull(DBAdapter.instance(app).getDraftEssay(draft.id));
    }

    @Test
    public void tappingADraftOpensItsEditor() throws Exception {
        String title = "Edit " + TestServer.newPhone();
        DraftEssay draft = draftAndOpen("Slideshow", title);
        int position = positionOf(title);
        // Clicking a row, not its publish button, opens the editor for the draft's style.
        list.performItemClick(row(position), position, position);

        Intent edit = shadowOf(drafts).getNextStartedActivity();
        assertEquals(H5MvEditActivity.class.getName(), edit.getComponent().getClassName()); // the MV style's editor
        // The editor gets the draft's row id under draftEssayIndex, and the current style is set
        // to the draft's.
        assertEquals(draft.id, edit.getLongExtra("draftEssayIndex", -1));
        assertEquals("Slideshow", H5Style.getCurrentH5Style().name);
    }
}
