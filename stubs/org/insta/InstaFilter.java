// Replacement for the photo-filter library the app was written against (not served).
package org.insta;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Replacement for the photo-filter library the app was written against (not served): a filter the
 * GPUImage stand-in takes, given as a 4x5 colour matrix over R, G, B, A and a constant (the
 * android.graphics.ColorMatrix layout, offsets in 0..255); null leaves colours as they are.
 */
public class InstaFilter extends GPUImageFilter {
    private final float[] matrix;

    public InstaFilter(float[] matrix) {
        this.matrix = matrix;
    }

    @Override
    public int filterColor(int argb) {
        if (matrix == null) {
            return argb;
        }
        float[] c = {(argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, (argb >>> 24) & 0xFF};
        int[] out = new int[4];
        for (int row = 0; row < 4; row++) {
            float v = matrix[row * 5 + 4];
            for (int col = 0; col < 4; col++) {
                v += matrix[row * 5 + col] * c[col];
            }
            out[row] = Math.max(0, Math.min(255, Math.round(v)));
        }
        return (out[3] << 24) | (out[0] << 16) | (out[1] << 8) | out[2];
    }
}
