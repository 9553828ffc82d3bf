package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPU image library's filter base type (the library renders with OpenGL, which this
 * host lacks). The stand-in filters in plain Java, one pixel at a time: this base leaves colours
 * as they are; subclasses override filterColor.
 */
public class GPUImageFilter {
    /** The colour (ARGB) a pixel of colour argb becomes. */
    public int filterColor(int argb) {
        return argb;
    }
}
