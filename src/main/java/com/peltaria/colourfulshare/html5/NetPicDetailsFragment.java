/*
 * Shows a swipeable gallery of network pictures, from which the user can choose the current
 * picture or save it to external storage. onViewCreated binds the views and runs init, which reads
 * the start index and a NetPicListModel from the arguments and puts ImageAdapter on the pager.
 * curIndex is the shared state: onPageSelected keeps it equal to the visible page, and the OK and
 * Save handlers use it to pick the picture. OK returns the picture's picUrl as the host activity's
 * RESULT_OK result, and Save runs SaveTask to download, copy and media-scan the file.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.BaseFragment;
import com.peltaria.colourfulshare.model.NetPicListModel;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.Utils;
import com.polites.android.GestureImageView;

import java.io.File;

public class NetPicDetailsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.btnOk)
    protected Button btnOk;

    @InjectView(R.id.btnSave)
    protected Button btnSave;

    @InjectView(R.id.viewpager)
    protected ViewPager mPager;

    @InjectView(R.id.rlTitle)
    protected RelativeLayout rlTitle;

    @InjectView(R.id.imgBtnLeft)
    protected ImageButton imgBtnLeft;


    /**
     * An index into netPicListModel.getListdata(). It starts from the "picIndex" argument and
     * follows every page selection.
     */
    private int curIndex;

    private NetPicListModel netPicListModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_net_pic_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before init, because init uses mPager.
        ButterKnife.inject(this, view);
        init();
        rlTitle.setBackgroundResource(R.color.translucent);
        imgBtnLeft.setImageResource(R.drawable.title_back_selector);
        imgBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the fragment back stack and does not finish the activity.
                getFragmentManager().popBackStack();
            }
        });
    }

    private void init() {
        // Requires arguments holding "picIndex" and a serializable "NetPicItems". With no
        // arguments, getArguments returns null and this line throws.
        curIndex = getArguments().getInt("picIndex");
        netPicListModel = (NetPicListModel) getArguments().getSerializable("NetPicItems");
        mAdapter = new ImageAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        // The pager already starts at page 0, so only a positive index needs to move it.
        if (curIndex > 0) {
            mPager.setCurrentItem(curIndex);
        }
    }

    @OnClick(R.id.btnOk)
    protected void clickOkBtn(View v) {
        // For example, after a swipe to the third picture curIndex is 2, and that item's picUrl
        // goes back under "picUrl".
        String url = netPicListModel.getListdata().get(curIndex).picUrl;
        Intent intent = new Intent();
        intent.putExtra("picUrl", url);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @OnClick(R.id.btnSave)
    protected void clickSaveBtn(View v) {
        // Saves the full picUrl, not the preview or icon URLs that the pages display.
        new SaveTask().execute(netPicListModel.getListdata().get(curIndex).picUrl);
    }


    /**
     * Runs the save in three steps: a cancellable loading dialog, a background download and copy,
     * then a result toast on the UI thread. A cancelled task gets onCancelled instead of
     * onPostExecute, so it shows neither toast.
     */
    private class SaveTask extends AsyncTask<String, Void, Boolean> {

        private File destFile;

        @Override
        protected void onPreExecute() {
            ((BaseActivity) getActivity()).showLoading(mContext.getString(R.string.waiting), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) does not interrupt the download. doInBackground notices the
                    // cancellation only after future.get returns.
                    SaveTask.this.cancel(false);
                }
            });
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // future.get blocks this worker thread until Glide has the original-size file in its
            // cache.
            FutureTarget<File> future = Glide.with(mContext)
                    .load(urls[0])
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            File cacheFile;
            try {
                cacheFile = future.get();
                if (isCancelled()) {
                    return false;
                }
                File dir = new File(Environment.getExternalStorageDirectory(), "Example Gallery");
                if (!dir.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    dir.mkdirs();
                }
                // The name keeps the leading slash and any query string. For example,
                // ".../p/b.jpg?x=1" gives "/b.jpg?x=1", which File resolves inside dir. A URL with
                // no "/" makes substring(-1) throw, and the catch below turns that into a failure.
                String fileName = urls[0].substring(urls[0].lastIndexOf("/"));
                destFile = new File(dir, fileName);
                Utils.copyFile(mContext, cacheFile, destFile);
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ((BaseActivity) getActivity()).dismissLoading();
            if (result) {
                // The media-scan broadcast makes the new file visible to gallery apps. destFile is
                // set only on the success path, and it is read only when result is true.
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                mediaScanIntent.setData(Uri.fromFile(destFile));
                getActivity().sendBroadcast(mediaScanIntent);
                Toast.makeText(mContext, getString(R.string.save_success, destFile.getPath()), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, R.string.save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds one page per list item. Each page's root is tagged "image" plus its position, so
     * getItem can find the page's wivPhoto view again while that page is attached.
     */
    public class ImageAdapter extends PagerAdapter {
        public GestureImageView getItem(ViewPager parent, int position) {
            return (GestureImageView) parent.findViewWithTag("image" + position).findViewById(R.id
                    .wivPhoto);
        }

        public ImageAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return netPicListModel.getListdata().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough. The cast assumes the page layout's root is a FrameLayout, and destroyItem
            // relies on the same assumption.
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View viewLayout = getActivity().getLayoutInflater().inflate(R.layout.pic_details_layout, container, false);
            viewLayout.setTag("image" + position);
            final ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.image);
            View license = viewLayout.findViewById(R.id.textLicense);

            // The license text opens the public-domain page with ACTION_VIEW in whichever app
            // handles the link.
            license.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://wiki.creativecommons.org/wiki/Public_domain"));
                    startActivity(intent);
                }
            });

            // The page has to be added to the container before it is returned as the key.
            container.addView(viewLayout);

            showPic(viewLayout, imgDisplay, position);

            return viewLayout;
        }

        /**
         * Loads the preview URL into the page's image, with the icon URL as a thumbnail shown
         * until the preview arrives. dontAnimate skips the fade between them. The target's
         * overrides only log each load step and then defer to Glide's own handling.
         */
        private void showPic(View pagerView, ImageView image, int positon) {
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(image) {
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
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super
                        GlideDrawable> glideAnimation) {
                    AppLogger.e("PreviewPicActicvity", "onResourceReady");
                    super.onResourceReady(resource, glideAnimation);
                }
            };
            // Glide.with on the fragment ties both requests to the fragment's lifecycle.
            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(NetPicDetailsFragment.this).load(netPicListModel.getListdata().get(positon).picIconUrl);
            Glide.with(NetPicDetailsFragment.this)
                    .load(netPicListModel.getListdata().get(positon).picPreviewUrl)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .into(target);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page removed here is rebuilt by instantiateItem if the user swipes back to it, and
            // Glide loads its images again.
            container.removeView((FrameLayout) object);
        }

        @Override
        public float getPageWidth(int position) {
            // Each page fills the pager's full width.
            return 1f;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // Keeps the index used by the OK and Save buttons equal to the page on screen.
        curIndex = pos;
    }

    /**
     * Created in init each time the view is created.
     */
    private ImageAdapter mAdapter;
}
