// Stand-in for the Twitter kit's tweet composer, which cannot be had here.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Stand-in for the Twitter kit's tweet composer, which cannot be had here. show() starts a plain
 * ACTION_SEND intent with the text and url (and the image as EXTRA_STREAM when given).
 */
public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String body = text == null ? "" : text;
            if (url != null) {
                body = body.isEmpty() ? url.toString() : body + " " + url;
            }
            intent.putExtra(Intent.EXTRA_TEXT, body);
            if (image != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, image);
            } else {
                intent.setType("text/plain");
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
