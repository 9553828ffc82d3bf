/*
 * Lists the device's image folders as albums, each shown with its newest qualifying image as
 * thumbnail and a count of qualifying images. onViewCreated binds the list, then initData scans
 * MediaStore into an insertion-ordered map keyed by folder path and builds the adapter over a
 * snapshot of that map. Tapping a row hands the folder path to the host activity through
 * ISelectPics, which onCreate obtains by casting the activity.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.BaseFragment;
import com.peltaria.colourfulshare.html5.ISelectPics;
import com.peltaria.colourfulshare.utils.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PicAlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @InjectView(R.id.listView)
    protected ListView listView;

    /**
     * Keyed by parent folder path; LinkedHashMap keeps folders in the order their first image is
     * seen, so the folder with the most recently modified image comes first.
     */
    private LinkedHashMap<String, AlbumItem> mData;
    private ISelectPics iSelectAlbum;

    private BaseAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement ISelectPics, or this cast throws ClassCastException.
        iSelectAlbum = (ISelectPics) getActivity();

        getActivity().setTitle(R.string.pick_photo);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_pic_album, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        iSelectAlbum.imageBtnTitleRight(false);
    }

    private void initData() {

        // The map must be filled before MyAdapter is built, because the adapter copies the entries
        // once at construction and later changes to mData would not show.
        mData = new LinkedHashMap<>();
        getNoThumbnailImages();

        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

    }

    // Groups the device's images by parent folder, skipping this app's own files and files of 10 KB or less
    private void getNoThumbnailImages() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String[] selectionArgs = {"image/jpeg"};
        String order_by = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        // No selection is passed, so every external image row is read, newest-modified first, and
        // filtered in the loop below.
        Cursor imagecursor = mContext.getContentResolver().query(uri, projection, null, null, order_by);
        if (imagecursor != null) {
            if (imagecursor.moveToFirst()) {
                do {
                    long imageId = imagecursor.getLong(imagecursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String filePath = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // A row with no path is skipped like this app's own files.
                    if (filePath == null || filePath.contains(mContext.getPackageName())) {
                        continue;
                    }

                    // Takes the text after the last dot, lower-cased, so "/a/IMG.JPG" gives "jpg";
                    // with no dot, lastIndexOf returns -1, the whole path is tested, and it fails
                    // the list below.
                    String extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();

                    if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("jpeg") || extension.equals("bmp") || extension.equals("webp")) {
                    } else {
                        continue;
                    }

                    File file = new File(filePath);
                    // Rows whose file no longer exists on disk are skipped as well.
                    if (!file.exists() || file.length() <= 10 * 1024) {
                        continue;
                    }

                    // The first qualifying image of a folder becomes its thumbnail, and since rows
                    // arrive newest first, that is its newest image; later images only raise the
                    // count.
                    if (!mData.containsKey(file.getParent())) {
                        AlbumItem item = new AlbumItem();
                        item.imageId = imageId;
                        item.imagePath = filePath;
                        item.parentPath = file.getParent();
                        item.count = 1;
                        mData.put(file.getParent(), item);
                    } else {
                        AlbumItem item = mData.get(file.getParent());
                        item.count += 1;
                    }

                }
                while (imagecursor.moveToNext());
            }
            imagecursor.close();
        }
    }

    /**
     * One album: imageId and imagePath describe its thumbnail image, parentPath is its map key,
     * and count is the number of qualifying images in the folder.
     */
    public class AlbumItem {
        public long imageId;
        public int count;
        public String imagePath;
        public String parentPath;
    }


    class MyAdapter extends BaseAdapter {

        /**
         * Snapshot of the map entries in insertion order, taken when the adapter is created; row
         * positions index into it.
         */
        List<Map.Entry<String, AlbumItem>> indexedList = new ArrayList<>(mData.entrySet());

        public MyAdapter() {

        }

        @Override
        public int getCount() {
            return indexedList.size();
        }

        @Override
        public Object getItem(int position) {
            return indexedList.get(position).getValue();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppLogger.e("EssayListAdapter", "position=" + position);

            ViewHolder viewHolder = null;

            // The holder is stored as the untagged view tag, so recycled rows find it and skip
            // inflation.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.album_list_item, parent, false);

                viewHolder = new ViewHolder();
                ButterKnife.inject(viewHolder, convertView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AlbumItem albumItem = indexedList.get(position).getValue();

            // Shows, for example, "(12)" for a folder with 12 images, and the last segment of the
            // folder path as its name.
            viewHolder.tvCount.setText("(" + albumItem.count + ")");
            viewHolder.tvName.setText(new File(albumItem.parentPath).getName());
            // The thumbnail is loaded straight from the local file, with disk caching turned off.
            Glide.with(getActivity()).load(Uri.fromFile(new File(albumItem.imagePath))).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.imgIcon);

            return convertView;
        }

        public class ViewHolder {

            @InjectView(R.id.icon)
            public ImageView imgIcon;
            @InjectView(R.id.tvName)
            public TextView tvName;
            @InjectView(R.id.tvCount)
            public TextView tvCount;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the row's AlbumItem, so its folder path is what the host receives.
        AlbumItem albumItem = (AlbumItem) mAdapter.getItem(position);
        iSelectAlbum.onSelectAlbum(albumItem.parentPath);
    }
}
