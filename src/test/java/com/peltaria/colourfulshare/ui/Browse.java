package com.peltaria.colourfulshare.ui;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.WeShareActivity;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.net.Request.FollowReq;
import com.peltaria.net.Request.GetH5StyleReq;
import com.peltaria.net.Request.H5PreviewReq;
import com.peltaria.net.Request.PublishEssayReq;
import com.peltaria.net.Request.UploadUserProfileReq;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.EssayPublishResp;
import com.peltaria.net.Response.GetH5StyleResp;
import com.peltaria.net.Response.H5PreviewResp;
import com.peltaria.net.Response.LoginResp;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Users and essays made on the stub server through the app's own requests, and a user's pull. */
final class Browse {
    private Browse() {
    }

    /** Signs a new phone user up with this nick and leaves them signed in. */
    static LoginResp user(Context c, String nick) throws Exception {
        LoginResp login = TestServer.signUp(c, TestServer.newPhone(), "secret1");
        UserProfile p = new UserProfile();
        p.nickName = nick;
        p.signature = nick + " writes";
        p.region = "Peltaria";
        assertEquals(0, TestServer.call(c, new UploadUserProfileReq(c, p), BaseResp.class).getCode());
        return login;
    }

    /** Signs this user in as the app's login does. */
    static void signIn(Context c, LoginResp login) {
        PrefManager.instance(c).setUID(login.getUid());
        PrefManager.instance(c).setToken(login.getToken());
        UserProfile p = new UserProfile();
        p.uid = login.getUid();
        UserProfile.saveMyUserProfile(c, p);
    }

    static void follow(Context c, LoginResp other) throws Exception {
        assertEquals(0, TestServer.call(c, new FollowReq(c, 1, other.getUid()), BaseResp.class).getCode());
    }

    /** The signed-in user previews the first catalogue style (pages, not a slideshow) and publishes it. */
    static Essay publish(Context c, String title) throws Exception {
        H5Style style = TestServer.call(c, new GetH5StyleReq(c, 0), GetH5StyleResp.class).getH5Styles().get(0);
        Essay essay = TestServer.call(c, new H5PreviewReq(c, style, 0, 0), H5PreviewResp.class).getEssay();
        essay.title = title;
        EssayPublishResp resp = TestServer.call(c, new PublishEssayReq(c, essay), EssayPublishResp.class);
        assertEquals(0, resp.getCode());
        essay.setEssayShareInfo(resp.getEssayShareInfo());
        return essay;
    }

    static List<Essay> publish(Context c, String title, int count) throws Exception {
        List<Essay> out = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            out.add(publish(c, title + " " + n));
        }
        return out;
    }

    /**
     * The signed-in user, who follows the essay's author, opens the launcher's friends feed and taps
     * its first row: the details screen the row starts.
     */
    static H5DetailsActivity openFirstFriendsEssay() throws Exception {
        WeShareActivity home = Robolectric.buildActivity(WeShareActivity.class).setup().get();
        home.findViewById(R.id.btnFriends).performClick();
        ListView list = list(home, 1);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(H5DetailsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The list of the activity's fragment at index: a launcher tab, an inbox page, an essay's comments. */
    static ListView list(FragmentActivity activity, int index) {
        return ((SwipeRefreshFragment<?>) activity.getSupportFragmentManager().getFragments().get(index)).getPullToRefreshListView();
    }

    /** The essays the list shows, top to bottom. */
    static List<Long> ids(ListView list) {
        List<Long> out = new ArrayList<>();
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            Object item = list.getAdapter().getItem(n);
            if (item instanceof Essay) {
                out.add(((Essay) item).essayId);
            }
        }
        return out;
    }

    static List<Long> ids(List<Essay> essays) {
        List<Long> out = new ArrayList<>();
        for (Essay e : essays) {
            out.add(e.essayId);
        }
        return out;
    }

    /** A finger drags the list up from its bottom edge a few times, as a user pulls past the end for more. */
    static void pullUp(View list) {
        float x = list.getWidth() / 2f, y = list.getHeight() - 5;
        for (int pull = 0; pull < 6; pull++) {
            long down = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int n = 1; n <= 10; n++) {
                list.dispatchTouchEvent(MotionEvent.obtain(down, down + n * 16, MotionEvent.ACTION_MOVE, x, y - n * 30, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
        }
    }
}
