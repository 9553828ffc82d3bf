/*
 * A pager of GestureImageView images in which a zoomed image can take horizontal drags before the
 * pager pages. The adapter must be a MyImageAdapter so the current page's image can be found, and
 * ZoomOutPageTransformer shrinks pages as they slide.
 */
package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peltaria.colourfulshare.utils.AppLogger;
import com.polites.android.GestureImageView;

public class GestureImageViewPager extends ViewPager {


	public GestureImageViewPager(Context context) {
		super(context,null);
	}

	public GestureImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Scales each page within one width of the centre down to no less than 0.85 and shifts it
	 * toward the centre; e.g. position 0.1 gives scale 0.9. Pages outside [-1, 1] keep their last
	 * transform.
	 */
	public static class ZoomOutPageTransformer implements PageTransformer {
		private static final float MIN_SCALE = 0.85f;
		private static final float MIN_ALPHA = 0.5f;

		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();
			AppLogger.e("TAG",view + " , " + position);
			if (position >= -1 && position <= 1) { // [-1,1]
				// Modify the default slide transition to shrink the page as well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				if (position < 0) {
					view.setTranslationX(horzMargin - vertMargin / 2);
					AppLogger.e("TAG"," setTranslationX " + (horzMargin - vertMargin / 2));

				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
			}

		}
		}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b =  super.onTouchEvent(ev);
		AppLogger.e("MyViewPager", "onTouchEvent " + b);
		return b;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = false;
		AppLogger.e("MyViewPager", "onInterceptTouchEvent " + getCurrentItem());
		// These casts require a MyImageAdapter whose item for the current page is a
		// GestureImageView.
		MyImageAdapter myImageAdapter = (MyImageAdapter) this.getAdapter();
		GestureImageView view = (GestureImageView) myImageAdapter.getItem(this,getCurrentItem());
		switch (ev.getAction()){
			case MotionEvent.ACTION_MOVE:
				// Let the zoomed image take the horizontal drag instead of paging
				if (view.imageCanDragX()){
					AppLogger.e("MyViewPager", "imageCanDragX true");
					// The move is rewritten as a DOWN and passed to this pager's own onTouchEvent,
					// and false is returned so the move is not intercepted.
					ev.setAction(MotionEvent.ACTION_DOWN);
					this.onTouchEvent(ev);
				}else{
					b = super.onInterceptTouchEvent(ev);
				}
				break;
			default:
				b = super.onInterceptTouchEvent(ev);
				break;
		}
		return b;
	}

	/**
	 * getItem lets the pager look up the view shown at a position.
	 */
	public static abstract class MyImageAdapter extends PagerAdapter{
		public abstract Object getItem(ViewPager pager,int position);
	}
}
