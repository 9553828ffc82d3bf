// Replacement for the gesture-image library's listener (the fork is not served).
package com.polites.android;

import android.view.MotionEvent;

/**
 * Replacement for the gesture-image library's listener (the fork is not served): what
 * GestureImageView reports. Coordinates are in view pixels; the scale is the image's total scale.
 */
public interface GestureImageViewListener {
    /** A finger went down at (x, y). */
    void onTouch(float x, float y);

    /** The image was scaled by a pinch (reported also when the view is not editable). */
    void onScale(float scale);

    /** The image centre moved to (x, y) by a drag. */
    void onPosition(float x, float y);

    void onDoubleTap();

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
