package com.peltaria.colourfulshare;

import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void launcherShowsHotFeed() throws Exception {
        WeShareActivity activity = Robolectric.buildActivity(WeShareActivity.class).setup().get();
        System.out.println("started " + activity);
    }
}
