/*
 * Abstract list fragment that adds pull-to-refresh and load-more paging to a MyListView inside a
 * SwipeRefreshLayout. A single state field moves between IDLE, REFRESHING and LOADING_MORE. The
 * swipe gesture or doRefresh sets REFRESHING and calls onLoadRefresh. An over-scroll past the end
 * sets LOADING_MORE, shows the footer and calls onLoadMore. The subclass then calls
 * stopCurrentLoad to get back to IDLE. Views are looked up in onCreateView and wired in
 * onViewCreated, so overrides of either must call super. Volley requests are cancelled by class
 * name when the view is destroyed.
 */
package com.peltaria.colourfulshare.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.AbstractListModel;
import com.peltaria.colourfulshare.views.MyListView;
import com.peltaria.colourfulshare.views.OverScrolledListener;
import com.peltaria.net.VolleySingleton;

public abstract class SwipeRefreshFragment<T extends AbstractListModel> extends BaseFragment {

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected MyListView listView;

    protected BaseAdapter mAdapter;

    /**
     * Checked by every load trigger; it is volatile so that a write made on one thread is visible
     * on others.
     */
    protected volatile LoadingState state = LoadingState.IDLE;
    /**
     * Data model filled by the subclass. Click mapping uses its getNumber() as the count of data
     * rows and treats null as having no data.
     */
    protected T mDataModel;

    /**
     * Load-more footer. It is inflated in onCreateView but only joins the list through
     * initFooterView or addFooterView.
     */
    private View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutResId lets subclasses swap the layout, but the layout must still contain
        // R.id.swiperefresh and a MyListView with R.id.listView, or the casts below fail.
        View view = inflater.inflate(getLayoutResId(), null);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_red);

        listView = (MyListView) view.findViewById(R.id.listView);
        listView.init();

        footerView = inflater.inflate(R.layout.load_more_layout, listView, false);

        return view;
    }

    /**
     * Adds the footer once, hidden with GONE, so the list already has it before paging starts;
     * addFooterView later makes it visible.
     */
    protected void initFooterView() {

        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerView, null, false);

        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(listViewOnItemClickListener);

        // Done before buildListAdapter because older ListView versions reject addFooterView once
        // an adapter is set.
        if (canLoadMore()) {
            initFooterView();
        }

        // The swipe gesture only starts a refresh from IDLE. The layout shows its own spinner, so
        // unlike doRefresh there is no setRefreshing(true) call.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (state == LoadingState.IDLE) {
                    state = LoadingState.REFRESHING;
                    onLoadRefresh();
                    onStateChanged(state);
                }
            }
        });

        buildListAdapter();

        // Auto-refresh runs only on first creation, when there is no saved state, so a recreated
        // view does not reload; it also requires that no load is already running.
        if (savedInstanceState == null && autoRefresh() && state == LoadingState.IDLE) {
            doRefresh();
        }

        listView.setOnScrollListener(listViewOnScrollListener);
        listView.setOnOverScrolledListener(overScrolledListener);
    }

    /**
     * State and the spinner are set before onLoadRefresh so that a stopCurrentLoad call made during
     * the load sees REFRESHING and stops the spinner.
     */
    public void doRefresh() {
        state = LoadingState.REFRESHING;
        swipeRefreshLayout.setRefreshing(true);
        onLoadRefresh();
        onStateChanged(state);
    }

    protected void onStateChanged(LoadingState state) {

    }

    protected int getLayoutResId() {
        return R.layout.swipe_refresh_listview;
    }

    protected abstract void buildListAdapter();

    /**
     * Maps a raw list position to a data index by subtracting header rows. Example with one header
     * and getNumber() 5: position 0 goes to listHeaderViewItemClick, positions 1 to 5 become
     * indices 0 to 4 for listViewItemClick, and position 6 (the footer) falls into the empty
     * last-item branch. With mDataModel null, every click is treated as a header click.
     */
    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listView.clearChoices();
            int headerViewsCount = listView.getHeaderViewsCount();
            if (isHeaderView(position)) {
                listHeaderViewItemClick(parent, view, position, id);
            } else if (isPositionBetweenHeaderViewAndFooterView(position)) {
                int indexInDataSource = position - headerViewsCount;

                listViewItemClick(parent, view, indexInDataSource, id);

            } else if (isLastItem(position)) {
                //onItemClick for last item in the listview.
            }
        }


        boolean isHeaderView(int position) {
            return mDataModel == null || position < listView.getHeaderViewsCount();
        }

        boolean isPositionBetweenHeaderViewAndFooterView(int position) {
            return mDataModel != null && position - listView.getHeaderViewsCount() < mDataModel.getNumber() && position - listView.getHeaderViewsCount() >= 0;
        }

        boolean isLastItem(int position) {
            return mDataModel == null || position - 1 >= mDataModel.getNumber();
        }
    };

    /**
     * Empty by default; override it to react to header taps, which receive the raw list position.
     */
    protected void listHeaderViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    /**
     * Receives the data-source index, already shifted past the header rows.
     */
    protected abstract void listViewItemClick(AdapterView parent, View view, int position, long id);

    /**
     * Override to return false to skip the first load in onViewCreated.
     */
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onFragmentShow() {

    }

    public ListView getPullToRefreshListView() {
        return listView;
    }

    protected abstract void onLoadRefresh();


    protected abstract void onLoadMore();

    protected abstract boolean canLoadMore();


    /**
     * Ends the current load phase. IDLE is only restored here or in the end step of
     * performDismiss, which this method starts, so without this call every later load stays
     * blocked. After a load-more with more pages left, the footer collapses over 500 ms and state
     * stays LOADING_MORE until the animation ends. With no more pages, the footer stays and shows
     * the no-more-data text, and state becomes IDLE at once. After a refresh the spinner stops.
     * Does nothing when already IDLE.
     */
    protected void stopCurrentLoad() {
        if (state == LoadingState.LOADING_MORE) {
            // Re-enables the swipe gesture that doLoadMore disabled.
            swipeRefreshLayout.setEnabled(true);

            if (canLoadMore()) {
                removeFooterView();
            } else {
                changeFooterViewNoData(false);
                state = LoadingState.IDLE;

                onStateChanged(state);
            }
        } else if (state == LoadingState.REFRESHING) {
            swipeRefreshLayout.setRefreshing(false);
            state = LoadingState.IDLE;

            onStateChanged(state);

            if (canLoadMore()) {
                // The next load-more adds the footer back, because addFooterView re-attaches it
                // when the list has no footer.
                listView.removeFooterView(footerView); //remove footer
            }
        }
    }

    /**
     * Shows the footer in its loading form. It adds the footer to the list only when the list has
     * no footer at all, so repeated calls do not stack copies.
     */
    protected void addFooterView() {

        footerView.setVisibility(View.VISIBLE);
        if (listView.getFooterViewsCount() == 0) {
            footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            listView.addFooterView(footerView, null, false);
        }

        changeFooterViewNoData(true);

    }

    /**
     * true shows the loading text with the spinner; false shows the no-more-data text and hides
     * the spinner.
     */
    private void changeFooterViewNoData(boolean canLoadMore) {

        TextView textView = (TextView) footerView.findViewById(R.id.text);
        ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);

        if (canLoadMore) {
            textView.setText(R.string.loading_more);

            progressBar.setVisibility(View.VISIBLE);
        } else {
            textView.setText(R.string.no_more_data);

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the view keeps the height that performDismiss reads as its
     * starting value.
     */
    private void removeFooterView() {
        footerView.setVisibility(View.INVISIBLE);
        performDismiss(footerView);
    }

    /**
     * Shrinks the view from its current height down to 1 pixel over 500 ms by rewriting its layout
     * params on each frame. When the animation ends it sets state to IDLE, removes footerView from
     * the list and reports the change.
     */
    protected void performDismiss(final View dismissView) {

        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        final int originalHeight = dismissView.getHeight();


        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(500);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                dismissView.setLayoutParams(lp);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //Animation finished, restore listview state
                state = LoadingState.IDLE;

                listView.removeFooterView(footerView);

                onStateChanged(state);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.start();

    }

    /**
     * State is set and the footer shown before onLoadMore, so a stopCurrentLoad called from inside
     * onLoadMore finds LOADING_MORE and a footer to collapse.
     */
    private void doLoadMore() {
        state = LoadingState.LOADING_MORE;
        swipeRefreshLayout.setEnabled(false);//避免在加载更多的时候触发刷新

        addFooterView();
        onLoadMore();

        onStateChanged(state);
    }

    /**
     * The only caller of doLoadMore. It fires when deltaY exceeds 10 while the state is IDLE and
     * paging is allowed: deltaY 12 starts a load, while 10 or less does not.
     */
    OverScrolledListener overScrolledListener = new OverScrolledListener<MyListView>() {

        @Override
        public void onOverScrolled(MyListView view, int scrollY, boolean clampedY, int deltaY, int scrollRangeY) {
            if (deltaY > 10 && state == LoadingState.IDLE && canLoadMore()) {

                doLoadMore();
            }
        }
    };

    /**
     * isTouching is true in any non-idle scroll state and false once scrolling settles.
     */
    AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {

        private boolean isTouching;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                isTouching = false;
            } else {
                isTouching = true;

                if (state == LoadingState.IDLE && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1 &&
                        listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {
                    //已滚动到列表末尾，不做处理（overScrolledListener会负责加载更多）
                }

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            int lastItem = firstVisibleItem + visibleItemCount; // last item visible

            if (isTouching && state == LoadingState.IDLE && lastItem == totalItemCount &&
                    listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight()) {

            }
        }

    };

    /**
     * Cancels the Volley requests filed under this fragment's class name once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        VolleySingleton.getInstance(mContext)
                .cancelRequest(getClass().getName());
    }
}
