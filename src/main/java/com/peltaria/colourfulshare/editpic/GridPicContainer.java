/*
 * A FrameLayout that, when measured with a zero width or height, sizes itself to half of a
 * separately supplied parent view in that dimension. setParentView must be called before any such
 * measure pass, since onMeasure reads that view's measured size.
 */
package com.peltaria.colourfulshare.editpic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.peltaria.colourfulshare.utils.AppLogger;

public class GridPicContainer extends FrameLayout {
    private View parentView;

    public GridPicContainer(Context context) {
        super(context);
        init();
    }

    public GridPicContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridPicContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init() {

    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A zero size is replaced by an exact half of parentView's last measured width, e.g. 1080
        // gives 540; a non-zero spec is passed on unchanged.
        if (mWidth == 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentView.getMeasuredWidth() / 2, MeasureSpec
                    .EXACTLY);
        }
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows the same rule independently, so one dimension can be substituted while
        // the other keeps its spec.
        if (mHeight == 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentView.getMeasuredHeight() / 2, MeasureSpec
                    .EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        AppLogger.d("PageViewContainer", "onLayout =");
    }

}
