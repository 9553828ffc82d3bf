/*
 * Shows a grid of H5 page templates for one category, which comes from the fragment's arguments.
 * The grid is built from the host TemplateTabActivity's page list, keeping only the first page of
 * each groupId. Pull-to-refresh fetches templates from the server: a successful response is saved
 * in the thread callback, then the activity is told to refresh its pager adapter and the loading
 * indicator stops. Tapping a tile picks a random animation for that page and hands it to the
 * activity as the selection. Every path casts getActivity() to TemplateTabActivity, so the
 * fragment must be hosted by one.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.SwipeRefreshGridFragment;
import com.peltaria.colourfulshare.html5.H5PageAnimateActivity;
import com.peltaria.colourfulshare.html5.TemplateTabActivity;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5PageListModel;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetH5TemplateReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetH5TemplateResp;
import com.peltaria.net.VolleySingleton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TemplateListFragment extends SwipeRefreshGridFragment<H5PageListModel> {
 
	private String category;
	
	 @Override
	 protected void onLoadRefresh() {
		 // The request carries the host activity's current template version.
		 GetH5TemplateReq req = new GetH5TemplateReq(mContext, ((TemplateTabActivity)getActivity()).getVersion());
		 VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetH5TemplateResp.class, new INetCallBack<GetH5TemplateResp>() {

				@Override
				public void onResponse(GetH5TemplateResp baseResp) {
					if(baseResp.getCode() == 0) {
						//refresh viewpager adapter
						((TemplateTabActivity)getActivity()).notifyDataSetChanged();
					}		
					// Runs whatever the response code is, so the refresh indicator always ends. A
					// non-zero code just leaves the grid unchanged.
					stopCurrentLoad();
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
					stopCurrentLoad();
				}

				@Override
				public void onResponseInThread(GetH5TemplateResp baseResp) {
					if(baseResp.getCode() == 0) {
						GetH5TemplateResp.setH5TemplateResp(mContext, baseResp);
					}
						
				}
			}, getClass().getName());
	 }

	@Override
	protected void onLoadMore() {
		
	}

	@Override
	protected boolean canLoadMore() {
		// Templates arrive as one full list, so paging is disabled.
		return false;
	}

	@Override
	protected boolean autoRefresh() {
		// The grid fills from the activity's cached pages, and the network is only hit when the
		// user pulls to refresh.
		return false;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        	// Without arguments, category stays null, the equals check below matches no page, and
        	// the grid is empty.
        	category = getArguments().getString("category");
        }        
    } 
		
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
		return super.onCreateView(inflater, container, savedInstanceState);
	}
		
	@Override
	protected int getLayoutResId() {
		return R.layout.essay_gridview;
	}
	
	 @Override
	 protected GridAdapterComp buildGridListAdapter() {
		 // Rebuilds the model on each call instead of appending, so an adapter rebuild never
		 // duplicates tiles.
		 mDataModel = new H5PageListModel();
		 List<H5Page> localData = new ArrayList<H5Page>();
		 Set<Integer> ids = new HashSet<Integer>(); 
		 // A null page list from the activity yields an empty grid rather than an exception.
		 if(((TemplateTabActivity)getActivity()).getH5Pages() != null) { //group list show
			 for(H5Page page : ((TemplateTabActivity)getActivity()).getH5Pages()) {
				 // Keeps the first page seen per groupId, in the activity's order. For example,
				 // pages in this category with groupIds 5, 5, 7 produce two tiles: the first 5 and
				 // the 7.
				 if(page.category.equals(category) && !ids.contains(page.groupId) ) {
					 ids.add(page.groupId); 
					 localData.add(page);
				 }
			 }
		 }
		 
		 mDataModel.setListData(localData);
		 return new TemplateListAdapter(mContext);
		 
	 }
	    
	 public class ViewHolder {
	    	
	    	@InjectView(R.id.flParent)
	    	public FrameLayout flParent;
	    	
			@InjectView(R.id.imgIcon)
			public ImageView imgIcon;

		}
	 
	 class TemplateListAdapter extends GridAdapterComp {
	    	private Context mContext;
	    	private int height;
	    	
	    	public TemplateListAdapter(Context context) {
	    		this.mContext = context;
	    		// Tile height is the column width minus the item margin on both sides, scaled by
	    		// 504/320. For example, a width of 1080 over 3 columns with an 8 px margin gives
	    		// (360 - 16) * 1.575 = 541.8, truncated to 541.
	    		height = (int) ((MainApplication.displayWidth/getColumns()-(context.getResources().getDimensionPixelOffset(R.dimen.card_grid_item_margin)*2))
	            		* 504.0F / 320.0F);
	    	
	    	}

			@Override
			protected View getItemView(View convertView, int index, ViewGroup viewGroup) {
				ViewHolder holder;
				// A recycled view without a holder tag is treated like a fresh one and
				// re-inflated.
				if(convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.template_list_item, viewGroup,false);
					holder = new ViewHolder();
					ButterKnife.inject(holder, convertView);
					
					View imgIcon = convertView.findViewById(R.id.imgIcon);
					// Sets a fixed pixel height so every tile keeps the same aspect ratio however
					// the thumbnail is sized.
					imgIcon.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, height));
					
				    convertView.setTag(holder);
				}else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				H5Page page = mDataModel.getListdata().get(index);		
				
				// Shows the placeholder until the thumbnail bitmap loads, and caches the source
				// image on disk for reuse.
				Glide.with(mContext).load(page.thumbnail).asBitmap()
				.placeholder(R.drawable.ic_default).centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(holder.imgIcon);
				
				// The position is stored as the tag so the single shared listener can find which
				// page was tapped.
				holder.flParent.setTag(index);
				holder.flParent.setOnClickListener(onClickListener);
				
				return convertView;
			}

			@Override
			protected int getItemCount() {
				return mDataModel.getNumber();
			}		
			
			/**
			 * One listener serves every tile; it reads the position back from the clicked view's
			 * tag.
			 */
			private View.OnClickListener onClickListener =  new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					H5Page h5page = mDataModel.getListdata().get(position);
					
					if(h5page.styleId==1) {
						Random rand = new Random();
						// nextInt(length - 1) + 1 yields 1 through length - 1, so entry 0 is never
						// picked. With 10 entries the range is 1 to 9. The array needs at least
						// two entries, or nextInt throws.
						int index = rand.nextInt(H5PageAnimateActivity.animateClasses2.length-1)+1;//(will exclude first)
						h5page.animation = H5PageAnimateActivity.animateClasses2[index];
					} else {
						Random rand = new Random();
						int index = rand.nextInt(H5PageAnimateActivity.animateClasses1.length-1)+1;//(will exclude first)
						// Indices 7, 8 and 13 are redirected to 6, 9 and 12, so those three
						// entries are never assigned and their neighbours get picked more often.
						if(index == 7) {
							index = 6;
						} else if(index == 8) {
							index = 9;
						} else if(index == 13) {
							index = 12;
						}
						// The chosen animation is written onto the H5Page held in the model, so it
						// stays on that object after selection.
						h5page.animation = H5PageAnimateActivity.animateClasses1[index];
					}
					((TemplateTabActivity)getActivity()).setSelectedH5Page(h5page);
				}
			};
	    	
		}

}
