/*
 * Supplies a list view with rows built from a CommentListModel, one row per entry in its list.
 * Rows are reused through a ViewHolder kept in each row's tag. Each row shows the time, the
 * author's name and avatar, and the comment text. A reply to another comment gets a coloured
 * "@name:" prefix taken from the inner comment's author. Two shared listeners read the row
 * position from the tapped view's tag and report it to IAdapterClickCallBack.
 */
package com.peltaria.colourfulshare.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.Comment;
import com.peltaria.colourfulshare.model.CommentListModel;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.DateUtils;

public class CommentListAdapter extends BaseAdapter
{
    private Activity mActivity;
    private Context mContext;
    private CommentListModel mData;
    private IAdapterClickCallBack iCallback;

    public CommentListAdapter(Activity activity, CommentListModel data, IAdapterClickCallBack callBack)
    {
        super();
        mData = data;
        mActivity = activity;
        // The application context is used for inflation and time formatting, while Glide is given
        // the activity.
        mContext = activity.getApplicationContext();
        iCallback = callBack;
    }

    /**
     * One listener serves every row: the position comes from the view's tag, which getView
     * rewrites on each bind. A tap on the comment text is reported as a delete request.
     */
    private View.OnClickListener onClickDeleteListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int pos = (Integer) v.getTag();
            iCallback.onClickAdapterDeleteBtn(pos);
        }
    };
    private View.OnClickListener onClickCommentListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int pos = (Integer) v.getTag();
            iCallback.onClickAdapterReplyBtn(pos);
        }
    };

    @Override
    public int getCount()
    {
        // Reads the model's list on every call, so callers that change the list must notify the
        // adapter for the count to follow.
        return mData.getListdata().size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData.getListdata().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so an id names a different comment after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AppLogger.e("EssayListAdapter", "position=" + position);
        ViewHolder viewHolder;
        // A recycled view with no holder in its tag is replaced by a fresh inflation rather than
        // trusted.
        if (convertView == null || convertView.getTag() == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, parent, false);
            viewHolder = new ViewHolder();
            ButterKnife.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Colour and "@name:" template for the reply prefix.
        String formatComment = "<font color=\"#FA6353\">@%s:</font>";
        // bind data
        Comment comment = mData.getListdata().get(position);
        viewHolder.position = position;
        viewHolder.tvTime.setText(DateUtils.getDisplayTime(mContext, comment.createTime));
        viewHolder.tvAuthor.setText(comment.userProfile.nickName);
        if (comment.innerComment != null)
        {
            // With inner author "user1" and comment "hi", the text becomes "@user1:" in the prefix
            // colour followed by "hi". The comment text is parsed as HTML too, because it is
            // appended before parsing.
            viewHolder.tvComment.setText(Html.fromHtml(String.format(formatComment,
                    comment.innerComment.userProfile.nickName)
                    + comment.comment));
        }
        else
        {
            viewHolder.tvComment.setText(comment.comment);
        }
        // Tags are reset on every bind, because a recycled row still carries the position of the
        // item it last showed.
        viewHolder.imgBtnComment.setTag(position);
        viewHolder.imgBtnComment.setOnClickListener(onClickCommentListener);
        viewHolder.tvComment.setTag(position);
        viewHolder.tvComment.setOnClickListener(onClickDeleteListener);
        // Shows the default profile drawable until the author's icon loads.
        Glide.with(mActivity).load(mData.getListdata().get(position).userProfile.icon).asBitmap()
                .placeholder(R.drawable.ic_profile_default)
                .into(viewHolder.imgUserIcon);
        return convertView;
    }

    /**
     * An inner class whose view fields are filled by its injector for each new row.
     */
    public class ViewHolder
    {
        public int position;
        @InjectView(R.id.tvTime)
        public TextView tvTime;
        @InjectView(R.id.imgUserIcon)
        public ImageView imgUserIcon;
        @InjectView(R.id.tvAuthor)
        public TextView tvAuthor;
        @InjectView(R.id.tvComment)
        public TextView tvComment;
        @InjectView(R.id.imgBtnComment)
        public ImageView imgBtnComment;
    }

    /**
     * Receives the list position of a tapped row: the comment text reports delete and the reply
     * icon reports reply.
     */
    public interface IAdapterClickCallBack
    {
        void onClickAdapterDeleteBtn(int position);

        void onClickAdapterReplyBtn(int position);
    }

}
