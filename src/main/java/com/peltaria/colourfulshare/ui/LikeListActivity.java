/*
 * Lists who liked an essay by hosting a LikeListFragment that receives the essayId from the
 * launching Intent, defaulting to 0 when absent. The fragment is added once under the tag
 * likeListFragment and, on recreation, retrieved by that tag so the restored instance is reused.
 */
package com.peltaria.colourfulshare.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.ui.fragments.LikeListFragment;

public class LikeListActivity extends BaseActivity {

    private LikeListFragment likeListFragment;
    private long essayId;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        setTitle(R.string.like_list);
        ButterKnife.inject(this);
        essayId = getIntent().getLongExtra("essayId",0);
        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState != null) {
            likeListFragment = (LikeListFragment) fragmentManager
                    .findFragmentByTag("likeListFragment");
        } else {
            addFragment();
        }
    }

    /**
     * Requires essayId and fragmentManager to be set first, as onCreate does before calling this.
     */
    private void addFragment(){
        likeListFragment = new LikeListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("essayId", essayId);
        likeListFragment.setArguments(bundle);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment, likeListFragment, "likeListFragment");
        ft.commit();
    }
}
