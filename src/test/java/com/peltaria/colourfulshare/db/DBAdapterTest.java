/*
 * Exercises DBAdapter against the Robolectric application context. One test stores a draft, reads
 * it back by its essay id and deletes it by its row id. Another caches an essay with its like
 * count and author. The last sends batches of essays and fans that contain a null and expects no
 * rows to be kept and no transaction to stay open. Each test gets the adapter through
 * DBAdapter.instance; the last closes it first so its batches run on a freshly opened adapter.
 */
package com.peltaria.colourfulshare.db;

import android.content.Context;

import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsAndReturnsDrafts() {
        DBAdapter db = DBAdapter.instance(context);
        DraftEssay draft = new DraftEssay();
        draft.essayId = 77;
        draft.title = "Seaside";
        db.insertDraftEssay(draft);

        long count = db.getDraftCount();
        assertEquals("Seaside", db.queryDraftEssay(77).title);
        // The delete uses the row id read back from the query, not the essay id 77, so this step
        // also relies on queryDraftEssay filling in id.
        db.deleteDraftEssay(db.queryDraftEssay(77).id);
        assertEquals(count - 1, db.getDraftCount());
        assertNull(db.queryDraftEssay(77));
    }

    @Test
    public void cachedEssaysKeepTheirCountsAndAuthor() {
        DBAdapter db = DBAdapter.instance(context);
        Essay essay = new Essay();
        essay.essayId = 5;
        essay.likeNum = 3;
        UserProfile author = new UserProfile();
        author.nickName = "Ann";
        essay.setUserProfile(author);
        db.insertEssays(Arrays.asList(essay));

        Essay cached = db.queryEssay(5);
        assertEquals(3, cached.likeNum);
        assertEquals("Ann", cached.getUserProfile().nickName);
    }

    @Test
    public void aBatchThatFailsPartwayKeepsNoneOfItAndEndsItsTransaction() {
        DBAdapter.instance(context).close();
        DBAdapter db = DBAdapter.instance(context);
        Essay essay = new Essay();
        essay.essayId = 6;
        // The null second element makes each batch fail after its first element. The asserts below
        // expect that first element to be gone too, and the writable database to be out of its
        // transaction.
        db.insertEssays(Arrays.asList(essay, null));
        UserProfile fan = new UserProfile();
        fan.uid = 8;
        db.insertUsers(FansTable.class, Arrays.asList(fan, null));

        assertFalse(db.mDbHelper.getWritableDatabase().inTransaction());
        assertNull(db.queryEssay(6));
        assertTrue(db.getAllUsers(FansTable.class).isEmpty());
    }
}
