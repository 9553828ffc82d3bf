// Stand-in for Play services' API client, which cannot be had here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' API client, which cannot be had here. It keeps the context and the
 * APIs added; it never fails to connect, so the failure listener is kept but never called.
 */
public class GoogleApiClient {
    private final Context context;

    private GoogleApiClient(Builder b) {
        this.context = b.context;
    }

    /** The context the builder was given (the stand-in's sign-in intent is built from it). */
    public Context getContext() {
        return context;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
