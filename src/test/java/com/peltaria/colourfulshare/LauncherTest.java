/*
 * Checks that the launcher screen lists the server's hot essays in the server's order. The test
 * signs up a user and publishes one essay. It fetches the hot list straight from the server,
 * starts the launcher screen, finds the list on screen and compares essay ids index by index.
 */
package com.peltaria.colourfulshare;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.net.Request.GetHotEssayReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Response.GetEssayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @BeforeClass
    public static void startServer() {
        // Starting the server sets the server-address system property before any activity is
        // built, so the app reaches this server.
        TestServer.get();
    }

    /** The manifest's launcher activity, started by the launcher intent. */
    static WeShareActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent rather than a hand-built one, so the manifest entry
        // is exercised too.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives create, start and resume. The cast holds only while the launcher activity
        // is WeShareActivity.
        return (WeShareActivity) Robolectric.buildActivity(WeShareActivity.class, intent).setup().get();
    }

    /** The first shown list in the view tree. */
    static ListView shownList(View view) {
        // isShown() also needs every ancestor to be visible, so a list inside a hidden tab or page
        // is passed over.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order, so the first shown list wins. The result is null
                // when no shown list exists.
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherShowsTheHotFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestServer.signUp(context, TestServer.newPhone(), "pw");
        TestServer.publish(context, "Morning walk");
        // The expected list comes from the server itself, asking for a refresh from position 0.
        List<Essay> hot = TestServer.call(context, new GetHotEssayReq(context, ReqConstants.LoadType.REFRESH, 0L), GetEssayResp.class).getEssayList();

        WeShareActivity activity = launch();
        final ListView list = shownList(activity.getWindow().getDecorView());
        // Extra rows on screen are allowed. Only the first hot.size() rows must match.
        TestServer.waitFor(() -> list.getAdapter().getCount() >= hot.size());
        for (int i = 0; i < hot.size(); i++) {
            assertEquals(hot.get(i).essayId, ((Essay) list.getAdapter().getItem(i)).essayId);
        }
    }
}
