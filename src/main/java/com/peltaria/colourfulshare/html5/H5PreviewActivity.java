/*
 * Shows an essay's H5 page in a WebView that has JavaScript turned on and the page-to-app bridge
 * added by addAndroidListener. Three static launchers store the H5Style as the current style and
 * put the essay, the photo paths, fromEdit and the draft index in the intent. onCreate loads the
 * essay's url directly; when no essay was passed, it calls doPreview, and finishPreview loads the
 * url once the preview succeeds. OK opens PublishActivity; a successful result opens
 * H5DetailsActivity, removes the draft and finishes this screen. Picking new music from
 * MusicListActivity rebuilds the preview. A custom WebChromeClient drives the progress bar, and a
 * group of handlers and runnables hides or shows the action bar and system bars.
 */
package com.peltaria.colourfulshare.html5;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.ui.PublishActivity;
import com.peltaria.colourfulshare.utils.AppLogger;

import java.util.ArrayList;

/**
 * 描述：图文编辑预览页（ＷＥＢ）<br/>
 */
public class H5PreviewActivity extends PreviewBaseActivity {

    /**
     * Both request codes are matched in onActivityResult; REQ_CODE_PUBLISH is also handed to
     * PublishActivity.launchActivity.
     */
    public final static int REQ_CODE_MUSIC = 1; //音乐编辑
    public final static int REQ_CODE_PUBLISH = 2; //发布


    @InjectView(R.id.webviewParent)
    protected ViewGroup webviewParent;
    @InjectView(R.id.webview)
    protected WebView mWebView;
    @InjectView(R.id.progressBar)
    protected ProgressBar progressbar;
    @InjectView(R.id.btnOk)
    protected View btnOk;
    @InjectView(R.id.btnEdit)
    protected View btnEdit;

    /**
     * Used only by WebChromeClient for the delayed hiding of the progress bar. Its
     * removeCallbacksAndMessages(null) call clears every pending post on this handler.
     */
    private Handler handler = new Handler();

    /**
     * True only when started through launchActivityFromEdit; in that case onClickEdit only
     * finishes and does not open the editor.
     */
    private boolean fromEdit = false;
    private boolean clickPublish = false;

    /**
     * Passes the photo paths under "photo_file_list" and no essay, so onCreate finds essay null
     * and takes the doPreview branch.
     */
    public static void launchActivityFromStyle(Activity context, H5Style h5Style, ArrayList<String> paths) {
        Intent intent = new Intent(context, H5PreviewActivity.class);
        intent.putStringArrayListExtra("photo_file_list", paths);
        intent.putExtra("fromEdit", false);
        // The style goes through a static holder instead of the intent, and onCreate reads it back
        // with getCurrentH5Style.
        H5Style.setCurrentH5Style(h5Style);
        context.startActivity(intent);
    }

    /**
     * With an essay in the intent, onCreate loads its url straight away.
     */
    public static void launchActivityFromStyle(Activity context, H5Style h5Style, Essay publishedEssay) {
        Intent intent = new Intent(context, H5PreviewActivity.class);
        H5Style.setCurrentH5Style(h5Style);
        intent.putExtra("essay", publishedEssay);
        intent.putExtra("fromEdit", false);
        context.startActivity(intent);
    }

    /**
     * Started for a result with reqCode. The draft index is read back in onCreate as draftDbId,
     * with -1 when it is absent.
     */
    public static void launchActivityFromEdit(Activity context,
                                              H5Style h5Style,
                                              Essay publishedEssay,
                                              long draftIndex,
                                              int reqCode) {

        Intent intent = new Intent(context, H5PreviewActivity.class);
        H5Style.setCurrentH5Style(h5Style);
        intent.putExtra("essay", publishedEssay);
        intent.putExtra("fromEdit", true);
        intent.putExtra("draftEssayIndex", draftIndex);
        context.startActivityForResult(intent, reqCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.h5_preview);
        ButterKnife.inject(this);

        needSaveDraft = false;
        //初始化UI
        rlTitle.setBackgroundResource(R.color.translucent);
        imgBtnLeft.setImageResource(R.drawable.title_back_selector);

        fromEdit = getIntent().getBooleanExtra("fromEdit", false);

        h5Style = H5Style.getCurrentH5Style(savedInstanceState);


        mWebView.getSettings().setJavaScriptEnabled(true);
        //添加javascript接口，以便于h5与本地代码交互
        addAndroidListener(mWebView);

        // setMediaPlaybackRequiresUserGesture exists from API 17 (JELLY_BEAN_MR1); turning it off
        // lets page media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // This is the inner WebChromeClient class below, not the platform class of the same name.
        mWebView.setWebChromeClient(new WebChromeClient());

        if (fromEdit) {
            // In this branch the essay must be present, because its url is loaded without a null
            // check.
            essay = (Essay) getIntent().getSerializableExtra("essay");
            draftDbId = getIntent().getLongExtra("draftEssayIndex", -1L);
            mWebView.loadUrl(essay.url);
        } else {
            essay = (Essay) getIntent().getSerializableExtra("essay");
            if (essay != null) {
                mWebView.loadUrl(essay.url);
            } else {
                // Opened with the photos alone: the server makes the essay's preview first, and
                // finishPreview loads it.
                doPreview();
            }
        }

        // editType and essayId are copied only when an essay came in the intent.
        if (essay != null) {
            editType = essay.editType;
            essayId = essay.essayId;
        }

        // Links to the essay's own server stay inside this WebView; any other site opens in the
        // browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // essay.url is read each time a link is followed, not when the client is set, so
                // an essay replaced later, for example by the publish result, is used.
                return openOutside(H5PreviewActivity.this, url, essay.url);
            }
        });

    }

    @Override
    protected void onClickImageBtnTitleRight() {
        // Sends the current background music under "music"; the choice comes back through
        // onActivityResult with REQ_CODE_MUSIC.
        startActivityForResult(new Intent(this, MusicListActivity.class).putExtra("music", h5Style.backgroundMusic), REQ_CODE_MUSIC);
    }

    @OnClick(R.id.btnOk)
    public void onClickOK(View view){
        clickPublish = true;
        startPublish();
     }

    private void startPublish(){
        // Uses REQ_CODE_PUBLISH so that the publish result reaches the matching branch of
        // onActivityResult.
        PublishActivity.launchActivity(this, h5Style, essay, REQ_CODE_PUBLISH, draftDbId);
    }

    /**
     * 描述：进入编辑页面<br/>
     */
    @OnClick(R.id.btnEdit)
    public void onClickEdit(View view) {
        // Opened from the editor, this screen only finishes; otherwise it opens the editor with
        // the current style, essay and draft id and then finishes.
        if (!fromEdit) {
            H5StyleEditActivity.launchActivity(this, h5Style, essay, draftDbId);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from webviewParent before it is destroyed, and the field is then
        // cleared.
        webviewParent.removeView(mWebView);
        mWebView.destroy();
        mWebView = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_MUSIC){
                String music = data.getStringExtra("music");
                // Missing or unchanged music does nothing, so picking the same track does not
                // rebuild the preview.
                if (music != null && !music.equals(h5Style.backgroundMusic)) {
                    h5Style.backgroundMusic = music;
                    doPreview();
                }
            } else if (requestCode == REQ_CODE_PUBLISH){
                // The publish screen may return an updated Essay under "Essay"; without one, the
                // current essay is kept.
                if (data != null) {
                    Essay resultEssay = (Essay) data.getSerializableExtra("Essay");
                    if (resultEssay != null)
                        essay = resultEssay;
                }

                // The essay is stored as the current one before H5DetailsActivity starts, with its
                // essayId and fromPublish set to true.
                Essay.setCurrentEssay(essay);
                startActivity(new Intent(mContext, H5DetailsActivity.class)
                        .putExtra("fromPublish", true).putExtra("essayId", essay.essayId));
                // The draft is removed, RESULT_OK goes back to the caller, and this screen closes.
                removeDraft();
                setResult(RESULT_OK, null);
                finish();
            }
        }else{
            // On any other result, only the publish request is looked at, to keep an updated essay
            // while staying on this screen.
            switch (requestCode){
                case REQ_CODE_PUBLISH:
                    if (data != null) {
                        Essay resultEssay = (Essay) data.getSerializableExtra("Essay");
                        if (resultEssay != null)
                            essay = resultEssay;
                    }
                    break;
            }
        }
    }

    private void loadJs(String js) {
        // evaluateJavascript exists from API 19 (KITKAT); before that, the script runs through
        // loadUrl, so callers pass a javascript: URL, as alertViewportSize does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(js, null);
        } else {
            mWebView.loadUrl(js);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Delay between updating the action bar and changing the status and navigation bar.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Separate from handler, so the progress bar's removeCallbacksAndMessages(null) cannot cancel
     * these bar show and hide steps.
     */
    private final Handler mHideHandler = new Handler();
    /**
     * Second step of hide, run UI_ANIMATION_DELAY (300 ms) after the action bar is hidden; it
     * hides the status and navigation bars in immersive sticky mode.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            mWebView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * Starts false, so the first toggle calls show.
     */
    private boolean mVisible;
    /**
     * Second step of show, run 300 ms after the system bars are restored.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            // Delayed display of UI elements
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };

    private static final boolean AUTO_HIDE = true;

    /**
     * The number of milliseconds to wait after user interaction before hiding the system UI.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;


    /**
     * Touch listener that delays hiding the system UI.
     */
    private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Each touch restarts the 3000 ms countdown to hide; returning false lets the touch
            // still reach the view.
            if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
            return false;
        }
    };

    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Removes any pending show step before posting the hide step, so two quick toggles do not run
     * both steps.
     */
    private void hide() {
        // Hide UI first
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mVisible = false;

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    @SuppressLint("InlinedApi")
    private void show() {
        // Show the system bar
        mWebView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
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

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private GestureDetector tapDetector;

    @Override
    protected void startPreview() {
        // Shows the waiting indicator while the preview is being made; finishPreview dismisses it.
        showLoading(R.string.waiting, false);
    }

    @Override
    protected void cancelPreview() {

    }

    @Override
    protected void finishPreview(boolean success) { // 触发h5页面
        // Skips all UI work when the base class reports that the activity is gone.
        if(mIsActivityExist) {
            dismissLoading();
            if (success) {
                // OK becomes clickable once the preview succeeds, and the page is then loaded from
                // essay.url.
                btnOk.setClickable(true);
                mWebView.loadUrl(essay.url);
            } else {
                // On failure the user is offered a retry dialog instead of a page.
                showRetryPreviewDialog();
            }
        }
    }


    @Override
    public WebView getWebView() {
        // Returns the injected WebView; after onDestroy this is null.
        return mWebView;
    }

    public void alertViewportSize(){
        // Reads the viewport size with fallbacks: window.innerWidth, then
        // documentElement.clientWidth, then the html element's clientWidth (the same for height).
        // It shows the two values as "width height" in a JavaScript alert.
        String url = "javascript:(function(){var w=window,d=document," +
                "e=d.documentElement," +
                "g=d.getElementsByTagName('html')[0]," +
                "x=w.innerWidth||e.clientWidth||g.clientWidth," +
                "y=w.innerHeight||e.clientHeight||g.clientHeight;" +
                "alert(x+' '+y);})()";
        loadJs(url);

    }

    /**
     * Shares its simple name with the platform class it extends, so the unqualified name in this
     * activity refers to this one.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            AppLogger.d("NewsWebViewActivity", "onProgressChanged=" + newProgress);
            // At 100 the bar is filled and then hidden 500 ms later. Any later progress below 100
            // cancels a pending hide and makes it visible again.
            if (newProgress == 100) {
                progressbar.setProgress(newProgress);
                // Each report of 100 posts its own hide; several of them can queue up, and each
                // one just sets the bar to GONE.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        progressbar.setVisibility(View.GONE);
                    }
                }, 500);
            } else {
                handler.removeCallbacksAndMessages(null);
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(webview, newProgress);
        }
    }

}
