/*
 * Robolectric tests for the user details screen, whose tabs are lists in a ViewPager, and for its
 * follow button. Each test builds users, essays, follows and favours on the stub server with
 * SocialFixture. It then opens the screen from another user's home or with an Intent and checks
 * the tabs through tab(), which takes each tab's list from the pager adapter's fragments.
 * fansOnServer() reads a user's followers straight from the server, so the effect of a follow or
 * unfollow is checked apart from what the screen shows.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.WeShareActivity;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.net.Request.EssayFavorReq;
import com.peltaria.net.Request.FollowReq;
import com.peltaria.net.Request.GetFriendsReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.GetFriendsResp;
import com.peltaria.net.VolleySingleton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.peltaria.colourfulshare.ui.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDetailsActivityTest {
    /**
     * The Robolectric application context, used for requests, Intents and string lookups.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Touches the stub server once for the class, before any test sends a request.
        TestServer.get();
    }

    /** The screen as a list row opens it, with the row's profile (here only its uid). */
    private UserInfoDetailsActivity open(UserProfile who) {
        // Only the uid is filled in, so the screen must load the rest of the profile itself.
        UserProfile row = new UserProfile();
        row.uid = who.uid;
        UserInfoDetailsActivity a = start(UserInfoDetailsActivity.class,
                new Intent(c, UserInfoDetailsActivity.class).putExtra("userProfile", row));
        // Runs the work posted to the main looper during startup before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * page is the pager index: on another user's page 0, 1 and 2 are essays, follows and fans, and
     * on one's own page 1 is favourites and 2 is follows.
     */
    private static ListView tab(UserInfoDetailsActivity a, int page) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        return ((SwipeRefreshFragment) ((UserInfoDetailsActivity.MyFragmentPagerAdapter) pager.getAdapter())
                .getItem(page)).getPullToRefreshListView();
    }

    private List<Long> fansOnServer(UserProfile of) throws Exception {
        List<Long> uids = new ArrayList<>();
        // A REFRESH load with 0 asks for the first page of followers; the uids are returned in the
        // order the server sends them.
        for (UserProfile p : TestServer.call(c, new GetFriendsReq(c, ReqConstants.UserType.FOLLOWERS, of.uid,
                ReqConstants.LoadType.REFRESH, 0), GetFriendsResp.class).getUserList()) {
            uids.add(p.uid);
        }
        return uids;
    }

    /** B11: another user's details from the picture on their home: profile, tabs; follow fills my friends feed, then unfollow. */
    @Test
    public void otherUsersDetailsAndFollow() throws Exception {
        // Made in this order; publish() then signs in as owner, so owner follows followed. as(fan)
        // makes fan follow owner, and viewer is made last and stays signed in. Owner ends with one
        // essay, one follow and one fan.
        UserProfile followed = user(c, "followed");
        UserProfile fan = user(c, "fan");
        UserProfile owner = user(c, "owner");
        Essay essay = publish(c, owner, "owner's essay");
        TestServer.call(c, new FollowReq(c, 1, followed.uid), BaseResp.class);
        as(c, fan);
        TestServer.call(c, new FollowReq(c, 1, owner.uid), BaseResp.class);
        UserProfile viewer = user(c, "viewer");

        OtherUserHomeActivity home = start(OtherUserHomeActivity.class, OtherUserHomeActivity.getLaunchIntent(c, owner));
        click(home, R.id.imgProfile);
        UserInfoDetailsActivity a = next(home, UserInfoDetailsActivity.class);
        ListView essays = tab(a, 0), follows = tab(a, 1), fans = tab(a, 2);
        // All four conditions must hold together, since the profile and the three tabs load
        // separately.
        TestServer.waitFor(() -> owner.nickName.equals(text(a.getWindow().getDecorView(), R.id.tvNick))
                && ids(essays).size() == 1 && ids(follows).size() == 1 && ids(fans).size() == 1);
        assertEquals(Arrays.asList(essay.essayId), ids(essays));
        assertEquals(Arrays.asList(followed.uid), ids(follows));
        assertEquals(Arrays.asList(fan.uid), ids(fans));

        Button follow = (Button) a.findViewById(R.id.btnFollow);
        assertEquals(c.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        // The click must turn the button into the followed label once the server answers.
        TestServer.waitFor(() -> c.getString(R.string.followed).equals(follow.getText().toString()));
        // The new follower comes first, so the server lists fans newest first: viewer, then fan.
        assertEquals(Arrays.asList(viewer.uid, fan.uid), fansOnServer(owner));
        WeShareActivity launcher = start(WeShareActivity.class, new Intent(c, WeShareActivity.class));
        click(launcher, R.id.btnFriends);
        ListView friends = Browse.list(launcher, 1);
        // The launcher's friends feed, list 1, must now show the essay of the user just followed.
        TestServer.waitFor(() -> Arrays.asList(essay.essayId).equals(ids(friends)));
        // A second click unfollows, and the button and the server's fan list go back to how they
        // were.
        follow.performClick();
        TestServer.waitFor(() -> c.getString(R.string.follow).equals(follow.getText().toString()));
        assertEquals(Arrays.asList(fan.uid), fansOnServer(owner));
    }

    /** B11: a follow the server refuses (nobody is signed in) leaves the button as it was. */
    @Test
    public void refusedFollowKeepsTheButton() throws Exception {
        UserProfile other = user(c, "other");
        // With the UID set to 0 no one is signed in, so the server refuses the follow.
        PrefManager.instance(c).setUID(0);
        UserInfoDetailsActivity a = open(other);
        TestServer.waitFor(() -> other.nickName.equals(text(a.getWindow().getDecorView(), R.id.tvNick)));
        Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        List<Object> answered = new ArrayList<>();
        ((RequestQueue) queue.get(VolleySingleton.getInstance(c))).addRequestFinishedListener(request -> {
            if (UserInfoDetailsActivity.class.getName().equals(request.getTag())) {
                answered.add(request);
            }
        });
        Button follow = (Button) a.findViewById(R.id.btnFollow);
        follow.performClick();
        // Waits for the refused follow to be answered, not for a change to the button, which must
        // not happen.
        TestServer.waitFor(() -> answered.size() == 1);
        assertEquals(c.getString(R.string.follow), follow.getText().toString());
    }

    /** B11 on my own page: a favourites tab, no follow button, the header edits; unfollowing from my list asks first. */
    @Test
    public void myOwnDetails() throws Exception {
        // me is made last and stays signed in, so the favour and the follow are sent as me.
        Essay liked = publish(c, user(c, "writer"), "favoured");
        UserProfile friend = user(c, "friend");
        UserProfile me = user(c, "me");
        TestServer.call(c, new EssayFavorReq(c, liked.essayId, 1), BaseResp.class);
        TestServer.call(c, new FollowReq(c, 1, friend.uid), BaseResp.class);

        UserInfoDetailsActivity a = open(me);
        // On my own page tab 1 is favourites and tab 2 is follows.
        ListView favours = tab(a, 1), follows = tab(a, 2);
        TestServer.waitFor(() -> ids(favours).size() == 1 && ids(follows).size() == 1);
        assertEquals(Arrays.asList(liked.essayId), ids(favours));
        // There is no follow button on my own page.
        assertEquals(View.GONE, a.findViewById(R.id.btnFollow).getVisibility());

        // The header opens the edit screen with my profile.
        click(a, R.id.rlUserProfile);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(UserInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(me.uid, ((UserProfile) edit.getSerializableExtra("userProfile")).uid);
        // A row in my follows opens that user's page with their profile.
        follows.performItemClick(null, 0, 0);
        assertEquals(friend.uid, ((UserProfile) shadowOf(a).getNextStartedActivity().getSerializableExtra("userProfile")).uid);

        // The row's own follow button asks first; rightBtn on the dialog confirms the unfollow,
        // which then empties the list and the friend's fans on the server.
        follows.getAdapter().getView(0, null, follows).findViewById(R.id.btnFollow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        TestServer.waitFor(() -> ids(follows).isEmpty());
        assertEquals(Collections.emptyList(), fansOnServer(friend));
    }
}
