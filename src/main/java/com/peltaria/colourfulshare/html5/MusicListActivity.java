/*
 * Shows background-music categories in a pinned-header expandable list and returns the chosen
 * track to the caller. onCreate reads the current choice from the "music" extra, binds views and
 * fills the list from the locally saved categories through initData. On a fresh start, and on each
 * pull-to-refresh, updateCategories fetches the categories from the server. The list, adapter and
 * callbacks all share mDatas, which a good response replaces in place. A header row stands for no
 * music, and the title-bar right button returns the adapter's selected URL with RESULT_OK.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.MusicCategory;
import com.peltaria.colourfulshare.views.CheckableRelative;
import com.peltaria.colourfulshare.views.PinnedHeaderExpandableListView;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetMusicReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetMusicResp;
import com.peltaria.net.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends BaseActivity {

    @InjectView(R.id.expandablelist)
    protected PinnedHeaderExpandableListView expandableListView;


    private PinnedHeaderExpandableListAdapter mAdapter;

    /**
     * The adapter holds this same list instance, so clearing and refilling it in updateCategories
     * and then calling notifyDataSetChanged updates the screen without building a new adapter.
     */
    private List<MusicCategory> mDatas = new ArrayList<MusicCategory>();

    /**
     * The "no music" row. addHeaderView inflates it inside initData, and both click listeners
     * toggle its checked state.
     */
    private CheckableRelative headerView;
    @InjectView(R.id.swiperefresh)
    protected SwipeRefreshLayout swipeRefreshLayout;

    public PinnedHeaderExpandableListView getExpandableListView() {
        return expandableListView;
    }

    /**
     * The selection handed in by the caller; null means nothing is chosen, and in that case the
     * header row starts checked.
     */
    private String currentMusic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_category);
        this.setTitle(R.string.ms_music);
        currentMusic = getIntent().getStringExtra("music");
        // Must follow setContentView so the views exist, and must precede initData and the
        // listener setup, which dereference the injected fields.
        ButterKnife.inject(this);
        imageBtnTitleRight.setVisibility(View.VISIBLE);
        initData();
        expandableListView.setOnHeaderUpdateListener(new MusicListPinnedHeader(mContext));
        swipeRefreshLayout.setColorSchemeResources(R.color.main_red);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateCategories();
            }
        });
        // Only a first creation fetches and shows the spinner; a recreated activity shows the
        // saved local copy until the user pulls to refresh.
        if (savedInstanceState == null) {
            updateCategories();
            swipeRefreshLayout.setRefreshing(true);
        }

    }


    /**
     * Supplies the floating group header. getPinnedHeader inflates the group layout and binds
     * tvGroup into it, and updatePinnedHeader writes the first visible group's name into that same
     * tvGroup, so it depends on getPinnedHeader having run first.
     */
    class MusicListPinnedHeader implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {
        private Context mContext;

        public MusicListPinnedHeader(Context context) {
            this.mContext = context;
        }

        @InjectView(R.id.tvGroup)
        protected TextView tvGroup;

        @Override
        public View getPinnedHeader() {
            ViewGroup headerView = (ViewGroup) LayoutInflater.from(mContext)
                    .inflate(R.layout.music_category_group, expandableListView, false);
            ButterKnife.inject(this, headerView);
            return headerView;
        }

        @Override
        public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
            // INVALID_POSITION arrives when no group is visible, for example on an empty list; the
            // header then keeps its old text.
            if (firstVisibleGroupPos != AdapterView.INVALID_POSITION) {
                MusicCategory musicCategory = mAdapter.getGroup(firstVisibleGroupPos);
                tvGroup.setText(musicCategory.categoryName);
            }
        }
    }

    /**
     * Builds the adapter over mDatas and the current choice. The header is added before
     * setAdapter, which older ListView versions require.
     */
    private void initData() {
        List<MusicCategory> local = MusicCategory.getMusicCategorys(mContext);
        if (local != null) {
            mDatas.addAll(local);
        }
        mAdapter = new PinnedHeaderExpandableListAdapter(this, mDatas, currentMusic);
        addHeaderView();
        expandableListView.setAdapter(mAdapter);
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "no music" header row
                if (position == 0) {
                    headerView.setChecked(true);
                    mAdapter.noMusic();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        if (currentMusic == null) {
            headerView.setChecked(true);
        }

        // Every group starts expanded. updateCategories repeats this loop after it replaces the
        // data.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // A child click unchecks the header, records the group and child positions in the
                // adapter and redraws. Returning false leaves the list's default child-click
                // handling in place.
                headerView.setChecked(false);
                mAdapter.setCheckedPackedPos(groupPosition, childPosition);
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    @Override
    protected void onClickImageBtnTitleRight() {
        // The result is set before finish so that it goes back with the closing activity.
        setResult();
        finish();
    }

    @Override
    protected void onClickBtnLeft() {
        super.onClickBtnLeft();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The extra carries whatever getSelectedUrl gives for the current checked state, under the
     * same "music" key that onCreate reads.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("music", mAdapter.getSelectedUrl());
        setResult(RESULT_OK, intent);
    }

    private void addHeaderView() {
        headerView = (CheckableRelative) LayoutInflater.from(mContext)
                .inflate(R.layout.music_category_list_item, expandableListView, false);
        expandableListView.addHeaderView(headerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is created in initData during onCreate, so it is set by the time the activity
        // is destroyed.
        mAdapter.destroy();
    }


    /**
     * Asks the server for the music list. Only code 0 with a non-null list replaces mDatas; any
     * other reply, or an error, keeps the old list. The spinner stops in both onResponse and
     * onError. The final argument passes this class's name as a tag.
     */
    private void updateCategories() {
        GetMusicReq req = new GetMusicReq(mContext);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetMusicResp.class, new INetCallBack<GetMusicResp>() {
            @Override
            public void onResponse(GetMusicResp baseResp) {
                if (baseResp.getCode() == 0 && baseResp.getMusicList() != null) {
                    mDatas.clear();
                    mDatas.addAll(baseResp.getMusicList());
                    mAdapter.notifyDataSetChanged();
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        expandableListView.expandGroup(i);
                    }
                }
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onError(Exception error) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseInThread(GetMusicResp baseResp) {
                // Saves the fetched list through MusicCategory, the same store initData loads from
                // on the next start.
                if (baseResp.getCode() == 0 && baseResp.getMusicList() != null) {
                    MusicCategory.saveMusicCategorys(mContext, baseResp.getMusicList());
                }
            }
        }, this.getClass().getName());
    }

}
