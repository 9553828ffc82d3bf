package com.peltaria.colourfulshare.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: the picture is scaled down first (which blurs it a little and
 * makes the pass cheap), then three box-blur passes in each direction approximate a Gaussian blur.
 * The result is the small blurred copy; shown as a background it is stretched back up.
 */
public class BlurBuilder {

    private static final float BITMAP_SCALE = 0.4f;

    private static final int BLUR_RADIUS = 8;

    private static final int PASSES = 3;

    private BlurBuilder() {
    }

    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));

        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
        Bitmap output = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != image && scaled != output) {
            scaled.recycle();
        }

        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] tmp = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            boxBlurHorizontal(pixels, tmp, width, height, BLUR_RADIUS);
            boxBlurVertical(tmp, pixels, width, height, BLUR_RADIUS);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Each output pixel is the mean of the 2 * radius + 1 pixels around it in its row; pixels
     * past the edges repeat the edge pixel.
     */
    private static void boxBlurHorizontal(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + clamp(i, width)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[row + x] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8)
                        | (b / window);
                int pOut = in[row + clamp(x - radius, width)];
                int pIn = in[row + clamp(x + radius + 1, width)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * The same mean over the pixels around each one in its column.
     */
    private static void boxBlurVertical(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int x = 0; x < width; x++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[clamp(i, height) * width + x];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int y = 0; y < height; y++) {
                out[y * width + x] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int pOut = in[clamp(y - radius, height) * width + x];
                int pIn = in[clamp(y + radius + 1, height) * width + x];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
