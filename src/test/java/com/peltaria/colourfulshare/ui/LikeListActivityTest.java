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
import com.peltaria.net.Response.BaseResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.peltaria.colourfulshare.ui.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LikeListActivityTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** B8: the details' like count opens who liked the essay, newest first; a row opens that user's home. */
    @Test
    public void likeListOpensTheLikersHome() throws Exception {
        UserProfile author = user(c, "author");
        Essay essay = publish(c, author, "liked essay");
        UserProfile first = user(c, "first");
        TestServer.call(c, new EssayLikeReq(c, essay.essayId, 1), BaseResp.class);
        UserProfile second = user(c, "second");
        TestServer.call(c, new EssayLikeReq(c, essay.essayId, 1), BaseResp.class);

        Essay.setCurrentEssay(essay);
        H5DetailsActivity details = start(H5DetailsActivity.class,
                new Intent(c, H5DetailsActivity.class).putExtra("essayId", essay.essayId));
        click(details, R.id.tvLikeNum);
        LikeListActivity likes = next(details, LikeListActivity.class);
        ListView listView = list(likes, R.id.listView);
        TestServer.waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 2);
        assertEquals(second.uid, ((UserProfile) listView.getAdapter().getItem(0)).uid);
        assertEquals(first.uid, ((UserProfile) listView.getAdapter().getItem(1)).uid);

        listView.performItemClick(null, 1, 1);
        Intent home = shadowOf(likes).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(first.uid, ((UserProfile) home.getSerializableExtra("userProfile")).uid);
    }
}
