/*
 * Lets the user reorder the pages of the shared static H5Style by dragging them in a three-column
 * grid. The grid adapter is filled from h5Style.pages, and a long press puts the grid into drag
 * edit mode. Leaving the screen writes the adapter's current order back into h5Style.pages and
 * finishes with RESULT_OK. It can be left through the title image button, or by a back press
 * outside edit mode. The caller reads the new order from that same static object, not from an
 * Intent.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.views.CustomBtnDialog;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

public class PageReorderActivity extends BaseActivity {


    /**
     * Shared with whoever opens this screen: it must be set before onCreate runs, since
     * initGridLayout reads its pages list, and it receives the reordered pages on close.
     */
    public static H5Style h5Style;

    @InjectView(R.id.dynamic_grid)
    protected DynamicGridView gridView;

    private MyDynamicAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_reorder);

        // Makes the title image button visible; tapping it lands in onClickImageBtnTitleRight,
        // which closes the screen with the new order.
        imageBtnTitleRight.setVisibility(View.VISIBLE);

        initView();
    }

    private void initView() {
        // Must run after setContentView, because the injector looks up dynamic_grid in the
        // inflated layout and throws if it is missing.
        ButterKnife.inject(this);

        initGridLayout();

    }

    @Override
    protected void onClickImageBtnTitleRight() {
        super.onClickBtnRight();

        close();
    }

    private void initGridLayout() {
        mAdapter = new MyDynamicAdapter(this, h5Style.pages, 3);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Starts drag mode at the pressed cell; returning true consumes the long press so
                // no click follows.
                gridView.startEditMode(position);
                return true;
            }
        });
    }


    public class MyDynamicAdapter extends BaseDynamicGridAdapter {


        public MyDynamicAdapter(Context context, List<H5Page> items, int columnCount) {
            super (context, items, columnCount);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.page_reorder_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            H5Page input = (H5Page) getItem(position);
            holder.build(input.snapShoot);
            // Numbers are one-based and follow the cell's current position, e.g. the cell at
            // position 0 shows 1.
            holder.tvNum.setText("" +(position + 1));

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

            void build(Bitmap snapShoot) {

                if (snapShoot != null) {
                    image.setImageBitmap(snapShoot);
                } else {
                    // Pages without a snapshot bitmap fall back to the launcher icon.
                    image.setImageResource(R.drawable.ic_launcher);
                }

            }
        }

    }


    @Override
    public void onBackPressed() {
        // A back press first ends drag mode; only a second back press, outside edit mode, saves
        // and leaves.
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        } else {
            close();
        }
    }

    private void close(){
        // 最后的顺序的是根据mAdapter.getItems()来的
        h5Style.pages.clear();
        for (int i = 0; i < mAdapter.getItems().size(); i++){
            h5Style.pages.add((H5Page) mAdapter.getItems().get(i));
        }

        setResult(RESULT_OK);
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
                mAdapter.remove(mAdapter.getItem(position));
            }
        });
        dialog.show();
    }


}
