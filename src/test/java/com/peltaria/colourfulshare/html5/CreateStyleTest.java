/*
 * Follows the create flow from WeShareActivity's create button through H5StylesActivity and
 * H5StylePreviewActivity to the photo picker, against the shared TestServer. openStyle builds each
 * screen from the Intent the previous one started. It waits for the style list to load from the
 * server, then taps the named style and the preview's OK. The tests check the picker Intent for a
 * signed-in user, that a recreated preview keeps its style, and that a user with only a Facebook
 * account goes through sign-in and the profile editor before the picker opens.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.facebook.login.LoginManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.WeShareActivity;
import com.peltaria.colourfulshare.account.ThirdAccountLoginActivity;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.ui.UserInfoEditActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1: choose a style, from the launcher's create button to the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class CreateStyleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private H5StylesActivity styles;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @After
    public void clearAccount() {
        // Nulls in all four fields remove any fake Facebook account a test set, so it cannot reach
        // later tests.
        LoginManager.setTestAccount(null, null, null, null);
    }

    /** Opens the create screen from the launcher, taps the style and its OK; the preview activity. */
    private H5StylePreviewActivity openStyle(String name) throws Exception {
        WeShareActivity main = Robolectric.buildActivity(WeShareActivity.class).setup().get();
        main.findViewById(R.id.btnCreate).performClick();
        styles = Robolectric.buildActivity(H5StylesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) styles.findViewById(R.id.listView);
        // The list fills from the server, so the test polls until a row shows the name; the lookup
        // is then repeated because the poll keeps no result.
        TestServer.waitFor(() -> CreateSupport.itemWithText(list.getAdapter(), list, R.id.llParent, name) != null);
        CreateSupport.itemWithText(list.getAdapter(), list, R.id.llParent, name).performClick();
        Intent preview = shadowOf(styles).getNextStartedActivity();
        assertEquals(H5StylePreviewActivity.class.getName(), preview.getComponent().getClassName());
        H5StylePreviewActivity activity = Robolectric.buildActivity(H5StylePreviewActivity.class, preview).setup().get();
        // The preview must load the style's page from the test server's /h5/style path.
        assertEquals(TestServer.get().baseUrl() + "/h5/style/1.html",
                shadowOf(activity.mWebView).getLastLoadedUrl());
        activity.findViewById(R.id.btnOk).performClick();
        return activity;
    }

    @Test
    public void createButtonChoosesStyleThenPicksPhotos() throws Exception {
        TestServer.signUp(app, TestServer.newPhone(), "secret1");
        H5StylePreviewActivity activity = openStyle("Sunny Days");

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(H5SelectPicsActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The request code is what lets the preview tell, when the result comes back, that it came
        // from the picker.
        assertEquals(H5StylePreviewActivity.PICK_PHOTOS, pick.requestCode);
        // The style list closes itself once a style is chosen.
        assertTrue(styles.isFinishing());
        assertEquals("Sunny Days", ((H5Style) pick.intent.getSerializableExtra("H5Style")).name);
        // a cover, two pictures: three photos, no more and no fewer
        assertEquals(3, pick.intent.getIntExtra("min", 0));
        assertEquals(3, pick.intent.getIntExtra("max", 0));
    }

    @Test
    public void aRecreatedPreviewKeepsItsStyle() throws Exception {
        TestServer.signUp(app, TestServer.newPhone(), "secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the preview through its own launcher from a bare host activity, not from the
        // style list.
        H5StylePreviewActivity.launchActivityFromStyle(host, CreateSupport.style(app, "Sunny Days"));
        ActivityController<H5StylePreviewActivity> preview = Robolectric.buildActivity(H5StylePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        preview.recreate(); // turned, or brought back after its process was ended
        // After recreate, OK must still send Sunny Days to the picker, so the style has to survive
        // the recreated instance.
        preview.get().findViewById(R.id.btnOk).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(preview.get()).getNextStartedActivityForResult();
        assertEquals("Sunny Days", ((H5Style) pick.intent.getSerializableExtra("H5Style")).name);
    }

    @Test
    public void nobodySignedInSignsInFirstThenPicksPhotos() throws Exception {
        // No TestServer.signUp here; only a fake Facebook account is set, so OK must first ask for
        // sign-in.
        LoginManager.setTestAccount("fb" + TestServer.newPhone(), "Ann", "ann@example.com", null);
        H5StylePreviewActivity activity = openStyle("Sunny Days");

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ThirdAccountLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        ThirdAccountLoginActivity signIn = Robolectric.buildActivity(ThirdAccountLoginActivity.class, login.intent).setup().get();
        signIn.findViewById(R.id.btnFacebook).performClick();
        TestServer.waitFor(signIn::isFinishing);
        // The sign-in result is handed back by hand, as the system would.
        shadowOf(activity).receiveResult(login.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        // a new account completes its profile first
        ShadowActivity.IntentForResult profile = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserInfoEditActivity.class.getName(), profile.intent.getComponent().getClassName());
        // RESULT_OK with no data is enough for the preview to go on to the picker.
        shadowOf(activity).receiveResult(profile.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(H5SelectPicsActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(styles.isFinishing());
    }
}
