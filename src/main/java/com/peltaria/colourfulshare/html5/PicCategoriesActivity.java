/*
 * Shows a pager of picture grids, one NetPicGridFragment per picture category, with a tab strip
 * above it. onCreate reads the category id from the Intent and builds the category list with
 * getData. It then creates one fragment per entry and attaches the pager and tabs. The adapter
 * takes titles and item ids from mDatas but its pages from mFragments, so the two lists must be
 * rebuilt together, as notifyDataSetChanged does. A RESULT_OK from a child activity is passed on
 * to this activity's own caller with an added flag.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.PicCategory;
import com.peltaria.colourfulshare.ui.fragments.NetPicGridFragment;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.GetPicCategoryReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetPicCategoryResp;
import com.peltaria.net.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class PicCategoriesActivity extends BaseActivity implements  ViewPager.OnPageChangeListener {

	public static final int REQ_CODE_ADD_PAGE = 100;

	@InjectView(R.id.viewpager)
	protected ViewPager mViewPager;

	@InjectView(R.id.tabs)
	protected PagerSlidingTabStrip tabs;

	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	private List<PicCategory> mDatas = new ArrayList<>();
    private ArrayList<NetPicGridFragment> mFragments = new ArrayList<>();
    /**
     * Defaults to 1, both here and when the Intent has no categoryId extra.
     */
    private int mCategoryId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_tab);
        setTitle(R.string.ms_photo);
        // Injection must come before getData, which hides the tab strip through the injected tabs
        // field.
        ButterKnife.inject(this);
		mCategoryId = getIntent().getIntExtra("categoryId", 1);
		getData();
		setUpViews();
	}
	
	private void getData() {
        mDatas.clear();
        PicCategory picCategory = new PicCategory();
        picCategory.picCategoryId = mCategoryId;
        // Builds a single entry named HOT for the requested id; since the list was just cleared,
        // the size check below always hides the tabs.
        picCategory.categoryName = "HOT";
        mDatas.add(picCategory);
        if (mDatas.size() == 1) {
        	tabs.setVisibility(View.GONE);
        }
	}
	
	public void setUpViews() {
		initViewPagerAdapter();
		tabs.setViewPager(mViewPager);
		tabs.setOnPageChangeListener(this);
	}
	
    private void initFragments() {
    	mFragments.clear();
        for(int i = 0; i < mDatas.size(); i++) {
        	NetPicGridFragment netPicGridFragment = new NetPicGridFragment();
            Bundle args = new Bundle();
            // Each fragment receives the id of the category at the same index, stored as a long
            // under picCategoryId.
            args.putLong("picCategoryId", mDatas.get(i).picCategoryId);
            netPicGridFragment.setArguments(args);
            mFragments.add(netPicGridFragment);
        }
    }

	public void initViewPagerAdapter() {
    	initFragments();
		// Removes page views left by a previous adapter before the new one is installed.
		mViewPager.removeAllViews();
    	myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(myFragmentPagerAdapter);
	}
	
	public void notifyDataSetChanged() {
		getData();
		initViewPagerAdapter();
		tabs.notifyDataSetChanged();
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		
		ArrayList<NetPicGridFragment> list;
		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<NetPicGridFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int pos) {
			return list.get(pos);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mDatas.get(position).categoryName;
		}

		/**
		 * FragmentPagerAdapter uses this id to name and find each page's fragment, so ids come
		 * from the categories rather than from positions.
		 */
		@Override
		public long getItemId(int position) {
			return mDatas.get(position).picCategoryId;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	
	/**
	 * Reports a change when the lists differ in size or any index holds a different id; e.g. [1,
	 * 2] against [1, 3] is true at index 1, while equal ids in the same order give false.
	 */
	private boolean isCategoryChange(List<PicCategory> newDatas) {
		if (newDatas.size() == mDatas.size()) {
			for (int i = 0; i < mDatas.size(); i++) {
				if (mDatas.get(i).picCategoryId != newDatas.get(i).picCategoryId) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}
	
	private void updatePicCategories() {
		GetPicCategoryReq req = new GetPicCategoryReq(mContext);
		ReqModel reqModel = new ReqModel(mContext, req);
		VolleySingleton.getInstance(mContext).startConnect(reqModel, GetPicCategoryResp.class, new INetCallBack<GetPicCategoryResp>() {

			@Override
			public void onResponse(GetPicCategoryResp baseResp) {
				// Acts only on a zero code with a non-null list; a changed category list triggers
				// a rebuild of data, pages and tabs.
				if (baseResp.getCode() == 0 && baseResp.getPicCategoryList() != null) {
					if (isCategoryChange(baseResp.getPicCategoryList())) {
						notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onResponseInThread(GetPicCategoryResp baseResp) {
				if (baseResp.getCode() == 0 && baseResp.getPicCategoryList() != null) {
					// Persists the received categories under the same zero-code, non-null-list
					// condition.
					PicCategory.savePicCategorys(mContext, baseResp.getPicCategoryList());
				}
			}

			@Override
			public void onError(Exception e) {
			}
			
		}, TemplateTabActivity.class.getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On success from a child activity, marks the returned Intent with add=true and passes it
		// up as this activity's own result before finishing.
		if (resultCode == RESULT_OK) {
			data.putExtra("add",true);
			setResult(RESULT_OK, data);
			finish();
		}
	}

}
