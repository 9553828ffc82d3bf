/*
 * Lets the user reorder or delete picture media in a three-column drag grid, then returns the
 * resulting list. The list arrives as a serializable ArrayList under the H5Media extra, the same
 * key PicEditBaseActivity returns its media under. Each cell loads its thumbnail with Glide, from
 * the local file when it still exists and from the uploaded uri otherwise. A long press starts
 * drag edit mode, and an item's close icon asks for confirmation before removing it. The done
 * button, or a back press outside edit mode, writes the adapter's order back and finishes with
 * RESULT_OK.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.views.CustomBtnDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

public class PicReorderActivity extends BaseActivity {


    private ArrayList<H5Media> h5Medias;

    @InjectView(R.id.dynamic_grid)
    protected DynamicGridView gridView;

    private MyDynamicAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_reorder);

        // The done button triggers onClickBtnRight, which closes with the current order.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.done);

        // Callers must supply the list under H5Media; close() clears and refills this same list in
        // place.
        h5Medias = (ArrayList<H5Media>) getIntent().getSerializableExtra("H5Media");
        initView();
    }

    private void initView() {
        ButterKnife.inject(this);

        initGridLayout();

    }

    @Override
    protected void onClickBtnRight() {
        super.onClickBtnRight();

        close();
    }

    private void initGridLayout() {
        mAdapter = new MyDynamicAdapter(this, h5Medias, 3);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                gridView.startEditMode(position);
                return true;
            }
        });
    }



    @Override
    public void onBackPressed() {
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        } else {
            close();
        }
    }

    private void close(){
        Intent intent = new Intent();
        // 最后的顺序的是根据mAdapter.getItems()来的
        h5Medias.clear();
        for (int i = 0; i < mAdapter.getItems().size(); i++){
            h5Medias.add((H5Media) mAdapter.getItems().get(i));
        }
        // The same list object, now in adapter order, goes back under the H5Media key it arrived
        // with.
        intent.putExtra("H5Media", h5Medias);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showDeleteDialog(final int position){

        final CustomBtnDialog dialog = new CustomBtnDialog(this, mContext.getString(R.string.delete), mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setListenerRightBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Uses the position captured when the cell was last bound; getView rebinds this on
                // every call, so it follows reordering.
                mAdapter.remove(mAdapter.getItem(position));
            }
        });
        dialog.show();
    }

    public class MyDynamicAdapter extends BaseDynamicGridAdapter {


        public MyDynamicAdapter(Context context, List<H5Media> items, int columnCount) {
            super (context, items, columnCount);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.page_reorder_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            H5Media input = (H5Media) getItem(position);
            holder.build(getImageUri(input));
            // One-based label from the current position, e.g. position 2 shows 3.
            holder.tvNum.setText("" +(position + 1));

            // The listener is replaced on each bind, so a recycled view never deletes the item it
            // showed before.
            holder.imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(position);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            public ImageView image;
            public ImageView imgClose;
            public TextView tvNum;

            private ViewHolder(View view) {
                this.image = (ImageView) view.findViewById(R.id.imgPageIcon);
                this.imgClose = (ImageView) view.findViewById(R.id.imgClose);
                this.tvNum = (TextView) view.findViewById(R.id.tvNum);
            }

            void build(Uri imageUrl) {

                // Loads as a bitmap with animation off, so swapped cells show their image at once.
                Glide.with(getContext())
                        .load(imageUrl)
                        .asBitmap()
                        .dontAnimate()
                        .into(image);

            }
        }

    }

    private Uri getImageUri(H5Media h5Media){
        Uri uri;
        // A local path counts only if the file is still on disk; e.g. a deleted source photo falls
        // through to the uploaded uri.
        if (h5Media._localUri != null && new File(h5Media._localUri).exists()){
            uri = Uri.fromFile(new File(h5Media._localUri));
        } else {
            // This changes the media object itself, so the reset filter index travels back to the
            // caller in the returned list.
            h5Media._mFilterIndex = 0; // 本地没有了，取消滤镜
            uri = Uri.parse(h5Media.uri);
        }
        return uri;
    }


}
