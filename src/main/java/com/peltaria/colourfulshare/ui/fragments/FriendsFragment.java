/*
 * Same essay list, fixed to the user-essay source.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.os.Bundle;

import com.peltaria.net.Request.ReqConstants;

public class FriendsFragment extends EssayListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so any actionId argument is overridden, while userId is still
        // read from the arguments.
        actionId = ReqConstants.ID_GET_USER_ESSAY;
    }
}
