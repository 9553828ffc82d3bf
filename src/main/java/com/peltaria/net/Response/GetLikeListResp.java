/*
 * Response carrying the list of users who liked, returned without copying.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.UserProfile;

import java.util.List;

public class GetLikeListResp extends BaseResp {

    private List<UserProfile> likeList;

    public List<UserProfile> getLikeList(){
        return likeList;
    }

}
