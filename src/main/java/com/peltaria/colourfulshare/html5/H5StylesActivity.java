/*
 * Hosts the list of H5 styles to pick from and closes itself once a style is applied. The list
 * fragment is added once and looked up by tag after a restore. The activity registers on the
 * default EventBus when created and unregisters when destroyed. While registered, a
 * FinishActivityEvent, such as the one H5StylePreviewActivity posts when starting photo selection,
 * finishes it on the main thread.
 */
package com.peltaria.colourfulshare.html5;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.events.FinishActivityEvent;
import com.peltaria.colourfulshare.ui.fragments.H5StyleListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5StylesActivity extends BaseActivity {
    private H5StyleListFragment listFragment;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_h5);

        setTitle(R.string.select_h5_scene);

        // A restored fragment is reused. A new one is added only when none was found, so the
        // container never holds two lists.
        if (savedInstanceState != null) {
            listFragment = (H5StyleListFragment) getSupportFragmentManager().findFragmentByTag("H5StyleListFragment");
        }
        if (listFragment == null) {
            listFragment = new H5StyleListFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment, listFragment, "H5StyleListFragment");
            fragmentTransaction.commit();
        }

        // Registration must be paired with the unregister in onDestroy, or the bus would keep this
        // finished activity referenced.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery lets finish run on the UI thread even if the event is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
