package com.peltaria.colourfulshare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.model.UserProfile;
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Users and essays made on the stub server through the app's own requests, for the social tests. */
final class SocialFixture {
    private static final Map<Long, String> TOKENS = new HashMap<>();

    private SocialFixture() {
    }

    /** A signed-up user with a nick; stays signed in until as() picks another. */
    static UserProfile user(Context c, String nick) throws Exception {
        LoginResp r = TestServer.signUp(c, TestServer.newPhone(), "secret1");
        UserProfile p = new UserProfile();
        p.uid = r.getUid();
        p.nickName = nick + p.uid;
        TestServer.call(c, new UploadUserProfileReq(c, p), BaseResp.class);
        TOKENS.put(p.uid, r.getToken());
        UserProfile.saveMyUserProfile(c, p);
        return p;
    }

    /** Signs in as u (made by user()), as the app's login leaves it. */
    static void as(Context c, UserProfile u) {
        PrefManager.instance(c).setUID(u.uid);
        PrefManager.instance(c).setToken(TOKENS.get(u.uid));
        UserProfile mine = new UserProfile();
        mine.uid = u.uid;
        mine.nickName = u.nickName;
        UserProfile.saveMyUserProfile(c, mine);
    }

    /** A published public essay of author's, built from the first catalogue style. */
    static Essay publish(Context c, UserProfile author, String title) throws Exception {
        as(c, author);
        H5Style style = TestServer.call(c, new GetH5StyleReq(c, 0), GetH5StyleResp.class).getH5Styles().get(0);
        Essay e = TestServer.call(c, new H5PreviewReq(c, style, 0, 0), H5PreviewResp.class).getEssay();
        e.title = title;
        EssayPublishResp p = TestServer.call(c, new PublishEssayReq(c, e), EssayPublishResp.class);
        e.url = p.getUrl();
        e.setEssayShareInfo(p.getEssayShareInfo());
        return e;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the last started Intent names, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    /** The essay ids or user ids of the rows a list shows, footers left out. */
    static List<Long> ids(ListView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row != null) {
                ids.add(row instanceof Essay ? ((Essay) row).essayId : ((UserProfile) row).uid);
            }
        }
        return ids;
    }

    /** The cell at row and column of an essay grid. */
    static View cell(ListView grid, int row, int column) {
        return ((ViewGroup) grid.getAdapter().getView(row, null, grid)).getChildAt(column);
    }

    /** The user drags the list past its last row, as a load-more asks. */
    static void pullPastBottom(ListView list) throws Exception {
        Method overScrollBy = View.class.getDeclaredMethod("overScrollBy", int.class, int.class, int.class, int.class,
                int.class, int.class, int.class, int.class, boolean.class);
        overScrollBy.setAccessible(true);
        overScrollBy.invoke(list, 0, 40, 0, 0, 0, 0, 0, 100, true);
    }
}
