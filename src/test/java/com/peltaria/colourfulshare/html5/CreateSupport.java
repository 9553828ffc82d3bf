/*
 * Provides host-side pieces for the create tests. A fake MediaStore provider is backed by a static
 * row list, and JPEG photos are written under DCIM and registered through it. Styles and the
 * user's essays are looked up through TestServer. Other helpers build the picker and find or tap
 * views made by adapters. installMediaStore must run before addPhoto, since it clears the rows and
 * registers the provider that the insert reaches; row ids come from the list size, so they restart
 * at 1 after each install.
 */
package com.peltaria.colourfulshare.html5;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.net.Request.GetH5StyleReq;
import com.peltaria.net.Request.GetMyEssayReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Response.GetEssayResp;
import com.peltaria.net.Response.GetH5StyleResp;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

import javax.imageio.ImageIO;

/** The host's parts for the create tests: the device's MediaStore and photos on external storage. */
final class CreateSupport {
    /** The MediaStore's image rows (_id, _data, date_modified); thumbnails are none. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the tests share it; each row is
         * {id, file path}.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns; a thumbnail URI gets no rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().contains("thumbnails")) {
                for (int i = rows.size() - 1; i >= 0; i--) { // newest modified first
                    MatrixCursor.RowBuilder row = cursor.newRow();
                    for (String column : projection) {
                        // Selection, args and sort are ignored, and every column but _ID gets the
                        // path; for example, the projection (_id, _data) on a row with id 2 gives
                        // [2, path].
                        row.add(column.equals(MediaStore.Images.Media._ID) ? rows.get(i)[0] : rows.get(i)[1]);
                    }
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are 1-based and follow insert order: the third photo gets id 3 and a Uri ending
            // in /3.
            long id = rows.size() + 1;
            rows.add(new Object[]{id, values.getAsString(MediaStore.Images.Media.DATA)});
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as JPEG.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }

    static void installMediaStore() {
        MediaStoreProvider.rows.clear();
        // Registers the provider under MediaStore's authority, so resolver calls on MediaStore
        // URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h JPEG of noise (well over 10 KB) into folder under DCIM and lists it in the MediaStore. */
    static String addPhoto(Context context, String folder, String name, int w, int h) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        // The mkdirs result is not checked, so a folder that already exists is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Seeded by the name's hash so the same name always gives the same pixels; per-pixel noise
        // keeps the JPEG from compressing small.
        Random random = new Random(name.hashCode());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // Goes through the content resolver, so it reaches MediaStoreProvider.insert only once
        // installMediaStore has run.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** The catalogue's style by name, as GetH5StyleReq answers it. */
    static H5Style style(Context context, String name) throws Exception {
        // Returns the first style whose name matches exactly; a name not found fails the test with
        // an AssertionError.
        for (H5Style style : TestServer.call(context, new GetH5StyleReq(context, 0), GetH5StyleResp.class).getH5Styles()) {
            if (style.name.equals(name)) {
                return style;
            }
        }
        throw new AssertionError("no style " + name);
    }

    /** The photo picker started by intent, its PicSelectFragment added. */
    static H5SelectPicsActivity picker(Intent intent) {
        H5SelectPicsActivity picker = Robolectric.buildActivity(H5SelectPicsActivity.class, intent).setup().get();
        // Idling runs main-looper work posted during setup, such as adding the fragment, before
        // the caller inspects the grid.
        shadowOf(picker.getMainLooper()).idle();
        return picker;
    }

    /** Taps the photo at position in the picker's grid. */
    static void tap(H5SelectPicsActivity picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // A freshly built cell is passed as the clicked view, and the position doubles as its id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The signed-in user's published essays, newest first, as My page asks for them (105). */
    static List<Essay> myEssays(Context context) throws Exception {
        return TestServer.call(context, new GetMyEssayReq(context, 105, ReqConstants.LoadType.REFRESH, 0, 0),
                GetEssayResp.class).getEssayList();
    }

    /** The view a list adapter makes for the item showing text, searched in its child views. */
    static View itemWithText(ListAdapter adapter, ViewGroup parent, int viewId, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh without a convertView and searched depth-first.
            View found = find(adapter.getView(i, null, parent), viewId, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, int viewId, String text) {
        // A view with the id matches if it has no tvName below it or its tvName shows the text;
        // otherwise its children are still searched, so a row whose llParent shows Slideshow is
        // passed over when searching for Sunny Days.
        if (view.getId() == viewId) {
            TextView tv = (TextView) view.findViewById(R.id.tvName);
            if (tv == null || tv.getText().toString().equals(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), viewId, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
