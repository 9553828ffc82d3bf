package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports over-scroll to an OverScrolledListener, as (view, new scrollY, clampedY,
 * deltaY, scrollRangeY), and exposes its content height for a container that scrolls it.
 */
public class MyWebView extends WebView {

	private OverScrolledListener<MyWebView> onOverScrolledListener;
	private int lastDeltaY;
	private int lastScrollRangeY;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnOverScrolledListener(OverScrolledListener<MyWebView> listener) {
		this.onOverScrolledListener = listener;
	}

	/**
	 * The full height of the page content in pixels, as used for the vertical scroll bar.
	 */
	public int getComputedVerticalScrollRange() {
		return computeVerticalScrollRange();
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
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
		lastDeltaY = 0;
	}
}
