/*
 * Shows a page's preview URL in a WebView with a progress bar, and sends the user on to picture
 * selection when OK is tapped. launchActivityFromTemplate starts it for a result with the page
 * serialized under "h5Page". onCreate reads that page, configures the WebView and loads
 * previewUrl. onClickOK passes the page and its min and max picture counts to
 * H5SelectPicsActivity. A RESULT_OK under PICK_PHOTOS becomes this activity's own result, and then
 * it finishes.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.utils.AppLogger;

public class H5PagePreviewActivity extends PreviewBaseActivity {
	@InjectView(R.id.webviewParent)
	protected ViewGroup webviewParent;
	@InjectView(R.id.webview)
	protected WebView mWebView;
	@InjectView(R.id.progressBar)
	protected ProgressBar progressbar;
	@InjectView(R.id.btnOk)
	protected Button btnOk;

	private H5Page h5Page;
	private String url;

	public static final int ADD_TAKE_PHOTO = 1000;
	public static final int ADD_PICK_PHOTO = 1001;// 是否从本地相册中选择本地照片
	public static final int PICK_PHOTOS = 1002;

	/**
	 * The caller gets its result under reqCode; on success it is the Intent returned by picture
	 * selection.
	 */
	public static void launchActivityFromTemplate(Activity context, H5Page h5Page, int reqCode) {
		Intent intent = new Intent(context, H5PagePreviewActivity.class);
		intent.putExtra("h5Page", h5Page);
		context.startActivityForResult(intent, reqCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.h5_style_webview);
		// Injection must follow setContentView, because the views are looked up in the inflated
		// layout.
		ButterKnife.inject(this);

		rlTitle.setBackgroundResource(R.color.translucent);
		imgBtnLeft.setImageResource(R.drawable.title_back_selector);

		// The activity requires the "h5Page" extra, which launchActivityFromTemplate supplies.
		h5Page = (H5Page) getIntent().getSerializableExtra("h5Page");
		url = h5Page.previewUrl;
		AppLogger.d("H5StylePreviewActivity", "url=" + url);
		// setMediaPlaybackRequiresUserGesture exists only from API 17; with false, page media can
		// start without a tap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// 启用javascript
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AppLogger.e("H5StylePreviewActivity", "shouldOverrideUrlLoading url =" + url);

				// Returning false lets the WebView load every navigated URL itself inside this
				// view; the override only logs.
				return false;
			}

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                AppLogger.e("H5StylePreviewActivity", "shouldInterceptRequest url =" + url);
                return super.shouldInterceptRequest(view, url);
            }
        });
	}

	@OnClick(R.id.btnOk)
	public void onClickOK(View v) {
		Intent intent = new Intent(mContext, H5SelectPicsActivity.class);
		intent.putExtra("max", h5Page.maxPics);
		intent.putExtra("min", h5Page.minPics);
		intent.putExtra("h5Page", h5Page);
		intent.putExtra("needUpload", false);
		startActivityForResult(intent, PICK_PHOTOS);
	}

	/**
	 * The preview hooks from the base class do nothing in this activity.
	 */
	@Override
	protected void startPreview() {
	}

	@Override
	protected void cancelPreview() {
	}

	@Override
	protected void finishPreview(boolean changed) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful PICK_PHOTOS result ends the activity; cancellations and other codes
		// leave the preview open.
		if (resultCode == RESULT_OK) {
			if (requestCode == PICK_PHOTOS) {
				setResult(RESULT_OK, data);
				this.finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its parent before destroy. Nulling the field afterward makes
		// getWebView return null.
		webviewParent.removeView(mWebView);
		mWebView.destroy();
		mWebView = null;
	}

	@Override
	public WebView getWebView() {
		return mWebView;
	}

	private Handler handler = new Handler();

	/**
	 * Inner, non-static class so it can reach progressbar and handler. At 100 the bar is filled,
	 * then hidden 500 ms later, so the full bar shows briefly. Any lower value makes a hidden bar
	 * visible again and sets it, so the bar reappears when a new load starts.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			AppLogger.d("NewsWebViewActivity", "onProgressChanged=" + newProgress);
			if (newProgress == 100) {
				progressbar.setProgress(newProgress);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						progressbar.setVisibility(View.GONE);
					}
				}, 500);
			} else {
				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
