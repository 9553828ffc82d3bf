/*
 * Exercises the test server end to end through the app's real request classes. Each test signs up
 * fresh phone accounts with TestServer.signUp, sends requests with TestServer.call, which returns
 * the reply parsed as the given response class, and checks the codes and lists that come back.
 * Several requests name no user, and the assertions expect them to act as the account signed up
 * last in the test, so the order of sign-ups within a test matters. A code of 0 is taken as
 * success throughout.
 */
package com.peltaria.net;

import android.content.Context;

import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.model.Comment;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.net.Request.EssayCommentReq;
import com.peltaria.net.Request.EssayLikeReq;
import com.peltaria.net.Request.EssayUpdateInfoReq;
import com.peltaria.net.Request.FollowReq;
import com.peltaria.net.Request.GetEssayCommentsReq;
import com.peltaria.net.Request.GetFriendsReq;
import com.peltaria.net.Request.GetHotEssayReq;
import com.peltaria.net.Request.GetLikeListReq;
import com.peltaria.net.Request.GetMyEssayReq;
import com.peltaria.net.Request.LoginReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.EssayUpdateInfoResp;
import com.peltaria.net.Response.GetCommentsResp;
import com.peltaria.net.Response.GetEssayResp;
import com.peltaria.net.Response.GetFriendsResp;
import com.peltaria.net.Response.GetLikeListResp;
import com.peltaria.net.Response.LoginResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stub server driven through the app's own request classes and VolleySingleton. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs once before all tests of the class; the result of TestServer.get() is discarded, so it
     * is called only for its side effect.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void signUpBySmsCodeThenLogin() throws Exception {
        // A fresh number for each sign-up keeps the accounts of different tests apart.
        String phone = TestServer.newPhone();
        LoginResp signUp = TestServer.signUp(context, phone, "secret1");
        LoginResp login = TestServer.call(context, new LoginReq(context, NetConstants.ACCOUNT_PHONE, phone, "secret1", null, null), LoginResp.class);
        assertEquals(0, login.getCode());
        assertEquals(signUp.getUid(), login.getUid());
        // The same phone with another password must come back with code 1 rather than 0.
        LoginResp wrong = TestServer.call(context, new LoginReq(context, NetConstants.ACCOUNT_PHONE, phone, "nope", null, null), LoginResp.class);
        assertEquals(1, wrong.getCode());
    }

    @Test
    public void publishedEssayIsInTheUsersListAndTheHotFeed() throws Exception {
        long uid = TestServer.signUp(context, TestServer.newPhone(), "pw").getUid();
        Essay essay = TestServer.publish(context, "Harbour lights");

        // A refresh of the user's own essays starting from 0; the title just published must be at
        // index 0, so the newest essay is expected first.
        GetEssayResp mine = TestServer.call(context, new GetMyEssayReq(context, 105, ReqConstants.LoadType.REFRESH, uid, 0L), GetEssayResp.class);
        assertEquals("Harbour lights", mine.getEssayList().get(0).title);
        boolean inHot = false;
        GetEssayResp hot = TestServer.call(context, new GetHotEssayReq(context, ReqConstants.LoadType.REFRESH, 0L), GetEssayResp.class);
        // Pages through the hot feed until the essay is seen or a page comes back empty. Each
        // LOAD_MORE asks for the page after the hotIndexId of the last item: a page ending at
        // hotIndexId 37 leads to a request from 37. If the essay is never found, the loop stops at
        // the first empty page and the assertion fails.
        while (!inHot && !hot.getEssayList().isEmpty()) {
            for (Essay e : hot.getEssayList()) {
                inHot |= e.essayId == essay.essayId;
            }
            long last = hot.getEssayList().get(hot.getEssayList().size() - 1).hotIndexId;
            hot = TestServer.call(context, new GetHotEssayReq(context, ReqConstants.LoadType.LOAD_MORE, last), GetEssayResp.class);
        }
        assertTrue(inHot);
    }

    @Test
    public void commentAndLikeReachTheEssay() throws Exception {
        long author = TestServer.signUp(context, TestServer.newPhone(), "pw").getUid();
        Essay essay = TestServer.publish(context, "Rain");
        // The reader signs up after the author publishes, and the comment and like below are sent
        // after that. The like request names no user, yet the like list is expected to hold the
        // reader.
        long reader = TestServer.signUp(context, TestServer.newPhone(), "pw").getUid();

        assertEquals(0, TestServer.call(context, new EssayCommentReq(context, essay.essayId, author, "Lovely", (Comment.InnerComment) null), BaseResp.class).getCode());
        assertEquals(0, TestServer.call(context, new EssayLikeReq(context, essay.essayId, 1), BaseResp.class).getCode());

        Essay updated = TestServer.call(context, new EssayUpdateInfoReq(context, essay.essayId), EssayUpdateInfoResp.class).getEssay();
        // The essay is brand new, so one comment and one like give counts of exactly 1.
        assertEquals(1, updated.commentNum);
        assertEquals(1, updated.likeNum);
        GetCommentsResp comments = TestServer.call(context, new GetEssayCommentsReq(context, essay.essayId, 0L, ReqConstants.LoadType.REFRESH), GetCommentsResp.class);
        assertEquals("Lovely", comments.getCommentList().get(0).comment);
        GetLikeListResp likes = TestServer.call(context, new GetLikeListReq(context, essay.essayId, 0L, ReqConstants.LoadType.REFRESH), GetLikeListResp.class);
        assertEquals(reader, likes.getLikeList().get(0).uid);
    }

    @Test
    public void followedUserListsTheFollowerAsFan() throws Exception {
        long followed = TestServer.signUp(context, TestServer.newPhone(), "pw").getUid();
        long fan = TestServer.signUp(context, TestServer.newPhone(), "pw").getUid();

        // Sent after the fan signed up and naming only the followed uid; the followed user's fans
        // list is then expected to hold exactly the fan.
        assertEquals(0, TestServer.call(context, new FollowReq(context, 1, followed), BaseResp.class).getCode());

        GetFriendsResp fans = TestServer.call(context, new GetFriendsReq(context, ReqConstants.UserType.FOLLOWERS, followed, ReqConstants.LoadType.REFRESH, 0L), GetFriendsResp.class);
        assertEquals(1, fans.getUserList().size());
        assertEquals(fan, fans.getUserList().get(0).uid);
        GetFriendsResp follows = TestServer.call(context, new GetFriendsReq(context, ReqConstants.UserType.FOLLOW, fan, ReqConstants.LoadType.REFRESH, 0L), GetFriendsResp.class);
        // Seen from the fan's side, the followed user is listed with status
        // FOLLOW_STATUS_FOLLOWED.
        assertEquals(UserProfile.FOLLOW_STATUS_FOLLOWED, follows.getUserList().get(0).followStatus);
    }
}
