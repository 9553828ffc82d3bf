/*
 * Drives the sign-in, login, sign-up, password-reset and account-binding screens with clicks and
 * typed text. Each flow is then checked two ways: against the uid in PrefManager and against what
 * the server itself reports. Screens are started from the intents the previous screen queued, so
 * each step also checks where the app navigated. Results for screens started for a result are
 * handed back by hand. The paused main looper is idled after each click. Slower work is awaited
 * with TestServer.waitFor. Accounts set on LoginManager, TwitterAuthClient and Auth are cleared
 * after each test.
 */
package com.peltaria.colourfulshare.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.peltaria.colourfulshare.LoginDialog;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.WeShareActivity;
import com.peltaria.colourfulshare.html5.H5CommentActivity;
import com.peltaria.colourfulshare.model.AccountInfo;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.ui.AccountManagerActivity;
import com.peltaria.colourfulshare.ui.SetMsAccountActivity;
import com.peltaria.colourfulshare.ui.SettingsActivity;
import com.peltaria.colourfulshare.ui.UserInfoEditActivity;
import com.peltaria.net.Request.BindMsAccountReq;
import com.peltaria.net.Request.GetBindAccountsReq;
import com.peltaria.net.Request.GetUserProfileReq;
import com.peltaria.net.Request.LoginReq;
import com.peltaria.net.Request.UploadUserProfileReq;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.GetBindAccountsResp;
import com.peltaria.net.Response.GetUserProfileResp;
import com.peltaria.net.Response.LoginResp;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs A1-A5 and LoginDialog, run through the app's screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared counter for id() and for the made-up essay id, so repeated values never collide
     * within the JVM.
     */
    private static int nextId = 1;
    /**
     * The Robolectric application context, used both for direct server calls and for PrefManager.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Started before any screen is built, so the app's requests go to this server.
        TestServer.get();
    }

    @After
    public void clearAccounts() {
        // Clears the accounts set through setTestAccount, so one test's third-party account cannot
        // leak into the next.
        LoginManager.setTestAccount(null, null, null, null);
        TwitterAuthClient.setTestAccount(null, null, null, null);
        Auth.setTestAccount(null, null, null, null);
    }

    // ---- A1 third-party sign-in

    @Test
    public void firstFacebookSignInFromSettingsGoesToProfileEdit() throws Exception {
        // A fresh open id on each run, so the server treats this as a first sign-in.
        String fb = id("fb");
        LoginManager.setTestAccount(fb, "Fay", "fay@example.com", "http://127.0.0.1/fay.png");
        WeShareActivity main = Robolectric.buildActivity(WeShareActivity.class).setup().get();
        // Opens my page first, so btnSettings is in the view tree.
        click(main, R.id.btnMine);
        click(main, R.id.btnSettings);
        SettingsActivity settings = start(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).get();
        click(settings, R.id.llAccount);
        // The account row is expected to start the third-party login for a result, because nobody
        // is signed in yet.
        IntentForResult login = shadowOf(settings).getNextStartedActivityForResult();
        ThirdAccountLoginActivity third = start(ThirdAccountLoginActivity.class, login.intent).get();
        click(third, R.id.btnFacebook);
        // The login screen finishes only after the server answered and the app stored the result.
        TestServer.waitFor(third::isFinishing);

        // The server made the account: the kept uid and token reach it and it holds the Facebook id.
        GetBindAccountsResp bound = TestServer.call(ctx, new GetBindAccountsReq(ctx), GetBindAccountsResp.class);
        assertEquals(0, bound.getCode());
        assertEquals(fb, bound.getBindList().get(0).openId);
        // The server records this sign-in with account type 7. The other tests show 8 for Twitter,
        // 9 for Google, 6 for the MS account and 1 for the phone.
        assertEquals(7, bound.getBindList().get(0).accountType);
        assertEquals(PrefManager.instance(ctx).getUID(), UserProfile.getMyUserProfile(ctx).uid);

        // Passes the login screen's result back to settings. Settings then asks for the profile
        // edit screen, because the account is new.
        handBack(settings, login, third);
        IntentForResult edit = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(UserInfoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertTrue(edit.intent.getBooleanExtra("fromLogin", false));
    }

    @Test
    public void loginDialogLeadsToEachLoginAndTwitterRefreshesMyPage() throws Exception {
        // A Twitter account the server knows already, with a nick of its own.
        String tw = id("tw");
        // Creates the Twitter account on the server first, as type 8 with its open id. The later
        // Twitter sign-in then lands on an existing user.
        LoginResp known = TestServer.call(ctx, new LoginReq(ctx, 8, "Tess", null, null, tw), LoginResp.class);
        PrefManager.instance(ctx).setUID(known.getUid());
        PrefManager.instance(ctx).setToken(known.getToken());
        UserProfile profile = new UserProfile();
        profile.nickName = "Tess on server";
        // Sets a server-side nick different from the Twitter name "Tess", so the final check
        // proves the page shows the server's profile.
        TestServer.call(ctx, new UploadUserProfileReq(ctx, profile), BaseResp.class);
        long essayId = TestServer.publish(ctx, "Tess writes").essayId;
        // Signs out locally only. The server still keeps the user, the nick and the essay.
        PrefManager.instance(ctx).setUID(0);
        PrefManager.instance(ctx).setToken(null);
        TwitterAuthClient.setTestAccount(tw, "Tess", "tess@example.com", null);

        WeShareActivity main = Robolectric.buildActivity(WeShareActivity.class).setup().get();
        click(main, R.id.btnMine);
        Essay essay = new Essay();
        essay.essayId = 900000 + nextId++;
        essay.title = "An essay";
        // Set before the comment screen starts, alongside the essayId extra.
        Essay.setCurrentEssay(essay);
        H5CommentActivity comments = start(H5CommentActivity.class,
                new Intent(ctx, H5CommentActivity.class).putExtra("essayId", essay.essayId)).get();
        ((EditText) comments.findViewById(R.id.etComment)).setText("Nice");

        // Resource ids are kept as strings here only because the array is String[][]. They are
        // parsed back to int before the lookup.
        String[][] ways = {{"" + R.id.btnPhoneLogin, LoginActivity.class.getName()},
                {"" + R.id.btnMsLogin, MsLoginActivity.class.getName()}};
        for (String[] way : ways) {
            // Sending a comment while signed out opens the login dialog. Each pass opens it again
            // before picking a different login.
            click(comments, R.id.btnSend);
            Dialog dlg = ShadowDialog.getLatestDialog();
            assertTrue(dlg instanceof LoginDialog && dlg.isShowing());
            dlg.findViewById(Integer.parseInt(way[0])).performClick();
            // These two choices start their screens with a plain start, not for a result.
            assertEquals(way[1], shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        }
        click(comments, R.id.btnSend);
        // The third-party choice starts its screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnThirdLogin).performClick();
        IntentForResult login = shadowOf(comments).getNextStartedActivityForResult();
        ThirdAccountLoginActivity third = start(ThirdAccountLoginActivity.class, login.intent).get();
        click(third, R.id.btnTwitter);
        TestServer.waitFor(third::isFinishing);
        // Signing in with the same Twitter open id gives back the uid the server made earlier.
        assertEquals(known.getUid(), PrefManager.instance(ctx).getUID());
        // Pops one intent still queued on the comment screen. The null check after handBack then
        // sees only what handing back the result started.
        shadowOf(comments).getNextStartedActivity();
        handBack(comments, login, third);
        // A known user with a server profile is not sent to profile editing, unlike the first
        // Facebook sign-in.
        assertNull(shadowOf(comments).getNextStartedActivity());

        // My page heard of the sign-in and shows the profile and essays the server keeps.
        TextView nick = (TextView) main.findViewById(R.id.tvNick);
        // My page is reached through main, which was built before the sign-in. The nick must
        // arrive there without a restart.
        TestServer.waitFor(() -> "Tess on server".equals(nick.getText().toString()));
        // Reads the third fragment of main as my page's list, the page opened by btnMine.
        ListView mine = ((SwipeRefreshFragment<?>) main.getSupportFragmentManager().getFragments().get(2)).getPullToRefreshListView();
        // The first row must be an Essay with the id just published, not only any row.
        TestServer.waitFor(() -> mine.getAdapter().getCount() > 0 && mine.getAdapter().getItem(0) instanceof Essay
                && ((Essay) mine.getAdapter().getItem(0)).essayId == essayId);
    }

    @Test
    public void cancelledSignInsLeaveNobodyThenGoogleSignsIn() throws Exception {
        ThirdAccountLoginActivity third = start(ThirdAccountLoginActivity.class,
                new Intent(ctx, ThirdAccountLoginActivity.class)).get();
        // Facebook and Twitter have no account set here, so these clicks must leave nobody signed
        // in.
        click(third, R.id.btnFacebook);
        click(third, R.id.btnTwitter);
        click(third, R.id.btnGoogle);
        IntentForResult google = shadowOf(third).getNextStartedActivityForResult();
        // A cancelled Google result must show the bind_failed toast, keep uid 0 and leave the
        // screen open.
        shadowOf(third).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(ctx.getString(R.string.bind_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefManager.instance(ctx).getUID());
        assertFalse(third.isFinishing());

        String g = id("g");
        Auth.setTestAccount(g, "Gina", "gina@example.com", null);
        click(third, R.id.btnGoogle);
        google = shadowOf(third).getNextStartedActivityForResult();
        // Returns RESULT_OK with the request intent itself as data, which carries no extras of its
        // own.
        shadowOf(third).receiveResult(google.intent, Activity.RESULT_OK, google.intent);
        TestServer.waitFor(third::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
        // A new Google user is asked to complete the profile, and the Google name is already
        // stored as the local nick.
        assertTrue(shadowOf(third).getResultIntent().getBooleanExtra("completeUserInfo", false));
        assertEquals("Gina", UserProfile.getMyUserProfile(ctx).nickName);
        assertEquals(g, TestServer.call(ctx, new GetBindAccountsReq(ctx), GetBindAccountsResp.class)
                .getBindList().get(0).openId);
    }

    // ---- A2 phone login

    @Test
    public void phoneLoginWithRightPasswordShowsTheNickOnMyPage() throws Exception {
        String phone = TestServer.newPhone();
        // Signed up as +86 plus the number, while the login screen gets the bare number. The test
        // relies on the screen adding +86 before asking the server.
        long uid = TestServer.signUp(ctx, "+86" + phone, "pw1234").getUid();
        UserProfile profile = new UserProfile();
        profile.nickName = "Phoebe";
        TestServer.call(ctx, new UploadUserProfileReq(ctx, profile), BaseResp.class);
        // Signs out locally while the server keeps the user and the nick "Phoebe".
        PrefManager.instance(ctx).setUID(0);
        PrefManager.instance(ctx).setToken(null);
        WeShareActivity main = Robolectric.buildActivity(WeShareActivity.class).setup().get();
        click(main, R.id.btnMine);
        LoginActivity login = start(LoginActivity.class, new Intent(ctx, LoginActivity.class)).get();
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPassword, "pw1234");
        click(login, R.id.btnLogin);
        TestServer.waitFor(login::isFinishing);
        assertEquals(uid, PrefManager.instance(ctx).getUID());
        // main was built before the login, so the nick must reach an already shown page.
        TestServer.waitFor(() -> "Phoebe".equals(text(main, R.id.tvNick)));
    }

    @Test
    public void phoneLoginRefusesWrongPasswordAndOffersSignUpToUnknownPhone() throws Exception {
        String phone = TestServer.newPhone();
        TestServer.signUp(ctx, "+86" + phone, "pw1234");
        PrefManager.instance(ctx).setUID(0);
        LoginActivity login = start(LoginActivity.class, new Intent(ctx, LoginActivity.class)).get();
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        // Waits for any toast, then checks that it is the wrong-password one and that the password
        // field was cleared.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ctx.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(login, R.id.etPassword));
        assertEquals(0, PrefManager.instance(ctx).getUID());

        // A phone never signed up in this JVM, so the server does not know it.
        type(login, R.id.etPhone, TestServer.newPhone());
        type(login, R.id.etPassword, "pw1234");
        click(login, R.id.btnLogin);
        // Only a dialog with a rightBtn ends the wait. A dialog without one, such as a progress
        // dialog, does not.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.phone_not_signin),
                ((TextView) offer.findViewById(R.id.tvMessage)).getText().toString());
        // Accepting the offer opens sign-up and still leaves nobody signed in.
        offer.findViewById(R.id.rightBtn).performClick();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, PrefManager.instance(ctx).getUID());
    }

    // ---- A3 MS-account login

    @Test
    public void msAccountLogin() throws Exception {
        long uid = TestServer.signUp(ctx, TestServer.newPhone(), "pw1234").getUid();
        String ms = id("ms");
        // Code 0 means the server bound the MS id to the user just signed up.
        assertEquals(0, TestServer.call(ctx, new BindMsAccountReq(ctx, ms), BaseResp.class).getCode());
        // Only the uid is cleared. The password typed below is the phone account's password, used
        // with the MS id.
        PrefManager.instance(ctx).setUID(0);
        MsLoginActivity login = start(MsLoginActivity.class, new Intent(ctx, MsLoginActivity.class)).get();
        type(login, R.id.etPhone, ms);
        type(login, R.id.etPassword, "pw1234");
        click(login, R.id.btnLogin);
        TestServer.waitFor(login::isFinishing);
        assertEquals(uid, PrefManager.instance(ctx).getUID());
        assertEquals(uid, UserProfile.getMyUserProfile(ctx).uid);
    }

    // ---- A4 sign-up and password reset by SMS code

    @Test
    public void signUpWithSmsCodeFromLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(ctx, LoginActivity.class)).get();
        // On the login screen, btnRight leads to sign-up.
        login.findViewById(R.id.btnRight).performClick();
        String phone = TestServer.newPhone();
        SignInActivity signIn = askCode(shadowOf(login).getNextStartedActivity(), phone, "pw5678");
        // The server stored the code under +86 plus the number, while askCode typed the bare
        // number.
        smsFragment(signIn).etSmsCode.setText(TestServer.get().lastSmsCode("+86" + phone));
        signIn.findViewById(R.id.btnRight).performClick();
        TestServer.waitFor(signIn::isFinishing);
        assertTrue(PrefManager.instance(ctx).getUID() != 0);
        // Logging in directly with type 1 and the new password must give the uid the screen
        // stored.
        LoginResp again = TestServer.call(ctx, new LoginReq(ctx, 1, "+86" + phone, "pw5678", null, null), LoginResp.class);
        assertEquals(PrefManager.instance(ctx).getUID(), again.getUid());

        // The new user fills in a nick on the edit screen and saves it on the server.
        UserInfoEditActivity edit = start(UserInfoEditActivity.class, shadowOf(signIn).getNextStartedActivity()).get();
        click(edit, R.id.llNick);
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.etComment)).setText("Sam");
        nick.findViewById(R.id.btnSend).performClick();
        // The title bar's right button saves the profile, and the screen finishes after the server
        // accepts it.
        click(edit, R.id.imageBtnTitleRight);
        TestServer.waitFor(edit::isFinishing);
        assertEquals("Sam", TestServer.call(ctx, new GetUserProfileReq(ctx, again.getUid()),
                GetUserProfileResp.class).getUserProfile().nickName);
    }

    @Test
    public void wrongSmsCodeIsRefusedAndRightOneResetsPassword() throws Exception {
        String phone = TestServer.newPhone();
        long uid = TestServer.signUp(ctx, "+86" + phone, "old123").getUid();
        PrefManager.instance(ctx).setUID(0);
        LoginActivity login = start(LoginActivity.class, new Intent(ctx, LoginActivity.class)).get();
        login.findViewById(R.id.tvForgetPwd).performClick();
        // The forgot-password link opens the same SignInActivity as sign-up, driven by askCode.
        SignInActivity reset = askCode(shadowOf(login).getNextStartedActivity(), phone, "new456");
        String code = TestServer.get().lastSmsCode("+86" + phone);
        // Always enters a code different from the real one. For example, a real code 482913 gives
        // 000000, and a real 000000 gives 111111.
        smsFragment(reset).etSmsCode.setText(code.equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.btnRight).performClick();
        // The progress dialog closing marks the server's answer. Only then is it safe to check
        // that the screen stayed open.
        TestServer.waitFor(() -> !reset.getCustomProgressDialog().isShowing());
        assertFalse(reset.isFinishing());
        assertEquals(0, PrefManager.instance(ctx).getUID());

        smsFragment(reset).etSmsCode.setText(code);
        reset.findViewById(R.id.btnRight).performClick();
        TestServer.waitFor(reset::isFinishing);
        assertEquals(uid, PrefManager.instance(ctx).getUID());
        // After the reset, the old password gets code 1 and the new one code 0, the success code
        // checked elsewhere.
        assertEquals(1, TestServer.call(ctx, new LoginReq(ctx, 1, "+86" + phone, "old123", null, null), LoginResp.class).getCode());
        assertEquals(0, TestServer.call(ctx, new LoginReq(ctx, 1, "+86" + phone, "new456", null, null), LoginResp.class).getCode());
    }

    @Test
    public void leavingTheCodeScreenWhileTheCodeIsResentGoesBackToThePhone() throws Exception {
        SignInActivity signIn = askCode(new Intent(ctx, SignInActivity.class), TestServer.newPhone(), "pw5678");
        // Advances the paused looper's clock by 60 s, so delayed tasks such as the resend
        // countdown fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(smsFragment(signIn).btnLogin.isEnabled());
        // Asks for the code again and leaves at once, while that request is still running.
        smsFragment(signIn).btnLogin.performClick();
        signIn.findViewById(R.id.btnLeft).performClick();
        // Applies the fragment back-navigation now, before the fragment checks.
        signIn.getSupportFragmentManager().executePendingTransactions();
        TestServer.waitFor(() -> !signIn.getCustomProgressDialog().isShowing());
        // smsFragment returns null once no fragment carries the smsCode tag.
        assertNull(smsFragment(signIn));
        assertTrue(signIn.getSupportFragmentManager().findFragmentByTag("signin").isVisible());
    }

    // ---- A5 bound accounts

    @Test
    public void accountManagerBindsAndUnbindsAndSetsMsAccount() throws Exception {
        String phone = "+86" + TestServer.newPhone();
        TestServer.signUp(ctx, phone, "pw1234");
        SettingsActivity settings = start(SettingsActivity.class, new Intent(ctx, SettingsActivity.class)).get();
        click(settings, R.id.llAccount);
        ActivityController<AccountManagerActivity> amc =
                start(AccountManagerActivity.class, shadowOf(settings).getNextStartedActivity());
        AccountManagerActivity am = amc.get();
        // The phone row becomes visible once the bound accounts arrive from the server.
        TestServer.waitFor(() -> am.findViewById(R.id.tvPhone).getVisibility() == View.VISIBLE);
        assertEquals(phone, text(am, R.id.tvPhone));

        LoginManager.setTestAccount(id("fb"), "Fay", null, null);
        click(am, R.id.llFacebook);
        // A bound account hides its bind hint, and the row shows the account's name instead.
        TestServer.waitFor(() -> am.findViewById(R.id.tvFacebookBind).getVisibility() == View.GONE);
        assertEquals("Fay", text(am, R.id.tvFacebook));
        TwitterAuthClient.setTestAccount(id("tw"), "Tess", null, null);
        click(am, R.id.llTwitter);
        TestServer.waitFor(() -> am.findViewById(R.id.tvTwitterBind).getVisibility() == View.GONE);
        Auth.setTestAccount(id("g"), "Gina", null, null);
        click(am, R.id.llGoogle);
        IntentForResult google = shadowOf(am).getNextStartedActivityForResult();
        // The Google sign-in result is handed back by hand, as in the sign-in test.
        shadowOf(am).receiveResult(google.intent, Activity.RESULT_OK, google.intent);
        TestServer.waitFor(() -> am.findViewById(R.id.tvGoogleBind).getVisibility() == View.GONE);
        assertEquals("Gina", text(am, R.id.tvGoogle));

        click(am, R.id.llFacebook);
        // Clicking a bound row opens the unbind dialog, and its first item unbinds.
        unbindInDialog();
        TestServer.waitFor(() -> am.findViewById(R.id.tvFacebookBind).getVisibility() == View.VISIBLE);
        // Phone 1, Twitter 8 and Google 9 remain after Facebook is gone.
        assertEquals("[1, 8, 9]", boundTypes());
        // Facebook then clears its profile (a log-out there) while this screen tracks it: nothing changes.
        Profile.setCurrentProfile(null);
        idle();
        // Clearing the Facebook profile must not unbind anything on the server.
        assertEquals("[1, 8, 9]", boundTypes());

        click(am, R.id.llMsAccount);
        SetMsAccountActivity setMs = start(SetMsAccountActivity.class, shadowOf(am).getNextStartedActivity()).get();
        String ms = id("ms");
        type(setMs, R.id.etMsAccount, ms);
        click(setMs, R.id.btnOk);
        TestServer.waitFor(setMs::isFinishing);
        // The MS account is added as type 6 to the three already bound.
        assertEquals("[1, 6, 8, 9]", boundTypes());
        // The MS account text is checked only after the screen is paused and resumed, since it
        // returns from SetMsAccountActivity.
        amc.pause().resume();
        assertEquals(ms, text(am, R.id.tvMsAccount));
    }

    @Test
    public void onlyAccountIsNotUnboundAndBindingKeepsTheSignedInUser() throws Exception {
        TwitterAuthClient.setTestAccount(id("tw"), "Tess", null, null);
        ActivityController<ThirdAccountLoginActivity> tc = start(ThirdAccountLoginActivity.class,
                new Intent(ctx, ThirdAccountLoginActivity.class));
        click(tc.get(), R.id.btnTwitter);
        TestServer.waitFor(tc.get()::isFinishing);
        // Ends the sign-in screen's lifecycle before the account manager screen starts.
        tc.pause().stop().destroy();
        // The uid Twitter sign-in gave. It is kept to prove that binding Facebook later does not
        // switch users.
        long uid = PrefManager.instance(ctx).getUID();

        AccountManagerActivity am = start(AccountManagerActivity.class,
                new Intent(ctx, AccountManagerActivity.class)).get();
        TestServer.waitFor(() -> am.findViewById(R.id.tvTwitterBind).getVisibility() == View.GONE);
        click(am, R.id.llTwitter);
        unbindInDialog();
        // With Twitter as the only bound account, unbinding is refused with a toast and the server
        // still lists only type 8.
        assertEquals(ctx.getString(R.string.unbind_not_allowed), ShadowToast.getTextOfLatestToast());
        assertEquals("[8]", boundTypes());

        // Binding Facebook adds it to this user: no other sign-in takes over.
        LoginManager.setTestAccount(id("fb"), "Fay", null, null);
        click(am, R.id.llFacebook);
        TestServer.waitFor(() -> am.findViewById(R.id.tvFacebookBind).getVisibility() == View.GONE);
        assertEquals(uid, PrefManager.instance(ctx).getUID());
        assertEquals("[7, 8]", boundTypes());
        click(am, R.id.llTwitter);
        unbindInDialog();
        // Once Facebook is also bound, the same unbind of Twitter goes through.
        TestServer.waitFor(() -> am.findViewById(R.id.tvTwitterBind).getVisibility() == View.VISIBLE);
        assertEquals("[7]", boundTypes());
    }

    // ---- helpers

    private static synchronized String id(String prefix) {
        // nanoTime and the counter together give a value unique within this JVM, for example
        // fb-123456789-4.
        return prefix + "-" + System.nanoTime() + "-" + (nextId++);
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Fails when the intent leads to a different screen, which is how the tests check
        // navigation. The intent must name an explicit component.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Runs work the activity posted during setup before the test touches its views.
        idle();
        return c;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void handBack(Activity caller, IntentForResult request, Activity finished) {
        // Delivers the finished screen's result code and data to the caller's onActivityResult,
        // then idles so the caller's reaction runs.
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** SignInActivity from that intent: types phone and password, confirms the SMS, waits for the code screen. */
    private SignInActivity askCode(Intent intent, String phone, String password) throws Exception {
        SignInActivity signIn = start(SignInActivity.class, intent).get();
        // The phone and password fragment is found by its tag, signin.
        Fragment f = signIn.getSupportFragmentManager().findFragmentByTag("signin");
        ((SignInFragment) f).etPhone.setText(phone);
        ((SignInFragment) f).etPassword.setText(password);
        signIn.findViewById(R.id.btnRight).performClick();
        // Confirms the dialog that appears after btnRight, by its right button, so the code
        // request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // The code fragment must exist and be resumed before its fields are used.
        TestServer.waitFor(() -> smsFragment(signIn) != null && smsFragment(signIn).isResumed());
        return signIn;
    }

    private static SmsCodeFragment smsFragment(SignInActivity a) {
        return (SmsCodeFragment) a.getSupportFragmentManager().findFragmentByTag("smsCode");
    }

    private static void unbindInDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first list item of the latest alert dialog, which the tests use as the unbind
        // choice.
        shadowOf(dialog).clickOnItem(0);
        idle();
    }

    private String boundTypes() throws Exception {
        // A TreeSet sorts and drops duplicates, so the string does not depend on server order. For
        // example, types 9, 1, 8 give "[1, 8, 9]".
        TreeSet<Integer> types = new TreeSet<>();
        for (AccountInfo info : TestServer.call(ctx, new GetBindAccountsReq(ctx), GetBindAccountsResp.class).getBindList()) {
            types.add(info.accountType);
        }
        return types.toString();
    }

    private static void click(Activity a, int id) {
        // Idles after the click so handlers posted to the main looper run before the next step.
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs all tasks already due on the paused main looper without moving its clock. Delayed
        // tasks wait for idleFor or waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
