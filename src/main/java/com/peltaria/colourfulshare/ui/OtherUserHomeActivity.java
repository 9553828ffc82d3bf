/*
 * Shows another user's profile header and a grid of that user's essays. The UserProfile travels as
 * a serializable Intent extra set by getLaunchIntent. onCreate reads it, hides two header
 * controls, fills the header through updateUserProfile, and hosts an EssayGridListFragment asked
 * for that user's essays. Tapping the avatar opens UserInfoDetailsActivity with the same profile.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.ui.fragments.EssayGridListFragment;
import com.peltaria.net.Request.ReqConstants;

public class OtherUserHomeActivity extends BaseActivity {
    @InjectView(R.id.imgProfile)
    protected ImageView imgProfile;
    @InjectView(R.id.tvNick)
    protected TextView tvNick;
    @InjectView(R.id.tvSignature)
    protected TextView tvSignature;
    @InjectView(R.id.tvTotalClick)
    protected TextView tvTotalClick;
    @InjectView(R.id.tvLocation)
    protected TextView tvLocation;
    @InjectView(R.id.btnSettings)
    protected View btnSettings;
    @InjectView(R.id.imgNext)
    protected View imgNext;

    private UserProfile userProfile;
    /**
     * Stores the profile under the key userProfile, which onCreate reads back with
     * getSerializableExtra.
     */
    public static Intent getLaunchIntent(Context context,UserProfile userProfile){
        return new Intent(context, OtherUserHomeActivity.class)
                .putExtra("userProfile",userProfile);
    }

    public static void start(Context context,UserProfile userProfile){
        context.startActivity(getLaunchIntent(context,userProfile));
    }

    private EssayGridListFragment essayGridFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTranslucent();
        setContentView(R.layout.activity_other_user_home);
        // Must come before updateUserProfile and the fragment setup, since both dereference the
        // profile.
        userProfile = (UserProfile) getIntent().getSerializableExtra("userProfile");
        ButterKnife.inject(this);
        imgBtnLeft.setVisibility(View.VISIBLE);
        btnSettings.setVisibility(View.GONE);
        imgNext.setVisibility(View.GONE);
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's field rather than a parameter, so it passes the profile that
                // onCreate read from the Intent.
                startActivity(new Intent(mContext, UserInfoDetailsActivity.class)
                        .putExtra("userProfile", OtherUserHomeActivity.this.userProfile));
            }
        });

        // The tag FavorFragment is also used by FavorListActivity, but each activity has its own
        // fragment manager, so the lookups stay separate.
        if (savedInstanceState != null) {
            essayGridFragment = (EssayGridListFragment) getSupportFragmentManager()
                    .findFragmentByTag("FavorFragment");
        } else {
            essayGridFragment = new EssayGridListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("actionId",ReqConstants.ID_GET_USER_ESSAY);
            bundle.putLong("userId",userProfile.uid);
            essayGridFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment, essayGridFragment, "FavorFragment");
            ft.commit();
        }
        // Runs on recreation too, so the header is refilled from the Intent's profile each time.
        updateUserProfile(userProfile);
    }

    /**
     * Updates only the header views; the essay grid fragment is not told about the new profile.
     */
    public void updateUserProfile(UserProfile userProfile) {
        tvTotalClick.setText(userProfile.getTotalClickString(mContext));
        tvNick.setText(userProfile.nickName);
        tvLocation.setText(userProfile.region);
        tvSignature.setText(userProfile.signature);
        // Glide shows the default profile drawable while the icon loads, decodes it as a bitmap
        // and ties the load to this activity's lifecycle.
        Glide.with(this).load(userProfile.icon).asBitmap().placeholder(R.drawable.ic_profile_default).into(imgProfile);
    }

}
