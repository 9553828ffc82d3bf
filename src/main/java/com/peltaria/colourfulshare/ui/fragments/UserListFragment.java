/*
 * Lists the users that a user follows, or that user's followers, chosen by the userType argument;
 * the user id defaults to the signed-in user. For the signed-in user's own list, a local table
 * (FollowTable or FansTable) seeds the list when the adapter is built. That table is rewritten on
 * refresh and appended on load-more from the thread callbacks. Other users' lists come only from
 * the network. Paging sends the uid of the last loaded entry as its cursor, and a null list on
 * load-more stops paging until the next successful refresh. The adapter's button toggles follow
 * state, with unfollowing behind a confirmation dialog.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.db.FansTable;
import com.peltaria.colourfulshare.db.FollowTable;
import com.peltaria.colourfulshare.fragments.SwipeRefreshFragment;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.model.UserProfileListModel;
import com.peltaria.colourfulshare.ui.UserInfoDetailsActivity;
import com.peltaria.colourfulshare.ui.adapter.UserListAdapter;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.FollowReq;
import com.peltaria.net.Request.GetFriendsReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.GetFriendsResp;
import com.peltaria.net.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends SwipeRefreshFragment<UserProfileListModel> implements UserListAdapter.IAdapterClickCallBack{
	protected ReqConstants.UserType type; 
	private boolean isMySelf = true;//visit myself or other
	private long userId ;
	private boolean canLoadMore = true;
	private Class<? extends UserProfile> clazz;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        type = ReqConstants.UserType.mapIntToValue(getArguments().getInt("userType"));
        // isMySelf turns false only when an explicit userId differs from the signed-in uid.
        userId = getArguments().getLong("userId", PrefManager.instance(mContext).getUID());
        if(userId != PrefManager.instance(mContext).getUID()) {
        	isMySelf = false;
        }
        //DB
		   if(type == ReqConstants.UserType.FOLLOW) {
			   clazz = FollowTable.class;
		   } else {
			   clazz = FansTable.class;
		   }
    } 

	@Override
	protected void buildListAdapter() {
		mDataModel = new UserProfileListModel();
		List<UserProfile> listData = new ArrayList<UserProfile>();
		// Only the signed-in user's lists have cached rows; another user's list starts empty until
		// the first refresh.
		if(isMySelf) {
		   listData.addAll(DBAdapter.instance(mContext).getAllUsers(clazz)); 
		   mDataModel.addMoreListData(listData);
		}
		mAdapter = new UserListAdapter(mContext, mDataModel, isMySelf, this);
		listView.setAdapter(mAdapter);	
	}
	
	@Override
	protected void listViewItemClick(AdapterView parent, View view,
			int position, long id) {
		// Passes the tapped UserProfile to the details screen with request code 0.
		startActivityForResult(new Intent(getActivity(), UserInfoDetailsActivity.class).putExtra("userProfile", mDataModel.getListdata().get(position)), 0);
	}
	
	@Override
	protected void onLoadRefresh() {
		// A refresh always starts from cursor 0.
		GetFriendsReq req = new GetFriendsReq(mContext, type, userId, ReqConstants.LoadType.REFRESH,0);
		VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetFriendsResp.class, new INetCallBack<GetFriendsResp>() {

			@Override
			public void onResponse(GetFriendsResp response) {
				if(response.getCode() ==0) {
					 if(response.getUserList() != null) {
						// Replaces the whole list and re-enables paging that an earlier empty
						// load-more may have switched off.
						mDataModel.setListData(response.getUserList());
						mAdapter.notifyDataSetChanged();
						canLoadMore = true;
					 }
				} 	
				stopCurrentLoad();
			}

			@Override
			public void onError(Exception e) {
				stopCurrentLoad();
			}

			@Override
			public void onResponseInThread(GetFriendsResp response) {
				if(isMySelf && response.getCode() ==0) {
					 if(response.getUserList() != null) {
						 // Delete-then-insert leaves the table holding exactly the latest
						 // refreshed page; load-more pages are appended to it later.
						 DBAdapter.instance(mContext).deleteAllUser(clazz);
						 DBAdapter.instance(mContext).insertUsers(clazz, response.getUserList());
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
		// With no loaded entries, load-more sends cursor 0, the same as a refresh.
		long localLastUid = 0;
		if(mDataModel.data.size()>0) {
			localLastUid = mDataModel.data.get(mDataModel.getNumber()-1).uid;
		}
		GetFriendsReq req = new GetFriendsReq(mContext, type, userId,ReqConstants.LoadType.LOAD_MORE, localLastUid);
		VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetFriendsResp.class, new INetCallBack<GetFriendsResp>() {

			@Override
			public void onResponse(GetFriendsResp response) {
				if(response.getCode() ==0) {
					if(response.getUserList() != null) {
						mDataModel.addMoreListData(response.getUserList());
						mAdapter.notifyDataSetChanged();
					} else {
						// Only a null list ends paging. An empty but non-null list leaves
						// canLoadMore unchanged, so further load-more calls keep firing.
						canLoadMore = false;
					}	
				} 	
				stopCurrentLoad();
			}

			@Override
			public void onError(Exception e) {
				stopCurrentLoad();
			}

			@Override
			public void onResponseInThread(GetFriendsResp response) {
				if(isMySelf && response.getCode() ==0) {
					 if(response.getUserList() != null) {
						 DBAdapter.instance(mContext).insertUsers(clazz, response.getUserList());
					 }
				 }
				
			}
		}, getClass().getName());
	}

    
    /**
     * On success, a followers list updates the row's followStatus in place, while a following list
     * drops the row from the model and the local table. Failures change nothing and are not
     * reported.
     */
    private void doFollowAction(final int status, final UserProfile userProfile) {
    	FollowReq req = new FollowReq(mContext, status, userProfile.uid);
    	VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {

			@Override
			public void onResponse(BaseResp baseResp) {
				if(baseResp.getCode() ==0) {
					if(type == ReqConstants.UserType.FOLLOWERS) {
						userProfile.followStatus = status;
					} else {
					   mDataModel.removeData(userProfile);
					   DBAdapter.instance(mContext).deleteUser(clazz,userProfile.uid);
					}
					mAdapter.notifyDataSetChanged();
				}		
			}

			@Override
			public void onError(Exception e) {
			
			}

			@Override
			public void onResponseInThread(BaseResp baseResp) {
				
			}
		}, getClass().getName());
    }

	@Override
	public void onClickAdapterBtn(UserProfile userProfile) {
		// A followed user toggles to unfollowed; any other status toggles to followed.
		int status = userProfile.followStatus == UserProfile.FOLLOW_STATUS_FOLLOWED? UserProfile.FOLLOW_STATUS_UNFOLLOWED:UserProfile.FOLLOW_STATUS_FOLLOWED;
    	// Only unfollowing asks for confirmation; following is sent straight away.
    	if(status==UserProfile.FOLLOW_STATUS_UNFOLLOWED) {
    		showCancelFollowDialog(status, userProfile);
    	} else {
    		doFollowAction(status, userProfile);
    	}
	}

	private void showCancelFollowDialog(final int status, final UserProfile userProfile) {
	
		// The left button only dismisses; the right button dismisses and then performs the
		// unfollow.
		final CustomBtnDialog dialog = new CustomBtnDialog(getActivity(), mContext.getString(R.string.exit_edit_text), mContext.getString(R.string.cancel), mContext.getString(R.string.delete));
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
				doFollowAction(status, userProfile);
			}
		});
		dialog.show();
	}
}
