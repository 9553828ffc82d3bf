/*
 * Lets the user choose an animation for one H5 page and hands the choice back to the caller.
 * launchActivity passes the page in. onCreate picks a class list and a matching label array by the
 * page's styleId, then takes the page's current animation or the list's first entry. It sets up
 * the WebView, asks the server for a preview URL to load into it, and builds pages of four-column
 * grids from the labels. A grid click stores the class in currentAnimateClass and calls the page's
 * changeAnimation script; the title's right button returns that class as the "animate" extra with
 * RESULT_OK.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.AnimateItem;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.H5PagePreviewReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.H5PagePreviewResp;
import com.peltaria.net.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class H5PageAnimateActivity extends BaseActivity {
	/**
	 * Filled once by initData in label order; entry i pairs label i with animateClasses[i], and
	 * this order decides each item's page and cell in the grids.
	 */
	private List<AnimateItem> mAnimates = new ArrayList<AnimateItem>();
	protected ViewPagerWithIndicator animateViewPager;
	private List<GridView> animateGridViews;
	private String currentAnimateClass;
	
	@InjectView(R.id.webViewParent) protected ViewGroup webViewParent;
	@InjectView(R.id.webview)protected WebView mWebView;
	@InjectView(R.id.progressBar)protected ProgressBar progressbar;
	private Handler handler = new Handler();
	private String url;
	private H5Page h5Page;
	
	/**
	 * Classes for pages whose styleId is not 1, paired by index with R.array.animations; it needs
	 * at least as many entries as that array has labels, because initData indexes it by label
	 * position.
	 */
	public static final String[] animateClasses1 = {"aeGroup_0000","aeGroup_0001",
		"aeGroup_0002",
		"aeGroup_0003",
		"aeGroup_0004",
		"aeGroup_0005",
		"aeGroup_0006",
		"aeGroup_0007",
		"aeGroup_0008",
		"aeGroup_0009",
		"aeGroup_0010",
		"aeGroup_0011",
		"aeGroup_0012",
		"aeGroup_0013",
		"aeGroup_0015"};
	
	/**
	 * Classes for pages whose styleId is 1, paired by index with R.array.animations2.
	 */
	public static final String[] animateClasses2 = {"aeGroup_0000",
		"aeGroup_0016",
		"aeGroup_0017",
		"aeGroup_0018", 
		"aeGroup_0019",
		"aeGroup_0020" ,
		"aeGroup_0021" ,
		"aeGroup_0022", 
		"aeGroup_0023",
		};
	
	/**
	 * Items per grid page; with COLUMNS at 4, a full page is two rows of four.
	 */
	private final int GRID_ITEM_COUNT = 8;
	private final int COLUMNS = 4;
	private String[]animateClasses;
	private int arrayResId = R.array.animations;
	
	
	
	/**
	 * The page goes in as the "h5Page" extra, which onCreate reads back with getSerializableExtra;
	 * the caller gets the choice in onActivityResult for reqCode.
	 */
	public static void launchActivity(Activity context,H5Page h5Page,int reqCode){
		Intent intent = new Intent(context, H5PageAnimateActivity.class);
		intent.putExtra("h5Page", h5Page);
    	context.startActivityForResult(intent,reqCode);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_change_animate);
        // Must follow setContentView so the injected fields can find their views; initWebView
        // below uses them.
        ButterKnife.inject(this);
        setTitle(R.string.change_animate);
        imageBtnTitleRight.setVisibility(View.VISIBLE);
        // The activity must be started with an "h5Page" extra, as launchActivity supplies; without
        // it the styleId check on the next line fails.
        h5Page = (H5Page)getIntent().getSerializableExtra("h5Page");
        if(h5Page.styleId==1){
        	animateClasses = animateClasses2;
        	arrayResId = R.array.animations2;
        }else{
        	animateClasses = animateClasses1;
        	arrayResId = R.array.animations;
        }
        // With no stored animation the first class of the chosen list is used, which is
        // "aeGroup_0000" in both lists.
        if(h5Page.animation==null){
        	currentAnimateClass = animateClasses[0];
        }else{
        	currentAnimateClass = h5Page.animation;
        }
        // Clients are installed before the preview URL can load. initData runs last because
        // initAnimateChecked needs currentAnimateClass and the filled list.
        initWebView();
        doPreview();
        initData();
    }
    
    private void initWebView(){
    	mWebView.getSettings().setJavaScriptEnabled(true);
    	mWebView.setWebChromeClient(new WebChromeClient());
    	// Both callbacks only log. Returning false from shouldOverrideUrlLoading lets this WebView
    	// load the link itself.
    	mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(
					WebView view, String url) {
				AppLogger.e("H5StylePreviewActivity", "shouldOverrideUrlLoading url ="+url);
				return false;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(
					WebView view, String url) {
				AppLogger.e("H5StylePreviewActivity", "shouldInterceptRequest url ="+url);
				return super.shouldInterceptRequest(view, url);
			}
    		
    	});
    }
    
    /**
     * Logs whatever markup page script passes to onGetHtml.
     */
    public class JavascriptInterface {
    	@android.webkit.JavascriptInterface
    	public void onGetHtml(String html){
    		AppLogger.e("JavascriptInterface",html);
    	}
    	
	}
    
    /**
     * Mirrors load progress in progressbar. At 100 it fills the bar, then half a second later
     * hides it and asks the page for its markup through getHtml; that delayed task sits on
     * handler, which onDestroy clears.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient{
    	@Override
    	public void onProgressChanged(WebView view,int newProgress) {
    		AppLogger.d("NewsWebViewActivity", "onProgressChanged="+newProgress);
    		if (newProgress == 100) {
    			progressbar.setProgress(newProgress);
    			handler.postDelayed(new Runnable() {
    				@Override
    				public void run() {
    					progressbar.setVisibility(View.GONE);
    					getHtml();
    				}
    			}, 500);
    		} else {
    			// A new load after a finished one makes the hidden bar visible again.
    			if (progressbar.getVisibility() == View.GONE)
    				progressbar.setVisibility(View.VISIBLE);
    			progressbar.setProgress(newProgress);
    		}
    		super.onProgressChanged(view, newProgress);

    	}

	}
    /**
     * Builds one AnimateItem per label of arrayResId, taking the class at the same index, and then
     * builds the grid pages from the finished list.
     */
    private void initData(){
    	String[] animations = getResources().getStringArray(arrayResId);
		for (int i = 0; i < animations.length; i++) {
			AnimateItem item = new AnimateItem();
			item.name = animations[i];
			item.animClass = animateClasses[i];
			mAnimates.add(item);
		}
		initAnimateViewPager(); 
    }
    
    /**
     * Returns the current class, which is the starting one if no cell was clicked, and closes the
     * screen.
     */
    @Override
	protected void onClickImageBtnTitleRight() {
		super.onClickBtnRight();
		Intent data = new Intent();
		data.putExtra("animate", currentAnimateClass);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	/**
	 * From KitKat on, runs the script through evaluateJavascript with no result callback; on older
	 * versions it loads the javascript: URL instead.
	 */
	private void loadJs(String trigger){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			mWebView.evaluateJavascript(trigger,null);
        }else{
        	mWebView.loadUrl(trigger);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending hide of the progress bar would run the page script on the destroyed WebView.
		handler.removeCallbacksAndMessages(null);
		// Detaches the WebView from its parent before destroying it, so the layout keeps no
		// destroyed view.
		webViewParent.removeView(mWebView);
		mWebView.destroy();
		mWebView = null;
	}

	/** 初始化动画viewpager **/
	private void initAnimateViewPager() {
		
		// Pages are built from mAnimates, so initData must fill it first.
		animateViewPager = (ViewPagerWithIndicator) findViewById(R.id.animateViewPager);
		animateGridViews = getAnimateGrid(mAnimates);
		animateViewPager.setViewPagerAdapter(new ViewPagerAdapter(animateGridViews));
		initAnimateChecked();
	} 
	
	/**
	 * Turns the flat index of currentAnimateClass into a page and a cell. With 8 items per page,
	 * index 10 gives page 10/8 = 1 and cell 10%8 = 2. If no item has that class, page 0 cell 0 is
	 * checked; if several do, the last one wins.
	 */
	private void initAnimateChecked() {
		int pageIndex = 0;
		int checkedIndex = 0;
		for (int i = 0; i < mAnimates.size(); i++) {
			if (currentAnimateClass.equals(mAnimates.get(i).animClass)) {
				pageIndex = i / GRID_ITEM_COUNT;
				checkedIndex = i % GRID_ITEM_COUNT;
			}
		}
		animateGridViews.get(pageIndex).setItemChecked(checkedIndex, true);
		animateViewPager.getViewPager().setCurrentItem(pageIndex);
	}
	
	/**
	 * Serves the prebuilt grids as pages. Each page's key object is the grid itself, so
	 * isViewFromObject compares by identity and destroyItem removes the same view that
	 * instantiateItem added.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private List<GridView> mViewPagerViews;

		public ViewPagerAdapter(List<GridView> views) {
			mViewPagerViews = views;
		}

		@Override
		public int getCount() {
			return mViewPagerViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewPagerViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewPagerViews.get(position));
			return mViewPagerViews.get(position);
		}
	}
	
	/**
	 * Shows the labels of one page's slice. Positions count from the start of that slice, which is
	 * why the click listener reads items through the adapter rather than from mAnimates.
	 */
	class GridAnimateAdapter extends BaseAdapter {

		private List<AnimateItem> mData;

		public GridAnimateAdapter(List<AnimateItem> datas) {
			mData = datas;
		}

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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// Reuses convertView when one is given; only the label text changes from one position
			// to the next.
			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.text_grid_item,
						parent, false);
			} else {
				v = convertView;
			}
			TextView tv = (TextView) v.findViewById(R.id.tvItem);
			tv.setText(mData.get(position).name);
			return v;
		}
	}

	/**
	 * Counts pages by ceiling division: 15 items give 15/8 = 1 with remainder 7, so 2 pages, the
	 * second holding items 8 to 14.
	 */
	private List<GridView> getAnimateGrid(List<AnimateItem> items) {
		List<GridView> gridViews = new ArrayList<GridView>();
		int count;
		if (items.size() % GRID_ITEM_COUNT == 0) {
			count = items.size() / GRID_ITEM_COUNT;
		} else {
			count = items.size() / GRID_ITEM_COUNT + 1;
		}
		for (int i = 0; i < count; i++) {
			GridView animateGridView = (GridView) getLayoutInflater().inflate(R.layout.h5_text_grid, null);
			animateGridView.setNumColumns(COLUMNS);
			int start = i * GRID_ITEM_COUNT;
			int end = (i + 1) * GRID_ITEM_COUNT;
			// Cuts the last page short so subList stays within the list.
			if (end > items.size()) {
				end = items.size();
			}
			 // subList returns a view backed by items, so each adapter reads straight from
			 // mAnimates.
			 animateGridView.setAdapter(new GridAnimateAdapter(items.subList(start, end)));
			animateGridView.setOnItemClickListener(mAnimateAdapterClickListener);
			gridViews.add(animateGridView);
		}

		return gridViews;
	}
	
	/**
	 * Stores the clicked class and tells the page to switch to it. It then clears the checked cell
	 * on every other grid so that only one item across all pages stays checked; the clicked grid
	 * itself is left alone.
	 */
	private AdapterView.OnItemClickListener mAnimateAdapterClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			AnimateItem item = (AnimateItem) parent.getAdapter().getItem(
					position);
			currentAnimateClass = item.animClass;
			// The class is quoted into the call, for example changeAnimation('aeGroup_0016').
			loadJs(String.format("javascript:changeAnimation('%s');", currentAnimateClass));
			getHtml();
			for (int i = 0; i < animateGridViews.size(); i++) {
				if (parent != animateGridViews.get(i)) {
					int pos = animateGridViews.get(i).getCheckedItemPosition();
					if (pos >= 0) {
						animateGridViews.get(i).setItemChecked(pos, false);
					}
				}
			}
		}
	};

	
	/**
	 * Shows a loading dialog while the server builds a preview of h5Page. A response with code 0
	 * and a non-null URL loads that URL in the WebView; the dialog closes on every response and on
	 * error.
	 */
	private void doPreview(){
		showLoading(R.string.waiting);
		H5PagePreviewReq req = new H5PagePreviewReq(mContext, h5Page);
		VolleySingleton.getInstance(mContext).startConnect(
				new ReqModel(mContext, req), H5PagePreviewResp.class,
				new INetCallBack<H5PagePreviewResp>() {
					@Override
					public void onResponse(H5PagePreviewResp baseResp) {
						
						if (baseResp.getCode() == 0) {
							url = baseResp.getUrl();
							if(url!=null){
								mWebView.loadUrl(url);
							}
						}
						dismissLoading();
					}

					@Override
					public void onResponseInThread(H5PagePreviewResp baseResp) {

					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
						dismissLoading();
					}
				}, getClass().getName());
	}
	/**
	 * Hands the html element's whole innerHTML to window.clickListener.onGetHtml in the page.
	 */
	private void getHtml(){
		loadJs("javascript:window.clickListener.onGetHtml(document.getElementsByTagName('html')[0].innerHTML);");
	}
	
	/**
	 * Shows a JavaScript alert with the page's width and height. Each size is read from window,
	 * then documentElement, then the html element, taking the first truthy value.
	 */
	public void alertViewportSize(){
		loadJs("javascript:(function(){var w=window,d=document,e=d.documentElement,g=d.getElementsByTagName('html')[0],x=w.innerWidth||e.clientWidth||g.clientWidth,y=w.innerHeight||e.clientHeight||g.clientHeight;alert(x+' '+y);})()");
	}
}
