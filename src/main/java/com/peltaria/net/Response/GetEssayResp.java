/*
 * Response for essay listings carrying the essays together with a date key, today's click count
 * and a user profile.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;

import java.util.List;

public class GetEssayResp extends BaseResp {

    private String dateKey;

    /**
     * Reads 0 if the response never set it, because int fields default to zero.
     */
    private int todayClickNum;

    private List<Essay> essayList;

    private UserProfile userProfile;

    public String getDateKey() {
        return dateKey;
    }

    public int getTodayClickNum() {
        return todayClickNum;
    }

    public List<Essay> getEssayList() {
        return essayList;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
