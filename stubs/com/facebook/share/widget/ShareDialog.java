// Stand-in for the Facebook SDK's share dialog, which cannot be had here.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog, which cannot be had here. It can always show; show
 * posts nothing and reports success (post id "fb-post-" + a counter) synchronously to the callback
 * registered, before it returns.
 */
public class ShareDialog {
    private static int posts;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        if (callback != null) {
            callback.onSuccess(new Sharer.Result("fb-post-" + (++posts)));
        }
    }
}
