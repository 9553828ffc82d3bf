package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pager: the support ViewPager with its own listener and transformer types. Both nested
 * types extend the support ones, so anything written against this class also works with the
 * support methods underneath (setOnPageChangeListener, addOnPageChangeListener,
 * setPageTransformer), and a support listener can still be added to this pager.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	/**
	 * onPageScrolled, onPageSelected and onPageScrollStateChanged, as in the support pager.
	 */
	public interface OnPageChangeListener extends
			android.support.v4.view.ViewPager.OnPageChangeListener {
	}

	/**
	 * transformPage(View page, float position): position 0 is the page in front, -1 one page to
	 * the left, 1 one page to the right.
	 */
	public interface PageTransformer extends android.support.v4.view.ViewPager.PageTransformer {
	}

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
