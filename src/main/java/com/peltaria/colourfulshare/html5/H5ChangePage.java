/*
 * Shows a full-width dialog anchored to the bottom of the screen, holding a horizontal strip of
 * page thumbnails, and reports the tapped page to a callback. show stores the list, inflates the
 * strip, attaches an adapter that reads that stored list, and then builds and shows the dialog. A
 * tap passes the callback the result of getCopy on the chosen page and dismisses the dialog. With
 * a null callback, taps do nothing and the dialog stays open. Each show call builds a new dialog
 * and replaces the previous reference.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Page;

import java.util.List;

public class H5ChangePage {


    /**
     * Created again on every show call, so the click listener always dismisses the dialog built
     * most recently.
     */
    private Dialog bottomDialog;
    private BaseActivity baseActivity;
    /**
     * May be null, in which case thumbnail taps are ignored.
     */
    private IH5PageChange ih5PageChange;

    public interface IH5PageChange {
        public void onH5PageSelected(H5Page h5Page);
    }

    /**
     * Assigned by reference in show; the adapter reads its size and items directly from this list.
     */
    private List<H5Page> mData;
    private int groupId;


    private RecyclerView recyclerView;


    public H5ChangePage(BaseActivity baseActivity, IH5PageChange ih5PageChange) {
        this.baseActivity = baseActivity;
        this.ih5PageChange = ih5PageChange;
    }

    public void show(int groupId, List<H5Page> datas) {
        this.groupId = groupId;
        this.mData = datas;

        // The cast requires the layout's root to be a RecyclerView. It is inflated without a
        // parent because the dialog supplies its layout params below.
        recyclerView = (RecyclerView) baseActivity.getLayoutInflater().inflate(
                R.layout.change_page_view, null);

        initRecyclerView();


        bottomDialog = new Dialog(baseActivity, R.style.transparentFrameWindowStyle);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(recyclerView,
                new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = bottomDialog.getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Spans the full display width. The height from the change_page_height dimension overrides
        // the WRAP_CONTENT given to setContentView.
        lp.width = display.getWidth(); // 设置宽度
        lp.height = baseActivity.getResources().getDimensionPixelOffset(R.dimen.change_page_height);
        window.setAttributes(lp);

        // Bottom gravity, a slide animation style and cancel-on-outside-touch together make the
        // dialog act as a bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.change_page_item, parent, false);
            return new ViewHolder(sView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Recorded so that the listener created once in the holder's constructor knows which
            // item it currently shows; rebinding a recycled holder overwrites the value.
            holder.position = position;
            // Loads the thumbnail as a bitmap, caching both the source and the resized result on
            // disk, and shows the default icon until it arrives.
            Glide.with(baseActivity)
                    .load(mData.get(position).thumbnail).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public int position;
            public ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ih5PageChange != null) {
                            // Passes the result of getCopy rather than the list entry itself, then
                            // closes the dialog.
                            ih5PageChange.onH5PageSelected(mData.get(position).getCopy());
                            bottomDialog.dismiss();
                        }
                    }
                });
            }
        }
    }
}
