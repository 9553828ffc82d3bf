package com.peltaria.net;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.peltaria.colourfulshare.TestServer;
import com.peltaria.net.Request.LoginReq;
import com.peltaria.net.Response.LoginResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void signUpBySmsCodeThenLogin() throws Exception {
        String phone = TestServer.newPhone();
        LoginResp signUp = TestServer.signUp(context, phone, "secret1");
        LoginResp login = TestServer.call(context, new LoginReq(context, NetConstants.ACCOUNT_PHONE, phone, "secret1", null, null), LoginResp.class);
        assertEquals(0, login.getCode());
        assertEquals(signUp.getUid(), login.getUid());
        LoginResp wrong = TestServer.call(context, new LoginReq(context, NetConstants.ACCOUNT_PHONE, phone, "nope", null, null), LoginResp.class);
        assertEquals(1, wrong.getCode());
    }
}
