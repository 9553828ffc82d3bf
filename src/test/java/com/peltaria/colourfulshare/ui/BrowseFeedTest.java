/*
 * Checks the launcher's three list tabs, hot feed, friends feed and My page, against what the
 * shared TestServer holds. Each test creates users and essays through the Browse helpers, launches
 * WeShareActivity and waits for the first page of ten rows through waitRows. It then pulls up for
 * the next page and compares row ids with direct server requests or with publish order. The one
 * closeDb method runs both before and after every test, so each test starts with an empty local
 * database.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.WeShareActivity;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.net.Request.EssayUpdateInfoReq;
import com.peltaria.net.Request.GetHotEssayReq;
import com.peltaria.net.Request.GetUserEssayReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Response.EssayUpdateInfoResp;
import com.peltaria.net.Response.GetEssayResp;
import com.peltaria.net.Response.LoginResp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B1 hot feed, B2 friends feed, B3 My page: the launcher's three tabs. */
@RunWith(RobolectricTestRunner.class)
public class BrowseFeedTest {
    private final Context context = RuntimeEnvironment.getApplication();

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

    private WeShareActivity launch() {
        // setup() runs create, start and resume, so the first tab starts loading at once.
        return Robolectric.buildActivity(WeShareActivity.class).setup().get();
    }

    /** The list grows to at least n rows, then the load and its footer animation settle. */
    private static void waitRows(ListView list, int n) throws Exception {
        // waitFor polls until at least n rows exist; the following one-second idle runs the main
        // looper's delayed tasks so the footer animation ends before the next pull-up or assert.
        TestServer.waitFor(() -> Browse.ids(list).size() >= n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void hotFeedShowsTheServersEssaysInOrderThenLoadsMore() throws Exception {
        Browse.user(context, "Hot writer");
        Browse.publish(context, "Hot", 11);
        WeShareActivity activity = launch();
        // The index picks the tab's list: 0 hot, 1 friends and 2 My page in these tests.
        ListView list = Browse.list(activity, 0);
        waitRows(list, 10);
        // The expected order is taken from the server's own REFRESH reply with cursor 0, because
        // hot order is decided by the server, not by publish order.
        GetEssayResp first = TestServer.call(context, new GetHotEssayReq(context, ReqConstants.LoadType.REFRESH, 0), GetEssayResp.class);
        List<Essay> expected = new ArrayList<>(first.getEssayList());
        assertEquals(Browse.ids(expected), Browse.ids(list));

        Browse.pullUp(list);
        waitRows(list, 11);
        // Load-more is keyed on the hotIndexId of the last row, not its essayId; with 11 essays
        // the first page holds 10 and this request returns the 11th.
        long cursor = expected.get(expected.size() - 1).hotIndexId;
        expected.addAll(TestServer.call(context, new GetHotEssayReq(context, ReqConstants.LoadType.LOAD_MORE, cursor), GetEssayResp.class).getEssayList());
        assertEquals(Browse.ids(expected), Browse.ids(list));
    }

    @Test
    public void friendsFeedShowsTheEssaysOfWhomIFollowNewestFirst() throws Exception {
        LoginResp friend = Browse.user(context, "Friend");
        List<Essay> essays = Browse.publish(context, "Friend's", 10);
        Browse.user(context, "Stranger");
        Browse.publish(context, "Stranger's");
        LoginResp other = Browse.user(context, "Other friend");
        essays.addAll(Browse.publish(context, "Other's", 2));
        Browse.user(context, "Reader");
        Browse.follow(context, friend);
        Browse.follow(context, other);
        // Newest first gives Other's 2 essays, then Friend's 10; the stranger's essay is never in
        // the list because Reader follows only Friend and Other.
        Collections.reverse(essays);

        WeShareActivity activity = launch();
        activity.findViewById(R.id.btnFriends).performClick();
        ListView list = Browse.list(activity, 1);
        waitRows(list, 10);
        // The first page of 10 is Other's 2 plus the newest 8 of Friend's; the pull-up adds the
        // last 2, making 12.
        assertEquals(Browse.ids(essays.subList(0, 10)), Browse.ids(list));
        Browse.pullUp(list);
        waitRows(list, 12);
        assertEquals(Browse.ids(essays), Browse.ids(list));
        // A user-feed request for Other returns just their two essays, the same two the friends
        // feed shows first.
        GetEssayResp friends = TestServer.call(context, new GetUserEssayReq(context, ReqConstants.LoadType.REFRESH, other.getUid(), 0), GetEssayResp.class);
        assertEquals(Browse.ids(essays.subList(0, 2)), Browse.ids(friends.getEssayList()));
    }

    @Test
    public void myPageShowsProfileDraftsTodaysViewsAndMyEssaysKeptInTheTable() throws Exception {
        LoginResp me = Browse.user(context, "Myself");
        List<Essay> mine = Browse.publish(context, "Mine", 11);
        Collections.reverse(mine);
        Browse.user(context, "Reader");
        for (int i = 0; i < 3; i++) {
            // Reader requests the newest essay's info three times, which the count assert later
            // expects to see as 3 views.
            TestServer.call(context, new EssayUpdateInfoReq(context, mine.get(0).essayId), EssayUpdateInfoResp.class);
        }
        // Switches back to Myself so My page shows the writer's essays, and the local draft is
        // stored while they are signed in.
        Browse.signIn(context, me);
        DraftEssay draft = new DraftEssay();
        draft.title = "unfinished";
        DBAdapter.instance(context).insertDraftEssay(draft);

        WeShareActivity activity = launch();
        ListView list = Browse.list(activity, 2);
        waitRows(list, 10);
        activity.findViewById(R.id.btnMine).performClick();
        View page = activity.getSupportFragmentManager().getFragments().get(2).getView();
        TextView count = (TextView) page.findViewById(R.id.tvCount);
        // The count shows 0 at first and reaches 3 only after three seconds of main looper time;
        // after that the pref's new-today-views counter reads 0.
        assertEquals("0", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3", count.getText().toString());
        assertEquals(0, PrefManager.instance(context).getNewTodayViews());
        TextView nick = (TextView) page.findViewById(R.id.tvNick);
        TestServer.waitFor(() -> "Myself".contentEquals(nick.getText()));
        assertEquals("Myself writes", ((TextView) page.findViewById(R.id.tvSignature)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.tvDraftCount)).getText().toString());
        assertEquals(Browse.ids(mine.subList(0, 10)), Browse.ids(list));
        List<Long> kept = Browse.ids(DBAdapter.instance(context).getAllEssays());
        // The table's order is not relied on: sorting ids descending matches newest first as long
        // as ids grow with publish order. Only the first page of 10 is kept at this point.
        Collections.sort(kept, Collections.reverseOrder());
        assertEquals(Browse.ids(mine.subList(0, 10)), kept);

        Browse.pullUp(list);
        waitRows(list, 11);
        assertEquals(Browse.ids(mine), Browse.ids(list));
    }
}
