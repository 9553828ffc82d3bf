/*
 * Shows the current user's favourite essays by hosting an EssayGridListFragment configured with
 * the favourite-essay action id, the stored user id and an empty-list message. On first creation
 * it adds the fragment under the tag FavorFragment. After recreation it looks the fragment up by
 * that tag instead of adding another.
 */
package com.peltaria.colourfulshare.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.ui.fragments.EssayGridListFragment;
import com.peltaria.net.Request.ReqConstants;

public class FavorListActivity extends BaseActivity {
    private EssayGridListFragment favorListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favor_list_layout);
        setTitle(R.string.my_favor);

        // The fragment manager restores its fragments itself, so adding again here would stack a
        // duplicate in the container.
        if (savedInstanceState != null) {
            favorListFragment = (EssayGridListFragment) getSupportFragmentManager()
                    .findFragmentByTag("FavorFragment");
        } else {
            favorListFragment = new EssayGridListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("actionId",ReqConstants.ID_GET_FAVOR_ESSAY);
            bundle.putLong("userId", PrefManager.instance(mContext).getUID());
            bundle.putInt("emptyResId",R.string.favor_list_empty);
            favorListFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment, favorListFragment, "FavorFragment");
            ft.commit();
        }

    }


}
