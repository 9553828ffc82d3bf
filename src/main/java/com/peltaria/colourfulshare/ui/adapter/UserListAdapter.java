/*
 * Lists user profiles from a UserProfileListModel as rows with a nickname and a follow button.
 * getView reuses tagged rows through a ViewHolder and sets the button's text and visibility from
 * the profile's followStatus and the isMySelf flag. Tapping the button resolves the row's tag back
 * to its UserProfile and passes it to IAdapterClickCallBack.
 */
package com.peltaria.colourfulshare.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.model.UserProfileListModel;
import com.peltaria.colourfulshare.utils.AppLogger;

public class UserListAdapter extends BaseAdapter {

    private Context mContext;
    private UserProfileListModel mData;
    private IAdapterClickCallBack iCallback;
    /**
     * This flag only matters for users who are already followed. When it is true they get the
     * followed label, and when it is false their button is hidden.
     */
    private boolean isMySelf;

    public UserListAdapter(Context context, UserProfileListModel data, boolean isMySelf, IAdapterClickCallBack callBack) {
        mData = data;
        mContext = context;
        iCallback = callBack;
        this.isMySelf = isMySelf;
    }

    @Override
    public int getCount() {
        return mData.getListdata().size();
    }

    @Override
    public Object getItem(int position) {
        return mData.getListdata().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the index, so it does not identify a user across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLogger.e("EssayListAdapter", "position=" + position);
        ViewHolder viewHolder;
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, null);
            viewHolder = new ViewHolder();
            ButterKnife.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // A recycled row may have had its button hidden by the GONE branch below, so visibility is
        // restored before each bind.
        viewHolder.btnFollow.setVisibility(View.VISIBLE);
        viewHolder.tvNick.setText(mData.getListdata().get(position).nickName);
        // Example: a followed user with isMySelf false gets no button, while any other status
        // always shows the follow label.
        if (mData.getListdata().get(position).followStatus == UserProfile.FOLLOW_STATUS_FOLLOWED) {
            //已关注
            if (isMySelf)
                viewHolder.btnFollow.setText(R.string.followed);
            else
                viewHolder.btnFollow.setVisibility(View.GONE);
        } else {
            viewHolder.btnFollow.setText(R.string.follow);
        }
        // The tag is refreshed on every bind so a reused row reports its current position.
        viewHolder.btnFollow.setTag(position);
        viewHolder.btnFollow.setOnClickListener(onClickListener);
        return convertView;
    }

    public class ViewHolder {
        @InjectView(R.id.imgIcon)
        public ImageView imgIcon;
        @InjectView(R.id.tvNick)
        public TextView tvNick;
        @InjectView(R.id.btnFollow)
        public Button btnFollow;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is resolved against the list at click time, so the callback receives
            // whatever profile sits at that index when the tap happens.
            int position = (Integer) v.getTag();
            iCallback.onClickAdapterBtn(mData.getListdata().get(position));
        }
    };

    public interface IAdapterClickCallBack {
        public void onClickAdapterBtn(UserProfile data);

    }

}
