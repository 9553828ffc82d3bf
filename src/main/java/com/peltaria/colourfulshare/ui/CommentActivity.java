/*
 * Shows two CommentFragment pages in a ViewPager and keeps them in step with a two-button
 * RadioGroup. Views are bound first. The two fragments are then built with different request ids
 * and handed to a pager adapter. Checking a radio button moves the pager, and swiping the pager
 * checks the matching button; each side compares against the current state first, so the echo from
 * the other listener does nothing. An ACTION_REFRESH_COMMENT action delivered to onReceiveAction
 * reloads only the second page.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.ui.fragments.CommentFragment;
import com.peltaria.net.Request.ReqConstants;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity {
	private ArrayList<CommentFragment> mViewPagerViews = new ArrayList<CommentFragment>();
	
	@InjectView(R.id.radioGroupTitle)
	protected RadioGroup radioGroup;
	
	@InjectView(R.id.viewpager)
	protected ViewPager mViewPager;
	
	private CommentFragment receiverFragment,postFragment;
	
	public static final String ACTION_REFRESH_COMMENT = "action_refresh_comment";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Names the single action this activity handles in onReceiveAction; it is assigned before
		// super.onCreate runs.
		actions= new String[] {ACTION_REFRESH_COMMENT};
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.comment_layout);
		setUpViews();
	}

	protected void setUpViews()
	{
		// Must follow setContentView so the finder can locate radioGroup and mViewPager; it throws
		// IllegalStateException if either is missing.
		ButterKnife.inject(this);
		radioGroup.setVisibility(View.VISIBLE);		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				synchronizeViewPager(checkedId);
			}
		});
		initViewPagerAdapter();
	}
	@Override
	protected void onReceiveAction(String action, Intent intent) {

		if(action.equals(ACTION_REFRESH_COMMENT)){
			// Only the post-comments page reloads, and the received-comments page keeps its
			// current data.
			postFragment.doRefresh();
		}
	}
	public void initViewPagerAdapter()
	{
		receiverFragment = new CommentFragment();
		Bundle bReceiver = new Bundle();
		// Each fragment learns what to load from its commentActionId argument: page 0 gets
		// received comments and page 1 gets posted comments.
		bReceiver.putInt("commentActionId", ReqConstants.ID_GET_RECEIVE_COMMENTS);
		receiverFragment.setArguments(bReceiver);
		
		postFragment = new CommentFragment();
		Bundle bPost = new Bundle();
		bPost.putInt("commentActionId", ReqConstants.ID_GET_POST_COMMENTS);
		postFragment.setArguments(bPost);		
		
		
		// List order sets page order, with index 0 as receiverFragment and index 1 as
		// postFragment, which both sync methods assume.
		mViewPagerViews.add(receiverFragment);
		mViewPagerViews.add(postFragment);

		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mViewPagerViews));
		mViewPager.setOnPageChangeListener(new ViewPagerChangeListener());
	}
  
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
		ArrayList<CommentFragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<CommentFragment> list)
		{
			super(fm);
			this.list = list;
		}
		@Override
		public int getCount()
		{
			return list.size();
		}
		@Override
		public Fragment getItem(int index)
		{
			return list.get(index);
		}
	}
	
	class ViewPagerChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			synchronizeRadioGroup(position);
		}
	}
	/**
	 * Maps a page index to its button: 0 to radio1, 1 to radio2, and any other index is ignored.
	 * Skipping check when the button is already checked keeps the change listener from firing
	 * again.
	 */
	private void synchronizeRadioGroup(int pageId)
	{
		int id = radioGroup.getCheckedRadioButtonId();
		switch (pageId) 
		{
		case 0:
			if (id != R.id.radio1)
			{
				radioGroup.check(R.id.radio1);
			}
			break;
		case 1:
			if (id != R.id.radio2)
			{
				radioGroup.check(R.id.radio2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Does the reverse of synchronizeRadioGroup: radio1 shows page 0 and radio2 shows page 1. The
	 * getCurrentItem guard stops the two listeners from bouncing each other.
	 */
	private void synchronizeViewPager(int radioId) {
		int id = mViewPager.getCurrentItem();
		switch (radioId) {
			case R.id.radio1:
				if (id != 0)
					mViewPager.setCurrentItem(0);
				break;
			case R.id.radio2:
				if (id != 1)
					mViewPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}
}
