package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.net.Request.GetH5StyleReq;
import com.peltaria.net.Response.GetH5StyleResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the Editor* tests: a signed-in user, the catalogue's styles, screens started by their Intents. */
final class EditorHelp {
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void signIn() throws Exception {
        TestServer.signUp(context(), TestServer.newPhone(), "secret1");
    }

    /** The catalogue's style of that category (0 pages, 1 MV) as GetH5StyleReq 146 answers it. */
    static H5Style style(int category) throws Exception {
        GetH5StyleResp resp = TestServer.call(context(), new GetH5StyleReq(context(), 0), GetH5StyleResp.class);
        for (H5Style s : resp.getH5Styles()) {
            if (s.category == category) return s;
        }
        throw new AssertionError("no style " + category);
    }

    /** Opens the editor the way the app does (H5StyleEditActivity.launchActivity) with its pages laid out. */
    static <T extends Activity> T openEditor(H5Style style, Class<T> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        H5StyleEditActivity.launchActivity(host, style, null, -1L);
        T editor = next(host, type);
        idle();
        // The pager gets its adapter while it is laid out; the device lays the new pages out in a
        // second pass, which Robolectric's window leaves out.
        editor.findViewById(R.id.viewpager).requestLayout();
        idle();
        return editor;
    }

    /** Starts the screen the caller started last, with the Intent it sent. */
    static <T extends Activity> T next(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).peekNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent);
        }
        shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** The Intent as another activity receives it on a device: through a Parcel, so its extras are copies. */
    static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void back(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), parcelled(shadowOf(started).getResultIntent()));
        idle();
    }

    /** Plays the WebView's host: the page at its last url finished loading. */
    static void pageFinished(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    static WebView webView(H5Page page) {
        return (WebView) page.styleView.findViewById(R.id.webview);
    }

    static String lastJs(H5Page page) {
        return shadowOf(webView(page)).getLastEvaluatedJavascript();
    }

    /** Clicks the item view's child of that id at a RecyclerView position, scrolling it into view. */
    static void clickItem(RecyclerView list, int position, int childId) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
        idle();
    }

    /** A photo file in the app's cache, as the gallery would hand it back. */
    static File photo(String name, int colour) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 96, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        File f = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Long-presses a cell of the reorder grid and drags it onto another. */
    static void drag(org.askerov.dynamicgrid.DynamicGridView grid, int from, int to) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, from);
        View target = grid.getChildAt(to);
        grid.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5, 0));
        grid.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
    }
}
