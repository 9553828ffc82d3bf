/*
 * Shows a swipe-refresh grid of essays from one of three server feeds, chosen by the actionId
 * argument: favourite essays, hot essays, or one user's essays. A refresh asks for the first page
 * with a last id of 0 and replaces the list in mDataModel through GetNewCallBack. Loading more
 * sends the id of the last loaded item and appends through LoadMoreCallBack, which stops paging
 * when a page comes back empty. For the hot and favourite feeds, a successful refresh is cached
 * with saveLocalEssays, and buildGridListAdapter fills the model from that cache before any
 * request. The inner adapter draws each cell and opens the details screen when a cell is tapped.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.SwipeRefreshGridFragment;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.EssayListModel;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.ui.OtherUserHomeActivity;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.Utils;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetHotEssayReq;
import com.peltaria.net.Request.GetMyEssayReq;
import com.peltaria.net.Request.GetUserEssayReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetEssayResp;
import com.peltaria.net.VolleySingleton;

import de.hdodenhof.circleimageview.CircleImageView;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class EssayGridListFragment extends SwipeRefreshGridFragment<EssayListModel> {
    /**
     * Parent view for the crouton messages shown after a refresh; it is found in onCreateView.
     */
    protected FrameLayout pullContainer;
    /**
     * Starts true and becomes false when a successful load-more returns no essays. Only a refresh
     * that returns a non-null list sets it back to true.
     */
    private boolean canLoadMore = true;
    // 121: favourite essays, 118: hot essays, 120: essays of another user
    protected int actionId;
    /**
     * Sent with the favourite and user-feed requests and ignored by the hot feed. getLong gives 0
     * when the argument is absent.
     */
    private long userId;
    private TextView emptyView;
    private int emptyResId;
    /**
     * Set only by a user-feed refresh. The click listener uses it to fill in essays whose profile
     * has uid 0.
     */
    private UserProfile userProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with a
        // Bundle. A missing actionId reads as 0, which matches no branch in onLoadRefresh or
        // onLoadMore, so no request is sent.
        actionId = getArguments().getInt("actionId");
        userId = getArguments().getLong("userId");
        emptyResId = getArguments().getInt("emptyResId", R.string.empty);
        AppLogger.e("EssayGridListFragment", "onCreate");
    }

    @Override
    protected boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.e("EssayGridListFragment", "onResume");
        // Asks the adapter to redraw from the current model each time the fragment resumes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Both views come from the base class's layout. emptyView is null if the layout has no
        // tvEmpty, which is why onViewCreated and getItemCount check it.
        pullContainer = (FrameLayout) v.findViewById(R.id.pullContainer);
        emptyView = (TextView) v.findViewById(R.id.tvEmpty);
        return v;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.essay_gridview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (emptyView != null)
            emptyView.setText(emptyResId);
    }

    @Override
    protected void onLoadRefresh() {
        // Each branch asks for the first page (last id 0) and sends the reply to GetNewCallBack.
        // The class name is passed to VolleySingleton as the request tag.
        if (actionId == ReqConstants.ID_GET_FAVOR_ESSAY) {
            GetMyEssayReq req = new GetMyEssayReq(mContext, actionId,
                    ReqConstants.LoadType.REFRESH, userId, 0);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class,
                    GetNewCallBack, getClass().getName());
        } else if (actionId == ReqConstants.ID_GET_HOT_ESSAY) {
            GetHotEssayReq req = new GetHotEssayReq(mContext, ReqConstants.LoadType.REFRESH, 0);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class,
                    GetNewCallBack, getClass().getName());
        } else if (actionId == ReqConstants.ID_GET_USER_ESSAY) {
            GetUserEssayReq req = new GetUserEssayReq(mContext, ReqConstants.LoadType.REFRESH, userId, 0);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class,
                    GetNewCallBack, getClass().getName());
        }
    }

    /**
     * Paging cursor that is kept between calls. When the model is empty it is not updated, so the
     * previous value (0 at first) is sent again.
     */
    private long localLastId;

    @Override
    protected void onLoadMore() {
        if (actionId == ReqConstants.ID_GET_FAVOR_ESSAY) {
            // The favourite and user feeds page by essayId, taking the item at getNumber() - 1 as
            // the last one. For example, if getNumber() is 20, item 19's essayId is sent.
            if (mDataModel.data.size() > 0)
                localLastId = mDataModel.data.get(
                        mDataModel.getNumber() - 1).essayId;
            GetMyEssayReq req = new GetMyEssayReq(mContext, actionId, ReqConstants.LoadType.LOAD_MORE,
                    userId, localLastId);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class,
                    LoadMoreCallBack, getClass().getName());
        } else if (actionId == ReqConstants.ID_GET_HOT_ESSAY) {
            // The hot feed pages by hotIndexId instead of essayId.
            if (mDataModel.data.size() > 0)
                localLastId = mDataModel.data.get(
                        mDataModel.getNumber() - 1).hotIndexId;
            GetHotEssayReq req = new GetHotEssayReq(mContext, ReqConstants.LoadType.LOAD_MORE, localLastId);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class,
                    LoadMoreCallBack, getClass().getName());
        } else if (actionId == ReqConstants.ID_GET_USER_ESSAY) {
            if (mDataModel.data.size() > 0)
                localLastId = mDataModel.data.get(
                        mDataModel.getNumber() - 1).essayId;
            GetUserEssayReq req = new GetUserEssayReq(mContext, ReqConstants.LoadType.LOAD_MORE, userId, localLastId);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class,
                    LoadMoreCallBack, getClass().getName());
        }
    }

    private INetCallBack<GetEssayResp> GetNewCallBack = new INetCallBack<GetEssayResp>() {
        @Override
        public void onResponse(GetEssayResp response) {
            // A code of 0 counts as success. A null list clears the grid but leaves canLoadMore
            // unchanged, while a non-null list replaces the data and turns paging back on.
            if (response.getCode() == 0) {
                if (response.getEssayList() == null)
                    mDataModel.setListData(new ArrayList<Essay>());
                else {
                    mDataModel.setListData(response.getEssayList());
                    canLoadMore = true;
                }

                mAdapter.notifyDataSetChanged();
                // Only the user feed carries the author's profile. The host activity must be an
                // OtherUserHomeActivity here, or the cast throws ClassCastException.
                if (actionId == ReqConstants.ID_GET_USER_ESSAY) {
                    userProfile = response.getUserProfile();
                    ((OtherUserHomeActivity) getActivity()).updateUserProfile(userProfile);
                }
                showCrouton(R.string.refresh_success, Style.INFO, pullContainer);
            } else {
                showCrouton(R.string.refresh_failed, Style.ALERT, pullContainer);
            }
            // Runs after both the success and the failure messages, so the refresh indicator
            // always ends once a response arrives.
            stopCurrentLoad();
        }

        @Override
        public void onError(Exception e) {
            stopCurrentLoad();
            showCrouton(R.string.refresh_failed, Style.ALERT, pullContainer);
        }

        @Override
        public void onResponseInThread(GetEssayResp res) {
            // Caches only successful replies, and only for the hot and favourite feeds, as
            // saveLocalEssays decides. A null list is passed on as it is.
            if (res.getCode() == 0)
                saveLocalEssays(res.getEssayList());
        }
    };

    private INetCallBack<GetEssayResp> LoadMoreCallBack = new INetCallBack<GetEssayResp>() {
        @Override
        public void onResponse(GetEssayResp response) {
            if (response.getCode() == 0) {
                // An empty or null page with code 0 ends paging. A non-zero code leaves
                // canLoadMore as it was, so the next load-more asks again.
                if (response.getEssayList() != null && response.getEssayList().size() > 0) {
                    mDataModel.addMoreListData(response.getEssayList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    canLoadMore = false;
                }
            }
            stopCurrentLoad();
        }

        @Override
        public void onError(Exception e) {
            // Stops the load indicator without showing a message or changing canLoadMore.
            stopCurrentLoad();
        }

        @Override
        public void onResponseInThread(GetEssayResp res) {
        }
    };

    /**
     * Returns null for the user feed because it has no case here, and buildGridListAdapter treats
     * null as "nothing cached".
     */
    private List<Essay> getLocalEssays() {
        List<Essay> res = null;
        switch (actionId) {
            case ReqConstants.ID_GET_HOT_ESSAY:
                res = Essay.getHotEssays(mContext);
                break;
            case ReqConstants.ID_GET_FAVOR_ESSAY:
                res = Essay.getFavorEssays(mContext);
                break;
        }

        return res;
    }

    /**
     * The user feed has no case here, so its essays are never stored locally.
     */
    private void saveLocalEssays(List<Essay> data) {
        switch (actionId) {
            case ReqConstants.ID_GET_HOT_ESSAY:
                Essay.saveHotEssays(mContext, data);
                break;
            case ReqConstants.ID_GET_FAVOR_ESSAY:
                Essay.saveFavorEssays(mContext, data);
                break;
        }
    }

    @Override
    protected GridAdapterComp buildGridListAdapter() {
        // The model is created here, so mDataModel exists only after the base class asks for the
        // adapter. Filling it from the cache lets the grid show stored essays before the first
        // refresh finishes.
        mDataModel = new EssayListModel();
        List<Essay> tmp = getLocalEssays();
        if (tmp != null)
            mDataModel.addMoreListData(tmp);
        return new H5EssayListAdapter(getActivity(), mDataModel);
    }

    /**
     * Holds the same EssayListModel object as mDataModel, so changes made in the callbacks show up
     * after notifyDataSetChanged. The application context is used for inflating layouts, and the
     * activity is used for Glide, which ties image loads to that activity's lifecycle.
     */
    public class H5EssayListAdapter extends GridAdapterComp {
        private EssayListModel mData;
        private Context mContext;
        private Activity mActivity;

        public H5EssayListAdapter(Activity context, EssayListModel data) {
            super();
            mData = data;
            mActivity = context;
            mContext = context.getApplicationContext();
        }

        public class ViewHolder {
            @InjectView(R.id.flParent)
            public FrameLayout flParent;
            @InjectView(R.id.imgIcon)
            public ImageView imgIcon;
            @InjectView(R.id.imgProfile)
            public CircleImageView imgProfile;
            @InjectView(R.id.tvTitle)
            public TextView tvTitle;
            @InjectView(R.id.tvNick)
            public TextView tvNick;
            @InjectView(R.id.tvViews)
            public TextView tvViews;
            @InjectView(R.id.tvLike)
            public TextView tvLike;
            @InjectView(R.id.llAuthor)
            public LinearLayout llAuthor;
        }

        @Override
        protected View getItemView(View convertView, int index, ViewGroup parent) {
            // Reuses convertView only when its tag holds a ViewHolder. Otherwise it inflates a new
            // cell, injects the holder and stores it as the tag.
            final Essay essay = mData.getListdata().get(index);
            ViewHolder viewHolder = null;
            if (convertView == null
                    || (viewHolder = (ViewHolder) convertView.getTag()) == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.essay_grid_list_item, parent, false);
                viewHolder = new ViewHolder();
                ButterKnife.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            }

            viewHolder.tvTitle.setText(essay.title);
            viewHolder.tvLike.setText(Utils.getNumberDisplay(essay.likeNum));
            // Set to visible on every bind because cells are reused.
            viewHolder.tvViews.setVisibility(View.VISIBLE);
            viewHolder.tvViews.setText(Utils.getNumberDisplay(essay.clickNum));
            // Loads the essay icon with a cross-fade, a placeholder, centre cropping and full disk
            // caching, handing the drawable straight to the ImageView.
            Glide.with(mActivity)
                    .load(essay.essayIcon)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default)
                    .centerCrop()
                    .into(new ImageViewTarget<GlideDrawable>(viewHolder.imgIcon) {
                        @Override
                        protected void setResource(GlideDrawable resource) {
                            setDrawable(resource);
                        }
                    });

            // actionId is fixed for the fragment, so every cell either hides the author row or
            // fills it. The row is never set back to visible.
            if (actionId == ReqConstants.ID_GET_USER_ESSAY) {
                viewHolder.llAuthor.setVisibility(View.GONE);
            } else {
                viewHolder.tvNick.setText(essay.getUserProfile().nickName);
                Glide.with(mActivity).load(essay.getUserProfile().icon)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_profile_default)
                        .into(viewHolder.imgProfile);
            }

            // The cell's position is stored on flParent so that the one shared listener can find
            // the essay.
            viewHolder.flParent.setTag(index);
            viewHolder.flParent.setOnClickListener(onClickListener);
            return convertView;
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the Integer tag set in getItemView and indexes mDataModel, which is the
                // same object as mData.
                int position = (Integer) v.getTag();
                Essay entry = EssayGridListFragment.this.mDataModel.getListdata().get(position);
                // A uid of 0 stands for a missing author, which is filled from the last user-feed
                // profile. For other feeds that profile is null.
                if (entry.getUserProfile().uid == 0)
                    entry.setUserProfile(userProfile);
                // The essay object reaches the details screen through Essay.setCurrentEssay, and
                // the intent carries only essayId. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
                // existing H5DetailsActivity forward instead of starting a new one.
                Essay.setCurrentEssay(entry);
                startActivity(new Intent(getActivity(), H5DetailsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .putExtra("essayId", entry.essayId));
            }
        };

        @Override
        protected int getItemCount() {
            // Also shows the empty view when the list has no items and hides it otherwise, each
            // time the count is read.
            if (emptyView != null) {
                if (mData.getListdata().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
            return mData.getListdata().size();
        }
    }
}
