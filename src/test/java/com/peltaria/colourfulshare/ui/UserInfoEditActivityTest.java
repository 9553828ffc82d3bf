/*
 * Robolectric tests for the profile edit screen: an avatar from the picker or the camera followed
 * by a crop, nick and signature typed in a dialog, gender from an alert list, region from the
 * country screen, then save. The tests play each outside app by taking the Intent started for
 * result, writing picture bytes where that Intent asks, and answering with receiveResult. After
 * saving they read the profile back from the server and compare the size of the served icon with
 * the length of the picture written as the crop, which tells which picture was uploaded.
 */
package com.peltaria.colourfulshare.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.html5.H5SelectPicsActivity;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.net.Request.GetUserProfileReq;
import com.peltaria.net.Response.GetUserProfileResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import static com.peltaria.colourfulshare.ui.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    /**
     * The Robolectric application context; the picked pictures go into its cache directory.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * Reads a PNG from the stub server's files, relative to the working directory; the size checks
     * rely on the pictures having different byte lengths.
     */
    private static byte[] picture(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/files/cat/" + name + ".png"));
    }

    /** The size of the file the server serves at url. */
    private static int served(String url) throws Exception {
        // Uses the Content-Length of the response, which URLConnection reports as -1 when it is
        // unknown.
        return new URL(url).openConnection().getContentLength();
    }

    private UserInfoEditActivity open(UserProfile me) {
        // Passes the full profile, as the caller would.
        return start(UserInfoEditActivity.class, new Intent(c, UserInfoEditActivity.class).putExtra("userProfile", me));
    }

    /** Plays the crop app: writes the cropped picture where the app asked and answers OK. */
    private static void crop(UserInfoEditActivity a, byte[] cropped) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop must be the standard camera crop action, with its output file given in
        // EXTRA_OUTPUT.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(Paths.get(out.getPath()), cropped);
        // Answers OK with an empty Intent, so the app has to read the cropped picture from the
        // file it named.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static void type(UserInfoEditActivity a, int row, String text) {
        // Clicking the row opens a dialog; the text goes in etComment and btnSend applies it.
        click(a, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComment)).setText(text);
        dialog.findViewById(R.id.btnSend).performClick();
    }

    private UserProfile onServer(UserProfile me) throws Exception {
        // Reads the profile back from the server, not from the screen.
        return TestServer.call(c, new GetUserProfileReq(c, me.uid), GetUserProfileResp.class).getUserProfile();
    }

    /** B12: picked and cropped avatar uploaded, nick, signature, gender, region; save keeps it on the server. */
    @Test
    public void editAndSaveProfile() throws Exception {
        UserProfile me = user(c, "me");
        UserInfoEditActivity a = open(me);

        click(a, R.id.llImageProfile);
        // Item 0 of the avatar menu must lead to the photo picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(H5SelectPicsActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picked = new File(c.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), picture("blue"));
        // The picker answers with file paths in photo_file_list; blue is picked but green is
        // written as the crop, so the uploaded icon must have green's size.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("photo_file_list", new ArrayList<>(Arrays.asList(picked.getPath()))));
        crop(a, picture("green"));

        type(a, R.id.llNick, "New Nick");
        type(a, R.id.llSignature, "likes cats");
        click(a, R.id.llGender);
        // Item 1 of the gender list is saved as gender 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        click(a, R.id.llLocation);
        ShadowActivity.IntentForResult where = shadowOf(a).getNextStartedActivityForResult();
        // The country screen is started with the Intent the edit screen sent, so it answers that
        // request; row 1 gives Brazil.
        SelectCountryActivity countries = start(SelectCountryActivity.class, where.intent);
        ((ListView) countries.findViewById(R.id.lvCountry)).performItemClick(null, 1, 1);
        assertTrue(countries.isFinishing());
        // Hands the country screen's result code and data back to the edit screen, as the system
        // would.
        shadowOf(a).receiveResult(where.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("Brazil", text(a.getWindow().getDecorView(), R.id.tvLocation));

        // Waits until the progress dialog has closed before pressing save.
        TestServer.waitFor(() -> !a.getCustomProgressDialog().isShowing());
        click(a, R.id.imageBtnTitleRight);
        // Saving finishes the screen; the server and the locally stored profile must both then
        // hold the new nick.
        TestServer.waitFor(a::isFinishing);
        UserProfile saved = onServer(me);
        assertEquals("New Nick", saved.nickName);
        assertEquals("likes cats", saved.signature);
        assertEquals(1, saved.gender);
        assertEquals("Brazil", saved.region);
        assertEquals(picture("green").length, served(saved.icon));
        assertEquals("New Nick", UserProfile.getMyUserProfile(c).nickName);
    }

    /** B12: the screen recreated while the photo chooser is open still crops and uploads the picked photo. */
    @Test
    public void pickAfterTheScreenIsRecreated() throws Exception {
        UserProfile me = user(c, "turned");
        ActivityController<UserInfoEditActivity> controller = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent(c, UserInfoEditActivity.class).putExtra("userProfile", me)).setup();
        // The avatar menu is opened and the picker chosen before the screen is recreated.
        click(controller.get(), R.id.llImageProfile);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        UserInfoEditActivity a = controller.recreate().get();
        File picked = new File(c.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), picture("blue"));
        // The result goes to the new instance with the picker's request code given directly, since
        // that instance did not start the picker itself.
        shadowOf(a).callOnActivityResult(SelectPicActivity.PICK_PHOTO, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("photo_file_list", new ArrayList<>(Arrays.asList(picked.getPath()))));
        crop(a, picture("green"));
        TestServer.waitFor(() -> !a.getCustomProgressDialog().isShowing());
        click(a, R.id.imageBtnTitleRight);
        TestServer.waitFor(a::isFinishing);
        assertEquals(picture("green").length, served(onServer(me).icon));
    }

    /** B12: a photo taken with the camera is cropped in place and uploaded; a cancelled crop changes nothing. */
    @Test
    public void takePhotoForAvatar() throws Exception {
        UserProfile me = user(c, "camera");
        UserInfoEditActivity a = open(me);
        // Two camera shots: the crop after the first is cancelled, and only the second crop is
        // answered.
        for (int shot = 0; shot < 2; shot++) {
            click(a, R.id.llImageProfile);
            // Item 1 of the avatar menu must start the camera, with the photo's file given in
            // EXTRA_OUTPUT.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(Paths.get(photo.getPath()), picture("red"));
            // The camera answers with no data, so the app has to use the file it named.
            shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
            if (shot == 0) {
                ShadowActivity.IntentForResult cancelled = shadowOf(a).getNextStartedActivityForResult();
                // The crop reads and writes the same file as the photo, so the picture is cropped
                // in place.
                assertEquals(photo, cancelled.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                shadowOf(a).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
                // A cancelled crop must leave no progress dialog open and change nothing.
                assertFalse(a.getCustomProgressDialog().isShowing());
            }
        }
        crop(a, picture("yellow"));
        TestServer.waitFor(() -> !a.getCustomProgressDialog().isShowing());
        click(a, R.id.imageBtnTitleRight);
        TestServer.waitFor(a::isFinishing);
        // The icon must have yellow's size, the second crop, and not red's, the raw photo.
        assertEquals(picture("yellow").length, served(onServer(me).icon));
    }
}
