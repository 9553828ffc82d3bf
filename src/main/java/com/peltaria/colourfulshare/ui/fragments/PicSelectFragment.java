/*
 * Lists device images from the media store in a grid, lets the user pick them into a horizontal
 * strip, and hands the chosen paths to the host activity on confirm. onViewCreated injects the
 * views, updates the count and button, sets up the strip, then queries the media store into
 * listItems before attaching the grid adapter. Grid cells load scaled bitmaps on worker tasks into
 * an LRU cache, whose evicted entries move into a static soft-reference map, and both adapters
 * read those two caches. Each ImageItem's state field is shared between binding on the main thread
 * and the load tasks. The host must implement ISelectPics and be an H5SelectPicsActivity.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.BaseFragment;
import com.peltaria.colourfulshare.html5.H5SelectPicsActivity;
import com.peltaria.colourfulshare.html5.ISelectPics;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.ImageUtils;
import com.peltaria.colourfulshare.utils.Utils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own grid item-click and scroll listener; both are registered in findPics.
 */
public class PicSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    // picture select
    @InjectView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @InjectView(R.id.grid)
    protected GridView gridView;
    // 缓存select
    private static Map<String, SoftReference<Bitmap>> imageSoftCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    @InjectView(R.id.tvCount)
    protected TextView tvCount;
    @InjectView(R.id.btnOk)
    protected Button btnOk;

    // 存放选中的图片
    private ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

    /**
     * Shows selectedImages in the horizontal strip and is notified after each add or remove.
     */
    private RecyclerAdapter recyclerAdapter;

    /**
     * Grid over listItems; it is created in findPics, so it is null until onViewCreated has run.
     */
    private GridAdapter adapter;

    /**
     * Its budget and entry sizes are in kilobytes; workers put into it under a lock on the cache
     * object, while the main thread reads it.
     */
    private LruCache<String, Bitmap> imageCache = null;
    /**
     * Grid positions index into this list, and each load task keeps a direct reference to its own
     * item.
     */
    private List<ImageItem> listItems = new ArrayList<ImageItem>();
    /**
     * Load tasks in start order; setViewImage caps the list by cancelling the oldest, and each
     * task removes itself in onPostExecute.
     */
    private LinkedList<AsyncTask> tasks = new LinkedList<AsyncTask>();
    /**
     * Replaced in onCreate by the "max" argument, which reads as 0 when absent, and then every
     * click only shows the limit toast.
     */
    private int max = 8;
    private int min = 1;

    /**
     * The oldest task is cancelled only when the size exceeds 16, and one is then added, so the
     * list can hold 17.
     */
    private final int MAX_LOAD_TASK = 16;
    private String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    /**
     * Cast in onCreate; a host that does not implement ISelectPics throws ClassCastException
     * there.
     */
    private ISelectPics iSelectAlbum;
    /**
     * Folder path prefix from the arguments; null or empty lists images from every folder.
     */
    private String album;

    public PicSelectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null here, or this throws NullPointerException.
        max = bundle.getInt("max");
        min = bundle.getInt("min", 1);
        // Heap limit in KB, and a sixth of it is the cache budget: a 192 MB heap gives 196608 KB /
        // 6 = 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 6;
        AppLogger.i("GridAdapter", "cacheSize=" + cacheSize + " folder=" + folder);

        iSelectAlbum = ((ISelectPics) getActivity());

        imageCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                AppLogger.i("GridAdapter", key + " =" + (bitmap.getRowBytes() * bitmap.getHeight() / 1024));
                // Returns KB to match the KB budget: a 256x256 bitmap with 4 bytes per pixel has
                // 1024 row bytes x 256 rows / 1024 = 256 KB.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        Bitmap oldValue, Bitmap newValue) {
                // Evicted or replaced bitmaps move to the static soft-reference map, where they
                // can still be shown until the garbage collector clears them. That map is shared
                // by every instance of this fragment, and synchronized because loads put into it
                // on worker threads while the grid reads it on the main thread.
                imageSoftCache.put(key, new SoftReference<Bitmap>(oldValue));
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h5_select_pics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setBtnChanged, initViews and findPics, which all use the injected views.
        ButterKnife.inject(this, view);

        // With an album, the title is the last segment of its path.
        album = getArguments().getString("album");
        if (album == null) {
            getActivity().setTitle(R.string.select_photos);
        } else {
            getActivity().setTitle(new File(album).getName());
        }


        setBtnChanged();
        initViews();
        findPics();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the host gets this call again after coming back from another
        // screen.
        iSelectAlbum.imageBtnTitleRight(true);
    }

    /**
     * Builds a new list of paths in selection order and skips null paths; an image picked twice
     * appears twice.
     */
    private ArrayList<String> getSelectedPics() {
        ArrayList<String> fileUris = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageItem imageItem = selectedImages.get(i);
            String path = imageItem.imagePath;
            if (path != null) {
                fileUris.add(path);
            }
        }
        return fileUris;
    }

    /**
     * Casts the host to H5SelectPicsActivity. The min rule is not checked here; setBtnChanged
     * disables the button below min.
     */
    @OnClick(R.id.btnOk)
    protected void onClickOk(View view) {
        AppLogger.e("SelectPicsActivity", " onClick btnSend");

        ((H5SelectPicsActivity) getActivity()).onSelectDone(getSelectedPics());
    }

    private void initViews() {
        //准备好RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal, non-reversed list for the strip of picked images.
        recyclerView.setLayoutManager(layoutManager);
        recyclerAdapter = new RecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The media query runs on the calling thread before the adapter is attached, so the grid opens
     * with the full list.
     */
    private void findPics() {
        gridView.setOnScrollListener(this);

        getNoThumbnailImages();

        adapter = new GridAdapter(mContext);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Returns the file path of the first thumbnail row for this image id, or null when there is no
     * row, no cursor, or the file no longer exists.
     */
    private String getThumbnail(long imageId) {
        String path = null;
        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cur = mContext.getContentResolver().query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Thumbnails.IMAGE_ID + "=" + imageId, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                String image_path = cur.getString(dataColumn);

                File f = new File(image_path);
                if (f.exists()) {
                    path = image_path;
                }

            }
            cur.close();
        }
        return path;
    }

    /**
     * Rebuilds listItems from all image rows, newest modified first, keeping only those that pass
     * the path, extension, size and album checks below.
     */
    private void getNoThumbnailImages() {
        listItems.clear();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String[] mSelectionArgs = {"image/jpeg"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";

        // No selection is passed, so every image row comes back and the filtering happens in the
        // loop.
        Cursor cursor = mContext.getContentResolver().query(mImageUri, projection, null, null, sortOrder);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long image_id = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    // Skips rows with no path and images stored under this app's own package path.
                    if (path == null || path.contains(mContext.getPackageName()))
                        continue;
                    // 判断文件格式
                    String extension = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();

                    // The extension is the text after the last dot, lower-cased. A path with no
                    // dot yields the whole path, e.g. "/a/IMG" becomes "/a/img", which matches
                    // none.
                    if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("jpeg")
                            || extension.equals("bmp") || extension.equals("webp")) {

                        File f = new File(path);
                        // Keeps only existing files over 10240 bytes; a 9 KB file is skipped.
                        if (f.exists() && f.length() > 10 * 1024) {
                            if (TextUtils.isEmpty(album)) {
                                ImageItem item = new ImageItem();

                                item.imageId = image_id;
                                item.imagePath = path;
                                listItems.add(item);
                            } else {
                                // Plain string prefix test, so album "/x/Cam" also admits
                                // "/x/Camera2/p.jpg".
                                if (path.startsWith(album)) {
                                    ImageItem item = new ImageItem();

                                    item.imageId = image_id;
                                    item.imagePath = path;
                                    listItems.add(item);
                                }
                            }
                        }

                    }

                } while (cursor.moveToNext());

            }

            cursor.close();
        }
    }

    /**
     * Binds one grid cell. It tries the LRU cache first, then the soft cache. Failing both, state
     * 0 shows a placeholder and queues a load, and state 2 shows the raw file URI. While loading
     * (state 1), the cell shows the placeholder, not the picture a recycled cell last had.
     */
    private void setViewImage(ImageView imageView, final ImageItem item, final int position) {
        AppLogger.i("GridAdapter", "position =" + position);
        final String path = item.imagePath;

        if (imageCache.get(path) != null) {
            Bitmap bitmap = imageCache.get(path);
            imageView.setImageBitmap(bitmap);
        } else {
            // A soft entry is used only if it is present, not yet cleared by the collector, and
            // not recycled.
            if (imageSoftCache.containsKey(path) && imageSoftCache.get(path).get() != null && !imageSoftCache.get(path).get().isRecycled()) {

                final Bitmap bitmap = imageSoftCache.get(path).get();
                AppLogger.e("GridAdapter", " imageSoftCache has position=" + position);

                imageView.setImageBitmap(bitmap);
            } else {

                // State 0 shows the placeholder and queues a load. The task sets state 1 while it
                // runs and back to 0 on success, so the next bind finds the bitmap in a cache.
                if (item.state == 0) {
                    imageView.setImageResource(R.drawable.ic_default);
                    AppLogger.i("GridAdapter", " GetThumbnailPic position=" + position + " state=" + item.state + " task size=" + tasks.size());
                    if (tasks.size() > MAX_LOAD_TASK) {
                        // cancel(false) does not interrupt a running load. The task then gets
                        // onCancelled instead of onPostExecute and resets its item to state 0.
                        tasks.getFirst().cancel(false);
                        tasks.removeFirst();
                    }
                    // The constructor reads listItems at this position, so the position must be
                    // valid in the current list.
                    tasks.add(new GetThumbnailPicTask(position).executeOnExecutor(MainApplication.LIMITED_TASK_EXECUTOR));

                } else if (item.state == 1) {
                    imageView.setImageResource(R.drawable.ic_default);
                } else if (item.state == 2) {
                    AppLogger.i("GridAdapter", " setImageURI ");

                    imageView.setImageURI(Uri.parse(path));
                }
            }


        }

    }


    /**
     * 缩略图
     */
    private class GetThumbnailPicTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captured at construction, so the task always updates this item even if listItems changes
         * later.
         */
        private ImageItem mInfo;
        private Bitmap bitmap = null;
        private int position = -1;

        public GetThumbnailPicTask(int pos) {
            position = pos;
            mInfo = listItems.get(pos);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Drops itself from tasks so the cap counts only tasks that have not finished.
            tasks.remove(this);
            if (mInfo != null) {
                // No bitmap marks failure as state 2, which makes binds fall back to the file URI
                // and makes clicks ignore the item. Success returns to idle.
                if (bitmap == null) {
                    mInfo.state = 2;
                    AppLogger.i("GridAdapter", "state=2 pos=" + position);
                } else {
                    mInfo.state = 0;
                    AppLogger.i("GridAdapter", "state=0 pos=" + position);

                }
            }

            // Refreshes only when the host is alive and this position is on screen: position 40
            // with visible range 30..47 refreshes, position 10 doesn't.
            if (!(getActivity() == null || getActivity().isFinishing()) && mInfo != null) {
                int first = gridView.getFirstVisiblePosition();
                int last = gridView.getLastVisiblePosition();
                AppLogger.i("GridAdapter", "first =" + first + " last=" + last + " pos=" + position);
                if (position >= first && position <= last) {
                    adapter.notifyDataSetChanged();

                }
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // State 1 makes binds show the placeholder without queuing a second task for this
                // item.
                mInfo.state = 1;
                AppLogger.i("GridAdapter", "state=1 pos=" + position);
                String path = mInfo.imagePath;
                long imageId = mInfo.imageId;
                String thumbnailPath = getThumbnail(imageId);

                // Checked after the media query, so a task cancelled meanwhile skips decoding.
                if (isCancelled()) {
                    return null;
                }

                // Prefers the system thumbnail file and otherwise scales the original. Both are
                // stored under the original path, which is the key binds look up.
                if (thumbnailPath != null) {
                    bitmap = ImageUtils.getScaleBitmap(thumbnailPath, 256, 256);
                    synchronized (imageCache) {
                        imageCache.put(path, bitmap);
                    }
                } else {
                    bitmap = ImageUtils.getScaleBitmap(path, 256, 256);
                    synchronized (imageCache) {
                        imageCache.put(path, bitmap);
                    }

                }
            } catch (Exception e) {
                // If the query or the decode throws, bitmap stays null, and onPostExecute turns
                // that into state 2.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onCancelled(Void result) {
            // Back to idle, so the next bind of this cell queues a fresh load.
            super.onCancelled(result);
            AppLogger.i("GridAdapter", "onCancelled pos=" + position);
            if (mInfo != null)
                mInfo.state = 0;
        }
    }


    /**
     * Cells are square 114 dp ImageViews cropped to fill; all image choice is done by
     * setViewImage.
     */
    class GridAdapter extends BaseAdapter {
        public GridAdapter(Context ctx) {
            mContext = ctx;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView item;
            // A recycled cell is reused as is; setViewImage replaces whatever it showed before.
            if (convertView == null) {
                item = new ImageView(mContext);
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.setLayoutParams(new AbsListView.LayoutParams(Utils.dip2px(mContext, 114),
                        Utils.dip2px(mContext, 114)));
            } else {
                item = (ImageView) convertView;
            }
            setViewImage(item, listItems.get(position), position);

            return item;
        }
    }

    /**
     * 滑动状态监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On idle, rebinds the visible cells so images that finished loading during the scroll get
        // drawn.
        switch (scrollState) {
            // 滑动停止
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mBusy = false;
                adapter.notifyDataSetChanged();
                break;
            // 滑动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mBusy = true;
                break;
            // 快速滑动
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mBusy = true;
                break;
        }
    }

    /**
     * With min 1 and max 8, three picks show "3 , at least 1 photos" and enable OK. With min and
     * max both 4, it shows "3 / 4" and OK stays disabled until the fourth pick.
     */
    private void setBtnChanged() {
        int count = selectedImages.size();
        if (min != max) {
            tvCount.setText(count + " , at least " + min + " photos");
        } else {
            tvCount.setText(count + " / " + max);
        }

        // Text colour depends only on zero vs non-zero picks, while enabling depends on min, so
        // with min 2 one pick gives white text on a disabled button.
        if (count == 0) {
            btnOk.setTextColor(getResources().getColor(R.color.tv_white_disable));
        } else {
            btnOk.setTextColor(getResources().getColor(R.color.white));
        }

        if (count < min) {
            btnOk.setEnabled(false);
        } else {
            btnOk.setEnabled(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private boolean mBusy = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The limit is checked before the item's state, so at the limit the toast shows even for
        // an item that would be ignored.
        if (selectedImages.size() >= max) {
            Toast.makeText(mContext, getString(R.string.max_images_remind, max), Toast.LENGTH_SHORT).show();
            return;
        }

        // Items in state 2 are not added. Nothing checks for repeats, so the same image can be
        // added again.
        if (listItems.get(position).state != 2) {
            selectedImages.add(listItems.get(position));
            recyclerAdapter.notifyDataSetChanged();
            // Scrolls the strip to the image just added.
            recyclerView.scrollToPosition(selectedImages.size() - 1);
        }
        setBtnChanged();

    }

    /**
     * 根据图片 id 获取地址路径
     */
    private String getPicPath(long image_id) {
        String path = null;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Images.Media.DATA};

        // Matches the _id column of the images table; when no row matches, the method returns
        // null.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=" + image_id, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(dataColumn);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * One image shared by the grid, the strip and load tasks; state is written on both the main
     * thread and worker threads.
     */
    public class ImageItem {
        public String imagePath;
        public long imageId;
        //0: idle  1: loading 2: load failed
        public int state;
    }

    /**
     * Binds only from the two caches and starts no loads; when neither cache has the path, the
     * view's image is left as it was.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Refreshed on every bind, so the close button removes the entry this holder shows
             * right now.
             */
            public int position;
            public ImageView closeView;
            public ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);

                closeView = (ImageView) itemView.findViewById(R.id.imgClose);
                imageView = (ImageView) itemView.findViewById(R.id.image);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by index. The full refresh rebinds every holder, so the stored
                        // positions match the shorter list.
                        selectedImages.remove(position);
                        RecyclerAdapter.this.notifyDataSetChanged();

                        setBtnChanged();
                    }
                });
            }
        }

        @Override
        public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.h5_pics_recycler_item, parent, false);
            return new RecyclerAdapter.ViewHolder(sView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Items keep the order in which they were picked.
            final ImageItem imageItem = selectedImages.get(position);
            ImageView imageView = holder.imageView;
            holder.position = position;
            final String path = imageItem.imagePath;
            if (imageCache.get(path) != null) {
                Bitmap bitmap = imageCache.get(path);
                imageView.setImageBitmap(bitmap);
            } else {
                if (imageSoftCache.containsKey(path) && imageSoftCache.get(path).get() != null && !imageSoftCache.get(path).get().isRecycled()) {

                    final Bitmap bitmap = imageSoftCache.get(path).get();
                    AppLogger.e("GridAdapter", " imageSoftCache has position=" + position);

                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public int getItemCount() {
            return selectedImages.size();
        }
    }
}
