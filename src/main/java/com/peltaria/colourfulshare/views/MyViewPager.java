package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.peltaria.colourfulshare.utils.AppLogger;

import java.lang.reflect.Field;

/**
 * A pager whose page-change animation length can be set. The support ViewPager keeps its Scroller
 * in the private field mScroller; setScrollDuration puts a Scroller there that ignores the
 * duration the pager asks for and uses the one set here instead. 0 jumps to the page at once.
 */
public class MyViewPager extends ViewPager {

	private FixedDurationScroller mFixedScroller;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param duration length of later smooth scrolls in milliseconds; negative counts as 0
	 */
	public void setScrollDuration(int duration) {
		if (mFixedScroller == null) {
			mFixedScroller = new FixedDurationScroller(getContext(), sInterpolator);
			try {
				Field field = android.support.v4.view.ViewPager.class
						.getDeclaredField("mScroller");
				field.setAccessible(true);
				field.set(this, mFixedScroller);
			} catch (Exception e) {
				// The pager keeps its own scroller and durations.
				AppLogger.e("MyViewPager", "setScrollDuration: " + e);
				mFixedScroller = null;
				return;
			}
		}
		mFixedScroller.duration = Math.max(0, duration);
	}

	/**
	 * The support pager's easing: a quintic ease-out.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	private static class FixedDurationScroller extends Scroller {
		int duration;

		FixedDurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			startScroll(startX, startY, dx, dy, duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
