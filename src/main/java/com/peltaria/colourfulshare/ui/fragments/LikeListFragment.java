/*
 * Shows the users who liked one essay in a pull-to-refresh list that pages from the server.
 * onCreate reads the essay id, buildListAdapter creates the shared data model and adapter, and the
 * refresh and load-more callbacks fill that model through Volley requests and then notify the
 * adapter. Refresh replaces the list and re-enables paging. Load-more appends a page keyed by the
 * last row's likeIndexId. Both paths call stopCurrentLoad whether the request succeeds or fails.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.model.UserProfileListModel;
import com.peltaria.colourfulshare.ui.OtherUserHomeActivity;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetLikeListReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetLikeListResp;
import com.peltaria.net.VolleySingleton;

import java.util.List;

public class LikeListFragment extends SwipeRefreshFragment<UserProfileListModel>{
    private long essayId;
    private long localId;

    /**
     * Cleared when a load-more reply has code 0 but no list, and set again by a successful
     * refresh. canLoadMore reports it to the base class.
     */
    private boolean canLoadMore = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.e("MyFragment", "onCreate");
        // The arguments must be present, or this throws. A missing "essayId" key reads as 0.
        essayId   = getArguments().getLong("essayId");
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLoadRefresh() {
        // A refresh asks for the first page, passing 0 as the cursor instead of a last-seen id.
        GetLikeListReq req = new GetLikeListReq(mContext, essayId, 0 , ReqConstants.LoadType.REFRESH);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetLikeListResp.class, new INetCallBack<GetLikeListResp>() {
            @Override
            public void onResponse(GetLikeListResp baseResp) {
                // Only a code of 0 with a non-null list replaces the rows. Any other reply keeps
                // the current rows and paging state.
                if (baseResp.getCode() == 0 && null != baseResp.getLikeList()){
                    mDataModel.setListData(baseResp.getLikeList());
                    mAdapter.notifyDataSetChanged();
                    canLoadMore = true;
                }
                // Runs on every reply path, so the refresh indicator stops even when the data is
                // rejected.
                stopCurrentLoad();
            }

            @Override
            public void onError(Exception e) {
                stopCurrentLoad();
            }

            @Override
            public void onResponseInThread(GetLikeListResp baseResp) {

            }
        }, getClass().getName());
    }

    @Override
    protected boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    protected void onLoadMore() {
        // The cursor is the likeIndexId of the row at getNumber() - 1. If data is empty, localId
        // keeps its last value, which is 0 before any page has loaded.
        if (mDataModel.data.size() > 0)
            localId = mDataModel.data.get(mDataModel.getNumber() -1 ).likeIndexId;
        GetLikeListReq req = new GetLikeListReq(mContext, essayId, localId, ReqConstants.LoadType.LOAD_MORE);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetLikeListResp.class, new INetCallBack<GetLikeListResp>() {
            @Override
            public void onResponse(GetLikeListResp baseResp) {
                // A code-0 reply with a null list is taken as the end of the data and stops
                // further paging. A non-zero code changes nothing.
                if (baseResp.getCode() == 0){
                    if (null != baseResp.getLikeList()) {
                        mDataModel.addMoreListData(baseResp.getLikeList());
                        mAdapter.notifyDataSetChanged();
                    }
                    else {
                        canLoadMore = false;
                    }
                }
                stopCurrentLoad();
            }

            @Override
            public void onError(Exception e) {
                stopCurrentLoad();
            }

            @Override
            public void onResponseInThread(GetLikeListResp baseResp) {

            }
        }, getClass().getName());
    }

    @Override
    protected void buildListAdapter() {
        List<UserProfile> likeList = null;
        // The fragment and the adapter share this one model, so later setListData and
        // addMoreListData calls appear after notifyDataSetChanged without rebinding.
        mDataModel = new UserProfileListModel();
        if (null != likeList){
            mDataModel.addMoreListData(likeList);
        }
        mAdapter = new UserListAdapter(getActivity(), mDataModel);
        getPullToRefreshListView().setAdapter(mAdapter);

    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        OtherUserHomeActivity.start(getActivity(), mDataModel.getListdata().get(position));
    }

    /**
     * Reads rows from the same model the fragment fills, so getCount and getItem follow the latest
     * loaded data. The item id is just the position.
     */
    class UserListAdapter extends BaseAdapter {
        private boolean isMySelf;
        private Context mContext;
        private UserProfileListModel mData;

        public UserListAdapter(Context context, UserProfileListModel data) {
            mData = data;
            mContext = context;

        }

        @Override
        public int getCount() {
            return mData.getListdata().size();
        }

        @Override
        public Object getItem(int position) {
            return mData.getListdata().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AppLogger.e("EssayListAdapter", "position=" + position);

            ViewHolder viewHolder = null;

            // A recycled row that has no ViewHolder tag is inflated afresh, which keeps the cast
            // in the else branch from failing.
            if (convertView == null || convertView.getTag() == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, null);
                viewHolder = new ViewHolder();
                ButterKnife.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvNick.setText(mData.getListdata().get(position).nickName);
            // The row position is stored on the button so the shared click listener can read which
            // row was tapped.
            viewHolder.btnFollow.setTag(position);
            viewHolder.btnFollow.setOnClickListener(onClickListener);
            // Glide shows the default profile drawable while the icon loads into the recycled
            // ImageView.
            Glide.with(getActivity()).load(mData.getListdata().get(position).icon).asBitmap().placeholder(R.drawable.ic_profile_default).into(viewHolder.imgIcon);
            return convertView;
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();

            }
        };

        public class ViewHolder {

            @InjectView(R.id.imgIcon)
            public ImageView imgIcon;

            @InjectView(R.id.tvNick)
            public TextView tvNick;


            @InjectView(R.id.btnFollow)
            public Button btnFollow;

        }
    }
}
