/*
 * Response carrying a list of UserProfile entries, returned without copying.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.UserProfile;

import java.util.List;

public class GetFriendsResp extends BaseResp {

    private List<UserProfile> userList;

    public List<UserProfile> getUserList(){
        return userList;
    }
}
