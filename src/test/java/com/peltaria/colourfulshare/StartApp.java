/*
 * Runs the Screen test class through JUnitCore from a plain main method. The server starts before
 * Robolectric boots, and the process exit code reports whether Screen passed. Screen starts the
 * launcher activity and lets the paused main looper run for about two seconds. It then walks the
 * decor view to print the visible tree and renders the same view into a PNG.
 */
package com.peltaria.colourfulshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way its host runs it: the stub server on loopback, the app pointed at it,
 * Robolectric booted, the manifest's launcher activity started by the launcher intent. Prints the
 * screen's view tree and writes its picture to target/main-screen.png.
 */
public class StartApp {
    public static void main(String[] args) {
        // Set before runClasses, so Robolectric reads it when it boots.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // get() starts the server and sets the address property before the app exists.
        System.out.println("Stub server at " + TestServer.get().baseUrl());
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits 0 only when every test in Screen passed, so a script can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes draw() paint real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            WeShareActivity activity = Robolectric.buildActivity(WeShareActivity.class, intent).setup().get();
            long until = System.currentTimeMillis() + 2000;
            // The condition only turns true after two seconds, but waitFor idles the main looper
            // on each pass, so answers from the server reach the screen meanwhile.
            TestServer.waitFor(() -> System.currentTimeMillis() > until);
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The decor view's laid-out size sets the picture size, so it needs a non-zero layout.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/main-screen.png");
        }

        private static void print(View view, String indent) {
            // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Only positive ids are printed by their resource entry name. Views without an id
            // (View.NO_ID is -1) get no suffix.
            String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            // A TextView's text is printed in quotes, for example: TextView #tvNick "Tess".
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
