package com.peltaria.colourfulshare.ui.fragments;

import android.os.Bundle;

public class FriendsFragment extends EssayListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it overrides any actionId from the arguments.
        actionId = 120;
    }
}
