/*
 * Makes a small thumbnail of each page in an H5Style by loading the pages one at a time in a given
 * WebView whose clients it replaces. start resets the position, and doNext loads a page's editUrl
 * unless it already has a snapshot. When the page finishes loading, setContents pushes its text
 * and image media in through JavaScript calls, waits one second, draws the WebView into a bitmap
 * and stores it on the page. A handler message then moves on to the next page, and once every page
 * is done the callback reports completion, with progress kept in mPos and mH5Page.
 */
package com.peltaria.colourfulshare.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.Utils;

public class WebSnapShotController{
    private  WebView mWebView;
    private H5Style h5Style;
    private H5Page mH5Page;
    private ISnapShotCallBack iSnapShotCallBack;
    /**
     * Index of the next page to handle; doNext increments it before handling the page at its
     * argument, so it stays one ahead of mH5Page.
     */
    private int mPos = 0;
    private Context mContext;

    public void setH5Style(H5Style h5Style) {
        this.h5Style = h5Style;
    }

    public interface ISnapShotCallBack {
        void onSnapShotFinished();
    }

    public WebSnapShotController(WebView webView, H5Style h5Style, ISnapShotCallBack iSnapShotCallBack) {
        this.mWebView = webView;
        this.h5Style = h5Style;
        this.iSnapShotCallBack = iSnapShotCallBack;
        mContext = mWebView.getContext();
        init();
    }

    /**
     * The style must hold at least one page, since doNext reads index 0 without checking.
     */
    public void start() {
        mPos = 0;
        AppLogger.e("SnapShotWebView","start  =");
        doNext(mPos);
    }

    private void doNext(int pos) {
        AppLogger.e("SnapShotWebView","doNext  pos="+pos);
        mPos++;
        mH5Page = h5Style.pages.get(pos);
        // A page that already has a snapshot is not reloaded; the handler moves straight on to the
        // next one.
        if (mH5Page.snapShoot == null) {
            loadUrl(mH5Page.editUrl);
        } else {
            AppLogger.e("SnapShotWebView","sendEmptyMessage  =");
            mHandler.sendEmptyMessage(0);
        }
    }

    public void loadUrl(String url){
        AppLogger.e("SnapShotWebView","loadUrl  ="+url);
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLogger.e("SnapShotWebView","onPageFinished  ="+url);
                // setContents is posted to the handler instead of being called here, so it runs
                // after this callback returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setContents();
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLogger.e("SnapShotWebView","onPageStarted url ="+url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.e("SnapShotWebView","shouldOverrideUrlLoading url ="+url);
               // Returning false lets the WebView load every URL it navigates to.
               return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                AppLogger.e("SnapShotWebView","shouldInterceptRequest url ="+url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                AppLogger.e("SnapShotWebView","onLoadResource url ="+url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
               if(newProgress==100){
                   AppLogger.e("SnapShotWebView","onProgressChanged 100 ");
               }
            }
        });
    }

    private void setContents() {
        // Media type 1 is an image set from uri, type 0 is text, and any other type is skipped.
        for (H5Media h5Media : mH5Page.medias) {
            if (h5Media.type == 1) {
                setImage(h5Media.idName, h5Media.uri);
            }else if (h5Media.type == 0) {
                setText(h5Media.idName, h5Media.text);
            }
        }
        if (mH5Page.snapShoot == null) {
            // Drawing happens one second after the content calls, giving their changes time to
            // show before the view is drawn.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mH5Page.snapShoot =getBitmapOfView(mWebView);
                    mHandler.sendEmptyMessage(0);
                    AppLogger.e("SnapShotWebView","setContents  sendEmptyMessage");
                }
            },1000);
        } else{
            // A page that already has a snapshot only triggers the next step.
            mHandler.sendEmptyMessage(0);
            AppLogger.e("SnapShotWebView","setContents  mH5Page.snapShoot != null");
        }

    }

    private void loadJs(String trigger) {
        // evaluateJavascript exists from KITKAT on; older versions run the same javascript: URL
        // through loadUrl.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebView.evaluateJavascript(trigger, null);
        }else{
            mWebView.loadUrl(trigger);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null passes through, and String.format in the callers then writes it as the text null
        // inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added for quotes and line breaks are not
        // doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public void setImage(String id, String url) {
        // For id "title" and url "p.jpg" this runs javascript:changePic('title','p.jpg'); which
        // calls a function the loaded page must define.
        loadJs(String.format("javascript:changePic('%1$s','%2$s');",escapeJs(id),escapeJs(url)));
    }

    public void setText(String id, String text) {
        loadJs(String.format("javascript:changeFontContent('%1$s','%2$s');",escapeJs(id),escapeJs(text)));
    }


    private Bitmap getBitmapOfView(View v) {
        // The thumbnail is 100 by 158 dp and uses RGB_565, which has no alpha channel.
        Bitmap snapShoot = Bitmap.createBitmap(Utils.dip2px(mContext,100),Utils.dip2px(mContext,180 - 22), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(snapShoot);
        // Scales the canvas so the WebView's whole size fits the thumbnail; a 400 by 632 px view
        // drawn into a 200 by 316 px bitmap gets factors of 0.5 on both axes.
        c.scale(Utils.dip2px(mContext,100) / (float) v.getWidth(),
                Utils.dip2px(mContext,180-22) / (float) v.getHeight());
        v.draw(c);
        return snapShoot;
    }

    // Moves on to the next page, or reports completion once all pages are snapshotted.
    private Handler mHandler = new Handler() {
        // Built with no looper argument, the handler runs on the looper of the thread that creates
        // the controller, and so do every step and the callback.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mPos already points past the page just handled, so with three pages the message
            // after page index 2 sees mPos 3 and calls the callback.
            if (mPos >= h5Style.pages.size()) {
                iSnapShotCallBack.onSnapShotFinished();
            } else {
                doNext(mPos);
            }
        }
    };
}
