/*
 * Lets the user check images from the device's external MediaStore in a grid and hands back their
 * file paths. onCreate reads the max and min extras and builds a kilobyte-sized LruCache whose
 * removed entries fall into a static soft-reference map. It then queries the MediaStore once into
 * listItems and attaches GridAdapter. Binding a cell calls setViewImage, which starts a
 * GetThumbnailPicTask for an item in state 0; the task moves the item through state 1 and on to 0
 * or 2, then refreshes the grid if that cell is on screen. Checked item ids equal positions, so
 * the send and preview actions map them back to paths in listItems.
 */
package com.peltaria.colourfulshare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.ImageUtils;
import com.peltaria.colourfulshare.views.CheckableImageGridItem;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectPicsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @InjectView(R.id.llSend)
    protected LinearLayout llSend;

    @InjectView(R.id.tvSend)
    protected TextView tvBtn;

    @InjectView(R.id.tvCount)
    protected TextView tvCount;

    @InjectView(R.id.btnPreview)
    protected Button previewBtn;

    private Context mContext;

    private GridAdapter adapter;

    private GridView gridView;

    private LruCache<String, Bitmap> imageCache = null;
    /**
     * Filled once by getNoThumbnailImages; an index here is also the adapter position and the item
     * id.
     */
    private List<ImageItem> listItems = new ArrayList<>();         //数据源

    /**
     * Holds load tasks, oldest first; setViewImage trims the head, so it holds at most 17 entries.
     */
    private LinkedList<AsyncTask> tasks = new LinkedList<>();

    /**
     * Both limits are replaced by the "max" and "min" intent extras when present; invoke sets
     * neither, so 8 and 1 apply.
     */
    private int max = 8;
    private int min = 1;

    private final int MAX_LOAD_TASK  = 16;

    private String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

    /**
     * Static, so bitmaps dropped from one instance's imageCache stay reachable by later instances
     * until the collector clears the soft references.
     */
    private static Map<String,SoftReference<Bitmap>> imageSoftCache = Collections.synchronizedMap(new HashMap<String,SoftReference<Bitmap>>());

    private boolean mBusy = false;

    /**
     * state 0 means no load is running (never loaded, or loaded into the cache), 1 means a load is
     * running, and 2 means scaling gave no bitmap, so the full file is shown by its path.
     */
    public class ImageItem{
        public long imageId;
        public int state;
        public String imagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();

        max = getIntent().getIntExtra("max",max);
        min = getIntent().getIntExtra("min",1);

        // The heap limit is in KB to match sizeOf; for example, a 196608 KB heap gives a 32768 KB
        // cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 6;

        AppLogger.i("GridAdapter","cacheSize=" + cacheSize + " folder=" + folder);
        setContentView(R.layout.select_pics_layout);
        ButterKnife.inject(this);
        setTitle(R.string.pick_photo);

        imageCache = new LruCache<String, Bitmap>(cacheSize) {
            // Weight is in whole KB: 1024 row bytes times 256 rows counts as 256. Integer division
            // makes a bitmap under 1 KB count as 0.
            protected int sizeOf(String key, Bitmap value) {
                AppLogger.i("GridAdapter",key + " ="+value.getRowBytes()*value.getHeight()/1024);
                return value.getRowBytes()*value.getHeight()/1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // LruCache calls this on eviction and also when a key is replaced or removed, so
                // every displaced bitmap moves to the soft cache.
                imageSoftCache.put(key,new SoftReference<>(oldValue));
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };

        // initViews needs the injected fields, and findPics must run after imageCache exists,
        // because attaching the adapter leads to getView and setViewImage reads the cache.
        initViews();
        findPics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        llSend.setOnClickListener(this);
        previewBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llSend:
                AppLogger.e("SelectPicsActivity"," onClick btnSend");
                Intent intent = new Intent();
                // The selected paths go back under "photo_file_list"; llSend itself is enabled or
                // disabled against min by setBtnChanged.
                intent.putStringArrayListExtra("photo_file_list", getSelectedPics());
                setResult(Activity.RESULT_OK, intent);
                finish();
                AppLogger.e("SelectPicsActivity","finish");
                break;
            case R.id.btnPreview:
                ArrayList<String> fileUris = getSelectedPics();
                if(fileUris.size() > 0){
                    // Preview opens at the first selected path and also receives the whole
                    // selection.
                    PreviewPicActivity.invoke(this,fileUris.get(0),false,getSelectedPics());
                }
                break;
        }
    }

    private ArrayList<String> getSelectedPics(){
        ArrayList<String> fileUris = new ArrayList<>();
        // The grid returns checked ids, and GridAdapter.getItemId makes each id equal its
        // position, so the cast value indexes listItems directly.
        long[] checkedIds = gridView.getCheckedItemIds();
        for (int i = 0; i <  checkedIds.length; i++) {
            int pos = (int)checkedIds[i];
            String path = listItems.get(pos).imagePath;
            if (path != null) {
                fileUris.add(path );
            }
        }
        return fileUris;
    }

    private void findPics() {
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setOnScrollListener(this);

        getNoThumbnailImages();

        adapter = new GridAdapter(mContext);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

    }

    /**
     * Asks the thumbnails table for the row of this image id and returns that row's path only if
     * the file exists, otherwise null; the load task then falls back to the full image.
     */
    private String getThumbnail(long imageId) {
        String[] projection = {
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA,
        };


        String result = null;
        Cursor cur = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Thumbnails.IMAGE_ID
                + "=" + imageId, null, null);

        if (cur != null) {
            if (cur.moveToFirst()) {
                // Media.DATA names the same _data column that the projection requests as
                // Thumbnails.DATA.
                int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                String image_path = cur.getString(dataColumn);

                File file = new File(image_path);
                if(file.exists()){
                    result =  image_path;
                }
            }
            cur.close();
        }
        return result;
    }

    /**
     * Reads id and path for every external image, most recently modified first, and appends to
     * listItems only the existing files that pass the package, extension and size filters.
     */
    private void getNoThumbnailImages(){
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA};

        String[] selectionArgs = new String[]{"image/jpeg"};

        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc" ;

        Cursor cursor = mContext.getContentResolver().query(uri,
                projection, null, null, sortOrder);


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    String path =  cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Paths containing this app's package name are skipped.
                    if(path != null && !path.contains(mContext.getPackageName())){
                        // Takes the text after the last dot, lowercased: "/x/IMG.JPG" gives "jpg".
                        // With no dot, lastIndexOf is -1 and the whole lowercased path is
                        // compared.
                        String extension = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
                        if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png")
                                || extension.equals("jpeg") || extension.equals("bmp") || extension.equals("webp")) {
                            File f = new File(path);
                            if(f.exists()){
                                // Files must be larger than 10240 bytes; a file of exactly 10 KB
                                // is skipped.
                                if(f.length() > 10 * 1024){
                                    ImageItem item = new ImageItem();
                                    item.imageId = id;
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

    //实现类，继承了BaseAdapter
    class GridAdapter extends BaseAdapter {
        /**
         * Writes the activity's mContext; findPics passes the application context already stored
         * there, so the value stays the same.
         */
        public GridAdapter(Context ctx) {
            mContext = ctx;
        }

        public int getCount() {

            return listItems.size();
        }

        public Object getItem(int position) {
            return listItems.get(position);
        }

        /**
         * Position is the id; together with stable ids, this is what lets getSelectedPics use
         * checked ids as list indexes.
         */
        public long getItemId(int position) {
            return position;
        }

        public boolean hasStableIds() {
            return true;
        }

        //创建View方法
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as CheckableImageGridItem, the only type this adapter
            // creates.
            CheckableImageGridItem myView = null;
            if (convertView == null) {
                myView = new CheckableImageGridItem(mContext);
                AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT);
                myView.setLayoutParams(mParams);
            } else {
                myView = (CheckableImageGridItem) convertView;
            }

            setViewImage(myView,listItems.get(position),position);
            return myView;
        }
    }

    /**
     * Lookup order is strong cache, then soft cache, then item state. While a load is running
     * (state 1) the view shows the placeholder, not the picture a recycled view last had.
     */
    private void setViewImage(CheckableImageGridItem v, ImageItem item,int position) {
        AppLogger.i("GridAdapter","position =" + position);
        String path = item.imagePath;
        // A hit also marks the entry as recently used in the LRU order.
        if(imageCache.get(path) != null){
            Bitmap bitmap = imageCache.get(path);
            v.setImageBitmap(bitmap);
        }
        else if(imageSoftCache.containsKey(path) && imageSoftCache.get(path).get() != null && !imageSoftCache.get(path).get().isRecycled()){
            Bitmap bitmap = imageSoftCache.get(path).get();
            AppLogger.e("GridAdapter"," imageSoftCache has position=" + position);
            v.setImageBitmap(bitmap);
         }
        else if(item.state == 0) {
            v.setImageResource(R.drawable.ic_default);
            AppLogger.i("GridAdapter", " GetThumbnailPic position=" + position + " state=" + item.state + " task size=" + tasks.size());
            // Trace: with 17 entries, the oldest is cancelled without interrupt and removed,
            // giving 16, and the add brings it back to 17.
            if(tasks.size() > MAX_LOAD_TASK){
                 tasks.getFirst().cancel(false);
                 tasks.removeFirst();
            }
            // Loads run on the application's shared executor, and each task is kept so the cap
            // above can cancel it.
            tasks.add(new GetThumbnailPicTask(position).executeOnExecutor(MainApplication.LIMITED_TASK_EXECUTOR));
        }
        else if(item.state == 1){
            v.setImageResource(R.drawable.ic_default);
        }

       else if(item.state == 2){
            AppLogger.i("GridAdapter", " setImageURI ");
            // State 2 means no scaled bitmap was produced, so the cell decodes the full file from
            // a URI parsed from its path.
            v.setImageURI(Uri.parse(path));
       }
    }

    /**
     * Captures its position and item at construction; results go through imageCache and
     * item.state, not straight into a view.
     */
    private class GetThumbnailPicTask extends AsyncTask<Void,Void,Void>{
        private Bitmap bitmap = null;
        private int position;
        private ImageItem mInfo;

        public GetThumbnailPicTask(int pos){
            position = pos;
            mInfo = listItems.get(pos);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            // Cancelled tasks were already removed by setViewImage, so this matters for finished
            // loads.
            tasks.remove(this);
            if(mInfo != null) {
                // A null bitmap marks the item for the full-file fallback. Otherwise the item goes
                // back to 0 and the next bind finds the bitmap in a cache; if it has been evicted
                // and cleared by then, the load starts again.
                if (bitmap == null) {
                    mInfo.state = 2;
                    AppLogger.i("GridAdapter", "state=2 pos=" + position);
                } else {
                    mInfo.state = 0;
                    AppLogger.i("GridAdapter", "state=0 pos=" + position);
                }
             }
            // Item state is updated first, so it stays correct even when the grid is no longer
            // touched.
            if(!getActivityExist()) return;

            if(mInfo != null) {
                int first = gridView.getFirstVisiblePosition();
                int last = gridView.getLastVisiblePosition();
                AppLogger.i("GridAdapter", "first =" + first + " last=" + last + " pos=" + position);
                // Only a visible position triggers a redraw; for example, with first 12 and last
                // 23, position 30 is skipped.
                if (position >= first && position <= last) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Set on the worker thread, so a bind during the load shows the placeholder
                // instead of queuing another task.
                mInfo.state = 1;
                AppLogger.i("GridAdapter", "state=1 pos=" + position);
                String path = mInfo.imagePath;
                long imageId = mInfo.imageId;
                String thumbnailPath = getThumbnail(imageId);
                // cancel(false) does not interrupt the query, so cancellation is checked only
                // after it and before scaling.
                if (!isCancelled()) {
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onCancelled(Void o) {
            super.onCancelled(o);
            AppLogger.i("GridAdapter","onCancelled pos="+position);
            if(mInfo != null) {
                mInfo.state = 0;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mBusy = true;
                break;
            // When scrolling stops, every visible cell rebinds, and any item in state 0 without a
            // cached bitmap starts a load.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mBusy = false;
                adapter.notifyDataSetChanged();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mBusy = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Colours follow whether anything is checked, and send is enabled only at min or more; for
     * example, with min 2 and one checked, send stays disabled.
     */
    private void setBtnChanged(){
        int count = gridView.getCheckedItemCount();
        if(count == 0){
            previewBtn.setTextColor(getResources().getColor(R.color.tv_preview_disable));
            tvBtn.setTextColor(getResources().getColor(R.color.tv_white_disable));
            tvCount.setVisibility(View.GONE);
        }else{
            previewBtn.setTextColor(getResources().getColor(R.color.tv_preview));
            tvBtn.setTextColor(getResources().getColor(R.color.white));
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(count + "");
        }
        if(count < min ) {
            llSend.setEnabled(false);
        }
        else{
            llSend.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckableImageGridItem myView = (CheckableImageGridItem) view;

        if(myView.isChecked()) {
            if (gridView.getCheckedItemCount() > max) {
                Toast.makeText(mContext, getString(R.string.max_images_remind, max), Toast.LENGTH_SHORT).show();
                gridView.setItemChecked(position,false);
            }else {
                setBtnChanged();
            }
        }else{
            setBtnChanged();
        }


    }
    //根据ID，取得实际文件路径
    private String getPicPath(long image_id) {
        String path = null;
        String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media._ID+"="+image_id,null, null);
        if(cursor!=null){
            if (cursor.moveToFirst()){
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));//获取图片路径
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Uses startActivity with no extras, so max and min keep their defaults of 8 and 1.
     */
    public static void invoke(Context context){
        Intent intent = new Intent(context,SelectPicsActivity.class);
        context.startActivity(intent);
    }
}
