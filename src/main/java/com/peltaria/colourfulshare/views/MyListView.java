package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that reports every over-scroll to an OverScrolledListener. The list calls
 * overScrollBy while a drag or fling runs into its top or bottom edge; the delta and range of that
 * call are kept and handed to the listener from onOverScrolled, as (view, new scrollY, clampedY,
 * deltaY, scrollRangeY). A positive deltaY means a pull past the bottom, a negative one a pull past
 * the top.
 */
public class MyListView extends ListView {

	private OverScrolledListener<MyListView> onOverScrolledListener;
	private int lastDeltaY;
	private int lastScrollRangeY;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Lets the list over-scroll at both edges, even when its rows do not fill it, so pulls at the
	 * edges always reach the listener. Safe to call more than once.
	 */
	public void init() {
		setOverScrollMode(OVER_SCROLL_ALWAYS);
		lastDeltaY = 0;
		lastScrollRangeY = 0;
	}

	public void setOnOverScrolledListener(OverScrolledListener<MyListView> listener) {
		this.onOverScrolledListener = listener;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// Kept for onOverScrolled, which View.overScrollBy calls with the clamped position.
		lastDeltaY = deltaY;
		lastScrollRangeY = scrollRangeY;
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (onOverScrolledListener != null) {
			onOverScrolledListener.onOverScrolled(this, scrollY, clampedY, lastDeltaY,
					lastScrollRangeY);
		}
		// A report without a fresh overScrollBy carries no delta.
		lastDeltaY = 0;
	}
}
