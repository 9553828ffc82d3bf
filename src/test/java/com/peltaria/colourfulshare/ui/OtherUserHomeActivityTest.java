package com.peltaria.colourfulshare.ui;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.TestServer;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.net.Request.UploadUserProfileReq;
import com.peltaria.net.Response.BaseResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.peltaria.colourfulshare.ui.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherUserHomeActivityTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** B10: the author's icon on an essay opens the author's home: fresh profile and their essays; a cell opens the essay. */
    @Test
    public void authorsHomeShowsProfileAndEssays() throws Exception {
        UserProfile author = user(c, "author");
        Essay older = publish(c, author, "older");
        Essay newer = publish(c, author, "newer");
        author.signature = "painter of cats";
        TestServer.call(c, new UploadUserProfileReq(c, author), BaseResp.class);
        as(c, user(c, "reader"));

        Essay.setCurrentEssay(older);
        H5DetailsActivity details = start(H5DetailsActivity.class,
                new Intent(c, H5DetailsActivity.class).putExtra("essayId", older.essayId));
        click(details, R.id.imgUserIcon);
        OtherUserHomeActivity home = next(details, OtherUserHomeActivity.class);
        ListView grid = list(home, R.id.listView);
        TextView signature = (TextView) home.findViewById(R.id.tvSignature);
        TestServer.waitFor(() -> "painter of cats".contentEquals(signature.getText()));
        assertEquals(author.nickName, ((TextView) home.findViewById(R.id.tvNick)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        assertEquals("newer", ((TextView) row.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("older", ((TextView) row.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        row.getChildAt(0).findViewById(R.id.flParent).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(H5DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.essayId, open.getLongExtra("essayId", 0));
        assertEquals(author.uid, Essay.getCurrentEssay().getUserProfile().uid);
    }
}
