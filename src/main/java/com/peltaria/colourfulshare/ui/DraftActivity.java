/*
 * Lists saved draft essays from the local database and lets the user delete or publish them.
 * onResume reloads the drafts and builds a new adapter each time. Every notifyDataSetChanged on
 * that adapter also refreshes the title count and the empty text. The right title button toggles
 * an edit mode that swaps each row's publish button for a delete button. Publishing either reuses
 * a draft's stored essay or first requests a server preview to create one, then opens
 * PublishActivity. A successful result opens the published essay, deletes the draft and closes
 * this screen.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.html5.H5DetailsActivity;
import com.peltaria.colourfulshare.html5.H5StyleEditActivity;
import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.DateUtils;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.H5PreviewReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.H5PreviewResp;
import com.peltaria.net.VolleySingleton;

import java.util.List;

public class DraftActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	@InjectView(R.id.listView)
	protected ListView listView;
	
	@InjectView(R.id.tvEmpty)
	protected TextView tvEmpty;
	
	private BaseAdapter mAdapter;
	private List<DraftEssay> mData;
	public static final int REQ_CODE_PUBLISH = 1;
	/**
	 * Position of the draft whose publish button was pressed last; onActivityResult deletes this
	 * row after a successful publish.
	 */
	private int draftIndex;
	/**
	 * When true, each row shows a delete button instead of publish; onClickBtnRight toggles it.
	 */
	private boolean editMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draft_layout);
		setUpViews();
		setTitle(R.string.draft);
		
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.edit);
	}
	protected void setUpViews()
	{
		ButterKnife.inject(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter and data are rebuilt on every resume, so changes made in other screens
		// appear on return. If the query returns null, the list gets no adapter and updateCount
		// shows the empty text.
		mAdapter = new MyAdapter();
		mData = DBAdapter.instance(mContext).getAllDraftEssays();
		if(mData != null)
			listView.setAdapter(mAdapter);
		updateCount();
	}

	@Override
	protected void onClickBtnRight() {
		if(!editMode){
			editMode = true;
			btnRight.setText(R.string.done);
		}else{
			editMode = false;
			btnRight.setText(R.string.edit);
		}
		// Redraws every row so getView applies the new editMode visibility; the overridden
		// notifyDataSetChanged also refreshes the count.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Only H5 drafts open the editor, passing the draft's stored content, its essay and its
		// database id; clicks on other types do nothing.
		if(mData.get(position).essayType == Essay.TYPE_H5){
			H5StyleEditActivity.launchActivity(this,mData.get(position).getHtml5(),mData.get(position).getEssay(),mData.get(position).id);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == REQ_CODE_PUBLISH){
				if(data != null){
					Essay newEssay = (Essay)data.getSerializableExtra("Essay");
					if(newEssay != null){
						Essay.setCurrentEssay(newEssay);
						
						startActivity(new Intent(mContext,H5DetailsActivity.class).putExtra("essayId", newEssay.essayId));
						
						if(draftIndex >= 0){
							DBAdapter.instance(mContext).deleteDraftEssay(mData.get(draftIndex).id);
							mData.remove(draftIndex);
							mAdapter.notifyDataSetChanged();
							finish();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Walks every page in order and returns the uri of the first single picture, or null if there
	 * is none. Multi-picture media are skipped here, unlike in the adapter's version.
	 */
	private String getFirstPicUrl(H5Style h5Style){
		for(H5Page h5Page : h5Style.pages){
			for(H5Media h5Media : h5Page.medias){
				if(h5Media.type == H5Media.TYPE_PIC){
					return h5Media.uri;
				}
			}
		}
		return null;
	}
	
	protected void doPreview(final DraftEssay draftEssay)
	{
		showLoading(R.string.waiting);
		H5PreviewReq h5PreviewReq = new H5PreviewReq(mContext,draftEssay.getHtml5(),0L,0);
		VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext,h5PreviewReq),
				H5PreviewResp.class, new INetCallBack<H5PreviewResp>() {

					@Override
					public void onResponse(H5PreviewResp baseResp) {
						dismissLoading();
						// A code of 0 means success; any other code shows the same network-failure
						// toast as an exception does.
						if (baseResp.getCode() == 0) {
							Essay essay = new Essay();
							String url = getFirstPicUrl(draftEssay.getHtml5());
							if(url != null)
								essay.essayIcon = url;
							Essay previewEssay = baseResp.getEssay();
							essay.url = previewEssay.url;
							essay.essayId = previewEssay.essayId;
							// The essay is attached to the same DraftEssay held in mData, so a
							// later publish press on this row goes straight to PublishActivity.
							draftEssay.setEssay(essay);
							DBAdapter.instance(mContext).insertDraftEssay(draftEssay);
							
							PublishActivity.launchActivity(DraftActivity.this, draftEssay.getHtml5(), essay, REQ_CODE_PUBLISH,draftEssay.id);
						} else {
							Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Exception ex) {
						dismissLoading();
						Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponseInThread(H5PreviewResp baseResp) {
					}
				}, getClass().getName());
	}
	
	/**
	 * With null or empty data it shows the empty message and the plain title and disables the edit
	 * button. Otherwise the title carries the count; for example, 3 drafts give the draft title
	 * followed by " (3)".
	 */
	private void updateCount(){
		if(mData == null || mData.size() == 0){
			tvEmpty.setText(R.string.draft_empty);
			setTitle(getString(R.string.draft));
			btnRight.setEnabled(false);
		}else{
			tvEmpty.setText("");
			setTitle(getString(R.string.draft) + " (" + mData.size() + ")");
			btnRight.setEnabled(true);
		}
	}
	
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public android.view.View getView(int position, android.view.View convertView,
				ViewGroup parent) {
			AppLogger.e("EssayListAdapter", "position=" + position);
			ViewHolder viewHolder = null;
			// A new row is inflated and bound only when no recycled view with a holder exists;
			// otherwise the stored holder is reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.draft_essay_list_item, parent, false);
				viewHolder = new ViewHolder();
				ButterKnife.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.tvTime.setText(DateUtils.getDisplayTime(mContext, mData.get(position).createTime));
			viewHolder.tvTitle.setText(mData.get(position).title);
			// The position travels in the view tag and is read back at click time, since a
			// recycled row can later show a different draft.
			viewHolder.imgDelete.setTag(Integer.valueOf(position));
			viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Integer index = (Integer)v.getTag();
					DBAdapter.instance(mContext).deleteDraftEssay(mData.get(index).id);
					// intValue selects remove(int), which removes by position; passing the Integer
					// itself would call remove(Object) and search for an equal element.
					mData.remove(index.intValue());
					MyAdapter.this.notifyDataSetChanged();
				}
			});
			
			viewHolder.btnPublish.setTag(Integer.valueOf(position));
			viewHolder.btnPublish.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Integer index = (Integer)v.getTag();
					draftIndex = index.intValue();
					// A draft with no essay has not been previewed yet, so doPreview creates the
					// essay first.
					if(mData.get(index).getEssay() == null){
						doPreview(mData.get(index));
					}else{
						PublishActivity.launchActivity(DraftActivity.this, mData.get(index).getHtml5(), mData.get(index).getEssay(), REQ_CODE_PUBLISH,mData.get(index).id);
					}
				}
			});

			if(editMode){
				viewHolder.imgDelete.setVisibility(View.VISIBLE);
				viewHolder.btnPublish.setVisibility(View.GONE);
			}else{
				viewHolder.imgDelete.setVisibility(View.GONE);
				viewHolder.btnPublish.setVisibility(View.VISIBLE);
			}

			String iconUrl = null;
			if(mData.get(position).getEssay() != null)
				iconUrl = mData.get(position).getEssay().essayIcon;
			// Falls back to a picture from the draft's first page when no essay icon is set; Glide
			// shows the placeholder until the image loads.
			if(iconUrl == null){
				iconUrl = getFirstPicUrl(mData.get(position));
			}
			
			Glide.with(DraftActivity.this)
			.load(iconUrl)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.placeholder(R.drawable.ic_default)
			.into(viewHolder.imgIcon);
			return convertView;
		}
		
		/**
		 * Looks only at the first page and returns the first single picture, or the first item of
		 * a multi-picture, whichever comes first. Returns null if neither type occurs.
		 */
		private String getFirstPicUrl(DraftEssay draftEssay){
			List<H5Page> list = draftEssay.getHtml5().pages;
			for(H5Media h5Media :list.get(0).medias){
				if(h5Media.type == H5Media.TYPE_PIC)
					return h5Media.uri;
				else if(h5Media.type == H5Media.TYPE_MULTI_PIC){
					return h5Media.mediaItems.get(0).uri;
				}
			}
			return null;
		}
		
		/**
		 * Overridden so every data change, including deletes from the row buttons, also updates
		 * the title count and the empty text.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			updateCount();
		}
		public class ViewHolder {
			@InjectView(R.id.imgIcon)
			public ImageView imgIcon;
			
			@InjectView(R.id.imgDelete)
			public ImageButton imgDelete;
			
			@InjectView(R.id.tvTitle)
			public TextView tvTitle;
			
			@InjectView(R.id.btnPublish)
			public Button btnPublish;
			
			@InjectView(R.id.tvTime)
			public TextView tvTime;

		}
	}
}
