/*
 * Shows a three-column grid of pictures for one category, backed by a NetPicListModel that
 * buildGridListAdapter first fills from pictures stored locally for that category. A pull refresh
 * sends a REFRESH request with last id 0 and replaces the list with the response, while
 * onResponseInThread stores that list for the category; load more sends a LOAD_MORE request
 * carrying the picId of the last item and appends what comes back. Both callbacks end by calling
 * stopCurrentLoad. Tapping a thumbnail either returns its picUrl to the calling activity (category
 * 0) or opens a detail fragment over rootView with the whole model.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.SwipeRefreshGridFragment;
import com.peltaria.colourfulshare.html5.NetPicDetailsFragment;
import com.peltaria.colourfulshare.model.NetPicItem;
import com.peltaria.colourfulshare.model.NetPicListModel;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetPicsReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetPicsResp;
import com.peltaria.net.VolleySingleton;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class NetPicGridFragment extends SwipeRefreshGridFragment<NetPicListModel> {

    /**
     * Anchor for the refresh result croutons; set in onCreateView, so it is null until the view
     * exists.
     */
    protected FrameLayout pullContainer;

    /**
     * Category whose pictures are requested and stored locally; the value 0 switches item taps to
     * returning a picture URL.
     */
    private long picCategoryId;

    private int emptyResId;

    /**
     * Starts true and is cleared by the first onLoadRefresh, so autoRefresh answers true only
     * until a refresh has been started.
     */
    private boolean needAutoRefresh = true;

    /**
     * Cleared when a load-more answer succeeds without a list, and set again only by a refresh
     * that returns a list.
     */
    private boolean canLoadMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here; a missing picCategoryId reads as 0, which puts the
        // grid in picking mode.
        picCategoryId = getArguments().getLong("picCategoryId");
        emptyResId = getArguments().getInt("emptyResId", R.string.empty);

        AppLogger.e("NetPicGridFragment", "onCreate");

    }

    @Override
    protected boolean autoRefresh() {
        return needAutoRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.e("NetPicGridFragment", "onResume");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.essay_gridview;
    }

    @Override
    protected int getColumns() {
        return 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The container lives inside the layout the base class inflates from essay_gridview.
        pullContainer = (FrameLayout) view.findViewById(R.id.pullContainer);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void onLoadRefresh() {

        // Cleared before the request is sent, so autoRefresh answers false even if this request
        // fails.
        needAutoRefresh = false;

        AppLogger.e("NetPicGridFragment", "onLoadRefresh ");

        // Refresh passes 0 as the last id, unlike onLoadMore, which passes the picId of the last
        // item.
        GetPicsReq req = new GetPicsReq(mContext, picCategoryId, ReqConstants.LoadType.REFRESH, 0);

        // The class name is the request tag; the answer goes to GetNewCallBack.
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetPicsResp.class, GetNewCallBack, this.getClass().getName());
    }

    private INetCallBack<GetPicsResp> GetNewCallBack = new INetCallBack<GetPicsResp>() {
        @Override
        public void onResponse(GetPicsResp resp) {
            // Only code 0 changes the list and shows the success message; stopCurrentLoad below
            // runs for any code.
            if (resp.getCode() == 0) {
                // A successful answer without a list empties the grid but leaves canLoadMore
                // unchanged.
                if (resp.getPicList() == null) {
                    mDataModel.setListData(new ArrayList<NetPicItem>());
                } else {
                    mDataModel.setListData(resp.getPicList());
                    canLoadMore = true;
                }

                AppLogger.e("NetPicGridFragment", "GetNewCallBack  onResponse");
                mAdapter.notifyDataSetChanged();

                showCrouton(R.string.refresh_success, Style.INFO, pullContainer);
            } else {
                showCrouton(R.string.refresh_failed, Style.ALERT, pullContainer);
            }

            stopCurrentLoad();
        }

        @Override
        public void onError(Exception e) {
            stopCurrentLoad();
            showCrouton(R.string.refresh_failed, Style.ALERT, pullContainer);
        }

        @Override
        public void onResponseInThread(GetPicsResp resp) {
            // Only successful non-null lists are stored; buildGridListAdapter reads them back to
            // seed the grid the next time an adapter is built.
            if (resp.getCode() == 0 && resp.getPicList() != null) {
                NetPicItem.saveCategoryPics(mContext, picCategoryId, resp.getPicList());
            }
        }
    };


    @Override
    protected boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    protected void onLoadMore() {
        // With no items loaded, 0 is sent as the last id, the same value a refresh uses.
        long localLastId = 0;
        if(mDataModel.data.size() > 0)
            localLastId = mDataModel.data.get(mDataModel.getNumber() - 1).picId;

        GetPicsReq req = new GetPicsReq(mContext, picCategoryId, ReqConstants.LoadType.LOAD_MORE, localLastId);

        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetPicsResp.class, LoadMoreCallBack, this.getClass().getName());
    }

    private INetCallBack<GetPicsResp> LoadMoreCallBack = new INetCallBack<GetPicsResp>() {
        @Override
        public void onResponse(GetPicsResp resp) {
            if (resp.getCode() == 0) {
                // A successful answer with no list turns canLoadMore off until a refresh returns a
                // list; a non-zero code changes neither the data nor the flag.
                if (resp.getPicList() != null) {
                    mDataModel.addMoreListData(resp.getPicList());
                    mAdapter.notifyDataSetChanged();
                } else
                    canLoadMore = false;
            }

            stopCurrentLoad();
        }

        @Override
        public void onError(Exception e) {
            // Errors only end the loading state; canLoadMore is left as it was.
            stopCurrentLoad();
        }

        @Override
        public void onResponseInThread(GetPicsResp resp) {

        }
    };

    @Override
    protected GridAdapterComp buildGridListAdapter() {

        // mDataModel is replaced here, and any stored pictures for the category are appended
        // before a network result arrives.
        mDataModel = new NetPicListModel();
        List<NetPicItem> local = NetPicItem.getCategoryPics(mContext, picCategoryId);
        AppLogger.e("NetPicGridFragment", "getAllPics ");
        if (local != null)
            mDataModel.addMoreListData(local);

        return new NetPicListAdapter(getActivity(), mDataModel);
    }

    public class NetPicListAdapter extends GridAdapterComp {

        private int itemWidth;

        private NetPicListModel mData;
        private Activity mActivity;
        private Context mContext;
        private int itemHeight;

        /**
         * Cell height is the column width minus both margins, scaled by 504/320; for example, a
         * 1080 px display and an 8 px margin give (360 - 16) × 1.575 = 541.8, truncated to 541.
         */
        public NetPicListAdapter(Activity act, NetPicListModel data) {

            mData = data;
            mActivity = act;
            // The application context is used to inflate cells, while the activity is kept for
            // Glide so image loads follow its lifecycle.
            mContext = act.getApplicationContext();
            // thumbnails keep a 320:504 aspect ratio
            itemHeight = (int) ((MainApplication.displayWidth / getColumns() -
                    getResources().getDimensionPixelOffset(R.dimen.card_grid_item_margin) * 2) * 504.0F / 320.0F);

        }

        @Override
        protected View getItemView(View convertView, int position, ViewGroup parent) {
            AppLogger.e("EssayListAdapter", "position=" + position);

            ViewHolder viewHolder = null;

            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.net_pic_grid_item, parent, false);

                viewHolder = new ViewHolder();
                ButterKnife.inject(viewHolder, convertView);

                View imgIcon = convertView.findViewById(R.id.imgIcon);
                // The image height is fixed to itemHeight so every cell keeps the thumbnail ratio
                // whatever size the bitmap has.
                imgIcon.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, itemHeight));

                convertView.setTag(R.id.imgIcon, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.imgIcon);
            }

            // Each bind loads the item's icon URL as a centre-cropped bitmap, shows ic_default
            // until it arrives and caches the source data on disk.
            Glide.with(mActivity).load(mData.getListdata().get(position).picIconUrl).asBitmap().placeholder(R.drawable.ic_default)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imgIcon);

            // The position is stored on the image so the one shared click listener can tell which
            // item was tapped; it is rewritten on every bind because cells are recycled.
            viewHolder.imgIcon.setTag(R.id.imgIcon,position);
            viewHolder.imgIcon.setOnClickListener(onClickListener);

            return convertView;
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.imgIcon);

                // Category 0 means picking: the picture URL goes back to the host activity with
                // RESULT_OK, and the activity finishes.
                if(picCategoryId == 0)
                {
                    String url = mData.getListdata().get(position).picUrl;
                    Intent intent = new Intent();
                    intent.putExtra("picUrl", url);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                else {

                    // Otherwise the detail fragment gets the tapped index and the whole model,
                    // which putSerializable requires to be Serializable, and replaces rootView
                    // with a back stack entry so Back returns to the grid.
                    NetPicDetailsFragment netPicDetailsFragment = new NetPicDetailsFragment();

                    Bundle args = new Bundle();
                    args.putInt("picIndex", position);
                    args.putSerializable("NetPicItems", mDataModel);
                    netPicDetailsFragment.setArguments(args);

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.rootView, netPicDetailsFragment, "NetPicDetailsFragment");
                    fragmentTransaction.addToBackStack("back");
                    fragmentTransaction.commit();

                }
            }
        };

        @Override
        protected int getItemCount() {
            return mData.getListdata().size();
        }

        public class ViewHolder {

            @InjectView(R.id.imgIcon)
            public ImageView imgIcon;

        }

    }

    private int getPicItemWidth() {
        int margin = getResources().getDimensionPixelOffset(R.dimen.card_grid_item_margin) * 2;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Float f = (float) dm.widthPixels / getColumns() - margin;
        return Math.round(f);
    }

}
