/*
 * An ImageView that consumes every touch itself. It scales by two-finger pinch, clamped to
 * 0.3–3.0, and reports each new scale to an optional callback. Because it consumes the touch, it
 * also detects long press and click itself. ACTION_DOWN posts a long-press check. A two-finger
 * move cancels that check and scales from the distance between pointers. ACTION_UP clicks only
 * when neither a long press fired nor a pinch happened.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.peltaria.colourfulshare.utils.AppLogger;
import com.polites.android.MathUtils;

public class ScaleImageView extends ImageView{
	/**
	 * Pointer distance when the current pinch began; 0 means no baseline yet.
	 */
	private  float initialDistance;
	private IScaleCallBack mIScaleCallback;
	private boolean mHasPerformedLongPress = false;
	private boolean mHasScaled = false;
	private ScaleImageView.CheckForLongPress mPendingCheckForLongPress;
	private ScaleImageView.PerformClick mPerformClick;

	/**
	 * Scale in effect when the current pinch began; each pinch multiplies it.
	 */
	private float lastScale = 1.0f;
	private float currentScale = 1.0f;
	private float maxScale = 3.0f;
	private float minScale = 0.3f;
	
	public ScaleImageView(Context context) {
		super(context);
	  }

	  public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	  }

	  public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	  }


	  public void setIScaleCallback(IScaleCallBack iScaleCallback) {
			mIScaleCallback = iScaleCallback;
		}

		public interface IScaleCallBack{
			void onScale(float currentScaleX,float currentScaleY);
		}

		private final class CheckForLongPress implements Runnable {
			private int mOriginalWindowAttachCount;

			public void run() {
				if (performLongClick()) {
					mHasPerformedLongPress = true;
				}
			}
		}

		private final class PerformClick implements Runnable {
			public void run() {
				performClick();
			}
		}

		/**
		 * Runs performLongClick if the check is still posted after the system long-press timeout
		 * minus delayOffset; a pinch or release removes it first.
		 */
		private void checkForLongClick(int delayOffset) {
			mHasPerformedLongPress = false;

			if (mPendingCheckForLongPress == null) {
				mPendingCheckForLongPress = new CheckForLongPress();
			}
			postDelayed(mPendingCheckForLongPress,
					ViewConfiguration.getLongPressTimeout() - delayOffset);
		}

		private void removeLongPressCallback() {
			if (mPendingCheckForLongPress != null) {
				removeCallbacks(mPendingCheckForLongPress);
			}
		}
		
		private void removePerformClickCallback(){
			if (mPerformClick != null) {
				removeCallbacks(mPerformClick);
			}
		}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {

	    switch (event.getActionMasked()){
	    case MotionEvent.ACTION_DOWN:
			mHasScaled = false;
			checkForLongClick(0);
	    	return true;
	    case MotionEvent.ACTION_UP:
				// A click counts only if no long press fired and no pinch scaled the view. Posting
				// performClick defers it; a direct call is the fallback when post fails.
				if (!mHasPerformedLongPress && !mHasScaled) {
					removeLongPressCallback();

					if (mPerformClick == null) {
						mPerformClick = new PerformClick();
					}

					if (!post(mPerformClick)) {
						performClick();
					}
				}


	    	handleUp();
	        break;

	    case MotionEvent.ACTION_MOVE:
	    	// pinch zoom with two or more fingers
	    	if (event.getPointerCount() > 1) {
				removeLongPressCallback();
				mHasScaled = true;
				// Keeps the parent from taking the gesture while pinching; handleUp allows it
				// again.
				getParent().requestDisallowInterceptTouchEvent(true);

				// The first two-finger move only records the baseline. Example: baseline 200 px,
				// now 300 px, lastScale 1.0 gives 1.5; a distance of 700 px gives 3.5, which is
				// clamped to 3.0.
				if (initialDistance<=0.0f) {
					initialDistance=MathUtils.distance(event);
				}else {
					float curDistance=MathUtils.distance(event);
					if (initialDistance != curDistance) {
						currentScale = (curDistance /initialDistance) * lastScale;
						if(currentScale > maxScale) {
							currentScale = maxScale;
						}else if(currentScale < minScale) {
							currentScale = minScale;
						}
						AppLogger.e("ScaleImageView", "currentScale="+currentScale);
						setScaleX(currentScale);
			        	setScaleY(currentScale);
			        	if(mIScaleCallback != null) {
			        		mIScaleCallback.onScale(currentScale, currentScale);
			        	}
					}
				}
			}
	    	break;
	    	
	    case MotionEvent.ACTION_POINTER_UP:
	    	// The fingers left down start a new pinch from the scale reached so far.
	    	initialDistance=0.0f;
	    	lastScale=currentScale;
	    	break;

	    case MotionEvent.ACTION_CANCEL:
	    	handleUp();
			removeLongPressCallback();
	        break;	        
	    default:
	    	break;
	    	
	    }
		return true;

	}
	
	/**
	 * Ends the gesture: the next pinch starts from a new baseline at the reached scale, and the
	 * parent may intercept touches again.
	 */
	protected void handleUp(){
		initialDistance=0.0f;
		lastScale=currentScale;
		
		getParent().requestDisallowInterceptTouchEvent(false);
	}

}
