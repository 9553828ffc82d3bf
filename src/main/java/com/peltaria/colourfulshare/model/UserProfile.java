/*
 * Holds one user's profile for storage and display. ORMLite persists the fields marked with
 * @DatabaseField, with uid as the key. The counters below those fields have no annotation, so they
 * live only in memory and in serialized copies. The static helpers keep the signed-in user's
 * profile under one fixed key, and copy transfers only the stored fields from another instance.
 */
package com.peltaria.colourfulshare.model;

import android.content.Context;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.utils.Utils;
import com.j256.ormlite.field.DatabaseField;

public class UserProfile extends BaseModel {

    private static final long serialVersionUID = -6005682177106013842L;

    public static final int FOLLOW_STATUS_UNFOLLOWED = 0;

    public static final int FOLLOW_STATUS_FOLLOWED = 1;

    /**
     * ORMLite uses uid as the row id, so two profiles with the same uid refer to the same row.
     */
    @DatabaseField(id = true)
    public long uid;

    @DatabaseField
    public String nickName = "";

    @DatabaseField
    public String icon;

    @DatabaseField
    public int gender;

    @DatabaseField
    public String region = "";

    @DatabaseField
    public String signature = "";

    /**
     * The FOLLOW_STATUS constants above give the values 0 and 1 for this field.
     */
    @DatabaseField
    public int followStatus;

    public int essayNum;

    public int fansNum;

    public int followNum;

    public int totalClick;

    public int favorNum;

    public int likeIndexId;

    /**
     * Picks the bucket that holds totalClick and returns its label, built around the localized
     * views word. Each lower bound is inclusive and each upper bound exclusive. For example, 750
     * fails the first two tests and matches the third, giving "500 <" + views + " < 1 k". Any
     * value below 100, negatives included, takes the first branch. 50,000,000 and above fall
     * through to the last one.
     */
    public String getTotalClickString(Context context) {
        String views = context.getString(R.string.views);
        if (totalClick < 100) {
            return views + " < 100";
        } else if (totalClick >= 100 && totalClick < 500) {
            return "100 <" + views + " < 500";
        } else if (totalClick >= 500 && totalClick < 1000) {
            return "500 <" + views + " < 1 k";
        } else if (totalClick >= 1000 && totalClick < 5000) {
            return "1 k <" + views + " < 5 k";
        } else if (totalClick >= 5000 && totalClick < 10000) {
            return "5 k <" + views + " < 10 k";
        } else if (totalClick >= 10000 && totalClick < 50000) {
            return "10 k <" + views + " < 50 k";
        } else if (totalClick >= 50000 && totalClick < 100000) {
            return "50 k <" + views + " < 100 k";
        } else if (totalClick >= 100000 && totalClick < 500000) {
            return "100 k <" + views + " < 500 k";
        } else if (totalClick >= 500000 && totalClick < 1000000) {
            return "500 k <" + views + " < 1 M";
        } else if (totalClick >= 1000000 && totalClick < 5000000) {
            return "1 M <" + views + " < 5 M";
        } else if (totalClick >= 5000000 && totalClick < 10000000) {
            return "5 M <" + views + " < 10 M";
        } else if (totalClick >= 10000000 && totalClick < 50000000) {
            return "10 M <" + views + " < 50 M";
        } else {
            return views + "> 50 M";
        }
    }

    /**
     * Reads and casts the object stored under "MyUserProfile". It depends on saveMyUserProfile
     * writing under that same key.
     */
    public static UserProfile getMyUserProfile(Context context) {
        return (UserProfile) Utils.getObject(context, "MyUserProfile");
    }

    public static void saveMyUserProfile(Context context, UserProfile userProfile) {
        Utils.saveObject(context, userProfile, "MyUserProfile");
    }

    /**
     * Copies only the persisted fields. The counters such as essayNum and fansNum keep their
     * current values.
     */
    public void copy(UserProfile userProfile) {
        this.uid = userProfile.uid;
        this.nickName = userProfile.nickName;
        this.icon = userProfile.icon;
        this.gender = userProfile.gender;
        this.region = userProfile.region;
        this.signature = userProfile.signature;
        this.followStatus = userProfile.followStatus;
    }

}
