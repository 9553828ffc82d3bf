// Replacement for the gesture-image library's math helpers (the fork is not served).
package com.polites.android;

import android.view.MotionEvent;

/** Replacement for the gesture-image library's math helpers (the fork is not served): what is called. */
public final class MathUtils {
    private MathUtils() {
    }

    /** Distance in pixels between the first two pointers of the event (0 with fewer than two). */
    public static float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
