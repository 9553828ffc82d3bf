/*
 * Drives the essay details screen end to end under Robolectric against the shared TestServer.
 * Setup builds a fresh scene for each test: an author who publishes one essay, then a reader who
 * follows them. It then opens that essay from the friends feed, so every test starts on the
 * reader's details screen. Tests press the screen's controls, wait for the asynchronous server
 * reply to show in the views, and then check what the server stored through onServer. The database
 * is closed before and after each test so that no rows carry over.
 */
package com.peltaria.colourfulshare.ui;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.html5.H5CommentActivity;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.views.CustomAlertDialog;
import com.peltaria.net.Request.EssayLikeReq;
import com.peltaria.net.Request.EssayUpdateInfoReq;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.EssayUpdateInfoResp;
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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B5: an essay's details, opened from a row of the friends feed. */
@RunWith(RobolectricTestRunner.class)
public class BrowseDetailsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The author's login, kept so the avatar test can compare it with the uid handed to the
     * author's home page.
     */
    private LoginResp author;
    private Essay essay;
    /**
     * The details activity opened in setup; every test acts on this instance.
     */
    private H5DetailsActivity details;

    @BeforeClass
    public static void startServer() {
        // Called once per class so the server is up before any request; all tests in the class
        // share it.
        TestServer.get();
    }

    @Before
    public void openFromFriendsFeed() throws Exception {
        closeDb(); // DBAdapter keeps one database for the JVM; each test gets its own
        // Order matters here: the essay is published under the user made just before it, and the
        // reader made last is the one who follows and opens it, so the essay reaches the reader's
        // friends feed.
        author = Browse.user(context, "Author");
        essay = Browse.publish(context, "Worth reading");
        Browse.user(context, "Reader");
        Browse.follow(context, author);
        details = Browse.openFirstFriendsEssay();
    }

    @After
    public void closeDb() {
        DBAdapter.instance(context).close();
    }

    private Essay onServer() throws Exception {
        // Reads the essay as the server holds it, so the asserts check stored state rather than
        // what the screen shows. The My page test expects three of these requests to show as three
        // views, so calling this before a view count is checked can change that count.
        return TestServer.call(context, new EssayUpdateInfoReq(context, essay.essayId), EssayUpdateInfoResp.class).getEssay();
    }

    private void shareSheetButton(int id) {
        details.findViewById(R.id.imgBtnShare).performClick();
        // The share sheet is a dialog fragment; idling the main looper commits its transaction,
        // and without it findFragmentByTag would return null.
        shadowOf(Looper.getMainLooper()).idle();
        ShareBottomDialog sheet = (ShareBottomDialog) details.getSupportFragmentManager().findFragmentByTag("shareBottomDialog");
        sheet.getView().findViewById(id).performClick();
    }

    @Test
    public void detailsLoadTheEssayCountTheViewAndTakeLikeAndFavour() throws Exception {
        WebView web = (WebView) details.findViewById(R.id.webview);
        assertEquals(essay.url, shadowOf(web).getLastLoadedUrl());
        TextView views = (TextView) details.findViewById(R.id.tvEssayClick);
        // The count arrives from the server after the screen opens, so waitFor polls; it reads 1
        // because this reader's visit was counted.
        TestServer.waitFor(() -> "1".contentEquals(views.getText()));

        details.findViewById(R.id.imgBtnLike).performClick();
        TextView likes = (TextView) details.findViewById(R.id.tvLikeNum);
        TestServer.waitFor(() -> "1".contentEquals(likes.getText()));
        shareSheetButton(R.id.btnFavor);
        // The favour result shows as a CustomAlertDialog, so waiting for it ensures the favour
        // request finished before the server is queried.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Essay now = onServer();
        assertEquals(1, now.iFavor);
        assertEquals(1, now.likeNum);
        assertEquals(1, now.iLike);
    }

    @Test
    public void detailsOpenedAgainShowTheLikesGivenSince() throws Exception {
        // The like goes straight to the server, bypassing this screen, and code 0 means it was
        // accepted; the open details screen never saw it.
        assertEquals(0, TestServer.call(context, new EssayLikeReq(context, essay.essayId, 1), BaseResp.class).getCode());
        // A second details screen built from the same intent must fetch counts afresh, so its like
        // count reaches 1 with no click on it.
        H5DetailsActivity again = Robolectric.buildActivity(H5DetailsActivity.class, details.getIntent()).setup().get();
        TextView likes = (TextView) again.findViewById(R.id.tvLikeNum);
        TestServer.waitFor(() -> "1".contentEquals(likes.getText()));
    }

    @Test
    public void reportSendsTheChosenReasonAndText() throws Exception {
        shareSheetButton(R.id.btnReport);
        Intent intent = shadowOf(details).getNextStartedActivity();
        EssayReportActivity report = Robolectric.buildActivity(EssayReportActivity.class, intent).setup().get();
        ((RadioGroup) report.findViewById(R.id.radioGroup)).check(R.id.radio2);
        ((EditText) report.findViewById(R.id.editText)).setText("Copied from elsewhere");
        // The report request is checked through what the app prints, so System.out is captured;
        // the autoflushing PrintStream pushes each line into the buffer at once.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            report.findViewById(R.id.btnReport).performClick();
            TestServer.waitFor(report::isFinishing);
        } finally {
            // Restored in finally so a timeout in waitFor doesn't leave stdout captured for later
            // tests.
            System.setOut(out);
        }
        assertEquals(context.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        String line = log.toString();
        // Choosing radio2 is sent as reportType 3 and the typed text as reportContent; the whole
        // log is the failure message so a mismatch shows what was printed.
        assertTrue(line, line.contains("report on essay " + essay.essayId + ": {\"reportType\":3,\"reportContent\":\"Copied from elsewhere\""));
    }

    @Test
    public void commentLikeCountAndAuthorControlsOpenTheirScreens() {
        details.findViewById(R.id.imgBtnComment).performClick();
        Intent comments = shadowOf(details).getNextStartedActivity();
        assertEquals(H5CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The default 0 makes a missing essayId extra fail the check instead of passing silently.
        assertEquals(essay.essayId, comments.getLongExtra("essayId", 0));
        // the comments cover the details: the essay's music pauses
        new Instrumentation().callActivityOnPause(details);
        assertEquals("javascript:autoPlayMusic(false);", shadowOf((WebView) details.findViewById(R.id.webview)).getLastEvaluatedJavascript());

        details.findViewById(R.id.tvLikeNum).performClick();
        Intent likes = shadowOf(details).getNextStartedActivity();
        assertEquals(LikeListActivity.class.getName(), likes.getComponent().getClassName());
        assertEquals(essay.essayId, likes.getLongExtra("essayId", 0));

        details.findViewById(R.id.imgUserIcon).performClick();
        Intent home = shadowOf(details).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The home page receives a serialized UserProfile; its uid must be the author's, not that
        // of the reader who opened the essay.
        assertEquals(author.getUid(), ((UserProfile) home.getSerializableExtra("userProfile")).uid);
    }
}
