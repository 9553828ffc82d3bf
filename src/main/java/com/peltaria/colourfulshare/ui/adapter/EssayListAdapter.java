/*
 * Feeds a list widget with essay rows taken from an EssayListModel. getView inflates a row or
 * reuses a tagged one, binds its views through a ViewHolder and fills in the title, a display
 * time, formatted counters and an icon loaded by Glide. The mode field switches a row between the
 * normal stats block and a today-click counter. Each row's action buttons carry the row position
 * as their tag. The popup menu and the shared click listener read that tag and forward the
 * position to the IMenuClickListener. getCount also shows or hides an optional empty-state view.
 */
package com.peltaria.colourfulshare.ui.adapter;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.EssayListModel;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.DateUtils;

import java.text.NumberFormat;

public class EssayListAdapter extends BaseAdapter {
    /**
     * The value 3 is the only mode with special handling, so any other value, including the
     * default 0, gives the normal stats layout.
     */
    public final static int MODE_TODAY_CLICK = 3;

    private Context mContext;
    private BaseActivity mActivity;
    private EssayListModel mData;
    private IMenuClickListener iMenuClickListener;
    private View emptyView;
    private int mode;

    public EssayListAdapter(BaseActivity activity, EssayListModel data, IMenuClickListener iMenuClickListener, View emptyView) {
        mData = data;
        mActivity = activity;
        // The application context is used only for formatting dates. Inflating rows, building
        // popup menus and starting Glide loads go through the activity instead.
        mContext = activity.getApplicationContext();
        this.iMenuClickListener = iMenuClickListener;
        this.emptyView = emptyView;
    }


    /**
     * Visibility for the mode is applied only when a row is first inflated, so rows inflated
     * before this call keep their old layout. Set the mode before the list draws any rows.
     */
    public void setAdapterMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // The list widget calls getCount, and that call is used to keep emptyView in step with the
        // data. The view is VISIBLE for size 0 and GONE otherwise, and a null emptyView is
        // skipped.
        if (emptyView != null) {
            if (mData.getListdata().size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
        }
        return mData.getListdata().size();
    }

    @Override
    public Object getItem(int position) {
        return mData.getListdata().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it names a different essay once the list is reordered or an
        // item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLogger.e("EssayListAdapter", "position=" + position);
        ViewHolder viewHolder;
        // A recycled view without a holder tag cannot be rebound, so it is dropped and a fresh row
        // is inflated.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.essay_list_item, null);
            viewHolder = new ViewHolder();
            ButterKnife.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            if (mode == MODE_TODAY_CLICK) {
                // INVISIBLE keeps the stats block's space in the row, while GONE removes the
                // more-actions block from the layout entirely.
                viewHolder.llStat.setVisibility(View.INVISIBLE);
                viewHolder.llMore.setVisibility(View.GONE);
                viewHolder.rlTodayClick.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.tvTitle.setText(mData.getListdata().get(position).title);
        viewHolder.tvTime.setText(DateUtils.getDisplayTime(mContext, mData.getListdata().get(position).createTime));
        // Tags are rewritten on every bind because a recycled row can now show a different
        // position. The click handlers read the tag at click time, so they always get the current
        // index.
        viewHolder.imgMore.setTag(position);
        viewHolder.imgEdit.setTag(position);
        viewHolder.imgShare.setTag(position);
        if (mode == MODE_TODAY_CLICK) {
            // NumberFormat.getIntegerInstance applies the default locale's grouping, so 12345
            // shows as "12,345" in a US locale.
            viewHolder.tvTodayClick.setText(NumberFormat.getIntegerInstance().format(mData.getListdata().get(position).todayClick));
        } else {
            viewHolder.tvViews.setText(NumberFormat.getIntegerInstance().format(mData.getListdata().get(position).clickNum));
            viewHolder.tvComment.setText(NumberFormat.getIntegerInstance().format(mData.getListdata().get(position).commentNum));
            viewHolder.tvLike.setText(NumberFormat.getIntegerInstance().format(mData.getListdata().get(position).likeNum));
        }
        // This must run after imgMore's tag is set above, because setupPopupMenu reads that tag.
        // It builds a new PopupMenu on every bind and replaces imgMore's previous click listener.
        setupPopupMenu(viewHolder.imgMore);
        viewHolder.imgShare.setOnClickListener(onClickListener);
        viewHolder.imgEdit.setOnClickListener(onClickListener);
        // ic_default shows until the image arrives. DiskCacheStrategy.ALL keeps both the source
        // and the resized image on disk.
        Glide.with(mActivity)
                .load(mData.getListdata().get(position).essayIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default).into(viewHolder.imgIcon);
        return convertView;
    }

    public class ViewHolder {
        @InjectView(R.id.llMore)
        public LinearLayout llMore;
        @InjectView(R.id.imgIcon)
        public ImageView imgIcon;
        @InjectView(R.id.imgEdit)
        public ImageButton imgEdit;
        @InjectView(R.id.imgShare)
        public ImageButton imgShare;
        @InjectView(R.id.imgMore)
        public ImageButton imgMore;
        @InjectView(R.id.tvTitle)
        public TextView tvTitle;
        @InjectView(R.id.tvComment)
        public TextView tvComment;
        @InjectView(R.id.tvTime)
        public TextView tvTime;
        @InjectView(R.id.tvViews)
        public TextView tvViews;
        @InjectView(R.id.tvLike)
        public TextView tvLike;
        @InjectView(R.id.llStat)
        public LinearLayout llStat;
        @InjectView(R.id.rlTodayClick)
        public RelativeLayout rlTodayClick;
        @InjectView(R.id.tvTodayClick)
        public TextView tvTodayClick;
    }


    private void setupPopupMenu(View anchor) {
        final PopupMenu popup = new PopupMenu(mActivity, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_essay, popup.getMenu());
        // The position is captured once per bind, and the bind reruns whenever the row is reused,
        // so the menu handler reports the row currently shown. Unboxing throws if the anchor has
        // no Integer tag.
        final int position = (Integer) anchor.getTag();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each known menu item forwards the position only when a listener exists. Every
                // branch returns false, so the click is reported as not consumed.
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        if (iMenuClickListener != null)
                            iMenuClickListener.onClickDelete(position);
                        return false;
                    case R.id.menu_save_barcode:
                        if (iMenuClickListener != null)
                            iMenuClickListener.onClickBarcode(position);
                        return false;
                    case R.id.menu_copy_link:
                        if (iMenuClickListener != null)
                            iMenuClickListener.onClickCopyLink(position);
                        return false;
                    case R.id.menu_privacy:
                        if (iMenuClickListener != null)
                            iMenuClickListener.onClickPrivacy(position);
                        return false;
                    default:
                        return false;
                }
            }
        });
        anchor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.show();
            }
        });
    }

    /**
     * A single listener instance serves both buttons of every row and tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (iMenuClickListener != null) {
                // The tag is read only when a listener is present. Views other than imgShare or
                // imgEdit fall through with no effect.
                int position = (Integer) v.getTag();
                if (v.getId() == R.id.imgShare) {
                    iMenuClickListener.onClickShare(position);
                } else if (v.getId() == R.id.imgEdit) {
                    iMenuClickListener.onClickEdit(position);
                }
            }
        }
    };

    /**
     * Each position passed to these methods is an index into mData.getListdata() as it stood when
     * the row was last bound.
     */
    public interface IMenuClickListener {
        public void onClickDelete(int position);

        public void onClickBarcode(int position);

        public void onClickCopyLink(int position);

        public void onClickPrivacy(int position);

        public void onClickShare(int position);

        public void onClickEdit(int position);
    }

}
