/*
 * Tests the online pictures screen PicCategoriesActivity and provides static grid helpers that
 * EditorPageTest reuses to pick a picture. The grid is a ListView whose rows are ViewGroups of
 * three cells. The helpers turn a flat picture index into an adapter row (index / columns, shifted
 * past the header views) and a child within that row (index % columns). The test taps the fourth
 * picture and pages to the fifth in the details pager. It then saves that picture to external
 * storage and confirms it, checking the toast text, the saved file's size and the picUrl result.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.ui.fragments.NetPicGridFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.peltaria.colourfulshare.html5.EditorHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C7: online pictures, PicCategoriesActivity with NetPicGridFragment and NetPicDetailsFragment. */
@RunWith(RobolectricTestRunner.class)
public class EditorNetPicTest {
    /**
     * Starts the server once before any test in the class.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void browsesAPictureSavesItAndPicksIt() throws Exception {
        signIn();
        PicCategoriesActivity online = Robolectric.buildActivity(PicCategoriesActivity.class, new Intent(context(), PicCategoriesActivity.class)).setup().get();
        ListView grid = grid(online);
        // Pictures arrive from the server; four rows must exist before cell 3 (row 1, column 0)
        // can be built.
        TestServer.waitFor(() -> rows(grid) == 4);
        cell(grid, 3, 3).findViewById(R.id.imgIcon).performClick();
        idle();
        Fragment details = online.getSupportFragmentManager().findFragmentByTag("NetPicDetailsFragment");
        ViewPager pager = (ViewPager) details.getView().findViewById(R.id.viewpager);
        // The details pager opens on the tapped picture's index, 3.
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4);
        idle();
        details.getView().findViewById(R.id.btnSave).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected path is used both for the toast text and for the size check; pager item 4
        // is expected to save as teal.png.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "Example Gallery"), "teal.png");
        assertEquals(online.getString(R.string.save_success, saved.getPath()), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        details.getView().findViewById(R.id.btnOk).performClick();
        // OK finishes the screen and returns the shown picture's url as picUrl.
        assertTrue(online.isFinishing());
        assertEquals(TestServer.get().baseUrl() + "/files/cat/teal.png", shadowOf(online).getResultIntent().getStringExtra("picUrl"));
    }

    /** Waits for the grid's first page (GetPicsReq 116), taps picture index and, in a category, OK on its details; returns the url handed back. */
    static String pickFromGrid(PicCategoriesActivity activity, int index) throws Exception {
        ListView grid = grid(activity);
        // rows > index / 3 ensures the row holding the index exists: index 3 needs at least two
        // rows, index 1 needs one.
        TestServer.waitFor(() -> rows(grid) > index / 3);
        cell(grid, index, 3).findViewById(R.id.imgIcon).performClick();
        idle();
        // Some taps finish the activity directly; the details fragment's OK is pressed only when
        // the activity is still open.
        if (!activity.isFinishing()) {
            Fragment details = activity.getSupportFragmentManager().findFragmentByTag("NetPicDetailsFragment");
            details.getView().findViewById(R.id.btnOk).performClick();
        }
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getStringExtra("picUrl");
    }

    /**
     * Searches the attached fragments for the grid; the AssertionError fails the caller if no
     * NetPicGridFragment is attached yet.
     */
    static ListView grid(PicCategoriesActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NetPicGridFragment) return (ListView) f.getView().findViewById(R.id.listView);
        }
        throw new AssertionError("no grid");
    }

    /** Rows of pictures the grid shows (its refresh and load-more rows left out). */
    static int rows(ListView grid) {
        // A missing adapter counts as zero rows, so waitFor can poll before the first reply
        // arrives.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount();
    }

    /** The cell of item index in a SwipeRefreshGridFragment's rows of that many columns. */
    static View cell(ListView grid, int index, int columns) {
        // The row is built fresh from the adapter with no convertView rather than read from
        // laid-out children; e.g. index 4 with 3 columns and one header view is adapter position
        // 2, child 1.
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(grid.getHeaderViewsCount() + index / columns, null, grid);
        return row.getChildAt(index % columns);
    }
}
