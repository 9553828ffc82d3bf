/*
 * Starts sharing of an EssayShare from a BaseActivity in four ways: a generic send intent, a send
 * aimed at one installed app, the Twitter composer, and the Facebook share dialog. The app and
 * Twitter paths first resolve a local image file in GetShareImageTask, off the main thread, while
 * the activity's loading dialog shows. The task then hands the Uri, or null, to a callback on the
 * main thread, and the callback builds and starts the share. The Facebook path keeps a
 * CallbackManager, so the host activity must pass its onActivityResult calls here. When the
 * instance was built with needFinish, a successful Facebook share finishes the activity.
 */
package com.peltaria.colourfulshare.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.Config;
import com.peltaria.colourfulshare.IActivityResult;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.EssayShare;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.utils.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class Share implements IActivityResult {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WB_APP_ID = "YOUR_WEIBO_APP_ID";
    public static String WHATS_APP_PKG = "com.whatsapp";
    public static String LINE_PKG = "jp.naver.line.android";
    public static String INSTAGRAM_PKG = "com.instagram.android";
    public static String TUMBLR_PKG = "com.tumblr";
    public static String TWITTER_PKG = "com.twitter.android";
    private static final String SHARE_FILE_DIR = MainApplication.FILE_DIR + "share_defult.png";
    public long clickShareTime = 0L;
    private BaseActivity mActivity;
    private Context mContext;
    /**
     * Null until shareByFacebook first runs. Before that, onActivityResult has nothing to forward
     * to.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * When true, a successful Facebook share closes the host activity.
     */
    private boolean needFinish = false;

    public Share(BaseActivity activity) {
        this.mActivity = activity;
        // The application context serves package queries, toasts and file lookups. The activity
        // itself starts the share screens and shows the loading dialog.
        this.mContext = activity.getApplicationContext();
    }

    public Share(BaseActivity activity, boolean needFinish) {
        this(activity);
        this.needFinish = needFinish;
    }

    private Intent getShareTextIntent(EssayShare shareObject) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                shareObject.shareTitle + " " + shareObject.shareUrl);
        // A custom extra that carries the description plus the URL, beside the title-based
        // EXTRA_TEXT.
        shareIntent.putExtra("Kdescription", shareObject.shareDesc + " " + shareObject.shareUrl);

        return shareIntent;
    }

    private Intent getShareImageIntent(EssayShare shareObject, Uri imgUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (imgUri == null) {
            shareIntent.setType("text/plain");
        } else {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareObject.shareTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                shareObject.shareTitle + " " + shareObject.shareUrl);
        shareIntent.putExtra("Kdescription", shareObject.shareDesc + " " + shareObject.shareUrl);
        return shareIntent;
    }

    /**
     * Tries the large icon first and falls back to the small icon. It returns null when neither is
     * set or neither maps to an existing local file. For example, an empty shareLargeIcon with a
     * cached small icon file yields that small file's Uri. It runs inside doInBackground because
     * it touches files.
     */
    private Uri getShareImageUri(EssayShare shareObject) {
        Uri imgUri = null;

        if (!TextUtils.isEmpty(shareObject.shareLargeIcon)) {
            File largeFile = Utils.getFileFromUrl(mContext, shareObject.shareLargeIcon);
            if (null != largeFile && largeFile.exists()) {
                imgUri = Uri.fromFile(largeFile);
                return imgUri;
            }
        }

        if (!TextUtils.isEmpty(shareObject.shareSmallIcon)) {
            File smallFile = Utils.getFileFromUrl(mContext, shareObject.shareSmallIcon);
            if (null != smallFile && smallFile.exists()) {
                imgUri = Uri.fromFile(smallFile);
                return imgUri;
            }

        }

        return null;
    }

    /**
     * Passes a null Uri, so this always sends a text/plain intent with no target component and
     * leaves the choice of handler to the system.
     */
    public void share(EssayShare shareObject) {
        Intent shareIntent = getShareImageIntent(shareObject, null);
        mActivity.startActivity(shareIntent);
    }

    public void shareByApp(final String packageName, final EssayShare shareObject,
                           int toastResId) {

        // Used as an install check: a missing package throws NameNotFoundException, which shows
        // the toast and returns before any task starts.
        try {
            mContext.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, toastResId, Toast.LENGTH_SHORT).show();
            return;
        }

        new GetShareImageTask(new IGetImgCallBack() {

            @Override
            public void onGetImage(Uri imgUri) {
                Intent shareIntent = getShareImageIntent(shareObject, imgUri);
                // Takes the first matching activity whose class name contains packageName, for
                // example an activity named packageName + ".Share". If none matches, the intent
                // starts with no component and the system resolves the handler.
                List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(
                        shareIntent, 0);
                int len = list.size();
                for (int i = 0; i < len; i++) {
                    ResolveInfo app = list.get(i);
                    if (app.activityInfo.name.contains(packageName)) {
                        ActivityInfo activity = app.activityInfo;
                        ComponentName cn = new ComponentName(activity.applicationInfo.packageName,
                                activity.name);
                        shareIntent.setComponent(cn);
                        break;
                    }
                }
                mActivity.startActivity(shareIntent);
            }
        }).execute(shareObject);

    }

    /**
     * The tweet text is the title and the link is the share URL. A malformed URL is caught and
     * logged, and then no composer appears. An image is attached only when one was resolved.
     */
    public void shareByTwitterSDK(final EssayShare shareObject) {
        new GetShareImageTask(new IGetImgCallBack() {

            @Override
            public void onGetImage(Uri imgUri) {

                try {
                    TweetComposer.Builder builder = new TweetComposer.Builder(mActivity)
                            .text(shareObject.shareTitle)
                            .url(new URL(shareObject.shareUrl));
                    if (null != imgUri) {
                        builder.image(imgUri);
                    }
                    builder.show();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }).execute(shareObject);

    }

    /**
     * The host activity must forward its results here. Otherwise the Facebook callbacks, including
     * the needFinish handling, never fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.e("Share", "onActivityResult");
        if (null != facebookCallbackManager) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void shareByFacebook(final EssayShare shareObject) {

        // The SDK is initialized on every call, before canShow. If the dialog cannot show link
        // content, the method does nothing.
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Each call replaces the previous manager, so only the latest dialog receives
            // forwarded results.
            facebookCallbackManager = CallbackManager.Factory.create();
            ShareDialog shareDialog = new ShareDialog(mActivity);
            shareDialog.registerCallback(
                    facebookCallbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            if (Share.this.needFinish) {
                                mActivity.finish();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(shareObject.shareTitle)
                    .setContentUrl(Uri.parse(shareObject.shareUrl))
                    .setImageUrl(Uri.parse(shareObject.shareSmallIcon))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    /**
     * Decodes the default share photo from the assets. It returns null when the asset cannot be
     * opened.
     */
    private Bitmap getDefaultImg() {
        InputStream is;
        Bitmap thumb;
        try {
            is = mContext.getAssets().open(Config.DEFAULT_SHARE_PHOTO);
            thumb = BitmapFactory.decodeStream(is);
            AppLogger.e("share", "thumb1 w=" + thumb.getWidth() + " h=" + thumb.getHeight());
        } catch (IOException e) {
            thumb = null;
            e.printStackTrace();
        }

        return thumb;
    }

    /**
     * GetShareImageTask calls this from onPostExecute, on the main thread, with the resolved Uri
     * or null.
     */
    interface IGetImgCallBack {
        public void onGetImage(Uri imgUri);
    }

    private class GetShareImageTask extends AsyncTask<EssayShare, Void, Uri> {

        public IGetImgCallBack iGetImgCallBack;

        public GetShareImageTask(IGetImgCallBack iGetImgCallBack) {
            this.iGetImgCallBack = iGetImgCallBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling the loading dialog cancels this task, so the share callback does not run.
            mActivity.showLoading(R.string.waiting);
            if (mActivity.getCustomProgressDialog() != null) {
                mActivity.getCustomProgressDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        GetShareImageTask.this.cancel(true);
                    }
                });
            }
        }

        @Override
        protected Uri doInBackground(EssayShare... params) {
            EssayShare shareObject = params[0];
            // Only the first parameter is read. execute is always called with a single EssayShare.
            return getShareImageUri(shareObject);
        }

        @Override
        protected void onPostExecute(Uri result) {
            // The callback runs only for a task that was not cancelled. It runs before
            // dismissLoading, so the share screen starts while the loading dialog is still up.
            if (!isCancelled()) {
                iGetImgCallBack.onGetImage(result);
                mActivity.dismissLoading();
            }
        }
    }

}
