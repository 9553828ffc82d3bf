/*
 * Robolectric tests of the preview, music and publish screens against the stub server. openPreview
 * signs up a fresh user, asks the server to preview the "Sunny Days" style, copies the icon, url
 * and id into a new Essay and builds the preview screen with it. openPublish taps the preview's OK
 * and builds the publish screen from the intent it started, keeping that intent in publishRequest
 * so the publish result can be fed back. The fields style, essay and publishRequest are filled by
 * these helpers and read by the tests, so openPreview has to run before openPublish. Each test
 * then checks the server's stored essays and style, or the local draft database.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.model.NetMusicItem;
import com.peltaria.colourfulshare.ui.DraftActivity;
import com.peltaria.colourfulshare.ui.PrivacySettingActivity;
import com.peltaria.colourfulshare.ui.PublishActivity;
import com.peltaria.net.Request.EssayEditReq;
import com.peltaria.net.Request.H5PreviewReq;
import com.peltaria.net.Response.EssayEditResp;
import com.peltaria.net.Response.H5PreviewResp;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3: preview, music and publish. */
@RunWith(RobolectricTestRunner.class)
public class PublishEssayTest {
    /**
     * One application context serves both the server calls and every activity built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by openPreview; style is the one previewed, essay the one the preview screen shows.
     */
    private H5Style style;
    private Essay essay;
    /**
     * Filled by openPublish, so a test can send the publish screen's result back to the preview.
     */
    private Intent publishRequest;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** A signed-in user's photos are uploaded and previewed (113): H5PreviewActivity as H5StylePreviewActivity opens it. */
    private H5PreviewActivity openPreview() throws Exception {
        // A new phone number per call gives each test its own user, so the later isEmpty checks on
        // the user's essays see only that test's work.
        TestServer.signUp(app, TestServer.newPhone(), "secret1");
        style = CreateSupport.style(app, "Sunny Days");
        Essay preview = TestServer.call(app, new H5PreviewReq(app, style, 0, 0), H5PreviewResp.class).getEssay();
        // Only the icon, url and id are copied from the server's essay into a fresh one, which is
        // what the preview screen gets.
        essay = new Essay();
        essay.essayIcon = preview.essayIcon;
        essay.url = preview.url;
        essay.essayId = preview.essayId;
        // The current style is a static value, set before the screen is built.
        H5Style.setCurrentH5Style(style);
        Intent intent = new Intent(app, H5PreviewActivity.class).putExtra("essay", essay).putExtra("fromEdit", false);
        H5PreviewActivity activity = Robolectric.buildActivity(H5PreviewActivity.class, intent).setup().get();
        // The preview loads the url the server returned for this essay.
        assertEquals(essay.url, shadowOf(activity.mWebView).getLastLoadedUrl());
        return activity;
    }

    /** Taps publish on the preview; the publish screen, its request in publishRequest. */
    private PublishActivity openPublish(H5PreviewActivity preview) {
        preview.findViewById(R.id.btnOk).performClick();
        // Robolectric records a start for result in both the for-result and the plain started
        // lists; draining the plain one here lets a later getNextStartedActivity return the next
        // screen, such as the details intent.
        publishRequest = shadowOf(preview).getNextStartedActivityForResult().intent;
        shadowOf(preview).getNextStartedActivity(); // the same Intent
        assertEquals(PublishActivity.class.getName(), publishRequest.getComponent().getClassName());
        return Robolectric.buildActivity(PublishActivity.class, publishRequest).setup().get();
    }

    @Test
    public void previewChangesMusicThenPublishesToDetails() throws Exception {
        // Every media source reports a 3000 ms duration and no preparation delay, so a picked
        // track can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        H5PreviewActivity preview = openPreview();

        preview.findViewById(R.id.imageBtnTitleRight).performClick();
        ShadowActivity.IntentForResult music = shadowOf(preview).getNextStartedActivityForResult();
        shadowOf(preview).getNextStartedActivity(); // the same Intent
        // The music list is opened with the style's current background music.
        assertEquals(style.backgroundMusic, music.intent.getStringExtra("music"));
        MusicListActivity musicList = Robolectric.buildActivity(MusicListActivity.class, music.intent).setup().get();
        ExpandableListView list = musicList.getExpandableListView();
        // The track groups load from the server, so the test polls until both groups are there.
        TestServer.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // Child 0 of group 1 is turned into a flat list position; it is the track whose url later
        // ends in short-pause.wav.
        int shortPause = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        list.performItemClick(list.getAdapter().getView(shortPause, null, list), shortPause, 0);
        PinnedHeaderExpandableListAdapter tracks = (PinnedHeaderExpandableListAdapter) list.getExpandableListAdapter();
        // Playback starts asynchronously; the test polls the adapter's state until it is started.
        TestServer.waitFor(() -> tracks.getMusicState() == PlayMusicService.State.started);
        // the track's row drawn anew, as when scrolled back into view, still pauses it
        list.getAdapter().getView(shortPause, null, list).findViewById(R.id.imgPlay).performClick();
        // Pausing takes effect at once, so no wait is needed.
        assertEquals(PlayMusicService.State.paused, tracks.getMusicState());
        musicList.findViewById(R.id.imageBtnTitleRight).performClick();
        assertTrue(musicList.isFinishing());
        String chosen = shadowOf(musicList).getResultIntent().getStringExtra("music");
        assertTrue(chosen, chosen.endsWith("/files/music/short-pause.wav"));
        // The music list's own result code and intent are handed to the preview, which then asks
        // the server for a new preview.
        shadowOf(preview).receiveResult(music.intent, shadowOf(musicList).getResultCode(), shadowOf(musicList).getResultIntent());
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // till the new preview (113) is made
        // The server's stored edit of the essay now names the chosen track as its background
        // music.
        assertEquals(chosen, TestServer.call(app, new EssayEditReq(app, essay.essayId), EssayEditResp.class)
                .getH5Style().backgroundMusic);

        PublishActivity publish = openPublish(preview);
        ((EditText) publish.findViewById(R.id.etTitle)).setText("Our summer");
        publish.findViewById(R.id.btnPublish).performClick();
        // Publishing goes through the server, so the test polls until the publish screen finishes.
        TestServer.waitFor(publish::isFinishing);
        // Given the publish result, the preview opens the details of the same essay id and
        // finishes.
        shadowOf(preview).receiveResult(publishRequest, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        Intent details = shadowOf(preview).getNextStartedActivity();
        assertEquals(H5DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(essay.essayId, details.getLongExtra("essayId", 0));
        assertTrue(preview.isFinishing());

        Essay mine = CreateSupport.myEssays(app).get(0);
        assertEquals(essay.essayId, mine.essayId);
        // The user's first essay on the server is this one, carrying the typed title.
        assertEquals("Our summer", mine.title);
    }

    @Test
    public void previewOfThePhotosAloneIsMadeByTheServerAndSendsOtherSitesToTheBrowser() throws Exception {
        TestServer.signUp(app, TestServer.newPhone(), "secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The preview is started from a style and a single photo path rather than from an essay.
        H5PreviewActivity.launchActivityFromStyle(host, CreateSupport.style(app, "Sunny Days"), new ArrayList<>(Arrays.asList("/a.jpg")));
        H5PreviewActivity preview = Robolectric.buildActivity(H5PreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = preview.mWebView;
        // The page url comes from the server asynchronously; the test waits until one has been
        // loaded.
        TestServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(TestServer.get().baseUrl() + "/h5/essay/"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Urls under the server's essay path stay in the web view (false); any other url is handed
        // to an ACTION_VIEW intent (true).
        assertFalse(client.shouldOverrideUrlLoading(web, TestServer.get().baseUrl() + "/h5/essay/other.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/away"));
        Intent browser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/away", browser.getDataString());
    }

    @Test
    public void aTrackThatCannotBeOpenedIsReleasedWhenLeft() throws Exception {
        NetMusicItem item = new NetMusicItem();
        item.url = TestServer.get().baseUrl() + "/files/music/missing.wav";
        // Opening this url throws, so the player never reaches a prepared state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(item.url)), new IOException("unreadable"));
        // the host's player refuses a call its state does not allow, as a device's does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        PlayMusicService music = new PlayMusicService(app, item);
        music.destroy();
        // destroy must end in the end state without any call the player's state forbids, or the
        // ASSERT behaviour fails the test.
        assertEquals(PlayMusicService.State.end, music.getState());
    }

    @Test
    public void anEmptyTitleIsNotPublished() throws Exception {
        PublishActivity publish = openPublish(openPreview());
        publish.findViewById(R.id.btnPublish).performClick();
        EditText title = (EditText) publish.findViewById(R.id.etTitle);
        // A blank title leaves an animation on the title field, keeps the screen open and
        // publishes nothing.
        assertNotNull(title.getAnimation()); // shaken
        assertFalse(publish.isFinishing());
        assertTrue(CreateSupport.myEssays(app).isEmpty());
    }

    @Test
    public void saveAsDraftKeepsTheEssayInDrafts() throws Exception {
        PublishActivity publish = openPublish(openPreview());
        ((EditText) publish.findViewById(R.id.etTitle)).setText("Later " + essay.essayId);
        publish.findViewById(R.id.btnRight).performClick();

        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        ListView list = (ListView) drafts.findViewById(R.id.listView);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTitle);
        assertEquals("Later " + essay.essayId, first.getText().toString());
        // Saving a draft publishes nothing to the server.
        assertTrue(CreateSupport.myEssays(app).isEmpty());
    }

    @Test
    public void aRecreatedPublishScreenKeepsTheStyleInItsDraft() throws Exception {
        H5PreviewActivity preview = openPreview();
        preview.findViewById(R.id.btnOk).performClick();
        ActivityController<PublishActivity> publish = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(preview).getNextStartedActivityForResult().intent).setup();
        // recreate runs the screen through destroy and create again with its saved state.
        publish.recreate(); // turned, or brought back after its process was ended
        publish.get().findViewById(R.id.btnRight).performClick();
        // The draft saved by the recreated screen still names the previewed style.
        assertEquals(style.name, DBAdapter.instance(app).queryDraftEssay(essay.essayId).getHtml5().name);
    }

    @Test
    public void aPickedIconAndPrivacyArePublished() throws Exception {
        CreateSupport.installMediaStore();
        // One 800×600 photo in a Camera folder is put in the fake MediaStore before the publish
        // screen opens.
        CreateSupport.addPhoto(app, "Camera", "icon.jpg", 800, 600);
        PublishActivity publish = openPublish(openPreview());

        publish.findViewById(R.id.imgEdit).performClick();
        // Item 0 of the icon dialog starts the photo picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // pick a photo
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // The icon picker is asked not to upload, checked against a default of true.
        assertFalse(pick.intent.getBooleanExtra("needUpload", true));
        H5SelectPicsActivity picker = CreateSupport.picker(pick.intent);
        // The first photo is tapped and confirmed; the picker's result is then handed to the
        // publish screen.
        CreateSupport.tap(picker, 0);
        picker.findViewById(R.id.btnOk).performClick();
        shadowOf(publish).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the host's crop screen writes the cropped picture where it is asked to
        ShadowActivity.IntentForResult crop = shadowOf(publish).getNextStartedActivityForResult();
        // After the pick, the publish screen asks for the photo to be cropped.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        // The source file is copied to EXTRA_OUTPUT, standing in for the cropped picture.
        Files.copy(new File(crop.intent.getData().getPath()).toPath(), out.toPath());
        // RESULT_OK with an empty intent: the publish screen has to read the cropped picture from
        // the output path it chose.
        shadowOf(publish).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        publish.findViewById(R.id.llPrivacy).performClick();
        ShadowActivity.IntentForResult privacy = shadowOf(publish).getNextStartedActivityForResult();
        PrivacySettingActivity settings = Robolectric.buildActivity(PrivacySettingActivity.class, privacy.intent).setup().get();
        ((CheckBox) settings.findViewById(R.id.cbComment)).setChecked(false);
        settings.findViewById(R.id.imageBtnTitleRight).performClick();
        shadowOf(publish).receiveResult(privacy.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        ((EditText) publish.findViewById(R.id.etTitle)).setText("With an icon");
        publish.findViewById(R.id.btnPublish).performClick();
        TestServer.waitFor(publish::isFinishing);
        Essay mine = CreateSupport.myEssays(app).get(0);
        // The published icon is an uploaded file on the server, not the local crop.
        assertTrue(mine.essayIcon, mine.essayIcon.startsWith(TestServer.get().baseUrl() + "/files/up/"));
        // The privacy choice reaches the server: comments are not allowed.
        assertEquals(0, mine.getPrivacyInfo().allowComment);
    }
}
