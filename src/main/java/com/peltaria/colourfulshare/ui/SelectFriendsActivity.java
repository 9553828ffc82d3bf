/*
 * Shows the friend selection layout under its title; nothing is loaded or returned here.
 */
package com.peltaria.colourfulshare.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;

public class SelectFriendsActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_friends);
        setTitle(R.string.select_friends);
        initView();
    }

    private void initView()
    {
        // Injection happens after setContentView so ButterKnife can find views in the layout that
        // was set.
        ButterKnife.inject(this);
    }
}
