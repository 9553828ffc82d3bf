package com.peltaria.colourfulshare;

import android.content.Context;
import android.os.Looper;

import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.NetConstants;
import com.peltaria.net.Request.BaseReq;
import com.peltaria.net.Request.GetH5StyleReq;
import com.peltaria.net.Request.H5PreviewReq;
import com.peltaria.net.Request.PublishEssayReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Request.SignInReq;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.EssayPublishResp;
import com.peltaria.net.Response.GetH5StyleResp;
import com.peltaria.net.Response.H5PreviewResp;
import com.peltaria.net.Response.LoginResp;
import com.peltaria.net.VolleySingleton;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Starts the stub server once for the test JVM and points the app at it; sends requests through
 * the app's own VolleySingleton and waits for the answers by idling the main looper, which
 * Robolectric keeps paused.
 */
public final class TestServer {
    private static StubServer server;
    private static int nextPhone = 1000;

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("colourfulshare.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Sends one request as the app does, with the signed-in user's uid and token, and waits. */
    public static <T extends BaseResp> T call(Context context, BaseReq req, Class<T> type) throws Exception {
        return answer(context, new ReqModel<>(context, req), null, type);
    }

    private static <T extends BaseResp> T answer(Context context, ReqModel<?> req, String url, Class<T> type) throws Exception {
        final Object[] box = new Object[1];
        INetCallBack<T> callBack = new INetCallBack<T>() {
            @Override
            public void onError(Exception error) {
                box[0] = error;
            }

            @Override
            public void onResponse(T data) {
                box[0] = data;
            }

            @Override
            public void onResponseInThread(T ret) {
            }
        };
        if (url == null) {
            VolleySingleton.getInstance(context).startConnect(req, type, callBack, "test");
        } else {
            VolleySingleton.getInstance(context).startConnect(url, type, callBack, "test");
        }
        waitFor(() -> box[0] != null);
        if (box[0] instanceof Exception) {
            throw (Exception) box[0];
        }
        return type.cast(box[0]);
    }

    /** A phone number no other test has used in this JVM. */
    public static synchronized String newPhone() {
        return "44770090" + (nextPhone++);
    }

    /** Asks the server for an SMS code for the phone and reads the code it made. */
    public static String smsCode(Context context, String phone) throws Exception {
        answer(context, null, NetConstants.GET_SMS_CODE_URL + phone, BaseResp.class);
        return get().lastSmsCode(phone);
    }

    /** Signs a new phone user up and keeps the uid, token and profile as the app's login does. */
    public static LoginResp signUp(Context context, String phone, String password) throws Exception {
        LoginResp resp = call(context, new SignInReq(context, NetConstants.ACCOUNT_PHONE, phone, password,
                smsCode(context, phone)), LoginResp.class);
        UserProfile profile = new UserProfile();
        profile.uid = resp.getUid();
        UserProfile.saveMyUserProfile(context, profile);
        PrefManager.instance(context).setUID(resp.getUid());
        PrefManager.instance(context).setToken(resp.getToken());
        return resp;
    }

    /** Previews the catalogue's first style as the signed-in user, then publishes it. */
    public static Essay publish(Context context, String title) throws Exception {
        GetH5StyleResp styles = call(context, new GetH5StyleReq(context, 0), GetH5StyleResp.class);
        Essay essay = call(context, new H5PreviewReq(context, styles.getH5Styles().get(0), 0L, 0), H5PreviewResp.class).getEssay();
        essay.title = title;
        EssayPublishResp published = call(context, new PublishEssayReq(context, essay), EssayPublishResp.class);
        if (published.getCode() != 0) {
            throw new AssertionError("publish refused: " + published.getCode());
        }
        essay.essayId = published.getEssayId();
        return essay;
    }
}
