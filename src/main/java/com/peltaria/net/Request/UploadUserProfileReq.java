/*
 * Profile-update request that registers under ID_UPLOAD_USER_PROFILE and carries five profile
 * fields.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.UserProfile;

public class UploadUserProfileReq extends BaseReq {

    private String nickName;
    private String icon;
    private int gender;
    private String region;
    private String signature;

    public UploadUserProfileReq(Context context, UserProfile userProfile) {
        super(context, ReqConstants.ID_UPLOAD_USER_PROFILE);

        // Copies each field at construction, so later reassignments on the UserProfile do not
        // reach this request. userProfile must not be null.
        this.nickName = userProfile.nickName;
        this.icon = userProfile.icon;
        this.gender = userProfile.gender;
        this.region = userProfile.region;
        this.signature = userProfile.signature;
    }
}
