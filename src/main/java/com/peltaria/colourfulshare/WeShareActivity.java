package com.peltaria.colourfulshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.peltaria.colourfulshare.fragments.IFragment;
import com.peltaria.colourfulshare.html5.H5StylesActivity;
import com.peltaria.colourfulshare.ui.CommentActivity;
import com.peltaria.colourfulshare.ui.ShareActivity;
import com.peltaria.colourfulshare.ui.fragments.EssayListFragment;
import com.peltaria.colourfulshare.ui.fragments.FriendsFragment;
import com.peltaria.colourfulshare.ui.fragments.MainFragment;
import com.peltaria.net.Request.ReqConstants;

/**
 * The launcher. Shows one of the hot feed, the friends feed and My page at a time, switched by the
 * bar at the bottom, and opens the style list (create) and the comments inbox.
 */
public class WeShareActivity extends ShareActivity {
    private Fragment[] fragments;
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.we_share);
        Bundle hot = new Bundle();
        hot.putInt("actionId", ReqConstants.ID_GET_HOT_ESSAY);
        fragments = new Fragment[]{new EssayListFragment(), new FriendsFragment(), new MainFragment()};
        fragments[0].setArguments(hot);
        fragments[1].setArguments(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.flContent, fragment).hide(fragment);
        }
        transaction.commitNow();
        for (int id : new int[]{R.id.btnHot, R.id.btnFriends, R.id.btnMine, R.id.btnCreate, R.id.btnComments}) {
            findViewById(id).setOnClickListener(this);
        }
        show(0);
    }

    private void show(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
            ((IFragment) current).onFragmentHide();
        }
        current = fragments[index];
        transaction.show(current).commitNow();
        ((IFragment) current).onFragmentShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHot:
                show(0);
                break;
            case R.id.btnFriends:
                show(1);
                break;
            case R.id.btnMine:
                show(2);
                break;
            case R.id.btnCreate:
                startActivity(new Intent(this, H5StylesActivity.class));
                break;
            case R.id.btnComments:
                startActivity(new Intent(this, CommentActivity.class));
                break;
            default:
                super.onClick(v);
        }
    }
}
