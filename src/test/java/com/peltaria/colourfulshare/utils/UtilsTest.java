/*
 * Checks under Robolectric that a profile saved with UserProfile.saveMyUserProfile is read back by
 * getMyUserProfile with the same nickname, and that Utils.getObject returns null for a key nothing
 * was stored under.
 */
package com.peltaria.colourfulshare.utils;

import android.content.Context;

import com.peltaria.colourfulshare.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedObjectsComeBackUnderTheirKey() {
        UserProfile profile = new UserProfile();
        profile.uid = 42;
        profile.nickName = "Bo";
        UserProfile.saveMyUserProfile(context, profile);

        assertEquals("Bo", UserProfile.getMyUserProfile(context).nickName);
        // A key that was never saved must give null, not an empty object.
        assertNull(Utils.getObject(context, "NoSuchKey"));
    }
}
