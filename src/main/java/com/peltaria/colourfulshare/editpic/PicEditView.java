/*
 * Hosts one editable picture of an H5Media page: it loads the picture, centres it scaled to fit,
 * lets the user replace it and applies a chosen colour filter. onFinishInflate starts the
 * background filter thread, and init must follow inflation; it wires the filter strip and starts
 * the first load through GetInitPicTask. Replacement pictures come back through onActivityResult
 * and go through addPhoto or LoadNetPicTask, each of which rewrites h5Media's uri, _localUri and
 * filter index and rebuilds the thumbnail strip. Full-size filtering runs on the handler thread
 * and its result is posted back, while doPreview copies the current scale and centre into h5Media
 * and clears its uri when anything changed.
 */
package com.peltaria.colourfulshare.editpic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.IActivityResult;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.html5.H5SelectPicsActivity;
import com.peltaria.colourfulshare.html5.PicCategoriesActivity;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.ImageUtils;
import com.polites.android.GestureImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.insta.FilterHelper;
import org.insta.InstaFilter;

/**
 * Acts as its own Handler.Callback, so messages sent to threadHandler run handleMessage on the
 * filter thread. It is also the IActivityResult that BaseActivity is given through
 * setIActivityResult(this), so picker replies reach onActivityResult.
 */
public class PicEditView extends ViewGroup implements IActivityResult, Handler.Callback {
    /**
     * Request codes that onActivityResult tells apart: the first is for the local picker, the
     * second for PicCategoriesActivity, which replies with a picUrl extra.
     */
    public static final int REQ_CODE_PICK_PHOTO = 1891;
    public static final int REQ_CODE_PICK_MS_PHOTO = 1892;
    /**
     * wHRatio is computed once, from these initial values, when the instance fields are
     * initialised, so assigning new template sizes later would not change it.
     */
    private float mTemplateWidth = 320.0f;
    private float mTemplateHeight = 504.0f;
    private float wHRatio = mTemplateWidth / mTemplateHeight;
    /**
     * Pixels per media unit. setPosRatio can set it, but every onMeasure pass replaces it, and
     * relative children are sized by it.
     */
    private float posRatio;
    private float pageScale;
    private H5Media h5Media;
    private GestureImageView gestureImageView;
    private BaseActivity baseActivity;
    private View parentView;
    Vibrator vibrator;
    /**
     * Filter index h5Media had when this view was set up; doPreview compares mFilterIndex against
     * it to tell whether the filter changed.
     */
    private int initFilterIndex = 0;
    private RecyclerView recyclerView;
    private ViewGroup recyclerViewParent;
    private RecyclerAdapter recyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filter currently applied to the picture and marked by the cover in the strip; 0 means no
     * filter.
     */
    private int mFilterIndex;
    private GPUImage mGPUImage;
    /**
     * Centre of this view, set in onMeasure to half the measured size; onLayout centres each
     * visible child on it.
     */
    private int centerX;
    private int centerY;
    private View editFrameView;
    /**
     * Background looper for full-size filtering. threadHandler delivers to handleMessage on it and
     * is created only in onFinishInflate.
     */
    private HandlerThread thread;
    private Handler threadHandler;
    private Handler mHandler = new Handler();
    /**
     * Bound to the looper of the thread that constructs the view; filter and thumbnail results are
     * posted through it so views are only touched there.
     */
    private Handler mainHandler = new Handler();


    public PicEditView(Context context) {
        super(context);
    }

    public PicEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PicEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public GestureImageView getGestureImageView() {
        return gestureImageView;
    }

    public void setPosRatio(float posRatio, float pageScale) {
        this.posRatio = posRatio;
        this.pageScale = pageScale;
    }

    public void setParentView(View view) {
        this.parentView = view;
    }

    /**
     * When on, the picture takes gestures and both the filter strip and the edit frame show. When
     * off, the strip is GONE and gives up its space, while the frame is only INVISIBLE and keeps
     * its place in layout.
     */
    public void setChecked(boolean checked) {
        gestureImageView.setIsEditable(checked);

        if (checked) {
            recyclerViewParent.setVisibility(View.VISIBLE);
            editFrameView.setVisibility(View.VISIBLE);
        } else {
            recyclerViewParent.setVisibility(View.GONE);
            editFrameView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Call once after inflation, with the page's media and the container that holds the filter
     * strip and the optional imgEdit button. The starting filter is read from h5Media before the
     * load begins, so GetInitPicTask can reapply it once the bitmap is in.
     */
    public void init(BaseActivity baseActivity, H5Media h5Media, ViewGroup recyclerViewParent) {
        this.h5Media = h5Media;
        initFilterIndex = h5Media._mFilterIndex;
        mFilterIndex = initFilterIndex;
        vibrator = (Vibrator) baseActivity.getSystemService(Context.VIBRATOR_SERVICE);
        this.baseActivity = baseActivity;
        this.recyclerViewParent = recyclerViewParent;
        recyclerView = (RecyclerView) recyclerViewParent.findViewById(R.id.recyclerView);

        View imgEdit = recyclerViewParent.findViewById(R.id.imgEdit);
        // imgEdit is optional in the container; without it this view offers no button to replace
        // the picture.
        if(imgEdit != null) {
            imgEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOnePic();
                }
            });
        }

        initChildViews();
        initRecyclerView();
    }

    private void initChildViews() {
        if (h5Media != null) {
            //init views
            initImageView(h5Media);
        }
    }

    /**
     * Offers two sources from the menu_pick_pic array: item 0 opens the local picker and item 1
     * the category picker; any other item does nothing.
     */
    private void selectOnePic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setItems(R.array.menu_pick_pic, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    changePicFromLocalPhoto();
                } else if (which == 1) {
                    changePicFromMsPhoto();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Horizontal strip with one item per filter. Stable ids equal to positions let the adapter
     * keep its holders across notifyDataSetChanged.
     */
    private void initRecyclerView() {
        if (recyclerView != null) {
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerAdapter = new RecyclerAdapter();
            recyclerAdapter.setHasStableIds(true);
            recyclerView.setAdapter(recyclerAdapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AppLogger.e("PageView", "onDraw ");
    }

    /**
     * Each non-GONE child is centred on the point from onMeasure, using its measured size: in a
     * 400x600 view a 320x480 child goes from (40, 60) to (360, 540). Each child must carry
     * PageLayoutParams or the cast fails.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int height = b - t;

        AppLogger.d("PageView", "onLayout left=" + l + " top=" + t + " right=" + r + " bottom=" + b);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                PageLayoutParams lp = (PageLayoutParams) child.getLayoutParams();
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();

                int x = this.centerX - cw / 2;
                int y = this.centerY - ch / 2;
                AppLogger.d("PageView", "child left=" + x + " top=" + y + " right=" + (x + cw) + " bottom=" + (y + ch));
                child.layout(x, y, x + cw, y + ch);
            }
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initFilterThread();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent passes a zero size and setParentView was called, half of that view's
        // measured size is used instead, as an EXACTLY spec, so the children are measured against
        // a real box.
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mWidth == 0 && parentView != null) {
            mWidth = parentView.getMeasuredWidth() / 2;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        }
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (mHeight == 0 && parentView != null) {
            mHeight = parentView.getMeasuredHeight() / 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mContentWidth = mWidth;
        int mContentHeight = Math.round(mWidth / wHRatio + 0.5f);

        if (mContentHeight > mHeight) {
            mContentHeight = mHeight;
            mContentWidth = Math.round(mContentHeight * wHRatio + 0.5f);
        }

        posRatio = mContentWidth / mTemplateWidth;

        // Halves of the full view size, so children centre on the view itself.
        centerX = mWidth / 2;
        centerY = mHeight / 2;
        AppLogger.d("PageView", "onMeasure mWidth=" + mWidth + " mHeight=" + mHeight);
        // The media is scaled to fill at most 80% of either side while keeping its aspect. For a
        // 400x600 view and 200x300 media, both ratios are 320/200 = 480/300 = 1.6, so posRatio is
        // 1.6. h5Media must already be set by init before the first measure.
        float widthRatio = (float) (mWidth * 0.8) / h5Media.w;
        float heightRatio = (float) (mHeight * 0.8) / h5Media.h;
        posRatio = Math.min(widthRatio, heightRatio);

        if (gestureImageView != null) {
            // The padding centers the scaled media. With the example above, left/right are (400 -
            // 200*1.6)/2 = 40 and top/bottom are (600 - 300*1.6)/2 = 60.
            int horizontalPadding = Math.round((mWidth - h5Media.w * posRatio) / 2.0f);
            int verticalPadding = Math.round((mHeight - h5Media.h * posRatio) / 2.0f);
            gestureImageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        // Relative children, such as the edit frame built in initImageView from h5Media.w and h,
        // get an exact size of their scale times posRatio, truncated to int. A 200x300 frame at
        // 1.6 becomes 320x480 and matches the scaled media. Other children, such as the picture
        // with MATCH_PARENT, are measured against this view's spec.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PageLayoutParams lp = (PageLayoutParams) child.getLayoutParams();
            if (lp.isRelative) {
                int w = MeasureSpec.makeMeasureSpec((int) (lp.widthScale * posRatio), MeasureSpec.EXACTLY);
                int h = MeasureSpec.makeMeasureSpec((int) (lp.heightScale * posRatio), MeasureSpec.EXACTLY);
                child.measure(w, h);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }


    /**
     * Prefers the local copy: a path that exists on disk becomes a file: Uri, and any other string
     * is parsed as a Uri. With no local copy the remote uri is used and all three filter indexes
     * are forced to 0, so a picture never stored locally starts unfiltered.
     */
    private Uri getImageUri() {
        Uri uri = null;
        if (h5Media._localUri != null) {
            if (new File(h5Media._localUri).exists()) {
                uri = Uri.fromFile(new File(h5Media._localUri));
            } else {
                uri = Uri.parse(h5Media._localUri);
            }
        } else {
            initFilterIndex = mFilterIndex = h5Media._mFilterIndex = 0;
            uri = Uri.parse(h5Media.uri);
        }
        return uri;
    }


    /**
     * The picture fills this view through MATCH_PARENT params, while the edit frame gets relative
     * params from the media size so onMeasure sizes it to the scaled media. The tag and
     * h5Media.gestureImageView link media and view both ways.
     */
    private void initImageView(final H5Media h5Media) {
        editFrameView = findViewById(R.id.imgEditFrame);
        gestureImageView = (GestureImageView) findViewById(R.id.imgContent);
        gestureImageView.setTag(R.id.imgContent, h5Media);
        gestureImageView.setIsEditable(false);

        gestureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gestureImageView.setLayoutParams(new PageLayoutParams());
        PageLayoutParams editFrameViewParams = new PageLayoutParams(h5Media.w, h5Media.h);
        editFrameViewParams.setPosOffset(h5Media.x, h5Media.y);
        editFrameView.setLayoutParams(editFrameViewParams);

        h5Media.gestureImageView = gestureImageView;
        Uri uri = getImageUri();
        new GetInitPicTask().execute(uri);
        // Records the starting scale and centre once, after the first layout that has placed the
        // image. A positive _scale means a saved state already exists and is left alone, and an
        // image x of 0 is taken as not yet placed.
        gestureImageView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (h5Media._scale <= 0.0f && gestureImageView.getImageX() != 0) {
                    h5Media._scale = gestureImageView.getScale();
                    h5Media._centerX = Math.round(gestureImageView.getImageX());
                    h5Media._centerY = Math.round(gestureImageView.getImageY());
                }
            }
        });
    }

    /**
     * Restores a saved scale and centre; with a _scale of 0 or below the view keeps its own
     * default fit. Callers run it after setImageBitmap, so the new image starts from the saved
     * state.
     */
    private void adjustImage() {
        if (h5Media._scale > 0.0f) {
            gestureImageView.setStartingScale(h5Media._scale);
            gestureImageView.setStartingPosition(h5Media._centerX, h5Media._centerY);
        }
    }


    /**
     * Loads the bitmap through Glide with the source cached on disk. On arrival it feeds the
     * thumbnail strip and the picture, then restores the saved scale and centre.
     */
    private void initPicFromUrl(Uri uri) {
        Glide.with(this.getContext())
                .load(uri)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        //content view
                        if (recyclerAdapter != null) {
                            recyclerAdapter.setThumbBitmap(resource);
                        }
                        gestureImageView.setImageBitmap(resource);
                        adjustImage();
                    }
                });
    }


    /**
     * First load of the page's picture, done off the main thread with the loading dialog shown
     * throughout. A file: Uri is decoded directly; anything else is downloaded at original size
     * into Glide's cache and decoded from there through getShowBitmap. Any failure yields null,
     * which shows the network_failed toast.
     */
    class GetInitPicTask extends AsyncTask<Uri, Void, Bitmap> {
        /**
         * Set only on the download path; a file: Uri leaves it null, so _localUri is not rewritten
         * for local pictures.
         */
        private File cacheFile;

        @Override
        protected void onPreExecute() {
            baseActivity.showLoading(R.string.waiting);
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            Uri uri = params[0];
            if ("file".equals(uri.getScheme())) {
                //本地文件，直接加载
                return getShowBitmap(uri.getPath());
            } else {
                //网络图片，下载后加载
                FutureTarget<File> future = Glide.with(baseActivity.getApplicationContext())
                        .load(uri)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                try {
                    // future.get blocks this background thread until the download finishes;
                    // interruption or a failed download falls through to return null.
                    cacheFile = future.get();
                    return getShowBitmap(cacheFile.getPath());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            baseActivity.dismissLoading();
            if (bitmap != null) {
                //content view
                gestureImageView.setImageBitmap(bitmap);
                // The saved filter is reapplied to the freshly set bitmap, and index 0 skips the
                // work. The strip's thumbnails are built from the unfiltered bitmap.
                if (mFilterIndex != 0) {
                    changeFilter(mFilterIndex);
                }
                adjustImage();
                if (recyclerAdapter != null) {
                    recyclerAdapter.setThumbBitmap(bitmap);
                }

                // Storing the cached download as _localUri lets the next getImageUri load from
                // disk and keep the filter index instead of resetting it.
                if (cacheFile != null && cacheFile.exists()) {
                    h5Media._localUri = cacheFile.getPath();
                }
            } else {
                Toast.makeText(baseActivity, R.string.network_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Loads a remote picture with Glide and adopts it as the new content. On success the media's
     * uri is cleared, the url is kept as _localUri and the filter is reset. The listener returns
     * false, so the target below still receives the bitmap.
     */
    private void loadNetPic(final String url) {
        this.baseActivity.showLoading(R.string.waiting);
        Glide.with(this.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        baseActivity.dismissLoading();
                        Toast.makeText(baseActivity, R.string.network_failed, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        baseActivity.dismissLoading();
                        h5Media.uri = null;
                        h5Media._localUri = url;
                        resetFilter();
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        //content view
                        if (recyclerAdapter != null) {
                            recyclerAdapter.setThumbBitmap(resource);
                        }
                        gestureImageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Registers this view for the result before starting the picker, so BaseActivity can route the
     * reply to onActivityResult. The extras set needUpload to false and both min and max to 1.
     */
    public void changePicFromLocalPhoto() {
        baseActivity.setIActivityResult(this);
        Intent intent = new Intent(baseActivity, H5SelectPicsActivity.class);
        intent.putExtra("needUpload", false);
        intent.putExtra("max", 1);
        intent.putExtra("min", 1);

        baseActivity.startActivityForResult(intent, REQ_CODE_PICK_PHOTO);
    }

    public void changePicFromMsPhoto() {
        baseActivity.setIActivityResult(this);
        Intent intent = new Intent(baseActivity, PicCategoriesActivity.class);
        baseActivity.startActivityForResult(intent, REQ_CODE_PICK_MS_PHOTO);
    }

    /**
     * Like changePicFromMsPhoto but with categoryId 0. Both use REQ_CODE_PICK_MS_PHOTO, so their
     * replies are handled the same way.
     */
    public void changePicFromBgPhoto() {
        baseActivity.setIActivityResult(this);
        Intent intent = new Intent(baseActivity, PicCategoriesActivity.class).putExtra("categoryId", 0);
        baseActivity.startActivityForResult(intent, REQ_CODE_PICK_MS_PHOTO);
    }

    /**
     * Replaces the picture with a local file, decoding on the calling thread. Nothing changes if
     * decoding returns null. On success the filter goes back to 0, and h5Media points at the file
     * with its uri cleared.
     */
    public void addPhoto(String path) {
        Bitmap showBitmap = getShowBitmap(path);
        if (showBitmap != null) {
            gestureImageView.setImageBitmap(showBitmap);
            if (recyclerAdapter != null) {
                recyclerAdapter.setThumbBitmap(showBitmap);
            }
            resetFilter();
            h5Media._localUri = path;
            h5Media.uri = null;
        }
    }


    /**
     * Needs recyclerAdapter to exist. notifyDataSetChanged rebinds every item, so the cover moves
     * to item 0.
     */
    private void resetFilter() {
        mFilterIndex = 0;
        h5Media._mFilterIndex = mFilterIndex;
        recyclerAdapter.notifyDataSetChanged();
    }

    private Bitmap getShowBitmap(String filePath) {
        return ImageUtils.getScaleBitmap(filePath, 1024);
    }

    /**
     * Only RESULT_OK replies are handled. A local pick takes the first path of photo_file_list and
     * ignores an empty list. A category pick downloads picUrl unless it equals the current remote
     * uri, so choosing the same picture again does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_PICK_PHOTO) {
                List<String> pathList = data.getStringArrayListExtra("photo_file_list");
                if (pathList != null && pathList.size() > 0) {
                    addPhoto(pathList.get(0));
                }
            } else if (requestCode == REQ_CODE_PICK_MS_PHOTO) {
                String url = data.getStringExtra("picUrl");
               if (h5Media.uri == null || !url.equals(h5Media.uri)) {
                    new LoadNetPicTask().execute(Uri.parse(url));
                }
            }
        }
    }

    /**
     * Downloads a chosen remote picture the same way as the network branch of GetInitPicTask, then
     * adopts it: uri cleared, _localUri set to the cached file, filter reset, and picture and
     * thumbnails replaced. Unlike the first load it does not call adjustImage.
     */
    class LoadNetPicTask extends AsyncTask<Uri, Void, Bitmap> {
        private File cacheFile;

        @Override
        protected void onPreExecute() {
            baseActivity.showLoading(R.string.waiting);
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            Uri uri = params[0];
            FutureTarget<File> future = Glide.with(baseActivity.getApplicationContext())
                    .load(uri)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            try {
                cacheFile = future.get();
                return getShowBitmap(cacheFile.getPath());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            baseActivity.dismissLoading();
            if (bitmap != null) {
                h5Media.uri = null;
                h5Media._localUri = cacheFile.getPath();
                resetFilter();
                //content view
                gestureImageView.setImageBitmap(bitmap);
                if (recyclerAdapter != null) {
                    recyclerAdapter.setThumbBitmap(bitmap);
                }
            } else {
                Toast.makeText(baseActivity, R.string.network_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Layout params each child must carry. The no-argument form fills the parent. The two-argument
     * form marks the child relative, with widthScale and heightScale in media units that onMeasure
     * multiplies by posRatio. x, y and radius are only stored.
     */
    public static class PageLayoutParams extends ViewGroup.LayoutParams {
        public int x, y;
        public float radius;
        public boolean isRelative = false;

        public int widthScale;
        public int heightScale;

        public PageLayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);

        }

        public PageLayoutParams(int widthRelative, int heightRelative) {
            super(0, 0);
            isRelative = true;
            this.widthScale = widthRelative;
            this.heightScale = heightRelative;
        }


        public void setPosOffset(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }


    /**
     * Copies the picture's current centre and scale into h5Media and clears h5Media.uri when the
     * user changed anything. A stored centre coordinate of 0, or a _scale of 0 or below, means
     * nothing was recorded yet and counts as no change. A stored centre (160, 240) with current
     * (170, 240) clears the uri, and so does a filter index that differs from initFilterIndex.
     */
    public void doPreview() {
        int centerX = Math.round(gestureImageView.getImageX());
        int centerY = Math.round(gestureImageView.getImageY());
        if ((h5Media._centerX != 0 && centerX != h5Media._centerX) || h5Media._centerY != 0 && h5Media._centerY != centerY) {
            h5Media.uri = null;
        }
        h5Media._centerX = centerX;
        h5Media._centerY = centerY;
        float scale = gestureImageView.getScale();
        if (h5Media._scale > 0 && h5Media._scale != scale) {
            h5Media.uri = null;
        }
        h5Media._scale = scale;
        if (mFilterIndex != initFilterIndex) {
            h5Media.uri = null;
        }
    }


    /**
     * Drops any filter request still waiting in the queue before sending the new one, so quick
     * taps in the strip only filter the latest choice, though a request already running still
     * finishes. The index is recorded at once, before the filtered bitmap arrives.
     */
    public void changeFilter(int index) {
        threadHandler.removeMessages(0);
        Message message = threadHandler.obtainMessage(0);
        message.arg1 = index;
        threadHandler.sendMessage(message);
        mFilterIndex = index;
        h5Media._mFilterIndex = mFilterIndex;
    }


    /**
     * Runs from onFinishInflate, so threadHandler exists only once inflation has finished;
     * changeFilter depends on it.
     */
    private void initFilterThread() {
        thread = new HandlerThread("filter");
        thread.start();
        threadHandler = new Handler(thread.getLooper(), this);
    }

    /**
     * Quits the filter looper, and any messages still queued are dropped. Later changeFilter calls
     * post to a looper that has quit, so they are never handled.
     */
    public void destroy() {
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }

    /**
     * Runs on the filter thread. Message 0 carries the filter index in arg1: FilterHelper supplies
     * the filter, GPUImage applies it to the picture's source bitmap, and the result is posted to
     * mainHandler so the view is updated there. A missing filter or bitmap does nothing, and any
     * throwable is printed and dropped so the looper keeps running.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                final int index = message.arg1;
                try {
                    InstaFilter filter = FilterHelper.getFilter(getContext(), index);
                    if (filter != null) {
                        final Bitmap bitmap = gestureImageView.getSourceBitmap();
                        if (bitmap != null) {
                            mGPUImage = new GPUImage(getContext());
                            mGPUImage.setFilter(filter);
                            final Bitmap resultBitmap = mGPUImage.getBitmapWithFilterApplied(bitmap);
                            if (resultBitmap != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        gestureImageView.filterBitmap(resultBitmap);
                                    }
                                });
                            }
                        }
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                }

                break;
            }
        }
        return true;
    }

    /**
     * Feeds the horizontal strip: item 0 shows the plain thumbnail and item i the thumbnail with
     * filter i. The count is fixed by FilterHelper.getFilterNum whether or not thumbnails exist
     * yet.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        private Bitmap thumbBitmap;
        /**
         * setThumbBitmap swaps this list as a whole on the main thread instead of editing it in
         * place, so a bind never sees a half-built list.
         */
        private List<Bitmap> filterBitmaps = new ArrayList<>(FilterHelper.getFilterNum());

        /**
         * Builds all thumbnails on a new thread. The source is shrunk to filter_thumb_size on both
         * sides, then each filter from 1 upward is applied to that copy; with three filters the
         * list holds the plain thumb and two filtered ones.
         */
        public void setThumbBitmap(final Bitmap sourceBitmap) {
            new Thread() {
                @Override
                public void run() {
                    int thumbSize = getResources().getDimensionPixelOffset(R.dimen.filter_thumb_size);
                    final Bitmap thumb = ImageUtils.compressBySize(sourceBitmap, thumbSize, thumbSize);
                    final List<Bitmap> bitmaps = new ArrayList<>(FilterHelper.getFilterNum());
                    bitmaps.add(thumb);
                    for (int i = 1; i < FilterHelper.getFilterNum(); i++) {
                        GPUImage gpuImage = new GPUImage(getContext());
                        gpuImage.setFilter(FilterHelper.getFilter(getContext(), i));
                        bitmaps.add(gpuImage.getBitmapWithFilterApplied(thumb));
                    }
                    // The finished list replaces the shown one on the main thread, where the strip
                    // binds from it. The refresh is posted ahead of other main-thread work, so the
                    // strip shows the new thumbnails as soon as they exist.
                    mainHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            thumbBitmap = thumb;
                            filterBitmaps = bitmaps;
                            if (recyclerAdapter != null) {
                                recyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }.start();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pic_filter_item, parent, false);

            return new ViewHolder(sView);
        }

        /**
         * The cover marks the selected item, the one equal to mFilterIndex. The holder keeps its
         * position for the click handler.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.position = position;
            if(mFilterIndex != position) {
                holder.imgCover.setVisibility(View.INVISIBLE);
            } else {
                holder.imgCover.setVisibility(View.VISIBLE);
            }
            // The list stays empty until the first thumbnails are in; until then the holders keep
            // whatever image they had.
            if (filterBitmaps.size() > position && filterBitmaps.get(position) != null) {
                holder.imgFilter.setImageBitmap(filterBitmaps.get(position));
            }
        }


        @Override
        public int getItemCount() {
            return FilterHelper.getFilterNum();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgFilter;
            public ImageView imgCover;
            public int position;

            public ViewHolder(View itemView) {
                super(itemView);
                imgFilter = (ImageView) itemView.findViewById(R.id.imgFilter);
                imgCover = (ImageView) itemView.findViewById(R.id.imgCover);

                imgFilter.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the cover on the previously selected item if it is on screen and
                        // shows it on this one. The filter starts only when the choice changed, so
                        // tapping the selected item again only resets the cover.
                        View rmView = linearLayoutManager.findViewByPosition(mFilterIndex);
                        if(rmView != null) {
                            rmView.findViewById(R.id.imgCover).setVisibility(View.INVISIBLE);
                        }
                        imgCover.setVisibility(View.VISIBLE);
                        if (ViewHolder.this.position != mFilterIndex) {
                            changeFilter(ViewHolder.this.position);
                            mFilterIndex = ViewHolder.this.position;
                        }
                    }
                });
            }
        }
    }
}
