package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the group row of the topmost visible group pinned over the top
 * of the list. The header view comes from OnHeaderUpdateListener.getPinnedHeader and is refreshed
 * through updatePinnedHeader whenever the list scrolls or is laid out. When the next group's row
 * reaches the header, the header is pushed up by it. While a list header view (added with
 * addHeaderView) is at the top no pinned header is drawn. A tap on the pinned header expands or
 * collapses its group, as a tap on the group row does.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	public interface OnHeaderUpdateListener {
		/**
		 * Called once when the listener is set; the returned view is the one pinned.
		 */
		View getPinnedHeader();

		/**
		 * @param firstVisibleGroupPos the group the header stands for, or
		 *                             AdapterView.INVALID_POSITION when there is none
		 */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private View mHeaderView;
	private int mHeaderWidth;
	private int mHeaderHeight;
	/** The group the pinned header currently stands for, or INVALID_POSITION. */
	private int mHeaderGroupPos = AdapterView.INVALID_POSITION;
	private boolean mHeaderVisible;
	private OnHeaderUpdateListener mHeaderUpdateListener;
	private OnScrollListener mScrollListener;

	private View mTouchTarget;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initView();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initView();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initView();
	}

	private void initView() {
		setFadingEdgeLength(0);
		super.setOnScrollListener(this);
	}

	/**
	 * Keeps the pinned header updating: the given listener is called after this view's own.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (l == this) {
			super.setOnScrollListener(this);
		} else {
			mScrollListener = l;
		}
	}

	/**
	 * Passing null removes the pinned header.
	 */
	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		if (listener == null) {
			mHeaderView = null;
			mHeaderVisible = false;
			mHeaderWidth = mHeaderHeight = 0;
			invalidate();
			return;
		}
		mHeaderView = listener.getPinnedHeader();
		if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
			mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView == null) {
			return;
		}
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
				heightSpec);
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView == null) {
			return;
		}
		int delta = mHeaderView.getTop();
		mHeaderView.layout(getPaddingLeft(), delta, getPaddingLeft() + mHeaderWidth,
				mHeaderHeight + delta);
		refreshHeader();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderVisible) {
			// The header is no child of the list, so it is drawn at its own place by hand.
			int save = canvas.save();
			canvas.translate(mHeaderView.getLeft(), mHeaderView.getTop());
			canvas.clipRect(0, 0, mHeaderView.getWidth(), mHeaderView.getHeight());
			mHeaderView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	/**
	 * Works out which group the header stands for and how far the next group's row pushes it up,
	 * then lets the listener fill it in.
	 */
	protected void refreshHeader() {
		if (mHeaderView == null) {
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		int firstGroupPos = AdapterView.INVALID_POSITION;
		if (getExpandableListAdapter() != null && getChildCount() > 0
				&& firstVisiblePos >= getHeaderViewsCount()) {
			long packed = getExpandableListPosition(firstVisiblePos);
			if (getPackedPositionType(packed) != PACKED_POSITION_TYPE_NULL) {
				firstGroupPos = getPackedPositionGroup(packed);
			}
		}
		mHeaderGroupPos = firstGroupPos;
		if (firstGroupPos == AdapterView.INVALID_POSITION) {
			mHeaderVisible = false;
			invalidate();
			return;
		}
		mHeaderVisible = true;

		int offset = 0;
		long nextPacked = getExpandableListPosition(firstVisiblePos + 1);
		if (getPackedPositionType(nextPacked) == PACKED_POSITION_TYPE_GROUP
				&& getPackedPositionGroup(nextPacked) == firstGroupPos + 1) {
			View nextGroupRow = getChildAt(1);
			if (nextGroupRow != null && nextGroupRow.getTop() < mHeaderHeight) {
				offset = nextGroupRow.getTop() - mHeaderHeight;
			}
		}
		int left = getPaddingLeft();
		if (mHeaderView.getTop() != offset || mHeaderView.getWidth() != mHeaderWidth
				|| mHeaderView.getHeight() != mHeaderHeight) {
			mHeaderView.layout(left, offset, left + mHeaderWidth, offset + mHeaderHeight);
		}
		if (mHeaderUpdateListener != null) {
			mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstGroupPos);
		}
		invalidate();
	}

	private boolean isInHeader(float x, float y) {
		return mHeaderView != null && mHeaderVisible && x >= mHeaderView.getLeft()
				&& x <= mHeaderView.getRight() && y >= mHeaderView.getTop()
				&& y <= mHeaderView.getBottom();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isInHeader(x, y)) {
					mTouchTarget = mHeaderView;
					mDownX = x;
					mDownY = y;
					return true;
				}
				mTouchTarget = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mTouchTarget != null) {
					if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
						// A drag that started on the header scrolls the list as usual.
						mTouchTarget = null;
						MotionEvent down = MotionEvent.obtain(ev);
						down.setAction(MotionEvent.ACTION_DOWN);
						down.setLocation(mDownX, mDownY);
						super.dispatchTouchEvent(down);
						down.recycle();
						return super.dispatchTouchEvent(ev);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mTouchTarget != null) {
					mTouchTarget = null;
					if (isInHeader(x, y)) {
						onHeaderClick();
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mTouchTarget != null) {
					mTouchTarget = null;
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void onHeaderClick() {
		int group = mHeaderGroupPos;
		if (group == AdapterView.INVALID_POSITION) {
			return;
		}
		playSoundEffect(android.view.SoundEffectConstants.CLICK);
		if (isGroupExpanded(group)) {
			collapseGroup(group);
			setSelectedGroup(group);
		} else {
			expandGroup(group);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (totalItemCount > 0) {
			refreshHeader();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
