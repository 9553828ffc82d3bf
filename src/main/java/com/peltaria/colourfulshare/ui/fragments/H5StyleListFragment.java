/*
 * Grid of H5 page styles with pull-to-refresh and no paging. Building the adapter seeds the grid
 * from a saved GetH5StyleResp. Each refresh asks the server with version 0 and replaces the cells
 * with the returned styles, while the network-thread callback saves the response and records its
 * version. Each cell shows a thumbnail loaded with Glide and a name, and tapping it opens the
 * style preview.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.SwipeRefreshGridFragment;
import com.peltaria.colourfulshare.html5.H5StylePreviewActivity;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.model.H5StyleListModel;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetH5StyleReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetH5StyleResp;
import com.peltaria.net.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class H5StyleListFragment extends SwipeRefreshGridFragment<H5StyleListModel> {

    /**
     * Taken from the cache and from responses, but reset to 0 before every request, so a refresh
     * always asks for the full list.
     */
    private int version;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 加载网络
     */
    @Override
    protected void onLoadRefresh() {

        version = 0;
        GetH5StyleReq req = new GetH5StyleReq(mContext, version);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetH5StyleResp.class, new INetCallBack<GetH5StyleResp>() {

            @Override
            public void onResponse(GetH5StyleResp baseResp) {
                // A non-zero code or a null style list keeps the current cells; the load is
                // stopped either way.
                if (baseResp.getCode() == 0) {
                    if (baseResp.getH5Styles() != null) {
                        mDataModel.setListData(baseResp.getH5Styles());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                stopCurrentLoad();
            }

            @Override
            public void onError(Exception e) {
                stopCurrentLoad();
            }

            @Override
            public void onResponseInThread(GetH5StyleResp baseResp) {
                // The whole successful response is saved even when its style list is null.
                if (baseResp.getCode() == 0) {
                    version = baseResp.getVersion();
                    GetH5StyleResp.saveH5StyleResp(mContext, baseResp);
                }
            }

        }, getClass().getName());
    }

    @Override
    protected boolean canLoadMore() {
        // Paging is off, and onLoadMore is left empty.
        return false;
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Filled by ButterKnife from the cell layout and kept in the cell's tag for reuse.
     */
    public class ViewHolder {
        @InjectView(R.id.llParent)
        public FrameLayout llParent;
        @InjectView(R.id.imgIcon)
        public ImageView imgIcon;
        @InjectView(R.id.tvName)
        public TextView tvName;
    }

    /**
     * 对应功能的适配器
     */
    class TemplateListAdapter extends GridAdapterComp {
        private Context mContext;

        public TemplateListAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        protected View getItemView(View convertView, int index, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new
            // cell is inflated and bound.
            if (convertView == null || (convertView.getTag() == null)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.h5_scene_list_item, null);
                viewHolder = new ViewHolder();
                ButterKnife.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Glide.with(mContext).load(mDataModel.getListdata().get(index).thumbnail)
                    .asBitmap()
                    .placeholder(R.drawable.ic_default)
                    .centerCrop()
                    .into(viewHolder.imgIcon);
            viewHolder.tvName.setText(mDataModel.getListdata().get(index).name);
            // The position is stored in the tag so the one shared listener can find the clicked
            // style.
            viewHolder.llParent.setTag(index);
            viewHolder.llParent.setOnClickListener(onClickListener);

            return convertView;
        }

        /**
         * 点击打开样式预览页面
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the Integer set in getItemView and unboxes it.
                int position = (int) v.getTag();
                H5StylePreviewActivity.launchActivityFromStyle(getActivity(), mDataModel.getListdata().get(position));
            }
        };

        @Override
        protected int getItemCount() {
            // The cell count follows the model, so it changes as soon as a refresh replaces the
            // data.
            return mDataModel.getNumber();
        }
    }

    /**
     * 构造适配器
     *
     * @return
     */
    @Override
    protected SwipeRefreshGridFragment<H5StyleListModel>.GridAdapterComp buildGridListAdapter() {
        mDataModel = new H5StyleListModel();
        // Starts as an empty list so the grid is empty rather than unset when nothing is cached; a
        // cached response with a null style list still passes null on.
        List<H5Style> localData = new ArrayList<>();
        GetH5StyleResp h5StyleResp = GetH5StyleResp.getH5StyleResp(mContext);
        if (h5StyleResp != null) {
            version = h5StyleResp.getVersion();
            localData = h5StyleResp.getH5Styles();
        }
        mDataModel.setListData(localData); //构造数据源
        return new TemplateListAdapter(mContext); //绑定适配器
    }
}
