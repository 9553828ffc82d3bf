// Replacement for the gesture-image library's view (the fork the app calls is not served).
package com.polites.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Replacement for the gesture-image library's view (the fork the app calls is not served): an
 * ImageView showing its image with pan (drag) and zoom (pinch, double tap) when editable (the
 * default). The placement is the image's centre (getImageX/getImageY, view pixels, padding
 * included) and its total scale (getScale, view pixels per image pixel). A new image starts at the
 * starting scale/position when set, else fitted to the padded area by the scale type (CENTER_CROP
 * covers it; the others fit inside). A tap calls performClick. filterBitmap shows another bitmap
 * (e.g. a filtered copy) in the same placement and keeps the source bitmap.
 */
public class GestureImageView extends ImageView {
    private ScaleType fitType;
    private Bitmap sourceBitmap;
    private Bitmap displayBitmap;
    private boolean notEditable;
    private boolean filtering;
    private boolean placed;
    private float scale;
    private float centerX;
    private float centerY;
    private float startScale;
    private boolean hasStartPosition;
    private float startX;
    private float startY;
    private GestureImageViewListener listener;
    private GestureDetector gestures;
    private ScaleGestureDetector scaler;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setIsEditable(boolean editable) {
        notEditable = !editable;
    }

    public void setGestureImageViewListener(GestureImageViewListener listener) {
        this.listener = listener;
    }

    /** The image last set (not a filtered copy), or null when it was not a bitmap. */
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /** The bitmap shown: the last filtered copy, else the source bitmap. */
    public Bitmap getDisplayBitmap() {
        return displayBitmap != null ? displayBitmap : sourceBitmap;
    }

    /** Shows bitmap in place of the source, keeping the source and the placement. */
    public void filterBitmap(Bitmap bitmap) {
        filtering = true;
        try {
            super.setImageBitmap(bitmap);
        } finally {
            filtering = false;
        }
        displayBitmap = bitmap;
        apply();
    }

    /** Whether a horizontal drag moves the image (editable and wider than the padded area). */
    public boolean imageCanDragX() {
        return placed && !notEditable && imageWidth() * scale > contentWidth() + 1f;
    }

    public float getImageX() {
        return placed ? centerX : 0f;
    }

    public float getImageY() {
        return placed ? centerY : 0f;
    }

    public float getScale() {
        return placed ? scale : (startScale > 0f ? startScale : 1f);
    }

    public void setStartingScale(float scale) {
        startScale = scale;
        if (placed && scale > 0f) {
            this.scale = scale;
            apply();
        }
    }

    public void setStartingPosition(float x, float y) {
        hasStartPosition = true;
        startX = x;
        startY = y;
        if (placed) {
            centerX = x;
            centerY = y;
            apply();
        }
    }

    /** Back to the starting placement (or the fitted one). */
    public void reset() {
        placed = false;
        place();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        fitType = scaleType;
        super.setScaleType(ScaleType.MATRIX);
        reset();
    }

    @Override
    public ScaleType getScaleType() {
        return fitType != null ? fitType : ScaleType.FIT_CENTER;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (!filtering) {
            sourceBitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            displayBitmap = null;
            reset();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        sourceBitmap = null;
        displayBitmap = null;
        reset();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        sourceBitmap = null;
        displayBitmap = null;
        reset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    private float imageWidth() {
        Drawable d = getDrawable();
        return d == null || d.getIntrinsicWidth() <= 0 ? contentWidth() : d.getIntrinsicWidth();
    }

    private float imageHeight() {
        Drawable d = getDrawable();
        return d == null || d.getIntrinsicHeight() <= 0 ? contentHeight() : d.getIntrinsicHeight();
    }

    private float contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float fitScale() {
        float rx = contentWidth() / imageWidth();
        float ry = contentHeight() / imageHeight();
        ScaleType t = getScaleType();
        if (t == ScaleType.CENTER_CROP) {
            return Math.max(rx, ry);
        } else if (t == ScaleType.CENTER) {
            return 1f;
        } else if (t == ScaleType.CENTER_INSIDE) {
            return Math.min(1f, Math.min(rx, ry));
        }
        return Math.min(rx, ry);
    }

    private void place() {
        if (getDrawable() == null || contentWidth() <= 0 || contentHeight() <= 0) {
            placed = false;
            return;
        }
        if (!placed) {
            scale = startScale > 0f ? startScale : fitScale();
            centerX = hasStartPosition ? startX : getPaddingLeft() + contentWidth() / 2f;
            centerY = hasStartPosition ? startY : getPaddingTop() + contentHeight() / 2f;
            placed = true;
        }
        apply();
    }

    private void apply() {
        if (!placed) {
            place();
            return;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(centerX - getPaddingLeft() - imageWidth() * scale / 2f,
                centerY - getPaddingTop() - imageHeight() * scale / 2f);
        setImageMatrix(m);
        invalidate();
    }

    /** Keeps the image centre inside the padded area. */
    private void clampCenter() {
        centerX = Math.max(getPaddingLeft(), Math.min(getPaddingLeft() + contentWidth(), centerX));
        centerY = Math.max(getPaddingTop(), Math.min(getPaddingTop() + contentHeight(), centerY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestures == null) {
            gestures = new GestureDetector(getContext(), new Gestures());
            scaler = new ScaleGestureDetector(getContext(), new Scales());
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onTouch(event.getX(), event.getY());
            }
            ViewParent parent = getParent();
            boolean bigger = placed && (imageWidth() * scale > contentWidth() + 1f
                    || imageHeight() * scale > contentHeight() + 1f);
            if (parent != null && !notEditable && bigger) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            performClick();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (notEditable || !placed || scaler.isInProgress()) {
                return false;
            }
            centerX -= distanceX;
            centerY -= distanceY;
            clampCenter();
            apply();
            if (listener != null) {
                listener.onPosition(centerX, centerY);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTap();
            }
            if (!notEditable && placed) {
                float fit = fitScale();
                scale = scale > fit * 1.05f ? fit : fit * 2f;
                apply();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return listener != null && listener.onFling(e1, e2, velocityX, velocityY);
        }
    }

    private class Scales extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!notEditable && placed) {
                float fit = fitScale();
                scale = Math.max(fit / 2f, Math.min(fit * 5f, scale * detector.getScaleFactor()));
                apply();
            }
            if (listener != null) {
                listener.onScale(getScale());
            }
            return true;
        }
    }
}
