/*
 * Robolectric tests for the screens that list people and essays, driven with data made on the stub
 * server through SocialFixture. Each test creates users, essays, likes or reads by direct
 * requests, then starts a screen, either with its own Intent or by clicking through the screen
 * before it, and waits until the list holds the expected number of rows before comparing ids or
 * texts in order. user() and as() set which user the following requests and screens act for, so
 * the order of those calls decides who liked, published or read what.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.net.Request.EssayLikeReq;
import com.peltaria.net.Request.EssayUpdateInfoReq;
import com.peltaria.net.Request.UploadUserProfileReq;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.EssayUpdateInfoResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.peltaria.colourfulshare.ui.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Lists of people and essays: who liked an essay (B8), a user's home (B10), today's clicks (B14). */
@RunWith(RobolectricTestRunner.class)
public class SocialListsTest {
    /**
     * The Robolectric application context, used for every request and Intent in this class.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Touches the stub server once for the class, before any test sends a request.
        TestServer.get();
    }

    /**
     * user() leaves the new fan signed in, so the like that follows is sent as that fan; the
     * returned uid lets a test predict the list order.
     */
    private long like(Essay essay) throws Exception {
        UserProfile fan = user(c, "fan");
        TestServer.call(c, new EssayLikeReq(c, essay.essayId, 1), BaseResp.class);
        return fan.uid;
    }

    /** B8: the details' like count opens who liked the essay, newest first; a row opens that user's home. */
    @Test
    public void likeListOpensTheLikersHome() throws Exception {
        Essay essay = publish(c, user(c, "author"), "liked essay");
        // The two likes are made in this order, so a newest-first list must read [second, first].
        long first = like(essay), second = like(essay);
        // The details screen gets the essay both as the current essay and through the essayId
        // extra.
        Essay.setCurrentEssay(essay);
        H5DetailsActivity details = start(H5DetailsActivity.class,
                new Intent(c, H5DetailsActivity.class).putExtra("essayId", essay.essayId));
        click(details, R.id.tvLikeNum);
        LikeListActivity likes = next(details, LikeListActivity.class);
        ListView listView = list(likes);
        // ids() drops null rows such as footers, so the count of 2 is two like rows.
        TestServer.waitFor(() -> ids(listView).size() == 2);
        assertEquals(Arrays.asList(second, first), ids(listView));

        // Position 1 is the second row, the older like, so the home that opens must belong to
        // first.
        listView.performItemClick(null, 1, 1);
        Intent home = shadowOf(likes).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(first, ((UserProfile) home.getSerializableExtra("userProfile")).uid);
    }

    /** B8: the list pages by likeIndexId: a pull past the end brings the older likes. */
    @Test
    public void olderLikesLoadOnPull() throws Exception {
        Essay essay = publish(c, user(c, "popular"), "many likes");
        List<Long> likers = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Inserting at index 0 keeps likers newest first, as the list shows them: after the
            // loop it holds liker 11 down to liker 1. The first page stops at 10 rows, liker 11 to
            // liker 2, and the pull must bring liker 1.
            likers.add(0, like(essay));
        }
        ListView listView = list(start(LikeListActivity.class,
                new Intent(c, LikeListActivity.class).putExtra("essayId", essay.essayId)));
        TestServer.waitFor(() -> ids(listView).size() == 10);
        // Overscrolls the list past its end, which is what the list's load-more answers to.
        pullPastBottom(listView);
        TestServer.waitFor(() -> ids(listView).size() == 11);
        assertEquals(likers, ids(listView));
    }

    /** B10: the author's icon on an essay opens the author's home: fresh profile and their essays; a cell opens the essay. */
    @Test
    public void authorsHomeShowsProfileAndEssays() throws Exception {
        UserProfile author = user(c, "author");
        Essay older = publish(c, author, "older");
        Essay newer = publish(c, author, "newer");
        // The signature is set only after both essays exist, so the home screen must show the
        // profile as it is on the server now.
        author.signature = "painter of cats";
        TestServer.call(c, new UploadUserProfileReq(c, author), BaseResp.class);
        // A new reader is signed in, so the author's home is seen by someone else.
        as(c, user(c, "reader"));

        Essay.setCurrentEssay(older);
        H5DetailsActivity details = start(H5DetailsActivity.class,
                new Intent(c, H5DetailsActivity.class).putExtra("essayId", older.essayId));
        click(details, R.id.imgUserIcon);
        OtherUserHomeActivity home = next(details, OtherUserHomeActivity.class);
        ListView grid = list(home);
        TestServer.waitFor(() -> "painter of cats".equals(text(home.getWindow().getDecorView(), R.id.tvSignature)));
        assertEquals(author.nickName, text(home.getWindow().getDecorView(), R.id.tvNick));
        // Each grid row holds two cells, so two essays make one row: newer in column 0 and older
        // in column 1.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("newer", text(cell(grid, 0, 0), R.id.tvTitle));
        assertEquals("older", text(cell(grid, 0, 1), R.id.tvTitle));

        // Opening a cell must start the details screen for that essay and make it the current
        // essay, with its author attached.
        cell(grid, 0, 0).findViewById(R.id.flParent).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(H5DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.essayId, open.getLongExtra("essayId", 0));
        assertEquals(author.uid, Essay.getCurrentEssay().getUserProfile().uid);
    }

    /** B10: the grid pages by essayId: a pull past the end brings the user's older essays. */
    @Test
    public void olderEssaysLoadOnPull() throws Exception {
        UserProfile author = user(c, "prolific");
        // Eleven essays at two per row: the first page shows 5 rows (essays 11 to 2), and the pull
        // brings essay 1 alone in row 6.
        for (int i = 1; i <= 11; i++) {
            publish(c, author, "essay " + i);
        }
        as(c, user(c, "reader"));
        ListView grid = list(start(OtherUserHomeActivity.class, OtherUserHomeActivity.getLaunchIntent(c, author)));
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        pullPastBottom(grid);
        // After the pull, getCount also includes the footer views the list has added, so they are
        // added to the 6 grid rows.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 6 + grid.getFooterViewsCount());
        // Row index 5, column 0 is the oldest essay, the only one on the second page.
        assertEquals("essay 1", text(cell(grid, 5, 0), R.id.tvTitle));
    }

    /**
     * Sends the update-info request for an essay as whoever is signed in; the test counts each
     * call as one open.
     */
    private void read(Essay essay) throws Exception {
        TestServer.call(c, new EssayUpdateInfoReq(c, essay.essayId), EssayUpdateInfoResp.class);
    }

    /** B14: my essays others opened today, most clicked first, each with today's count; my own reads do not count. */
    @Test
    public void todaysClicksListMyEssaysOthersOpened() throws Exception {
        UserProfile me = user(c, "me");
        Essay once = publish(c, me, "opened once");
        Essay twice = publish(c, me, "opened twice");
        publish(c, me, "never opened");
        // me reads its own essay once, and that read must not be counted.
        read(once);
        user(c, "reader");
        // From here on the reader is signed in: twice is read here, once is read by opening its
        // details screen, and twice is read again, so twice has 2 clicks, once has 1 and the third
        // essay has none.
        read(twice);
        Essay.setCurrentEssay(once);
        start(H5DetailsActivity.class, new Intent(c, H5DetailsActivity.class).putExtra("essayId", once.essayId));
        read(twice);

        // Back as the author to see today's clicks on their own essays.
        as(c, me);
        ListView list = list(start(TodayClickActivity.class, new Intent(c, TodayClickActivity.class)));
        TestServer.waitFor(() -> ids(list).size() == 2);
        assertEquals(Arrays.asList(twice.essayId, once.essayId), ids(list));
        // Each row is rendered through the adapter to read its click count: 2 for twice in row 0,
        // 1 for once in row 1.
        assertEquals("2", text(list.getAdapter().getView(0, null, list), R.id.tvTodayClick));
        assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.tvTodayClick));
    }
}
