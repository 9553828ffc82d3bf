/*
 * Variant of SwipeRefreshFragment that lays items out as a grid: each list row holds a group of
 * getColumns() items in a horizontal LinearLayout of equal-width cells. Subclasses supply a
 * GridAdapterComp through buildGridListAdapter, giving the item count and a view for each item,
 * and the adapter maps row positions to item indices. onViewCreated replaces the parent's wiring
 * without calling it: it adds the footer, reads the column count, installs the refresh listener
 * and adapter, optionally starts the first refresh, and attaches the scroll listeners. No row
 * click listener is set, so cell views handle their own taps.
 */
package com.peltaria.colourfulshare.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.AbstractListModel;

public abstract class SwipeRefreshGridFragment<T extends AbstractListModel> extends SwipeRefreshFragment<T> {
    /**
     * Holds the grid adapter built in onViewCreated.
     */
    protected BaseAdapter mAdapter;

    /**
     * Cells per row. onViewCreated overwrites it with getColumns() before the adapter exists, and
     * getCount and getView read it.
     */
    private int mColumns = 2;//default 2 columns

    /**
     * Override to change the column count; it must be at least 1, since getCount divides by it.
     */
    protected int getColumns() {
        return 2;
    }

    /**
     * Left empty because onViewCreated installs the adapter from buildGridListAdapter instead.
     */
    @Override
    protected void buildListAdapter() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.swipe_refresh_gridview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (canLoadMore()) {
            initFooterView();
        }

        mColumns = getColumns();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (state == LoadingState.IDLE) {
                    state = LoadingState.REFRESHING;
                    onLoadRefresh();
                }
            }
        });

        mAdapter = buildGridListAdapter();

        listView.setAdapter(mAdapter);

        // Unlike the parent, this starts the first refresh without checking for IDLE and without
        // calling onStateChanged.
        if (savedInstanceState == null && autoRefresh()) {
            state = LoadingState.REFRESHING;
            swipeRefreshLayout.setRefreshing(true);
            onLoadRefresh();
        }

        listView.setOnScrollListener(listViewOnScrollListener);
        listView.setOnOverScrolledListener(overScrolledListener);
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    protected abstract SwipeRefreshGridFragment<T>.GridAdapterComp buildGridListAdapter();

    /**
     * An inner, non-static class, so it reads the fragment's mColumns, mContext and listView
     * directly.
     */
    public abstract class GridAdapterComp extends BaseAdapter {
        /**
         * Shared by every cell: zero width with weight 1 splits the row width evenly among the
         * columns.
         */
        private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        public GridAdapterComp() {
            layoutParams.weight = 1.0f;
        }

        /**
         * Rounds up: 7 items in 2 columns give 3 rows, and the last row holds one item.
         */
        @Override
        public int getCount() {
            return getItemCount() / mColumns + (getItemCount() % mColumns == 0 ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills row position with items position*mColumns through position*mColumns+mColumns-1. A
         * recycled row is reused only when its tag is non-null; otherwise a fresh row is inflated.
         * getItemView gets the cell's current child, or null, to reuse, and if it returns a
         * different view the old one is replaced at the same index. With 7 items and 2 columns,
         * row 2 shows item 6 beside an invisible second cell.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            if (convertView == null || convertView.getTag() == null) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.grid_row_list_item, listView, false);
            } else {
                rowView = convertView;
            }
            LinearLayout rowLinearLayout = (LinearLayout) rowView;
            for (int i = 0; i < mColumns; i++) {
                int dataIndex = position * mColumns + i;
                if (dataIndex < getItemCount()) {
                    View subView = rowLinearLayout.getChildAt(i);

                    View itemView = getItemView(subView, dataIndex, rowLinearLayout);

                    if (subView != null) {
                        if (itemView != subView) {
                            rowLinearLayout.removeView(subView);
                            rowLinearLayout.addView(itemView, i, layoutParams);
                        } else {
                            subView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rowLinearLayout.addView(itemView, i, layoutParams);

                    }
                } else {
                    // no data for this cell: hide it, or add an empty placeholder to keep the column widths
                    View otherView = rowLinearLayout.getChildAt(i);
                    if (otherView != null) {
                        otherView.setVisibility(View.INVISIBLE);
                        // The hidden cell is left with no listener from an earlier item.
                        otherView.setOnClickListener(null);
                    } else {
                        rowLinearLayout.addView(new View(mContext), i, layoutParams);
                    }
                }
            }
            return rowView;
        }

        /**
         * Total number of items, not rows.
         */
        protected abstract int getItemCount();

        /**
         * view is the existing cell to reuse, or null; position is the item index, not the row
         * index.
         */
        protected abstract View getItemView(final View view, int position, ViewGroup parent);
    }
}
