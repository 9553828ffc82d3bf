/*
 * Shows a full-screen, swipeable preview of one or more pictures, loaded either from network
 * addresses with Glide or from local file paths decoded at a size chosen from free heap. A caller
 * starts it through an invoke method, which packs the selected URI, the is_net flag and the URI
 * list into the Intent. onCreate binds the views, and init reads those extras, sets the page
 * counter and hands the inner ImageAdapter to the pager. The adapter inflates one tagged page per
 * position and calls showPic. onPageSelected finds the page being left by its tag and resets its
 * picture. A confirmed single tap on a picture closes the activity through the shared gesture
 * detector.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.ImageUtils;
import com.peltaria.colourfulshare.views.GestureImageViewPager;
import com.peltaria.colourfulshare.views.ViewPager;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class PreviewPicActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener {
    @InjectView(R.id.container)
    protected RelativeLayout container;
    @InjectView(R.id.textCount)
    protected TextView countText;
    @InjectView(R.id.pager)
    protected ViewPager mPager;

    private GestureImageView wivPic;
    /**
     * Position of the page on screen; it stays 0 unless there are two or more URIs. onPageSelected
     * compares against it to find the page being left.
     */
    private int curIndex;
    private String fileNextUri;
    /**
     * Chooses the loader in showPic: true loads the key with Glide, false decodes it as a local
     * file path.
     */
    private Boolean isNet;
    /**
     * Ordered picture keys: the list size is the page count and each index is a page position.
     */
    private ArrayList<String> fileUris;

    private ImageAdapter mAdapter;
    /**
     * Fed by every picture's touches through onTouch. Of its callbacks, only the confirmed single
     * tap acts, and it finishes the activity.
     */
    private GestureDetector mLongPressGesture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_view_layout);
        ButterKnife.inject(this);
        // Touches on the container are forwarded to the pager, so a swipe that starts outside the
        // pager still moves the pages.
        container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mPager.dispatchTouchEvent(event);
            }
        });
        mLongPressGesture = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        finish();
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }
                });
        mLongPressGesture.setIsLongpressEnabled(true);
        // Logs heap figures in kilobytes, the same measures setImageBitmap uses to pick a decode
        // size.
        AppLogger.e("GridAdapter",
                "free memory=" + Runtime.getRuntime().freeMemory() / 1024);
        AppLogger.e("GridAdapter",
                "max memory=" + Runtime.getRuntime().maxMemory() / 1024);
        AppLogger.e("GridAdapter",
                "total memory=" + Runtime.getRuntime().totalMemory() / 1024);
        // init writes to countText and mPager, so it has to run after ButterKnife.inject.
        init();
    }

    private void init() {
        fileNextUri = getIntent().getStringExtra("file_next_uri");
        // The is_net extra defaults to false, which sends every key down the local-file path.
        isNet = getIntent().getBooleanExtra("is_net", false);
        fileUris = getIntent().getStringArrayListExtra("file_next_uris");
        // The counter appears only with two or more pictures. curIndex is the selected URI's
        // position found by equality, so picking the third of five shows 3/5.
        if (fileUris != null && fileUris.size() > 1) {
            curIndex = fileUris.indexOf(fileNextUri);
            countText.setText(curIndex + 1 + "/" + fileUris.size());
        } else {
            countText.setVisibility(View.GONE);
        }
        mAdapter = new ImageAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        // The jump is made only for a picture after the first. For index 0, the pager is left
        // where it is.
        if (curIndex > 0) {
            mPager.setCurrentItem(curIndex);
        }

    }

    /**
     * Registers the activity as the picture's touch listener so taps reach the gesture detector,
     * then fills the picture. Network keys go through Glide with the launcher icon as placeholder
     * and a cross-fade; local keys go through setImageBitmap.
     */
    private void showPic(View pagerView, final ImageView image, String key) {
        image.setOnTouchListener(this);

        if (isNet) {
            // Each override only logs its callback and hands it to the parent class, which does
            // the actual display.
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(
                    image) {
                @Override
                public void onStart() {
                    super.onStart();
                    AppLogger.e("PreviewPicActicvity", "onStart");
                }

                @Override
                public void onStop() {
                    super.onStop();
                    AppLogger.e("PreviewPicActicvity", "onStop");
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    AppLogger.e("PreviewPicActicvity", "onLoadStarted");
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    AppLogger.e("PreviewPicActicvity", "onLoadCleared");
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    e.printStackTrace();
                    AppLogger.e("PreviewPicActicvity", "onLoadFailed");
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onResourceReady(GlideDrawable resource,
                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                    AppLogger.e("PreviewPicActicvity", "onResourceReady");
                    super.onResourceReady(resource, glideAnimation);
                }

            };
            Glide.with(this).load(key).placeholder(R.drawable.ic_launcher)
                    .crossFade().into(target);
        } else {
            setImageBitmap(image, key);
        }

    }

    /**
     * Headroom is max heap minus total heap. For example, a 64 MB max with 62 MB total leaves 2048
     * KB, which is under 3000, so getScaleBitmap is asked for 1024 by 1024 instead of 2048 by
     * 2048. If ImageUtils returns null, the view is left untouched.
     */
    private void setImageBitmap(ImageView image, String filePath) {
        Bitmap currentBitmap = null;
        long total = Runtime.getRuntime().totalMemory();
        long max = Runtime.getRuntime().maxMemory();
        // Decode at a smaller size when little heap headroom is left
        if ((max - total) / 1024 < 3000) {
            currentBitmap = ImageUtils
                    .getScaleBitmap(filePath, 1024, 1024);
            AppLogger.e("GridAdapter", "1024");
        } else {
            currentBitmap = ImageUtils
                    .getScaleBitmap(filePath, 2048, 2048);
            AppLogger.e("GridAdapter", "2048");
        }
        if (currentBitmap != null) {
            // Logs the decoded bitmap's pixel memory in kilobytes, computed as row bytes times
            // height.
            AppLogger.e("GridAdapter",
                    filePath + " ="
                            + currentBitmap.getRowBytes()
                                    * currentBitmap.getHeight() / 1024);
            image.setImageBitmap(currentBitmap);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets the picture of the page being left before curIndex moves, then refreshes a visible
     * counter. Going from position 1 to 2 resets page 1 and shows 3/N.
     */
    @Override
    public void onPageSelected(int pos) {
        if (curIndex != pos) {
            GestureImageView imageView = mAdapter.getItem(mPager, curIndex);
            imageView.reset();
        }
        curIndex = pos;
        if (countText.getVisibility() == View.VISIBLE) {
            countText.setText(pos + 1 + "/" + fileUris.size());
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's return value tells the touched view whether the event was consumed.
        return mLongPressGesture.onTouchEvent(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // A click from the view with id wivPhoto finishes the activity; every click is then passed
        // on to BaseActivity.
        switch (v.getId()) {
            case R.id.wivPhoto:

                finish();
                break;
        }
        super.onClick(v);
    }

    /**
     * Previews a single local picture: the list holds only that URI and is_net is not set, so init
     * reads false and hides the counter.
     */
    public static void invoke(Context context, String fileNextUri) {
        Intent i = new Intent(context, PreviewPicActivity.class);
        i.putExtra("file_next_uri", fileNextUri);
        ArrayList<String> fileUris = new ArrayList<String>();
        fileUris.add(fileNextUri);
        i.putStringArrayListExtra("file_next_uris", fileUris);
        context.startActivity(i);
    }

    /**
     * Previews all of picUris, opening at fileNextUri, which init looks up in the list to find the
     * start page.
     */
    public static void invoke(Context context, String fileNextUri, boolean isNet,
            ArrayList<String> picUris) {
        Intent i = new Intent(context, PreviewPicActivity.class);
        i.putExtra("file_next_uri", fileNextUri);
        i.putExtra("is_net", isNet);
        i.putStringArrayListExtra("file_next_uris", picUris);
        context.startActivity(i);
    }

    /**
     * Pages are RelativeLayouts inflated from pic_layout and tagged "image" plus the position.
     * getItem finds a page by that tag, so the page at that position must still be attached to the
     * pager.
     */
    public class ImageAdapter extends GestureImageViewPager.MyImageAdapter {

        @Override
        public GestureImageView getItem(ViewPager pager, int position) {
            return (GestureImageView) pager.findViewWithTag("image" + position)
                    .findViewById(R.id.wivPhoto);
        }

        @Override
        public int getCount() {
            return fileUris.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Each page object is the inflated layout itself, so identity comparison matches a
            // view to its page.
            return v == ((RelativeLayout) o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) PreviewPicActivity.this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);

            // inflate and get view
            View viewLayout = inflater.inflate(R.layout.pic_layout, container,
                    false);

            // This tag is how getItem, and through it onPageSelected, finds the page again.
            viewLayout.setTag("image" + position);
            GestureImageView imgDisplay = (GestureImageView) viewLayout
                    .findViewById(R.id.wivPhoto);

            ((ViewPager) container).addView(viewLayout);
            // Loading starts only once the page has been added to the pager.
            showPic(viewLayout, imgDisplay, fileUris.get(position));
            return viewLayout;
        }

        /**
         * Removes the same layout that instantiateItem returned and added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);

        }

        @Override
        public float getPageWidth(int position) {
            return 1f;
        }
    }

}
