/*
 * Frame layout that pairs a ViewPager with a row of indicator images, one per page, both found
 * among its inflated children. After inflation it looks up the two views and listens for page
 * changes. setViewPagerAdapter rebuilds the images for a new adapter, and each page change or
 * image tap keeps the highlighted image in step with the current page.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.utils.Utils;

public class ViewPagerWithIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {
    protected ViewPager mViewPager;
    protected LinearLayout llIndicator;

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ViewPagerWithIndicator(Context context) {
        super(context);
    }

    public ViewPagerWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerWithIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Children exist only once inflation ends, so the lookup waits until here; the layout must
     * contain views with ids llIndicator and viewpager.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        llIndicator = (LinearLayout) findViewById(R.id.llIndicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
    }

    public void setViewPagerAdapter(PagerAdapter pagerAdapter) {
        // Clearing first keeps old images from staying when a new adapter has fewer pages.
        llIndicator.removeAllViews();
        mViewPager.setAdapter(pagerAdapter);
        // An adapter with one page or none gets no indicator images.
        if (pagerAdapter.getCount() > 1) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ImageView imageView = new ImageView(getContext());
                if (i == 0) {
                    imageView.setImageResource(R.drawable.indicator_selected);
                } else {
                    imageView.setImageResource(R.drawable.indicator_normal);
                }
                // The 10dp left padding spaces the images apart.
                imageView.setPadding(Utils.dip2px(getContext(),10),0,0,0);
                // The image's id is its page index, which the click handler reads back to jump to
                // that page.
                imageView.setId(i);
                llIndicator.addView(imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(view.getId());
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Highlights the image at the selected index and resets the others; when the row is empty the
     * loop does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        int count = llIndicator.getChildCount();
        for (int j = 0; j <count;j++) {
            ImageView imageView = (ImageView) llIndicator.getChildAt(j);
            if(j==position)
                imageView.setImageResource(R.drawable.indicator_selected);
            else
                imageView.setImageResource(R.drawable.indicator_normal);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
