/*
 * Robolectric tests of an essay's comments screen and of the comments inbox, with users, essays
 * and comments made on the stub server through Browse's helpers. openComments signs up a writer
 * who publishes and comments, then a talker who follows the writer and reaches the comments screen
 * by way of the friends feed and the details screen. The writer and talker fields keep both logins
 * for a test that switches users. shown reads the rows as the screen's adapter draws them, while
 * commentsOn and texts read what the server stores, so each test can check both. The shared
 * database is closed before and after every test.
 */
package com.peltaria.colourfulshare.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.WeShareActivity;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.html5.H5CommentActivity;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.model.Comment;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.PrivacyInfo;
import com.peltaria.net.Request.EssayCommentReq;
import com.peltaria.net.Request.EssayPrivacyReq;
import com.peltaria.net.Request.GetCommentsReq;
import com.peltaria.net.Request.GetEssayCommentsReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.GetCommentsResp;
import com.peltaria.net.Response.LoginResp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B6: an essay's comments (H5CommentActivity); B7: the comments inbox (CommentActivity). */
@RunWith(RobolectricTestRunner.class)
public class BrowseCommentsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LoginResp writer, talker;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** DBAdapter keeps one database for the JVM; each test gets its own. */
    @Before
    @After
    public void closeDb() {
        DBAdapter.instance(context).close();
    }

    /** The rows' texts as the list's adapter draws them, top to bottom (the load-more row has none). */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            // Each row is built anew with no view to reuse; rows without a comment text view are
            // skipped.
            TextView comment = (TextView) list.getAdapter().getView(n, null, list).findViewById(R.id.tvComment);
            if (comment != null) {
                out.add(comment.getText().toString());
            }
        }
        return out;
    }

    private static List<String> texts(GetCommentsResp resp) {
        List<String> out = new ArrayList<>();
        for (Comment c : resp.getCommentList()) {
            out.add(c.comment);
        }
        return out;
    }

    private List<String> commentsOn(Essay essay) throws Exception {
        // Asks the server afresh for the essay's comments; the assertions show them newest first.
        return texts(TestServer.call(context, new GetEssayCommentsReq(context, essay.essayId, 0, ReqConstants.LoadType.REFRESH), GetCommentsResp.class));
    }

    /** Types into the dialog the app shows last and taps its send button. */
    private static void answerDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText(text);
        dialog.findViewById(R.id.btnSend).performClick();
    }

    /** A reader opens the comments of the author's essay, on which the author has commented. */
    private H5CommentActivity openComments(Essay[] essay) throws Exception {
        // Browse.user leaves the newest user signed in, so the essay and "Welcome" are the
        // writer's, while the follow and the reading are the talker's.
        writer = Browse.user(context, "Writer");
        essay[0] = Browse.publish(context, "Talked about");
        TestServer.call(context, new EssayCommentReq(context, essay[0].essayId, writer.getUid(), "Welcome", null), BaseResp.class);
        talker = Browse.user(context, "Talker");
        Browse.follow(context, writer);
        // The talker follows the writer, which puts the essay in the friends feed that
        // openFirstFriendsEssay taps.
        H5DetailsActivity details = Browse.openFirstFriendsEssay();
        details.findViewById(R.id.imgBtnComment).performClick();
        return Robolectric.buildActivity(H5CommentActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    @Test
    public void essayCommentsListPostAndReply() throws Exception {
        Essay[] essay = new Essay[1];
        H5CommentActivity comments = openComments(essay);
        ListView list = Browse.list(comments, 0);
        // The comments arrive from the server, so the test polls until the single "Welcome" row is
        // drawn.
        TestServer.waitFor(() -> shown(list).equals(Arrays.asList("Welcome")));

        ((EditText) comments.findViewById(R.id.etComment)).setText("Lovely pages");
        comments.findViewById(R.id.btnSend).performClick();
        TestServer.waitFor(() -> shown(list).equals(Arrays.asList("Lovely pages", "Welcome")));
        // After a successful send the input field is empty again.
        assertEquals("", ((EditText) comments.findViewById(R.id.etComment)).getText().toString());

        // Child 1 is the writer's "Welcome"; the reply is shown as "@Writer:Thanks" but stored as
        // plain "Thanks".
        list.getChildAt(1).findViewById(R.id.imgBtnComment).performClick();
        answerDialog("Thanks");
        TestServer.waitFor(() -> shown(list).size() == 3);
        assertEquals(Arrays.asList("@Writer:Thanks", "Lovely pages", "Welcome"), shown(list));
        assertEquals(Arrays.asList("Thanks", "Lovely pages", "Welcome"), commentsOn(essay[0]));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        Essay[] essay = new Essay[1];
        H5CommentActivity comments = openComments(essay);
        TestServer.waitFor(() -> shown(Browse.list(comments, 0)).size() == 1);
        comments.findViewById(R.id.btnSend).performClick();
        // Idling the looper lets any reaction to the blank send run; no dialog may be showing and
        // the server still has only "Welcome".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Welcome"), commentsOn(essay[0]));
    }

    @Test
    public void aCommentOnAnEssayClosedToCommentsIsRefusedAndStaysTyped() throws Exception {
        Essay[] essay = new Essay[1];
        H5CommentActivity comments = openComments(essay);
        PrivacyInfo closed = new PrivacyInfo();
        closed.allowComment = 0;
        // The writer closes the essay to comments while the talker's screen stays open; the talker
        // is then signed in again to send.
        Browse.signIn(context, writer);
        assertEquals(0, TestServer.call(context, new EssayPrivacyReq(context, essay[0].essayId, closed), BaseResp.class).getCode());
        Browse.signIn(context, talker);
        ((EditText) comments.findViewById(R.id.etComment)).setText("Who am I?");
        comments.findViewById(R.id.btnSend).performClick();
        // The refused comment surfaces as the network_failed toast, and the typed text stays in
        // the field.
        TestServer.waitFor(() -> context.getString(R.string.network_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Who am I?", ((EditText) comments.findViewById(R.id.etComment)).getText().toString());
    }

    @Test
    public void inboxShowsReceivedCommentsTakesRepliesAndDeletes() throws Exception {
        // The owner publishes; the visitor, now signed in, comments twice with the owner's uid,
        // then the owner is signed back in.
        LoginResp owner = Browse.user(context, "Owner");
        Essay essay = Browse.publish(context, "Commented");
        Browse.user(context, "Visitor");
        TestServer.call(context, new EssayCommentReq(context, essay.essayId, owner.getUid(), "Nice one", null), BaseResp.class);
        TestServer.call(context, new EssayCommentReq(context, essay.essayId, owner.getUid(), "Spam", null), BaseResp.class);
        Browse.signIn(context, owner);

        WeShareActivity home = Robolectric.buildActivity(WeShareActivity.class).setup().get();
        home.findViewById(R.id.btnComments).performClick();
        CommentActivity inbox = Robolectric.buildActivity(CommentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView received = Browse.list(inbox, 0);
        // The inbox lists received comments newest first.
        TestServer.waitFor(() -> shown(received).equals(Arrays.asList("Spam", "Nice one")));

        // Child 1 is "Nice one", the comment being answered.
        received.getChildAt(1).findViewById(R.id.imgBtnComment).performClick();
        answerDialog("Glad you like it");
        // The reply is posted on the essay, so its comment count goes from 2 to 3.
        TestServer.waitFor(() -> commentsOn(essay).size() == 3);
        GetCommentsResp sent = TestServer.call(context, new GetCommentsReq(context, 25, 0, ReqConstants.LoadType.REFRESH), GetCommentsResp.class);
        assertEquals("Glad you like it", sent.getCommentList().get(0).comment);
        // The newest entry in this list is the owner's reply, carrying the comment it answers as
        // innerComment.
        assertEquals("Nice one", sent.getCommentList().get(0).innerComment.comment);

        // Tapping "Spam" opens a dialog whose right button deletes it; the list then keeps only
        // "Nice one".
        received.getChildAt(0).findViewById(R.id.tvComment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        TestServer.waitFor(() -> shown(received).equals(Arrays.asList("Nice one")));
        assertEquals(Arrays.asList("Glad you like it", "Nice one"), commentsOn(essay));
    }
}
