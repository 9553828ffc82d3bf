/*
 * Shows a web preview of an H5 style and starts the flow that applies it. launchActivityFromStyle
 * puts the style in a static holder that onCreate reads back, and the style's previewUrl loads in
 * a JavaScript-enabled WebView. The OK button requires a logged-in user and then opens
 * H5SelectPicsActivity with picture limits based on the style's category. That activity's result,
 * the filled style, goes to doPreview in the base class, and finishPreview then opens
 * H5PreviewActivity or offers a retry.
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

import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.events.FinishActivityEvent;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.utils.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class H5StylePreviewActivity extends PreviewBaseActivity {
    public static final int ADD_TAKE_PHOTO = 1000;
    public static final int ADD_PICK_PHOTO = 1001;
    public static final int PICK_PHOTOS = 1002;

    @InjectView(R.id.webviewParent)
    protected ViewGroup webviewParent;

    @InjectView(R.id.webview)
    protected WebView mWebView;

    @InjectView(R.id.progressBar)
    protected ProgressBar progressbar;

    @InjectView(R.id.btnOk)
    protected Button btnOk;

    private String url;
    private Handler handler = new Handler();

    /**
     * The style is passed through H5Style's static current-style holder, not as an intent extra,
     * and onCreate retrieves it with getCurrentH5Style.
     */
    public static void launchActivityFromStyle(Activity ctx, H5Style style) {
        Intent intent = new Intent(ctx, H5StylePreviewActivity.class);
        H5Style.setCurrentH5Style(style);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_style_webview);
        ButterKnife.inject(this);

        rlTitle.setBackgroundResource(R.color.translucent);
        imgBtnLeft.setImageResource(R.drawable.title_back_selector);

        h5Style = H5Style.getCurrentH5Style(savedInstanceState);
        url = h5Style.previewUrl;

        AppLogger.d("H5StylePreviewActivity", "url=" + url);

        mWebView.getSettings().setJavaScriptEnabled(true);
        addAndroidListener(mWebView);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, which is why it sits behind
        // the version check. Turning it off lets preview media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.e("H5StylePreviewActivity", "shouldOverrideUrlLoading url =" + url);
                // Only the preview's own server is loaded here; other sites open in the browser.
                return openOutside(H5StylePreviewActivity.this, url, H5StylePreviewActivity.this.url);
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
        // A UID of 0 means no user is logged in. doLogin runs first, and afterLogin then carries
        // on with useStyle.
        if (PrefManager.instance(mContext).getUID() == 0) {
            doLogin(1);
        } else {
            useStyle();
        }
    }

    private void useStyle() {
        Intent intent = new Intent(mContext, H5SelectPicsActivity.class);
        intent.putExtra("H5Style", h5Style);
        // Category 1 uses the first page's limits and category 2 the style-wide limits. Any other
        // category demands exactly as many photos as the template has slots.
        if (h5Style.category == 1) {
            intent.putExtra("max", h5Style.pages.get(0).maxPics);
            intent.putExtra("min", h5Style.pages.get(0).minPics);
        } else if (h5Style.category == 2) {

            intent.putExtra("max", h5Style.maxPics);
            intent.putExtra("min", h5Style.minPics);
        } else {
            int pics = getPicCounts();
            intent.putExtra("max", pics);
            intent.putExtra("min", pics);
        }
        startActivityForResult(intent, PICK_PHOTOS);
        // The event closes H5StylesActivity, which subscribes to FinishActivityEvent, while this
        // activity stays open to receive the PICK_PHOTOS result.
        EventBus.getDefault().post(new FinishActivityEvent());
    }

    @Override
    public void afterLogin(int nextAction) {
        useStyle();
    }

    /**
     * Counts the slots doUploadTask will fill: one per type 1 media and one per item of each type
     * 3 media. For example, a page with one type 1 media and a type 3 media with four items counts
     * 5.
     */
    private int getPicCounts() {
        int count = 0;
        for (H5Page page : h5Style.pages) {
            for (H5Media media : page.medias) {
                if (media.type == 1) {
                    count++;
                } else if (media.type == 3) {
                    count += media.mediaItems.size();
                }
            }
        }
        return count;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_PHOTOS) {
            // The returned style carries the local paths and upload flags from
            // H5SelectPicsActivity and replaces the one loaded in onCreate.
            h5Style = (H5Style) data.getSerializableExtra("H5Style");
            doPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is detached from its parent before destroy, and the field is cleared
        // afterwards.
        webviewParent.removeView(mWebView);
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    protected void startPreview() {
        showLoading(R.string.waiting);
    }

    @Override
    protected void cancelPreview() {
        finish();
    }

    @Override
    protected void finishPreview(boolean result) {
        // Once the activity is gone, the result is ignored so nothing is launched or shown from a
        // finished screen.
        if (mIsActivityExist) {
            if (result) {
                startPreviewActivity();
            } else {
                showRetryPreviewDialog();
            }
        }
    }


    @Override
    public WebView getWebView() {
        return mWebView;
    }

    private void startPreviewActivity() {
        // The preview screen takes over, so this one closes.
        H5PreviewActivity.launchActivityFromStyle(this, h5Style, essay);
        finish();
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            AppLogger.d("NewsWebViewActivity", "onProgressChanged=" + newProgress);
            // At 100 the bar shows full for 500 ms and then hides. Any later lower value cancels a
            // pending hide and makes it visible again.
            if (newProgress == 100) {
                progressbar.setProgress(newProgress);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setVisibility(View.GONE);
                    }
                }, 500);
            } else {
                // Passing null removes every pending callback on this handler, including a hide
                // queued by an earlier 100.
                handler.removeCallbacksAndMessages(null);
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
