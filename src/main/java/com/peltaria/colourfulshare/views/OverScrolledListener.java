/*
 * Reports a view's over-scroll position, clamp flag, delta and scroll range.
 */
package com.peltaria.colourfulshare.views;

import android.view.View;

public interface OverScrolledListener<T extends View> {
	void onOverScrolled(T view, int scrollY, boolean clampedY, int deltaY, int scrollRangeY);
}
