/*
 * Shows one essay's web page in a WebView under an overlay of title and bottom bars, and lets the
 * reader like, comment on, share, favor or report the essay. The essay comes from
 * Essay.getCurrentEssay when its id matches the "essayId" extra; otherwise a fresh launch finishes
 * at once. After binding, the page loads and a network request refreshes the counts into the same
 * Essay object. Taps relayed from the page through the "androidlistener" JavaScript bridge toggle
 * the overlay, tracked by mVisible. Music is driven from lifecycle callbacks by calling the page's
 * own autoPlay and autoPlayMusic functions through loadJs, and like and favor results reach
 * DBAdapter only for the reader's own essays.
 */
package com.peltaria.colourfulshare.html5;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.ui.EssayReportActivity;
import com.peltaria.colourfulshare.ui.LikeListActivity;
import com.peltaria.colourfulshare.ui.OtherUserHomeActivity;
import com.peltaria.colourfulshare.ui.ShareActivity;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.DateUtils;
import com.peltaria.colourfulshare.views.CustomAlertDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.EssayFavorReq;
import com.peltaria.net.Request.EssayLikeReq;
import com.peltaria.net.Request.EssayUpdateInfoReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.EssayUpdateInfoResp;
import com.peltaria.net.VolleySingleton;

import java.text.NumberFormat;

public class H5DetailsActivity extends ShareActivity {

	@InjectView(R.id.webViewParent) protected ViewGroup webViewParent;
	@InjectView(R.id.tvEssayTitle) protected TextView tvEssayTitle;
	@InjectView(R.id.llBottom) protected LinearLayout llBottom;
	@InjectView(R.id.rlTitle) protected View rlTitle;
	@InjectView(R.id.webview) protected WebView mWebView;
	@InjectView(R.id.imgBtnComment) protected ImageButton imgBtnComment;//评论
	@InjectView(R.id.imgBtnLike) protected ImageButton imgBtnLike;//点赞
	@InjectView(R.id.tvLikeNum) protected TextView tvLikeNum;//点赞人数 查看点赞列表
	@InjectView(R.id.tvCommentNum) protected TextView tvCommentNum;//评论数
	@InjectView(R.id.tvEssayClick) protected TextView tvEssayClick;//浏览数

	@InjectView(R.id.tvTime) protected TextView tvTime;//发布时间

	@InjectView(R.id.tvReload) protected TextView tvReload;//加载失败 点击重新加载

	@InjectView(R.id.viewMask) protected View viewMask;//显示遮罩

	@InjectView(R.id.imgUserIcon) protected ImageView imgUserIcon;//点击进入文章作者主页

	/**
	 * Holds the same object as the static current essay, so like counts, favor flag and share info
	 * changed here are changed on that shared object.
	 */
	private Essay essay;//文章实例

	/**
	 * True while the title and bottom bars are shown; showMask and hideMask set it together with
	 * the bars' visibility.
	 */
	private boolean mVisible = true;//动态遮罩显示或隐藏

	/**
	 * Set in bindDataView from the author's uid; it decides whether updates are written through
	 * DBAdapter and what onClickShare passes to the share dialog.
	 */
	private boolean isSelf = false;

	private boolean fromPublish = false;//从发布后点击进入

	/**
	 * Set only in onPageFinished, once the essay URL has finished loading without an error.
	 */
	private boolean loadFinished;//是否加载完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.h5_details_layout);

		// Must follow setContentView, because injection looks up every view in the layout just set
		// and throws if one is missing.
		ButterKnife.inject(this);

		//android 4.2以上音频自动播放
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			// Lets the page start audio from script, which the autoPlay calls from onStart and
			// hidePreloader rely on because no user tap triggers them.
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}

		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves each touch to the WebView's normal handling.
				return false;
			}
		});

		tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (loadFinished) {
					toggle();
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}
		});

		bindDataView(getIntent());
	}

	private void bindDataView(Intent data) {
		// A missing extra reads as false for fromPublish and as 0 for essayId.
		fromPublish = data.getBooleanExtra("fromPublish", false);

		long essayId = data.getLongExtra("essayId", 0);
		// The field is replaced only when the static current essay has the requested id. On first
		// creation it is still null, so a mismatch or an absent current essay ends in finish().
		if (Essay.getCurrentEssay() != null && Essay.getCurrentEssay().essayId == essayId) {
			essay = Essay.getCurrentEssay();
		}

		if (essay == null) {
			finish();
		} else {
			// Compares the author's uid with the logged-in uid: another user's essay shows the
			// author's icon, loaded by Glide with a default placeholder, while an own essay hides
			// it.
			if (essay.getUserProfile().uid != PrefManager.instance(mContext).getUID()) {//文章不属于自己
				imgUserIcon.setVisibility(View.VISIBLE);
				Glide.with(this).load(essay.getUserProfile().icon).asBitmap()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.ic_profile_default).into(imgUserIcon);
				isSelf = false;
			} else {
				imgUserIcon.setVisibility(View.GONE);
				isSelf = true;
			}

			// loadWebView installs the clients before loading essay.url, and the update request is
			// only sent here; updateView fills the bars from the cached values until the response
			// arrives and calls updateView again.
			loadWebView();
			updateEssayInfo();
			updateView();
			tvTime.setText(DateUtils.getDisplayTime(mContext, essay.createTime));

			//从发布后进入直接弹出分享面板
			if (fromPublish) {
				// Coming from the publish flow opens the share panel 200 ms later; onPageFinished
				// also leaves the bars showing in that case.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onClickShare(null);
					}
				}, 200);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reuses this instance, so the page load and the update request run again; if
		// the ids don't match, essay keeps the one shown before.
		bindDataView(intent);
	}

	//进入作者主页
	@OnClick(R.id.imgUserIcon) protected void onClickUserIcon() {
		//注:not self
		OtherUserHomeActivity.start(this, essay.getUserProfile());
	}

	@OnClick(R.id.tvReload) protected void onClickReload() {
		tvReload.setVisibility(View.GONE);
		// reloadUrl loads essay.url again, and onPageStarted then resets loadSuccess so that a
		// good reload can complete setup.
		reloadUrl();
	}

	private void updateEssayInfo() {
		EssayUpdateInfoReq req = new EssayUpdateInfoReq(mContext, essay.essayId);
		// The response is ignored unless its code is 0, and errors are dropped, so the bars keep
		// the values the essay already had.
		VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), EssayUpdateInfoResp.class, new INetCallBack<EssayUpdateInfoResp>() {
			@Override
			public void onResponse(EssayUpdateInfoResp resp) {
				if (resp.getCode() == 0) {
					// Updates the existing essay object from the response instead of swapping the
					// reference, so the object shared in bindDataView stays the one shown.
					essay.copyFrom(resp.getEssay());
					if (isSelf)
						DBAdapter.instance(mContext).updateEssay(essay);
					updateView();
				}
			}
			
			@Override public void onError(Exception error) {}
			
			@Override public void onResponseInThread(EssayUpdateInfoResp rsp) {}
		}, H5DetailsActivity.class.getName());
	}

	private void updateView() {
		setImgBtnLikeBackground();
		// The integer format uses the default locale's grouping, so 1234 likes show as "1,234" in
		// an English locale.
		tvLikeNum.setText(NumberFormat.getIntegerInstance().format(essay.likeNum));
		tvEssayClick.setText(NumberFormat.getIntegerInstance().format(essay.clickNum));
		tvEssayTitle.setText(essay.title);
	}

	private GestureDetector tapDetector;

	private void loadWebView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes JavascriptInterface to page scripts as window.androidlistener, the name
		// addClickJs calls.
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "androidlistener");
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			// Tracks whether the current load of essay.url hit an error: onPageStarted sets it
			// true for that URL, onReceivedError clears it, and onPageFinished does its setup only
			// while it is still true.
			private boolean loadSuccess = true;
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				AppLogger.d("H5DetailsActivity", "onReceivedError ");
				// Only an error on the essay URL itself offers the reload text; errors on other
				// URLs just replace the page.
				if (failingUrl.equals(essay.url)) {
					tvReload.setVisibility(View.VISIBLE);
					loadSuccess = false;
				}

				// Swaps the failed page for an empty white one; its URL is not essay.url, so
				// onPageFinished does no setup for it.
				String unkownPage = "<html><body style='background: white;'></body></html>";
				view.loadData(unkownPage, "text/html", null);
			}

			@Override public void onUnhandledInputEvent(WebView view, InputEvent event) {
				super.onUnhandledInputEvent(view, event);
				AppLogger.d("H5DetailsActivity", "onUnhandledInputEvent event=" + event);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AppLogger.d("H5DetailsActivity", "shouldOverrideUrlLoading= url=" + url);
				// Only the essay's own server is loaded here; other sites open in the browser.
				return PreviewBaseActivity.openOutside(H5DetailsActivity.this, url, essay.url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				AppLogger.d("H5DetailsActivity", "onPageStarted= url=" + url);
				// Other URLs, such as the blank error page, leave the flag as it is.
				if (url.equals(essay.url)) {
					loadSuccess = true;
				}
			}

			@Override public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AppLogger.d("H5DetailsActivity", "onPageFinished= url=" + url);
				// After a clean load of the essay, loadFinished becomes true, the page's wrap
				// element gets its tap handler and the view-count script runs for another author's
				// essay. If the bars are showing and the essay was not just published,
				// toggleRunnable flips them 500 ms later.
				if (url.equals(essay.url)) {
					if (loadSuccess) {//加载成功
						loadFinished = true;
						addClickJs();
						doClickJs(essay);
						AppLogger.d("H5DetailsActivity", "onPageFinished= mVisible=" + mVisible);
						if (!fromPublish) {
							//加载完成后500毫秒隐藏遮罩
							if (mVisible) {
								handler.postDelayed(toggleRunnable, 500);
							}
						}
					}
				}
			}
		});

		mWebView.loadUrl(essay.url);
		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	private void reloadUrl() {
		tvReload.setVisibility(View.INVISIBLE);
		mWebView.loadUrl(essay.url);
	}

	private void playMusic() {
		// Calls a function the page itself must define; loadJs returns no result, so nothing on
		// the Java side reports a page without it.
		loadJs("javascript:autoPlayMusic(true);");
	}

	private void pauseMusic() {
		loadJs("javascript:autoPlayMusic(false);");
	}

	protected void pausePlay() {
		pauseMusic();
	}

	protected void resumePlay() {
		playMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The music stops while the screen is away; onResume starts it again.
		pausePlay();
	}

	@Override protected void onStart() {
		super.onStart();

		loadJs("javascript:autoPlay();");
	}

	private void doClickJs(Essay essay) {
		// The view count is reported only for essays whose author is known and is not the
		// logged-in user; with essayId 123 the script is "javascript:updateClick(123);".
		if ((essay.getUserProfile() != null) && essay.getUserProfile().uid != PrefManager.instance(mContext).getUID()) {
			loadJs(String.format("javascript:updateClick(%s);", essay.essayId));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skipped while essay is null, as in a launch that found no matching essay; otherwise the
		// counts are redrawn and music resumes on each return to this screen.
		if (essay != null) {
			updateView();
			resumePlay();
		}
	}

	private void addMusicJs() {
		loadJs("javascript:(function(){var globalAudio=document.getElementById(\"u-globalAudio\");var audiomusic=document.getElementById(\"audiomusic\");globalAudio.onclick=function(){if(audiomusic.paused){audiomusic.play()}else{audiomusic.pause()}}})()");
	}

	private void addClickJs() {
		// Hooks the page's "wrap" element so that a tap on it calls onClickPage through the
		// bridge, which toggles the bars; it runs after each clean load of the essay URL.
		loadJs("javascript:(function(){var global=document.getElementById(\"wrap\");global.onclick=function(){window.androidlistener.onClickPage();}})()");
	}

	private void loadJs(String jsStatement) {
		// evaluateJavascript exists from KitKat on, and older versions run the same javascript:
		// URL through loadUrl; either way no result reaches Java.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.evaluateJavascript(jsStatement, null);
		} else {
			mWebView.loadUrl(jsStatement);
		}
	}

	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void onClickPage() {
			// Bridge methods are called on a WebView background thread, so the view work is posted
			// to mHideHandler, which was created on the main thread along with the activity.
			mHideHandler.post(new Runnable() {
				@Override
				public void run() {
					AppLogger.d("H5DetailsActivity", "onClickPage = toggle");
					toggle();
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void hidePreloader() {
			mHideHandler.post(new Runnable() {
				@Override public void run() {
					// Runs when the page reports that its preloader has ended: it asks the page to
					// autoplay again and hides the bars if they still show.
					loadJs("javascript:autoPlay();");
					AppLogger.e("JavascriptInterface", "hidePreloader");
					if (mVisible) {
						hideMask();
					}
				}
			});
		}
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			AppLogger.d("NewsWebViewActivity", "onProgressChanged=" + newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	private void toggle() {
		// Flips the overlay by mVisible; it is reached from the page-tap bridge and from the
		// delayed toggleRunnable.
		if (mVisible) {
			hideMask();
		} else {
			showMask();
		}
	}

	private void showMask() {
		// showMask and hideMask each change the mask background, both bars and mVisible together,
		// which keeps mVisible matching the bars.
		viewMask.setBackgroundResource(R.drawable.mask_home);
		rlTitle.setVisibility(View.VISIBLE);
		llBottom.setVisibility(View.VISIBLE);
		mVisible = true;
	}

	private void hideMask() {
		viewMask.setBackgroundResource(R.color.translucent);
		rlTitle.setVisibility(View.GONE);
		llBottom.setVisibility(View.GONE);
		mVisible = false;
	}

	private void hide() {
		// Hide UI first
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		llBottom.setVisibility(View.GONE);
		mVisible = false;

		// Schedule a runnable to remove the status and navigation bar after a
		// delay
		mHideHandler.removeCallbacks(mShowPart2Runnable);
		mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
	}

	@SuppressLint("InlinedApi")
	private void show() {
		// Show the system bar
		mWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		mVisible = true;

		// Schedule a runnable to display UI elements after a delay
		mHideHandler.removeCallbacks(mHidePart2Runnable);
		mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
	}

	/**
	 * Schedules a call to hide() in [delay] milliseconds, canceling any
	 * previously scheduled calls.
	 */
	private void delayedHide(int delayMillis) {
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}

	private Handler handler = new Handler();
	/**
	 * Posted from onPageFinished 500 ms after a clean essay load.
	 */
	private Runnable toggleRunnable = new Runnable() {
		@Override
		public void run() {
			AppLogger.d("H5DetailsActivity", " toggleRunnable = toggle=");
			toggle();
		}
	};

	private static final boolean AUTO_HIDE = true;
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
	private static final int UI_ANIMATION_DELAY = 300;

	private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			delayedHide(AUTO_HIDE_DELAY_MILLIS);
			return false;
		}
	};

	// Immersive full screen: hides the status and navigation bars
	private final Runnable mHidePart2Runnable = new Runnable() {
		@SuppressLint("InlinedApi")
		@Override
		public void run() {
			mWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	};

	private final Runnable mShowPart2Runnable = new Runnable() {
		@Override
		public void run() {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.show();
			}
			llBottom.setVisibility(View.VISIBLE);
		}
	};

	private final Handler mHideHandler = new Handler();
	private final Runnable mHideRunnable = new Runnable() {
		@Override public void run() {
			hide();
		}
	};

	@OnClick({R.id.tvCommentNum, R.id.imgBtnComment }) public void onClickComment(View view) {
		// Publishes this essay as the current one before starting H5CommentActivity with its id,
		// the same handoff bindDataView expects when this screen is opened.
		Essay.setCurrentEssay(essay);
		startActivity(new Intent(this, H5CommentActivity.class).putExtra("essayId", essay.essayId));
	}

	@OnClick(R.id.imgBtnShare) public void onClickShare(View view) {
		// Share info is built on first use and cached on the essay, so later shares reuse it.
		if (essay.getEssayShareInfo() == null) {
			essay.setEssayShareInfo(essay.creatEssayShareInfo());
		}
		// Passes whether the essay belongs to someone else and whether the reader has favored it
		// (iFavor 1).
		showShareDialog(essay.getEssayShareInfo(), false, !isSelf, essay.iFavor == 1);
	}

	@OnClick(R.id.tvLikeNum) public void onClickLikeList(View view) {
		startActivity(new Intent(this, LikeListActivity.class).putExtra("essayId", essay.essayId));
	}

	// 点赞
	@OnClick(R.id.imgBtnLike) public void onClickLike(View view) {
		// A reader who has already liked the essay opens the like list instead; doLikeAction is
		// only ever called with 1.
		if (essay.iLike == 1) {
			startActivity(new Intent(this, LikeListActivity.class).putExtra("essayId", essay.essayId));
		} else {
			doLikeAction(1);
		}
	}

	private void setImgBtnLikeBackground() {
		if (essay.iLike == 1) {
			imgBtnLike.setBackgroundResource(R.drawable.ic_detail_liked);
		} else {
			imgBtnLike.setBackgroundResource(R.drawable.ic_detail_like);
		}
	}

	private void doLikeAction(final int likeAction) {
		final EssayLikeReq req = new EssayLikeReq(mContext, essay.essayId, likeAction);
		VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {
			@Override
			public void onResponse(BaseResp response) {
				if (response.getCode() == 0) {
					// On code 0 the flag and the icon update and likeNum grows by one, so 41 shows
					// as 42 without a fresh read from the server; errors leave the button
					// unchanged.
					essay.iLike = likeAction;
					setImgBtnLikeBackground();
					++essay.likeNum;
					tvLikeNum.setText(NumberFormat.getIntegerInstance().format(essay.likeNum));
					if (isSelf)
						DBAdapter.instance(mContext).updateEssay(essay);
				}
			}

			@Override public void onError(Exception error) {
			}

			@Override public void onResponseInThread(BaseResp rsp) {}
		}, H5DetailsActivity.class.getName());
	}

	private void doFavorAction(final int favorAction) {
		// The loading indicator is dismissed on both success and error, so each path below must
		// keep its dismissLoading call.
		showLoading(R.string.waiting);

		final EssayFavorReq req = new EssayFavorReq(mContext, essay.essayId, favorAction);
		VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {
			@Override
			public void onResponse(BaseResp response) {
				dismissLoading();
				if (response.getCode() == 0) {
					// favorAction 1 shows the saved message and 0 the cancelled one.
					essay.iFavor = favorAction;
					if (favorAction == 1) {
						new CustomAlertDialog(H5DetailsActivity.this, R.string.favor_success, R.drawable.ic_done).show();
					} else {
						new CustomAlertDialog(H5DetailsActivity.this, R.string.cancel_favor, R.drawable.ic_done).show();
					}
					if (isSelf)
						DBAdapter.instance(mContext).updateEssay(essay);
				}
			}

			@Override public void onError(Exception error) {
				dismissLoading();
				Toast.makeText(H5DetailsActivity.this, R.string.network_failed, Toast.LENGTH_SHORT).show();
			}

			@Override public void onResponseInThread(BaseResp rsp) {}
		}, getClass().getName());
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Detaches the WebView from webViewParent before destroy() releases it, then drops the
		// reference.
		webViewParent.removeView(mWebView);
		mWebView.destroy();
		mWebView = null;
	}

	@Override
	public void onClickBtn(String label) {
		super.onClickBtn(label);
	}

	@Override
	public void onFavor() {
		// Toggles the favor: iFavor 1 requests 0, and any other value requests 1.
		if (essay.iFavor == 1) {
			doFavorAction(0);
		} else {
			doFavorAction(1);
		}
	}

	@Override public void onReport() {
		// Opens the report screen with only the essay id.
		startActivity(new Intent(this, EssayReportActivity.class).putExtra("essayId", essay.essayId));
	}
}
