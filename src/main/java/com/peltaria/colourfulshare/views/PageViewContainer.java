/*
 * Centers its children in the largest box that fits its measured size while keeping a template's
 * width-to-height ratio, using equal padding on opposite sides of that box. init(float, float)
 * replaces the template size and ratio. setParentView supplies the view whose measured size is
 * halved when a measure spec gives zero. Each onMeasure pass also records posRatio, the number of
 * pixels per template unit at the current box width.
 */
package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.peltaria.colourfulshare.utils.AppLogger;

public class PageViewContainer extends FrameLayout {

    private View parentView;
    private float mTemplateWidth = 320;
    private float mTemplateHeight = 504;

    private int screenWidth;

    /**
     * Derived once from the defaults (320/504, about 0.635); init(float, float) recomputes it.
     */
    private float wHRatio = mTemplateWidth / mTemplateHeight;
    private float posRatio;

    public PageViewContainer(Context context) {
        super(context);
        init();
    }

    public PageViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Needed before any measure pass whose width or height spec size is zero, since onMeasure then
     * reads this view's measured size.
     */
    public void setParentView(View view) {
        parentView = view;
    }

    public void init(float templateWidth, float templateHeight) {
        mTemplateWidth = templateWidth;
        mTemplateHeight = templateHeight;
        wHRatio = mTemplateWidth / mTemplateHeight;
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Fall back to half of the parent's size when no size is given
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        if(mWidth==0){
            mWidth = parentView.getMeasuredWidth()/2;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth,MeasureSpec.EXACTLY);
        }

        int mContentWidth = mWidth;

        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(mHeight==0){
            mHeight = parentView.getMeasuredHeight()/2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight,MeasureSpec.EXACTLY);
        }

        // Fit the content into the available space keeping the template's aspect ratio
        int mContentHeight = Math.round(mWidth / wHRatio + .5f);
        // The box is too tall at full width, so height becomes the limit. E.g. 600x800 with ratio
        // 0.635: the full-width height is about 945, over 800, so the box becomes 800 high and
        // round(800*0.635+.5) = round(508.44) = 508 wide.
        if (mContentHeight > mHeight) {
            mContentHeight = mHeight;
            mContentWidth = Math.round(mContentHeight * wHRatio + 0.5f);
        }

        int paddingHeight = (mHeight-mContentHeight)/2;
        // Halving the leftover centers the box: 0 vertical and (600-508)/2 = 46 horizontal in that
        // example.
        int paddingWidth = (mWidth-mContentWidth)/2;

        AppLogger.d("PageViewContainer", "onMeasure mContentWidth=" + mContentWidth +" mContentHeight="+ mContentHeight +"paddingHeight="+paddingHeight);

        // Pixels per template unit; 508/320 = 1.5875 in the example.
        posRatio = mContentWidth / mTemplateWidth;


        // Set before super.onMeasure so FrameLayout measures children inside the centered box.
        setPadding(paddingWidth, paddingHeight, paddingWidth, paddingHeight);

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left,top,right,bottom);
        AppLogger.d("PageViewContainer", "onLayout =");
    }

    public void onDestroy() {

    }
}
