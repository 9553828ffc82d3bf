/*
 * Lets the user reorder, remove, replace and add the pictures of an H5Media in a draggable
 * three-column grid, then returns the edited media. The adapter wraps the media's item list and
 * gets one extra empty item at the end that acts as the add cell, and the grid keeps that last
 * cell fixed. Tapping the add cell or an item's edit icon opens a choice dialog. The picked photo,
 * from the system picker or from PicCategoriesActivity, goes to addPhoto, which either replaces
 * the remembered cell's picture or inserts a new item before the add cell. close copies every
 * adapter item except the last back into the media and returns it.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5MediaItem;
import com.peltaria.colourfulshare.utils.ImageUtils;
import com.peltaria.colourfulshare.utils.Utils;

import java.io.File;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

public class H5MultiPicEditActivity extends BaseActivity {

    private MyDynamicAdapter mAdapter;
    private H5Media h5Media;
    /**
     * onClickBtn recognises the user's choice by comparing the tapped label with these same
     * strings.
     */
    private String[] btnStrings;
    /**
     * Decides what addPhoto does: null appends a new item, while non-null replaces the picture
     * shown in this cell. The edit icon sets it and the add cell clears it.
     */
    private ImageView editImageView;

    @InjectView(R.id.dynamic_grid)
    protected DynamicGridView gridView;

    public static final int REQ_CODE_PICK_MS_PHOTO = 100;
    public static final int REQ_CODE_PICK_PHOTO = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_reorder);

        btnStrings = new String[]{getString(R.string.pick_photo), getString(R.string.pick_ms_photo), getString(R.string.cancel)};
        h5Media = (H5Media) getIntent().getSerializableExtra("H5Media");

        btnLeft.setText(R.string.cancel);
        btnRight.setText(R.string.done);
        initView();
    }

    private void initView() {
        ButterKnife.inject(this);
        // Keeps the trailing add cell in place during drags.
        gridView.setLastItemFixed(true);
        initGridLayout();
    }

    @Override
    protected void onClickBtnRight() {
        super.onClickBtnRight();
        close();
    }

    private void initGridLayout() {
        mAdapter = new MyDynamicAdapter(this, h5Media.mediaItems, 3);
        gridView.setAdapter(mAdapter);
        // An item with neither uri is drawn by build as the add cell. It is appended at index
        // size, so it comes after every real picture.
        H5MediaItem item = new H5MediaItem();
        mAdapter.add(h5Media.mediaItems.size(), item);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                gridView.startEditMode(position);
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the final cell reacts to taps. For example, 4 pictures plus the add cell
                // give a count of 5, so only position 4 opens the dialog.
                if (position == mAdapter.getCount() - 1) {
                    editImageView = null;
                    showBtnDialog(btnStrings);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The first back press leaves drag mode; a later one closes the screen and returns the
        // result, just like the done button.
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        } else {
            close();
        }
    }

    private void close() {
        Intent data = new Intent();
        // The media list is rebuilt in adapter order, so reordering and removals carry over. The
        // loop stops before the last entry to drop the add cell. For example, adapter items A, C,
        // B and the add cell yield A, C, B.
        h5Media.mediaItems.clear();
        for (int i = 0; i < mAdapter.getItems().size() - 1; ++i) {
            h5Media.mediaItems.add((H5MediaItem) mAdapter.getItems().get(i));
        }
        data.putExtra("H5Media", h5Media);
        // The result is RESULT_OK with the media whether the user leaves by back or by the done
        // button.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClickBtn(String btnName) {
        // Cancel does nothing, and editImageView keeps its value.
        if (!btnName.equals(getString(R.string.cancel))) {
            if (btnName.equals(getString(R.string.pick_photo))) {
                ImageUtils.getPhoto(this, REQ_CODE_PICK_PHOTO);
            } else if (btnName.equals(getString(R.string.pick_ms_photo))) {
                Intent intent = new Intent(this, PicCategoriesActivity.class);
                startActivityForResult(intent, REQ_CODE_PICK_MS_PHOTO);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_PICK_PHOTO) {
            Uri uri = data.getData();
            // The picker returns a content Uri, which ImageUtils.getPath turns into a file path
            // for addPhoto.
            String photoPath = ImageUtils.getPath(mContext, uri);
            addPhoto(photoPath);
        } else if (resultCode == RESULT_OK && requestCode == REQ_CODE_PICK_MS_PHOTO) {
            // The picked online picture is downloaded into Glide's cache, then added like a local photo.
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... urls) {
                    // If no file results, the path is null and onPostExecute adds nothing.
                    File file = Utils.getFileFromUrl(getApplicationContext(), urls[0]);
                    return file != null ? file.getPath() : null;
                }

                @Override
                protected void onPostExecute(String path) {
                    if (path != null) {
                        addPhoto(path);
                    }
                }
            }.execute(data.getStringExtra("picUrl"));
        }
    }

    public void addPhoto(String photoPath) {
        // The image is decoded and scaled through getScaleBitmap with 1024. A null bitmap, as from
        // an unreadable file, leaves the grid unchanged.
        Bitmap bitmap = getShowBitmap(photoPath);
        if (bitmap != null) {
            if (editImageView != null) {
                editImageView.setImageBitmap(bitmap);
                // getView stored the cell's item under R.id.image. Setting _localUri and clearing
                // uri makes getView draw the new local file for this item.
                H5MediaItem mediaItem = (H5MediaItem) editImageView.getTag(R.id.image);
                mediaItem._localUri = Uri.fromFile(new File(photoPath)).toString();
                mediaItem.uri = null;
            } else {
                H5MediaItem item = new H5MediaItem();
                item._localUri = Uri.fromFile(new File(photoPath)).toString();
                // Inserting at count - 1 places the new item just before the add cell, so that
                // cell stays last.
                mAdapter.add(mAdapter.getCount() - 1, item);
            }
        }
    }

    private Bitmap getShowBitmap(String filePath) {
        return ImageUtils.getScaleBitmap(filePath, 1024);
    }

    public class MyDynamicAdapter extends BaseDynamicGridAdapter {

        public MyDynamicAdapter(Context context, List<H5MediaItem> items, int columnCount) {
            super(context, items, columnCount);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.h5_image_edit_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The local uri takes precedence over the remote uri. When both are null the cell is
            // drawn as the add cell.
            String uri =((H5MediaItem)getItem(position))._localUri;
            if(uri==null) {
                uri = ((H5MediaItem)getItem(position)).uri;
            }
            holder.build(uri);
            holder.imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item this cell was bound to when getView ran.
                    mAdapter.remove(getItem(position));
                }
            });
            // Lets addPhoto find which media item the edited ImageView belongs to.
            holder.image.setTag(R.id.image, getItem(position));
            final ViewHolder finalHolder = holder;
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers this cell's image so that the next picked photo replaces it
                    // instead of being appended.
                    editImageView = finalHolder.image;
                    showBtnDialog(btnStrings);
                }
            });
            return convertView;
        }


        public class ViewHolder {
            @InjectView(R.id.image)
            public ImageView image;
            @InjectView(R.id.imgClose)
            public ImageView imgClose;
            @InjectView(R.id.imgEdit)
            public ImageView imgEdit;


            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }


            void build(String uri) {
                // A null uri marks the add cell, which shows the launcher icon and hides the close
                // and edit icons.
                if(uri==null) {
                    image.setImageResource(R.drawable.ic_launcher);
                    imgClose.setVisibility(View.GONE);
                    imgEdit.setVisibility(View.GONE);
                } else {
                    imgClose.setVisibility(View.VISIBLE);
                    imgEdit.setVisibility(View.VISIBLE);
                    Glide.with(H5MultiPicEditActivity.this)
                            .load(uri)
                            .placeholder(R.drawable.ic_launcher).into(image);
                }

            }
        }
    }
}
