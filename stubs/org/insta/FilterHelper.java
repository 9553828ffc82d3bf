// Replacement for the photo-filter library's filter list (not served).
package org.insta;

import android.content.Context;

/**
 * Replacement for the photo-filter library's filter list (not served): getFilterNum() filters,
 * index 0 the original (no change), then greyscale, sepia, warm, cool, high contrast, faded and
 * vivid, each a colour matrix (see InstaFilter).
 */
public final class FilterHelper {
    private static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {1.1f, 0, 0, 0, 10, 0, 1.0f, 0, 0, 5, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0},
            {0.9f, 0, 0, 0, 0, 0, 1.0f, 0, 0, 5, 0, 0, 1.15f, 0, 10, 0, 0, 0, 1, 0},
            {1.4f, 0, 0, 0, -51, 0, 1.4f, 0, 0, -51, 0, 0, 1.4f, 0, -51, 0, 0, 0, 1, 0},
            {0.8f, 0, 0, 0, 40, 0, 0.8f, 0, 0, 40, 0, 0, 0.8f, 0, 40, 0, 0, 0, 1, 0},
            {1.3f, -0.15f, -0.15f, 0, 0, -0.15f, 1.3f, -0.15f, 0, 0, -0.15f, -0.15f, 1.3f, 0, 0, 0, 0, 0, 1, 0},
    };

    private FilterHelper() {
    }

    public static int getFilterNum() {
        return MATRICES.length;
    }

    /** The filter at index (0 leaves the picture as it is), or null outside 0..getFilterNum()-1. */
    public static InstaFilter getFilter(Context context, int index) {
        if (index < 0 || index >= MATRICES.length) {
            return null;
        }
        return new InstaFilter(MATRICES[index]);
    }
}
