/*
 * Shows music categories as groups and their tracks as children in an expandable list, keeps at
 * most one track checked, and plays the checked track. The selection is held twice: as a packed
 * list position and as the selected NetMusicItem. Each getChildView re-derives the packed position
 * by matching the item's category id and url. Binding the checked row starts a PlayMusicService
 * when the player's item differs from the selection, and the player's prepared callback calls
 * notifyDataSetChanged so the row is redrawn. destroy or noMusic must be called to release the
 * player.
 */
package com.peltaria.colourfulshare.html5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.MusicCategory;
import com.peltaria.colourfulshare.model.NetMusicItem;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.views.CheckableRelative;
import com.peltaria.colourfulshare.views.PinnedHeaderExpandableListView;

import java.util.List;

public class PinnedHeaderExpandableListAdapter extends BaseExpandableListAdapter{
	private LayoutInflater inflater;
	private List<MusicCategory> mGroups;
	/**
	 * Packed group/child position of the checked row; -1 means no row is checked.
	 */
	private long checkedPackedPos = -1;
	private PinnedHeaderExpandableListView expandableListView;
	/**
	 * Selected track; doPlayAction compares it by reference with the player's item to decide
	 * whether to replace the player.
	 */
	private NetMusicItem netMusicItem;
	/**
	 * Kept so notifyDataSetChanged can retry the lookup. After noMusic clears the selection, the
	 * next notifyDataSetChanged restores the initUrl track if the list holds it.
	 */
	private String initUrl;
	private MusicListActivity musicListActivity;
	
	public String getSelectedUrl() {
		// An empty string, not null, when nothing is selected.
		return netMusicItem != null ? netMusicItem.url : "";
	}
	
	public PinnedHeaderExpandableListAdapter(MusicListActivity musicListActivity,List<MusicCategory> groups,String initUrl) {
		this.musicListActivity = musicListActivity;
		inflater = LayoutInflater.from(musicListActivity);
		mGroups = groups;
		this.initUrl = initUrl;
		// groups must not be null, because the lookup iterates it at once; while the list is still
		// empty the selection stays null until notifyDataSetChanged.
		netMusicItem = getNetMusicItem(initUrl);
		expandableListView = this.musicListActivity.getExpandableListView();
	}
	
	public void destroy() {
		if(playMusic != null) {
			playMusic.destroy();
			playMusic = null;
		}
	}
	
	/**
	 * Clears both forms of the selection and releases the player, so the next bind checks no row.
	 */
	public void noMusic() {
		checkedPackedPos = -1;
		netMusicItem = null;
		if(playMusic != null) {
			playMusic.destroy();
			playMusic = null;
		}
	}
	
	/**
	 * Null when no player exists, that is before any checked row was bound or after
	 * destroy/noMusic.
	 */
	public PlayMusicService.State getMusicState() {
		return (playMusic != null ? playMusic.getState() : null);
	}
	
	/**
	 * Linear scan in group order that returns the first child whose url equals the argument, or
	 * null. A null argument matches nothing, but every child's url must be non-null because equals
	 * is called on it.
	 */
	public NetMusicItem getNetMusicItem(String url) {
		for (int i = 0; i < mGroups.size(); i++) {
			for (int j = 0; j < mGroups.get(i).categoryList.size(); j++) {
				if(mGroups.get(i).categoryList.get(j).url.equals(url)) {
					return mGroups.get(i).categoryList.get(j);
				}
			}			
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroups.get(groupPosition).categoryList.size();
	}

	@Override
	public MusicCategory getGroup(int groupPosition) {
		return (mGroups == null ? null : mGroups.get(groupPosition));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		MusicCategory group = getGroup(groupPosition);
		return (group == null ? null : group.categoryList.get(childPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return mGroups.get(groupPosition).catetoryId;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's index within its group, so it is unique only together with the
		// group id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Re-resolves initUrl only while there is no selection, so an explicit choice made through
		// setCheckedPackedPos is kept.
		if(netMusicItem == null) {
			netMusicItem = getNetMusicItem(initUrl);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.music_category_group, parent,false);
		}
		
		TextView groupTitle = (TextView) convertView.findViewById(R.id.tvGroup);

		String title = getGroup(groupPosition).categoryName;
		groupTitle.setText(title);

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final ChildHolder childHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.music_category_list_item, parent,false);
			childHolder = new ChildHolder();
			childHolder.mSelectView = (ImageView) convertView.findViewById(R.id.checkView);
			childHolder.mName = (TextView) convertView.findViewById(R.id.tvName);
			childHolder.mImagePlay = (ImageView) convertView.findViewById(R.id.imgPlay);
			childHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		NetMusicItem child = (NetMusicItem) getChild(groupPosition, childPosition);
		childHolder.mName.setText(child.name);
		childHolder.url = child.url;
		childHolder.packedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
		
		// Matching by category id and url rather than by position keeps the checked mark on the
		// same track after the list contents move.
		if(netMusicItem != null && (child.categoryId == netMusicItem.categoryId && child.url.equals(netMusicItem.url))) {
			checkedPackedPos = childHolder.packedPosition;
		}
		
		AppLogger.i("ExpandListView", "getChildView " + groupPosition+" "+childPosition+" packedPosition="+childHolder.packedPosition+" checkedPackedPos="+checkedPackedPos);
		
		// The checked row is drawn selected and may start playback. Every other row, including a
		// recycled view that last showed the checked track, is reset to unchecked.
		if(checkedPackedPos != -1 && checkedPackedPos == childHolder.packedPosition) {
			setItemChecked(childHolder, true);
		} else {
			setItemChecked(childHolder, false);
		}
		
		return convertView;
	}
	
	/**
	 * Example: group 1, child 2 gives packed position (1<<32)|2. The next bind of that row starts
	 * the track, because the stored item differs from the player's.
	 */
	public void setCheckedPackedPos(int groupPosition, int childPosition) {
		checkedPackedPos = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
		netMusicItem = (NetMusicItem) getChild(groupPosition, childPosition);
	}

	/**
	 * Owned by this adapter: created in doPlayAction, released in destroy and noMusic.
	 */
	private PlayMusicService playMusic;
	private void setItemChecked(final ChildHolder childHolder, boolean checked) {
		if (checked) {
			doPlayAction(childHolder);
			
			childHolder.mSelectView.setVisibility(View.VISIBLE);
			// playMusic is non-null here, because doPlayAction either kept the player for this
			// item or made a new one. While the player is only initialized it shows neither state,
			// so the progress bar is shown.
			if(playMusic.getState() == PlayMusicService.State.paused || playMusic.getState() == PlayMusicService.State.started) {
				childHolder.progressBar.setVisibility(View.GONE);
				childHolder.mImagePlay.setVisibility(View.VISIBLE);
				if(playMusic.getState() == PlayMusicService.State.started) {
					childHolder.mImagePlay.setImageResource(R.drawable.music_pause);
				}else if(playMusic.getState() == PlayMusicService.State.paused){
					childHolder.mImagePlay.setImageResource(R.drawable.music_play);
				}
				// The row showing the track may be another view than the one it was picked in.
				setPlayViewListener(playMusic, childHolder.mImagePlay);
			}else{
				// still preparing: show the progress bar instead of the play button
				childHolder.mImagePlay.setVisibility(View.GONE);
				childHolder.progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			childHolder.mSelectView.setVisibility(View.INVISIBLE);
			childHolder.mImagePlay.setVisibility(View.GONE);
			childHolder.progressBar.setVisibility(View.GONE);
		}
	}
	
	private void doPlayAction(final ChildHolder childHolder) {
		if(playMusic != null) {
			// A reference to a different item means the selection changed, so the old player is
			// released before a new one is built. The same item returns early, so rebinding does
			// not restart playback.
			if(playMusic.getNetMusicItem() != this.netMusicItem){
				playMusic.destroy();
			}else {
				return;
			}
		}
		
		// The constructor starts async preparation; play happens only in the callback below, once
		// state is prepared.
		playMusic = new PlayMusicService(musicListActivity,this.netMusicItem);
		playMusic.setOnPreparedCallBack(new PlayMusicService.OnPrepareCallBack() {
			
			@Override
			public void onPrepared() {	
				playMusic.play();
				// Rebinding shows the play button in whichever row shows the track by now; the
				// row it was picked in may have been recycled for another track.
				notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Shows pause while playing and play while paused. A click toggles using the service's current
	 * state, not the icon; play does nothing unless the service is prepared or paused.
	 */
	private void setPlayViewListener(final PlayMusicService playMusicService,final ImageView imgPlay) {
		PlayMusicService.State state = playMusicService.getState();
		if(state == PlayMusicService.State.started) {
			imgPlay.setVisibility(View.VISIBLE);
			imgPlay.setImageResource(R.drawable.music_pause);
		}else if(state == PlayMusicService.State.paused) {
			imgPlay.setImageResource(R.drawable.music_play);
			imgPlay.setVisibility(View.VISIBLE);
		}
		
		imgPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlayMusicService.State state = playMusicService.getState();
				if(state == PlayMusicService.State.started) {
					playMusicService.pause();
					imgPlay.setImageResource(R.drawable.music_play);
				}else{
					playMusicService.play();
					imgPlay.setImageResource(R.drawable.music_pause);
				}
			}
		});
	}
	
	CheckableRelative.OnCheckChangeListener onCheckChangeListener = new CheckableRelative.OnCheckChangeListener() {
		@Override
		public void onCheckChanged(CheckableRelative v,boolean checked) {
			ChildHolder childHolder = (ChildHolder) v.getTag();
			setItemChecked(childHolder,checked);
			if (checked) {
				checkedPackedPos = childHolder.packedPosition;
			}
		}
	};

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ChildHolder {
		ProgressBar progressBar;
		ImageView mImagePlay;
		ImageView mSelectView;
		TextView mName;
		long packedPosition;
		String url;
	}
}
