/*
 * Shows one user's profile: a header with avatar, nickname, region, signature and a follow button,
 * above a tab strip and a pager of essay and user lists. onCreate reads the UserProfile passed
 * under "userProfile" and compares its uid with PrefManager's to decide isMySelf. It then binds
 * the views and builds the tabs, and for other users fetches a fresh profile over the network.
 * onResume and the network callback both replace userProfile and redraw the header. The follow
 * button sends a FollowReq and changes followStatus only when the reply has code 0.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.ui.fragments.EssayListFragment;
import com.peltaria.colourfulshare.ui.fragments.UserListFragment;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.FollowReq;
import com.peltaria.net.Request.GetUserProfileReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.GetUserProfileResp;
import com.peltaria.net.VolleySingleton;

import java.util.ArrayList;

public class UserInfoDetailsActivity extends BaseActivity {
    @InjectView(R.id.viewpager)
    protected ViewPager mViewPager;
    @InjectView(R.id.rlUserProfile)
    protected RelativeLayout rlUserProfile;
    @InjectView(R.id.imgProfile)
    protected ImageView imgProfile;
    @InjectView(R.id.btnFollow)
    protected Button btnFollow;
    @InjectView(R.id.tvNick)
    protected TextView tvNick;
    @InjectView(R.id.tvLocation)
    protected TextView tvLocation;
    @InjectView(R.id.tvSignature)
    protected TextView tvSignature;
    @InjectView(R.id.tabs)
    protected PagerSlidingTabStrip tabs;
    private UserProfile userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_details);
        // The caller must put a UserProfile under this key, because the next line reads its uid
        // straight away.
        userProfile = (UserProfile) getIntent().getSerializableExtra("userProfile");
        // isMySelf has to be known before setUpViews, because it decides the follow button's
        // visibility, the header's clickability and whether the favourites tab exists.
        if (userProfile.uid == PrefManager.instance(mContext).getUID()) {
            isMySelf = true;
        }
        setUpViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the own page the profile is re-read on every resume instead of keeping the intent's
        // copy. onCreate has already bound the views, so initViews can draw into them.
        if (isMySelf) {
            userProfile = UserProfile.getMyUserProfile(mContext);
        }
        initViews();
    }

    private boolean isMySelf;

    private void setUpViews() {
        // Binds the annotated fields. Everything after this in the method, and initViews, uses
        // those fields.
        ButterKnife.inject(UserInfoDetailsActivity.this);
        if (isMySelf) {
            setTitle(R.string.my_page);
            btnFollow.setVisibility(View.GONE);
        } else {
            // Only the own page keeps the header clickable, which is the way into
            // UserInfoEditActivity.
            rlUserProfile.setClickable(false);
            btnFollow.setVisibility(View.VISIBLE);
            // The profile is refreshed from the server only for other users; the own page relies
            // on onResume instead.
            updateUserProfile();
        }
        initViewPagerAdapter();
        // The adapter must already be set on the pager, because the tab strip builds its tabs from
        // it.
        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(new ViewPagerChangeListener());
    }


    private void updateUserProfile() {
        // The request is keyed by the uid of the profile the activity was opened with.
        GetUserProfileReq profileReq = new GetUserProfileReq(mContext, userProfile.uid);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, profileReq), GetUserProfileResp.class
                , new INetCallBack<GetUserProfileResp>() {
                    @Override
                    public void onResponse(GetUserProfileResp baseResp) {
                        // Code 0 counts as success. Other codes and onError leave the current
                        // header as it is.
                        if (baseResp.getCode() == 0) {
                            userProfile = baseResp.getUserProfile();
                            initViews();
                            if (isMySelf) {
                                UserProfile.saveMyUserProfile(mContext, userProfile);
                            }
                        }
                    }

                    @Override
                    public void onResponseInThread(GetUserProfileResp baseResp) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }, getClass().getName());
    }

    private void initViews() {
        if (userProfile != null) {
            // Glide shows the placeholder until the icon loads, and also when it fails.
            Glide.with(this).load(userProfile.icon).placeholder(R.drawable.ic_profile_default).crossFade().into(imgProfile);
            tvNick.setText(userProfile.nickName);
            tvLocation.setText(userProfile.region);
            tvSignature.setText(userProfile.signature);
            // Any status other than FOLLOWED, unfollowed or unknown alike, shows the "follow"
            // label.
            if (userProfile.followStatus == UserProfile.FOLLOW_STATUS_FOLLOWED) {
                btnFollow.setText(R.string.followed);
            } else {
                btnFollow.setText(R.string.follow);
            }
        }
    }

    /**
     * Redraws only the button text, using the same rule as initViews, so a follow change does not
     * reload the avatar or the texts.
     */
    private void updateFollowStatus() {
        if (userProfile.followStatus == UserProfile.FOLLOW_STATUS_FOLLOWED) {
            btnFollow.setText(R.string.followed);
        } else {
            btnFollow.setText(R.string.follow);
        }
    }


    @OnClick(R.id.btnFollow)
    public void onClickFollowBtn(View view) {
        // Toggles 1 to 0 and anything else to 1. followStatus changes only when the server's answer
        // accepts it (code 0), so taps made before then send the same newStatus again.
        final int newStatus = userProfile.followStatus == UserProfile.FOLLOW_STATUS_FOLLOWED ? UserProfile.FOLLOW_STATUS_UNFOLLOWED : UserProfile.FOLLOW_STATUS_FOLLOWED;
        // The request carries the status to switch to and the uid of the profile being viewed.
        FollowReq followReq = new FollowReq(mContext, newStatus, userProfile.uid);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, followReq), BaseResp.class
                , new INetCallBack<BaseResp>() {
                    @Override
                    public void onResponse(BaseResp baseResp) {
                        if (baseResp.getCode() == 0) {
                            // newStatus is the value captured when the tap was made. The local
                            // profile copy only changes after the server has accepted it.
                            userProfile.followStatus = newStatus;
                            updateFollowStatus();
                        }
                    }

                    @Override
                    public void onResponseInThread(BaseResp baseResp) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }, getClass().getName());
    }


    /**
     * Filled once by initViewPagerAdapter. Its order is the page order, and it must match the
     * adapter's textIds order.
     */
    private ArrayList<SwipeRefreshFragment> mViewPagerViews = new ArrayList<>();

    /**
     * Builds the pages in tab order. On the own page there are four: essays, favourites, following
     * and fans. For another user there are three: essays, following and fans. Every page receives
     * the profile's uid as "userId".
     */
    public void initViewPagerAdapter() {
        EssayListFragment essayFragment = new EssayListFragment();
        Bundle essayBundle = new Bundle();
        essayBundle.putInt("actionId", ReqConstants.ID_GET_MY_ESSAY);
        essayBundle.putLong("userId", userProfile.uid);
        essayFragment.setArguments(essayBundle);
        mViewPagerViews.add(essayFragment);

        // The favourites tab is only shown on the user's own page
        if (isMySelf) {
            EssayListFragment favorFragment = new EssayListFragment();
            Bundle favorBundle = new Bundle();
            favorBundle.putInt("actionId", ReqConstants.ID_GET_FAVOR_ESSAY);
            favorBundle.putLong("userId", userProfile.uid);
            favorFragment.setArguments(favorBundle);
            mViewPagerViews.add(favorFragment);
        }

        UserListFragment followFragment = new UserListFragment();
        Bundle followBundle = new Bundle();
        followBundle.putInt("userType", ReqConstants.UserType.FOLLOW.getIntValue());
        followBundle.putLong("userId", userProfile.uid);
        followFragment.setArguments(followBundle);
        mViewPagerViews.add(followFragment);

        UserListFragment fansFragment = new UserListFragment();
        Bundle fansBundle = new Bundle();
        fansBundle.putInt("userType", ReqConstants.UserType.FOLLOWERS.getIntValue());
        fansBundle.putLong("userId", userProfile.uid);
        fansFragment.setArguments(fansBundle);
        mViewPagerViews.add(fansFragment);

        // With a limit of 3 on each side and at most four pages, every page stays alive once
        // created, so switching tabs does not rebuild the lists.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mViewPagerViews));
    }


    public class MyFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        /**
         * Tab titles by position. They must line up with the fragment list's order and size, or
         * getCustomTab indexes the wrong title or runs past the end.
         */
        private Integer[] textIds = {};

        ArrayList<SwipeRefreshFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<SwipeRefreshFragment> list) {
            super(fm);
            this.list = list;
            // isMySelf is read from the enclosing activity when the adapter is built. That gives
            // four titles for the own page and three otherwise, matching initViewPagerAdapter.
            textIds = isMySelf ? new Integer[]{R.string.essay, R.string.favor, R.string.follow, R.string.fans}
                    : new Integer[]{R.string.essay, R.string.follow, R.string.fans};
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getCustomTab(int position) {
            // Each call inflates a new tab view with no parent and fills the count and the name.
            View view = LayoutInflater.from(mContext).inflate(R.layout.two_text_tab, null);
            TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            tvName.setText(textIds[position]);
            // The Integer element is unboxed before comparing, so this compares resource ids by
            // value. For example, position 1 on another user's page holds R.string.follow and
            // shows followNum.
            if (textIds[position] == R.string.essay) {
                // Counts come from userProfile as it is when the tab view is built.
                tvNum.setText("" + userProfile.essayNum);
            } else if (textIds[position] == R.string.favor) {
                tvNum.setText("" + userProfile.favorNum);
            } else if (textIds[position] == R.string.follow) {
                tvNum.setText("" + userProfile.followNum);
            } else if (textIds[position] == R.string.fans) {
                tvNum.setText("" + userProfile.fansNum);
            }
            return view;
        }
    }


    /**
     * Attached to the tab strip in setUpViews. Every callback is empty, so changing pages triggers
     * nothing extra here.
     */
    class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }


    @OnClick(R.id.rlUserProfile)
    public void onClickUserProfile(View v) {
        // Passes the current userProfile, which may be the refreshed copy from the server, to the
        // editor under the same "userProfile" key that onCreate reads.
        startActivity(new Intent(this, UserInfoEditActivity.class).putExtra("userProfile", userProfile));
    }
}
