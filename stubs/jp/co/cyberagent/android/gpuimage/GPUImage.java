// Stand-in for the GPU image library's renderer (the library renders with OpenGL, which this host lacks).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the GPU image library's renderer (the library renders with OpenGL, which this host
 * lacks): getBitmapWithFilterApplied returns a new ARGB_8888 copy of the bitmap with the filter's
 * filterColor applied to every pixel in plain Java (a plain copy with no filter set).
 */
public class GPUImage {
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (filter != null) {
            int w = out.getWidth();
            int h = out.getHeight();
            int[] pixels = new int[w * h];
            out.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = filter.filterColor(pixels[i]);
            }
            out.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        return out;
    }
}
