/*
 * Base for screens that show an H5 style preview in a subclass's WebView. doPreview calls
 * startPreview, posts the style to the server, and on success fills the essay's url, id and, if
 * unset, its icon, then calls finishPreview(true). It calls finishPreview(false) on any failure,
 * where a subclass may offer showRetryPreviewDialog. While needSaveDraft is set, back and both
 * left title-bar buttons save the style as a draft and close. Page music follows the activity:
 * resume calls the page's autoPlayMusic(true) and pause calls it with false.
 */
package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.H5PreviewReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.H5PreviewResp;
import com.peltaria.net.VolleySingleton;

public abstract class PreviewBaseActivity extends BaseActivity {
    /**
     * Sent with the preview request; 0 until an essay id is known.
     */
    protected long essayId = 0;
    protected Essay essay;
    protected H5Style h5Style;
    protected int editType = 0;
    /**
     * Database row of this screen's draft; -1 means no row yet, so removeDraft does nothing.
     */
    protected long draftDbId = -1;
    protected boolean needSaveDraft = false;

    /**
     * Created with the activity on the UI thread; the JavaScript bridge posts to it because
     * WebView calls must run there.
     */
    private Handler previewBaseHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The static holder hands the style over once, so a screen recreated after a configuration
     * change or after its process was killed reads it back from here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("H5Style", h5Style);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlay();
    }

    public abstract WebView getWebView();

    /**
     * Left button abandons the preview through cancelPreview; right button runs the whole
     * doPreview again.
     */
    protected void showRetryPreviewDialog() {
        final CustomBtnDialog dialog = new CustomBtnDialog(this,
                mContext.getString(R.string.preview_failed_retry),
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.retry));
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                cancelPreview();
            }
        });
        dialog.setListenerRightBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                doPreview();
            }
        });
        dialog.show();
    }

    protected void addAndroidListener(WebView webView) {
        // Page script reaches hidePreloader as androidlistener.hidePreloader().
        webView.addJavascriptInterface(new JavascriptInterface(), "androidlistener");
    }

    /**
     * Hands a link to another site than pageUrl's to the browser, so that only that server's pages
     * load in a WebView that exposes the app's JavaScript interface. True when the link is not for
     * the WebView.
     */
    static boolean openOutside(Activity activity, String url, String pageUrl) {
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app opens such a link: it is dropped
        }
        return true;
    }

    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void hidePreloader() {
            previewBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadJs("javascript:autoPlay();");
                }
            });
        }
    }

    /**
     * Returns the first picture in page order: the media's own uri for type 1, the first item's
     * uri for type 3. Returns null when neither type occurs. h5Style must be set.
     */
    private String getFirstPicUrl() {
        for (H5Page h5Page : h5Style.pages) {
            for (H5Media h5Media : h5Page.medias) {
                // type 1: single picture, type 3: picture group
                if (h5Media.type == 1) {
                    return h5Media.uri;
                } else if (h5Media.type == 3) {
                    return h5Media.mediaItems.get(0).uri;
                }
            }
        }
        return null;
    }

    protected abstract void startPreview();

    protected abstract void cancelPreview();

    protected abstract void finishPreview(boolean flag);

    protected void doPreview() {
        startPreview();
        H5PreviewReq request = new H5PreviewReq(mContext, h5Style, essayId, editType);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, request),
                H5PreviewResp.class, new INetCallBack<H5PreviewResp>() {

                    @Override
                    public void onResponseInThread(H5PreviewResp response) {
                    }

                    @Override
                    public void onResponse(H5PreviewResp response) {
                        if (response.getCode() == 0) {
                            // Creates an essay on first success so the url and id below have
                            // somewhere to go.
                            if (essay == null) {
                                essay = new Essay();
                            }

                            // An icon already set is kept; otherwise the first picture is used, or
                            // the application's default when there is none.
                            if (essay.essayIcon == null) {
                                String firstPicUrl = getFirstPicUrl();
                                if (firstPicUrl != null) {
                                    essay.essayIcon = firstPicUrl;
                                } else {
                                    essay.essayIcon = MainApplication.defaultEassyIcon;
                                }
                            }

                            // Only the url and essayId are taken from the server's essay.
                            Essay preview = response.getEssay();
                            essay.url = preview.url;
                            essay.essayId = preview.essayId;

                            finishPreview(true);
                        } else {
                            finishPreview(false);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        finishPreview(false);
                    }
                }, PreviewBaseActivity.this.getClass().getName());
    }

    @Override
    protected void onClickBtnLeft() {
        if (needSaveDraft) {
            saveDraftAndFinish();
        } else {
            super.onClickBtnLeft();
        }
    }

    @Override
    protected void onClickImgBtnLeft() {
        if (needSaveDraft) {
            saveDraftAndFinish();
        } else {
            super.onClickImgBtnLeft();
        }
    }

    @Override
    public void onBackPressed() {
        if (needSaveDraft) {
            saveDraftAndFinish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Saves the draft, closes the screen and reports it with a toast.
     */
    private void saveDraftAndFinish() {
        saveDraft();
        finish();
        Toast.makeText(mContext, R.string.draft_saved, Toast.LENGTH_SHORT).show();
    }

    protected void removeDraft() {
        if (draftDbId >= 0) {
            DBAdapter.instance(mContext).deleteDraftEssay(draftDbId);
        }
    }

    /**
     * Reuses the stored draft row for this essay id, if one exists, so saving again overwrites it.
     * Example: a draft with row 7 for essay 42 sets draftDbId to 7, and the insert carries id 7.
     */
    protected void saveDraft() {
        if (essay != null) {
            DraftEssay check = DBAdapter.instance(mContext).queryDraftEssay(essay.essayId);
            if (check != null) {
                draftDbId = check.id;
            }
        }

        DraftEssay draftEssay = new DraftEssay();
        if (essay != null) {
            draftEssay.essayId = essay.essayId;
            draftEssay.title = essay.title;
            draftEssay.setEssay(essay);
        }

        if (draftDbId >= 0) {
            draftEssay.id = draftDbId;
        }

        // Each save stamps the current time as the draft's creation time.
        draftEssay.createTime = System.currentTimeMillis();

        // The style is stored even when there is no essay yet.
        draftEssay.setHtml5(h5Style);
        DBAdapter.instance(mContext).insertDraftEssay(draftEssay);
        // Keeps the row id so a later removeDraft or saveDraft targets the same draft.
        draftDbId = draftEssay.id;
    }

    protected void pausePlay() {
        pauseMusic();
    }

    protected void resumePlay() {
        playMusic();
    }

    private void playMusic() {
        loadJs("javascript:autoPlayMusic(true);");
    }

    private void pauseMusic() {
        loadJs("javascript:autoPlayMusic(false);");
    }

    /**
     * Runs script with evaluateJavascript on API 19 and later, otherwise as a javascript: URL;
     * does nothing while the subclass has no WebView.
     */
    private void loadJs(String trigger){
        WebView webView = getWebView();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                webView.evaluateJavascript(trigger,null);
            }else{
                webView.loadUrl(trigger);
            }
        }
    }
}
