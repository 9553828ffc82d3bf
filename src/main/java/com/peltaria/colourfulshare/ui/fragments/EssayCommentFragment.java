/*
 * Shows the comments on one essay, identified by essayId and essayUid in the arguments, as a
 * pull-to-refresh paged list, and lets the user reply to a comment. Nothing is stored locally, so
 * buildListAdapter starts with an empty model and onLoadRefresh loads the first page. onLoadMore
 * asks for the page after the last shown comment id. A reply opens an EditDialog showing "@" and
 * the author's nickname. doComment then posts the reply and, on success, calls doRefresh so the
 * new comment appears.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.model.Comment;
import com.peltaria.colourfulshare.model.CommentListModel;
import com.peltaria.colourfulshare.ui.EditDialog;
import com.peltaria.colourfulshare.ui.adapter.CommentListAdapter;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.EssayCommentReq;
import com.peltaria.net.Request.GetEssayCommentsReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.GetCommentsResp;
import com.peltaria.net.VolleySingleton;

import java.util.List;

public class EssayCommentFragment extends SwipeRefreshFragment<CommentListModel> implements CommentListAdapter.IAdapterClickCallBack  {

    /**
     * Paging cursor, which starts at 0. It keeps its previous value when the list is empty at
     * load-more time.
     */
    private long localCommentId;
    /**
     * Refresh sets this back to true, and a successful load more with no rows sets it false. The
     * base class reads it through canLoadMore().
     */
    private boolean canLoadMore = true;
    /**
     * essayId selects which comments are fetched. Both ids are sent with every reply.
     */
    private long essayId;
    private long essayUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.e("MyFragment", "onCreate");
        // A missing key reads as 0 through Bundle.getLong.
        essayId = getArguments().getLong("essayId");
        essayUid = getArguments().getLong("essayUid");
    }

    @Override
    protected boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A divider height of 0 removes the lines between rows.
        listView.setDividerHeight(0);
    }

    @Override
    protected void onLoadRefresh() {

        GetEssayCommentsReq req = new GetEssayCommentsReq(mContext, essayId, 0, ReqConstants.LoadType.REFRESH);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req),
                GetCommentsResp.class, new INetCallBack<GetCommentsResp>() {

                    @Override
                    public void onResponse(GetCommentsResp baseResp) {
                        // The loading state is stopped before the reply is handled. Rows are
                        // replaced only when the code is 0 and the list is non-null.
                        stopCurrentLoad();
                        if (baseResp.getCode() == 0 && baseResp.getCommentList() != null) {
                            mDataModel.setListData(baseResp.getCommentList());
                            mAdapter.notifyDataSetChanged();
                            canLoadMore = true;
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        stopCurrentLoad();
                    }

                    @Override
                    public void onResponseInThread(GetCommentsResp baseResp) {

                    }

                }, EssayCommentFragment.class.getName());
    }

    @Override
    protected void onLoadMore() {
        if (mDataModel.data.size() > 0) {
            // The cursor is the commentId of the last shown row. For example, with 15 rows the id
            // at index 14 is sent.
            localCommentId = mDataModel.data.get(mDataModel.getNumber() - 1).commentId;
        }
        GetEssayCommentsReq req = new GetEssayCommentsReq(mContext, essayId, localCommentId, ReqConstants.LoadType.LOAD_MORE);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req),
                GetCommentsResp.class, new INetCallBack<GetCommentsResp>() {

                    @Override
                    public void onResponse(GetCommentsResp baseResp) {
                        if (baseResp.getCode() == 0) {
                            // Both a null list and an empty list end paging. A non-zero code
                            // leaves canLoadMore unchanged, so a later load more can try again.
                            if (baseResp.getCommentList() != null && baseResp.getCommentList().size() > 0) {
                                mDataModel.addMoreListData(baseResp.getCommentList());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                canLoadMore = false;
                            }
                        }
                        stopCurrentLoad();
                    }

                    @Override
                    public void onError(Exception error) {
                        stopCurrentLoad();
                    }

                    @Override
                    public void onResponseInThread(GetCommentsResp baseResp) {

                    }

                }, EssayCommentFragment.class.getName());
    }

    @Override
    protected void buildListAdapter() {
        mDataModel = new CommentListModel();
        // local stays null, so the list starts empty until the first refresh fills it.
        List<Comment> local = null;
        if (null != local) {
            mDataModel.addMoreListData(local);
        }
        mAdapter = new CommentListAdapter(getActivity(), mDataModel, this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    /**
     * The delete button has no effect in this list.
     */
    @Override
    public void onClickAdapterDeleteBtn(int position) {

    }

    @Override
    public void onClickAdapterReplyBtn(final int position) {
        // The quoted author and text are taken from the tapped row at tap time. The dialog
        // callback captures them, so the reply quotes that row even if a refresh changes the list
        // first.
        final Comment.InnerComment innerComment = new Comment.InnerComment();
        innerComment.userProfile = mDataModel.getListdata().get(position).userProfile;
        innerComment.comment = mDataModel.getListdata().get(position).comment;

        final EditDialog commentDialog = new EditDialog(getActivity(), 200, new EditDialog.IEditTextCallBack() {
            @Override
            public void onEditText(String inputText) {
                doComment(inputText, innerComment);
            }
        });
        commentDialog.show(null, "@" + innerComment.userProfile.nickName);
    }

    /**
     * Posts the reply to this fragment's essay together with the quoted comment. A non-zero code
     * and a network error both show the same network_failed message.
     */
    public void doComment(String commentText, Comment.InnerComment innerComment) {
        EssayCommentReq req = new EssayCommentReq(mContext, essayId, essayUid, commentText, innerComment);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {
            @Override
            public void onResponse(BaseResp baseResp) {
                if (baseResp.getCode() == 0) {
                    // A successful post reloads the list through the base class, so the new reply
                    // is shown.
                    doRefresh();
                } else {
                    Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception error) {
                Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseInThread(BaseResp baseResp) {

            }
        },getClass().getName());
    }
}
