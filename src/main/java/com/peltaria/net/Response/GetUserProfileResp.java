/*
 * Response holding one UserProfile, returned unchanged by getUserProfile.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.UserProfile;

public class GetUserProfileResp extends BaseResp {

    private UserProfile userProfile;

    public UserProfile getUserProfile(){
        return userProfile;
    }
}
