/*
 * Shows a pull-to-refresh list of essays whose source is picked by actionId from the fragment
 * arguments: the user's own essays, favourites, hot essays, a user's essays or today's clicks.
 * When the shown user is the logged-in one, the list is first filled from local storage (the
 * database or Essay's save helpers), and each successful refresh with a list writes that list back
 * from the network-thread callback. A refresh sends 0 as the cursor and replaces the list, while
 * load-more sends the last item's id and appends. An empty page turns paging off until the next
 * successful refresh. Tapping a row stores it as the current essay and opens the HTML5 details
 * screen.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.EssayListModel;
import com.peltaria.colourfulshare.ui.adapter.EssayListAdapter;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetHotEssayReq;
import com.peltaria.net.Request.GetMyEssayReq;
import com.peltaria.net.Request.GetTodayClickReq;
import com.peltaria.net.Request.GetUserEssayReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetEssayResp;
import com.peltaria.net.VolleySingleton;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class EssayListFragment extends SwipeRefreshFragment<EssayListModel> implements EssayListAdapter.IMenuClickListener {

    private static final int OPEN_DETAILS_REQ_CODE = 400;

    /**
     * Chooses the list source; every switch and branch below keys on it. Subclasses may overwrite
     * it after super.onCreate.
     */
    protected int actionId;
    /**
     * Whose essays are requested. Equality with the logged-in UID decides whether the local cache
     * is read in buildListAdapter and written after a refresh.
     */
    protected long userId;
    protected TextView emptyView;
    /**
     * Anchor for refresh result croutons; while it is null no message is shown.
     */
    protected FrameLayout pullContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.e("MyFragment", "onCreate");

        // Without arguments, actionId and userId keep their default 0.
        if (getArguments() != null) {
            actionId = getArguments().getInt("actionId");
            // A missing userId falls back to the logged-in UID, so the list is the user's own.
            userId = getArguments().getLong("userId", PrefManager.instance(mContext).getUID());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.swipe_list_with_empty;
    }


    /**
     * 加载布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        return view;
    }


    /**
     * 加载视图
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the today-clicks list swaps in its own empty text; the other sources keep the text
        // from the layout.
        if (emptyView != null && actionId == ReqConstants.ID_GET_TODAY_CLICKS) {
            emptyView.setText(R.string.today_views_empty);
        }
    }

    /**
     * 读取本地数据
     *
     * @return
     */
    private List<Essay> getLocalEssays() {
        // Returns null for today clicks and for any id outside the four cases, so callers must
        // check for null.
        List<Essay> res = null;
        switch (actionId) {
            case ReqConstants.ID_GET_MY_ESSAY:
                res = DBAdapter.instance(mContext).getAllEssays();
                break;
            case ReqConstants.ID_GET_HOT_ESSAY:
                res = Essay.getHotEssays(mContext);
                break;
            case ReqConstants.ID_GET_USER_ESSAY:
                res = Essay.getFriendEssays(mContext);
                break;
            case ReqConstants.ID_GET_FAVOR_ESSAY:
                res = Essay.getFavorEssays(mContext);
                break;
        }
        return res;
    }

    /**
     * 保存数据
     */
    private void saveLocalEssays(List<Essay> essays) {
        // For the user's own essays the table is emptied before insert, so the database holds
        // exactly the latest refresh page rather than a merge. Today clicks are never cached.
        switch (actionId) {
            case ReqConstants.ID_GET_MY_ESSAY:
                DBAdapter.instance(mContext).deleteAllEssay();
                DBAdapter.instance(mContext).insertEssays(essays);
                break;
            case ReqConstants.ID_GET_HOT_ESSAY:
                Essay.saveHotEssays(mContext, essays);
                break;
            case ReqConstants.ID_GET_USER_ESSAY:
                Essay.saveFriendEssays(mContext, essays);
                break;
            case ReqConstants.ID_GET_FAVOR_ESSAY:
                Essay.saveFavorEssays(mContext, essays);
                break;
        }
    }

    @Override
    protected void buildListAdapter() {
        // A fresh model each time; cached essays seed it only for the logged-in user, so another
        // user's list starts empty until the network answers.
        mDataModel = new EssayListModel();
        if (userId == PrefManager.instance(mContext).getUID()) {
            List<Essay> tmp = getLocalEssays();
            if (tmp != null) {
                mDataModel.addMoreListData(tmp);
            }
        }

        mAdapter = new EssayListAdapter((BaseActivity) getActivity(), mDataModel, this, emptyView);

        // Today clicks is the one source that switches the adapter to a different row mode.
        if (actionId == ReqConstants.ID_GET_TODAY_CLICKS) {
            ((EssayListAdapter) mAdapter).setAdapterMode(EssayListAdapter.MODE_TODAY_CLICK);
        }

        listView.setAdapter(mAdapter);
    }

    /**
     * Replaces the rows with the cache contents; if the cache gives null the current rows stay,
     * but the adapter is still notified.
     */
    public void reloadLocalData() {
        List<Essay> tmp = getLocalEssays();
        if (tmp != null) {
            mDataModel.setListData(tmp);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows on every resume; no data is fetched here.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        // For the user's own essays the profile uid is set to userId before the essay is shared
        // through setCurrentEssay.
        Essay essay = mDataModel.getListdata().get(position);
        if (actionId == ReqConstants.ID_GET_MY_ESSAY) {
            essay.getUserProfile().uid = userId;
        }
        Essay.setCurrentEssay(essay);
        // Only the id travels in the intent; the full essay goes through the static current-essay
        // slot. REORDER_TO_FRONT brings a running details activity forward instead of stacking a
        // new one.
        startActivity(new Intent(getActivity(), H5DetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .putExtra("essayId", essay.essayId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 下拉刷新回调
     */
    private INetCallBack<GetEssayResp> GetNewCallBack = new INetCallBack<GetEssayResp>() {
        @Override
        public void onResponse(GetEssayResp response) {
            // On code 0, a null list clears the rows and an actual list replaces them and
            // re-enables paging. A non-zero code leaves the rows untouched but still reports
            // failure and ends the refresh.
            if (response.getCode() == 0) {
                if (response.getEssayList() == null) {
                    mDataModel.data.clear();
                } else {
                    mDataModel.setListData(response.getEssayList());
                    canLoadMore = true;
                }

                if (actionId == ReqConstants.ID_GET_MY_ESSAY) {
                    // For 105 the response's date key and today's clicks are stored on every successful refresh.
                    PrefManager.instance(mContext).setDateKey(response.getDateKey());
                    PrefManager.instance(mContext).setTodayClick(response.getTodayClickNum());
                }

                mAdapter.notifyDataSetChanged();
            }
            if (pullContainer != null) {
                showCrouton(response.getCode() == 0 ? R.string.refresh_success : R.string.refresh_failed,
                        response.getCode() == 0 ? Style.INFO : Style.ALERT, pullContainer);
            }
            // Called on every response, success or not, so the refresh indicator always stops.
            stopCurrentLoad();
        }

        @Override
        public void onError(Exception e) {
            stopCurrentLoad();
            if (pullContainer != null) {
                showCrouton(R.string.refresh_failed, Style.ALERT, pullContainer);
            }
        }

        @Override
        public void onResponseInThread(GetEssayResp response) {
            // Cache writes happen here rather than in onResponse, and only for a successful,
            // non-null list belonging to the logged-in user. An empty list is saved as empty.
            if (response.getCode() == 0 && response.getEssayList() != null && userId == PrefManager.instance(mContext).getUID()) {
                saveLocalEssays(response.getEssayList());
            }
        }
    };

    /**
     * Cursor for the last load-more; if the list is empty it keeps its previous value.
     */
    private long localLastId;


    /**
     * 下拉刷新
     */
    @Override
    protected void onLoadRefresh() {

        // 105 and 121 share GetMyEssayReq, and actionId tells them apart. A refresh sends 0 as the
        // last id.
        if (actionId == ReqConstants.ID_GET_MY_ESSAY ||
                actionId == ReqConstants.ID_GET_FAVOR_ESSAY) {

            //获取我的作品 or 收藏作品
            GetMyEssayReq req = new GetMyEssayReq(mContext, actionId, ReqConstants.LoadType.REFRESH, userId, 0L);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class, GetNewCallBack, getClass().getName());

        } else if (actionId == ReqConstants.ID_GET_HOT_ESSAY) {

            //获取加工好的24小时热点
            GetHotEssayReq req = new GetHotEssayReq(mContext, ReqConstants.LoadType.REFRESH, 0l);
            // Hot essays are not tied to a user, so no userId is sent.
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class, GetNewCallBack, getClass().getName());

        } else if (actionId == ReqConstants.ID_GET_USER_ESSAY) {

            GetUserEssayReq req = new GetUserEssayReq(mContext, ReqConstants.LoadType.REFRESH, userId, 0L);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class, GetNewCallBack, getClass().getName());

        } else if (actionId == ReqConstants.ID_GET_TODAY_CLICKS) {

            //获取最近浏览作品
            GetTodayClickReq req = new GetTodayClickReq(mContext);
            // Today clicks takes no cursor or user and shares the refresh callback.
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class, GetNewCallBack, getClass().getName());

        }
    }

    private INetCallBack<GetEssayResp> LoadMoreCallBack = new INetCallBack<GetEssayResp>() {
        @Override
        public void onResponse(GetEssayResp response) {
            // A successful null or empty page stops paging. Errors and non-zero codes leave
            // canLoadMore unchanged, so the next scroll retries.
            if (response.getCode() == 0) {
                if ((response.getEssayList() != null) && (response.getEssayList().size() > 0)) {
                    mDataModel.addMoreListData(response.getEssayList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    canLoadMore = false;
                }
            }
            AppLogger.e(this.getClass().getName(), "onResponse=" + mAdapter.getCount());
            stopCurrentLoad();
        }

        @Override
        public void onError(Exception e) {
            stopCurrentLoad();
        }

        @Override
        public void onResponseInThread(GetEssayResp response) {

        }
    };

    /**
     * Starts true, is set true again by every refresh that returns a list, and is set false by an
     * empty load-more page.
     */
    private boolean canLoadMore = true;

    @Override
    protected void onLoadMore() {

        if (actionId == ReqConstants.ID_GET_MY_ESSAY ||
                actionId == ReqConstants.ID_GET_FAVOR_ESSAY) {

            if (mDataModel.data.size() > 0) {
                // Cursor is the essayId of the last row, e.g. with 20 rows whose last essayId is
                // 987 the request carries 987.
                localLastId = mDataModel.data.get(mDataModel.getNumber() - 1).essayId;
            }

            GetMyEssayReq req = new GetMyEssayReq(mContext, actionId, ReqConstants.LoadType.LOAD_MORE, userId, localLastId);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class, LoadMoreCallBack, getClass().getName());

        } else if (actionId == ReqConstants.ID_GET_HOT_ESSAY) {

            if (mDataModel.data.size() > 0) {
                // Hot essays page by hotIndexId, not essayId.
                localLastId = mDataModel.data.get(mDataModel.getNumber() - 1).hotIndexId;
            }

            GetHotEssayReq req = new GetHotEssayReq(mContext, ReqConstants.LoadType.LOAD_MORE, localLastId);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class, LoadMoreCallBack, getClass().getName());

        } else if (actionId == ReqConstants.ID_GET_USER_ESSAY) {

            // Paging applies only to the three list kinds above; today clicks has no branch and
            // canLoadMore below blocks it.
            if (mDataModel.data.size() > 0) {
                localLastId = mDataModel.data.get(mDataModel.getNumber() - 1).essayId;
            }
            GetUserEssayReq req = new GetUserEssayReq(mContext, ReqConstants.LoadType.LOAD_MORE, userId, localLastId);
            VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetEssayResp.class, LoadMoreCallBack, getClass().getName());

        }
    }

    @Override
    protected boolean canLoadMore() {
        // Today clicks never pages, whatever the flag says.
        if (actionId == ReqConstants.ID_GET_TODAY_CLICKS) {
            return false;
        }
        return canLoadMore;
    }

    @Override
    public void onClickEdit(int pos) {

    }

    @Override
    public void onClickDelete(int pos) {

    }

    @Override
    public void onClickShare(int pos) {

    }

    @Override
    public void onClickCopyLink(int pos) {

    }

    @Override
    public void onClickPrivacy(int pos) {

    }

    @Override
    public void onClickBarcode(int pos) {

    }
}
