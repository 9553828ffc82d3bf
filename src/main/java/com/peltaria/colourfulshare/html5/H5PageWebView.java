package com.peltaria.colourfulshare.html5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.IActivityResult;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.model.H5Page;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.Utils;

public class H5PageWebView implements IActivityResult {
	public static final int REQ_CODE_TEXT = 300;
	/**
	 * Request code used by the private openImage and the only one onActivityResult acts on.
	 */
	public static final int REQ_CODE_PIC = 302;
	private H5Page mH5Page;
	private BaseActivity mActivity;
	private WebView mWebView;
	private ProgressBar progressBar;
	private TextView tvReload;
	/**
	 * Used to defer setContents, the progress bar hide and the thumbnail capture.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The label is shown by onReceivedError; tapping it reloads editUrl and hides it again.
	 */
	public void setTvReload(TextView tvReload) {
		this.tvReload = tvReload;
		tvReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reLoad();
			}
		});
	}

	/**
	 * Optional: onProgressChanged skips all progress updates while this is null.
	 */
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public H5PageWebView(BaseActivity activity, WebView webView, H5Page h5Page) {
		mActivity = activity;
		mWebView = webView;
		mH5Page = h5Page;

		// init runs first so the clients and the bridge are in place for the first load of
		// editUrl.
		init();
		loadUrl(h5Page.editUrl);
	}

	public void reLoad() {
		loadUrl(mH5Page.editUrl);
		if (tvReload != null)
			tvReload.setVisibility(View.GONE);
	}

	private void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	private void init() {
		// 启用javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the bridge as window.clickListener; getHtml depends on that name.
		mWebView.addJavascriptInterface(new JavascriptInterface(mActivity), "clickListener");

		mWebView.setWebViewClient(new WebViewClient() {
		    // Cleared when editUrl starts and set when editUrl fails, so a failed load does not
		    // trigger setContents.
		    private boolean loadFailed = false;
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only failures of the edit URL itself count; failing subresources are ignored.
				if (failingUrl.equals(mH5Page.editUrl)) {
					if (tvReload != null)
						tvReload.setVisibility(View.VISIBLE);

                    loadFailed = true;
                    String summary = "<html><body style='background: white;'></body></html>";
                    // An empty white document replaces the WebView's own error page, and the
                    // reload label stays visible until reLoad.
                    view.loadData(summary, "text/html", null);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AppLogger.e("H5PageWebView", "onPageFinished  =" + url);
                if (url.equals(mH5Page.editUrl) && !loadFailed) {
					// Posting runs setContents as a later message instead of inside the client
					// callback.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setContents();
						}
					});
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
                if (url.equals(mH5Page.editUrl)) {
                    loadFailed = false;
                }
				AppLogger.e("H5PageWebView", "onPageStarted url =" + url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AppLogger.e("H5PageWebView", "shouldOverrideUrlLoading url =" + url);

				boolean isOpenImage = false;
				if (url.startsWith("ms://id=")) {
					String idName = url.substring("ms://id=".length());
					openImage(idName);
					isOpenImage = true;
				}

				return isOpenImage;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				AppLogger.e("H5PageWebView", "shouldInterceptRequest url =" + url);
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				AppLogger.e("H5PageWebView", "onLoadResource url =" + url);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressBar != null) {
					if (newProgress == 100) {
						progressBar.setProgress(newProgress);
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
							}
						}, 500);
					} else {
						if (progressBar.getVisibility() == View.GONE)
							progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(newProgress);
					}
				}
			}
		});

	}

	private void setContents() {
		// Types 1 and 2 set a picture from idName and uri, and type 3 uses the first entry of
		// mediaItems, so it needs at least one. Type 0 sets text; any other type is skipped.
		for (H5Media h5Media : mH5Page.medias) {
			if (h5Media.type == 1 || h5Media.type == 2) {
				setImage(h5Media.idName, h5Media.uri);
			} else if (h5Media.type == 3) {
				setImage(h5Media.mediaItems.get(0).idName, h5Media.mediaItems.get(0).uri);
			} else if (h5Media.type == 0) {
				changeText(h5Media);
			}
		}

		// The thumbnail is taken only when the page has none yet. It is captured one second later,
		// after the posted scripts have been queued.
		if (mH5Page.snapShoot == null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mH5Page.snapShoot = getBitmapOfView(mWebView);
				}
			}, 1000);
		}

		getHtml();
	}

	/**
	 * 给页面里的所有图片添加点击事件
	 */
	private void addImageClickListner() {
		loadJs(
				"javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
						+ "for(var i=0;i<objs.length;i++) " + " {" + "    objs[i].onclick=function() "
						+ "     {" + "          window.imagelistner.openImage(this.src);" + "      }"
						+ "  }" + "})()");
	}

	/**
	 * Points every img element in the page at the same source.
	 */
	public void changeImageSrc(String srcUrl) {
		loadJs("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++) " + " {" + "    objs[i].src=\"" + escapeJsString(srcUrl) + "\";"
				+ "}})()");
	}

	public void alertViewportSize() {
		loadJs("javascript:(function(){" +
				"var w=window,d=document,e=d.documentElement,g=d.getElementsByTagName('html')[0],x=w.innerWidth||e.clientWidth||g.clientWidth,y=w.innerHeight||e.clientHeight||g.clientHeight;alert(x+' '+y);})()");
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 执行js代码
	 */
	private void loadJs(String trigger) {
		// evaluateJavascript exists from API 19; older versions run the script by loading it as a
		// javascript: URL. Callers therefore always pass the "javascript:" prefix.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.evaluateJavascript(trigger, null);
		} else {
			mWebView.loadUrl(trigger);
		}
	}

	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void onGetHtml(String html) {
			AppLogger.e("JavascriptInterface", html);
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			AppLogger.d("H5PageWebview", " openImag src=" + img);

			Intent intent = new Intent(context, H5PicEditActivity.class);
			final H5Media h5Media = new H5Media();
			h5Media.type = 1;
			h5Media.w = 320;
			h5Media.h = 520;
			h5Media.x = 0;
			h5Media.y = 20;
			h5Media.uri = "http://img01.cloud7.com.cn/371a9a98071ed29cbd09f3f8d4102e38.jpg";

			intent.putExtra("H5Media", h5Media);
			mActivity.setIActivityResult(H5PageWebView.this);
			mActivity.startActivityForResult(intent, 0);
		}

		@android.webkit.JavascriptInterface
		public void onClickPage() {
			Toast.makeText(mActivity, "onClickPage", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends three page calls: content, colour and alignment. Colour targets groupClass when one is
	 * set, so grouped elements change together; otherwise it targets the element's own idName. The
	 * integer alignment is passed as its decimal string.
	 */
	public void changeText(H5Media newH5Media) {
		String htmlText = escapeJsString(newH5Media.text);
		loadJs(String.format("javascript:changeFontContent('%1$s','%2$s');", escapeJsString(newH5Media.idName),
				htmlText));

		if (newH5Media.groupClass != null) {
			loadJs(String.format("javascript:changeFontColor('%1$s', '%2$s');",
					escapeJsString(newH5Media.groupClass), escapeJsString(newH5Media.fontColor)));
		}
		else {
			loadJs(String.format("javascript:changeFontColor('%1$s', '%2$s');", escapeJsString(newH5Media.idName),
					escapeJsString(newH5Media.fontColor)));
		}
		
		loadJs(String.format("javascript:changeFontAlignment('%1$s','%2$s');", escapeJsString(newH5Media.idName),
				escapeJsString(String.valueOf(newH5Media.alignment))));
	}

	/**
	 * Activity的返回结果处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_PIC) {
				// The result holds a List of H5Media under "H5Media", and only its first entry is
				// read. The matching model media gets the new uri, so a later setContents reuses
				// it, and the page picture is swapped at once.
				H5Media edited = ((java.util.List<H5Media>) data.getSerializableExtra("H5Media")).get(0);
				String picUrl = edited.uri;
				String idName = edited.idName;
				H5Media h5Media = getH5MediaByIdName(idName);
				h5Media.uri = picUrl;
				setImage(idName, picUrl);

			}
		}

	}

	/**
	 * Linear search returning the first media whose idName matches, or null when none does.
	 */
	private H5Media getH5MediaByIdName(String idName) {
		H5Media h5Media = null;
		for (H5Media media : mH5Page.medias) {
			if (media.idName.equals(idName)) {
				h5Media = media;
				break;
			}
		}
		return h5Media;
	}

	/**
	 * Same one-second delayed capture as in setContents, but it always replaces any existing
	 * thumbnail.
	 */
	public void getSnapShot() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mH5Page.snapShoot = getBitmapOfView(mWebView);
			}
		}, 1000);
	}

	public void setImage(String idName, String url) {
		// An idName ending in "f" is routed to changeFrontPic; all others go to changePic.
		if (idName.endsWith("f")) {
			loadJs(String.format("javascript:changeFrontPic('%1$s','%2$s');", escapeJsString(idName), escapeJsString(url)));
		} else {
			loadJs(String.format("javascript:changePic('%1$s','%2$s');", escapeJsString(idName), escapeJsString(url)));
		}
	}

	public void setText(String idName, String text) {
		loadJs(String.format("javascript:changeFontContent('%1$s','%2$s');", escapeJsString(idName), escapeJsString(text)));
	}

	public void setTextColor(String idName, String oldColor, String newColor) {
		// Passes the old and new colours as three arguments, unlike the two-argument call in
		// changeText.
		loadJs(String.format("javascript:changeFontColor('%1$s','%2$s', '%3$s');", escapeJsString(idName),
				escapeJsString(oldColor), escapeJsString(newColor)));
	}

	private void openImage(String idName) {
		Intent intent = new Intent(mActivity, H5PicEditActivity.class);
		final H5Media h5Media = getH5MediaByIdName(idName);

		intent.putExtra("H5Media", h5Media);
		// The receiver is registered before the start, so the host activity can forward the
		// editor's result here.
		mActivity.setIActivityResult(H5PageWebView.this);
		mActivity.startActivityForResult(intent, REQ_CODE_PIC);
	}

	private Bitmap getBitmapOfView(View v) {

		float viewWidth = v.getWidth();
		float viewHeight = v.getHeight();

		// The thumbnail has a fixed 100 by 158 dp RGB_565 size, and the canvas is scaled by target
		// size over view size so the whole view fits. Example: a 1080 by 1920 view drawn into a
		// 300 by 474 px bitmap scales by about 0.278 and 0.247.
		Bitmap snapShoot = Bitmap.createBitmap(Utils.dip2px(mActivity, 100.0F), Utils.dip2px(mActivity, 158.0F),
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(snapShoot);
		c.scale(Utils.dip2px(mActivity, 100.0F) / viewWidth, Utils.dip2px(mActivity, 158.0F)
				/ viewHeight);
		v.draw(c);
		return snapShoot;
	}

	private void getHtml() {
		// Sends the inner HTML of the page's html element to onGetHtml through the clickListener
		// bridge.
		loadJs("javascript:window.clickListener.onGetHtml(document.getElementsByTagName('html')[0].innerHTML);");
	}
}
