/*
 * Shows a pull-to-refresh, paged list of comments chosen by the commentActionId argument, and lets
 * the user reply to or delete rows. buildListAdapter first fills the list from comments saved on
 * the device. onLoadRefresh replaces the list with the first page and writes that page back to the
 * same local store. onLoadMore asks for the page after the last shown comment id. The adapter's
 * reply button stores the tapped comment in mComment and opens a CommentDialog, whose doComment
 * posts the reply. The delete button asks for confirmation and removes the row once the server
 * accepts.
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
import com.peltaria.colourfulshare.ui.CommentDialog;
import com.peltaria.colourfulshare.ui.adapter.CommentListAdapter;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.DeleteCommentReq;
import com.peltaria.net.Request.EssayCommentReq;
import com.peltaria.net.Request.GetCommentsReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.GetCommentsResp;
import com.peltaria.net.VolleySingleton;

import java.util.List;

public class CommentFragment extends SwipeRefreshFragment<CommentListModel> implements CommentListAdapter.IAdapterClickCallBack, CommentDialog.ICommentCallBack {

    /**
     * Each successful refresh sets this back to true. It turns false when a load-more reply
     * succeeds with a null list, and the base class reads it through canLoadMore() to stop paging.
     */
    private boolean canLoadMore = true;
    /**
     * Paging cursor, which starts at 0. When the list is empty it keeps its previous value, so a
     * load more on an emptied list resends the last cursor it used.
     */
    private long localLastCommentId;
    /**
     * Selects the request kind and the local store. ReqConstants.ID_GET_RECEIVE_COMMENTS picks the
     * received-comments store, and any other value picks the posted-comments store.
     */
    protected int commentActionId;

    /**
     * The comment whose reply button was tapped last. doComment reads it, so
     * onClickAdapterReplyBtn must set it before the dialog hands back text.
     */
    private Comment mComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.e("MyFragment", "onCreate");
        // The fragment must be created with an arguments bundle. A missing key reads as 0 through
        // Bundle.getInt.
        commentActionId = getArguments().getInt("commentActionId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onLoadRefresh() {

        // A refresh always asks for the first page: cursor 0 with LoadType.REFRESH.
        GetCommentsReq req = new GetCommentsReq(mContext, commentActionId, 0, ReqConstants.LoadType.REFRESH);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req),
                GetCommentsResp.class, new INetCallBack<GetCommentsResp>() {

                    @Override
                    public void onResponse(GetCommentsResp baseResp) {
                        // Rows are replaced only when the code is 0 and the list is non-null;
                        // otherwise the old rows stay on screen. Resetting canLoadMore lets paging
                        // resume after an earlier end of list.
                        if (baseResp.getCode() == 0 && baseResp.getCommentList() != null) {
                            mDataModel.setListData(baseResp.getCommentList());
                            mAdapter.notifyDataSetChanged();
                            canLoadMore = true;
                        }

                        // stopCurrentLoad runs on success and failure alike, so the refresh
                        // indicator always ends.
                        stopCurrentLoad();
                    }

                    @Override
                    public void onError(Exception error) {
                        stopCurrentLoad();
                    }

                    @Override
                    public void onResponseInThread(GetCommentsResp baseResp) {
                        // The same success check guards the local write. The saved page is what
                        // buildListAdapter shows first the next time the fragment is built.
                        if (baseResp.getCode() == 0 && baseResp.getCommentList() != null) {
                            //write to local
                            if (commentActionId == ReqConstants.ID_GET_RECEIVE_COMMENTS) {
                                Comment.saveReceiveComments(mContext, baseResp.getCommentList());
                            }else {
                                Comment.savePostComments(mContext, baseResp.getCommentList());
                            }
                        }
                    }

                }, getClass().getName());

    }

    @Override
    protected boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    protected void onLoadMore() {
        if (mDataModel.data.size() > 0) {
            // The cursor is the commentId of the row at getNumber() - 1. For example, with 20 rows
            // the id of the row at index 19 is sent.
            localLastCommentId = mDataModel.data.get(mDataModel.getNumber() - 1).commentId;
        }
        GetCommentsReq req = new GetCommentsReq(mContext,commentActionId,  localLastCommentId, ReqConstants.LoadType.LOAD_MORE);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req),
                GetCommentsResp.class, new INetCallBack<GetCommentsResp>() {

                    @Override
                    public void onResponse(GetCommentsResp baseResp) {
                        // A success with a null list marks the end of paging. A non-null list is
                        // appended even when it is empty, and then paging stays on.
                        if (baseResp.getCode() == 0) {
                            if (baseResp.getCommentList() != null) {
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

                }, getClass().getName());
    }

    @Override
    protected void buildListAdapter() {
        mDataModel = new CommentListModel();
        List<Comment> local = null;
        // The saved comments are shown at once, before any network reply arrives.
        if (commentActionId == ReqConstants.ID_GET_RECEIVE_COMMENTS) {
            local = Comment.getReceiveComments(mContext);
        } else {
            local = Comment.getPostComments(mContext);
        }
        if (null != local) {
            mDataModel.addMoreListData(local);
        }
        // This fragment is passed as the adapter's click callback, which routes the delete and
        // reply buttons here.
        mAdapter = new CommentListAdapter(getActivity(), mDataModel, this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void onClickAdapterDeleteBtn(int position) {
        // The comment id is captured at tap time, so the later delete targets that comment even if
        // the list changes.
        showDeleteDialog(position, mDataModel.getListdata().get(position).commentId);
    }

    @Override
    public void onClickAdapterReplyBtn(int position) {
        mComment = mDataModel.getListdata().get(position);
        // The dialog calls doComment on this fragment with the entered text.
        new CommentDialog(getActivity(), this).show();
    }

    @Override
    public void doComment(String commentText) {
        // The reply quotes the stored comment's author profile and text. It is sent to that
        // comment's essay id and to the uid of the essay's author.
        Comment.InnerComment innerComment = new Comment.InnerComment();
        innerComment.userProfile = mComment.userProfile;
        innerComment.comment = mComment.comment;

        EssayCommentReq req = new EssayCommentReq(mContext, mComment.essayInfo.essayId, mComment.essayInfo.getUserProfile().uid, commentText, innerComment);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {
            @Override
            public void onResponse(BaseResp baseResp) {
                // A refused reply is reported as a network error is.
                if (baseResp.getCode() != 0) {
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
        }, getClass().getName());
    }

    private void showDeleteDialog(final int position, final long commentId) {

        // The left button cancels and the right button deletes.
        final CustomBtnDialog dialog = new CustomBtnDialog(getActivity(), mContext.getString(R.string.exit_edit_text),
                mContext.getString(R.string.cancel), mContext.getString(R.string.delete));

        // left button
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // right button
        dialog.setListenerRightBtn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The delete request is sent only after the user confirms with the right button.
                deleteComment(position, commentId);
            }
        });
        dialog.show();
    }

    private void deleteComment(final int position, final long commentId) {
        DeleteCommentReq req = new DeleteCommentReq(mContext, commentId);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {
            @Override
            public void onResponse(BaseResp baseResp) {
                if (baseResp.getCode() == 0) {
                    // Removes the row by its comment id, since a refresh or load more may have
                    // moved it since the delete button was tapped.
                    for (int i = 0; i < mDataModel.getNumber(); i++) {
                        if (mDataModel.getListdata().get(i).commentId == commentId) {
                            mDataModel.removeData(i);
                            break;
                        }
                    }
                    // The adapter is refreshed only after a successful delete.
                    mAdapter.notifyDataSetChanged();
                }
            }

            // A failed delete leaves the list unchanged and shows no message.
            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onResponseInThread(BaseResp baseResp) {

            }
        }, getClass().getName());

    }
}
