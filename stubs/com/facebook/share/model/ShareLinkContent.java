// Stand-in for the Facebook SDK's link share content (the SDK cannot be had here).
package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's link share content (the SDK cannot be had here). */
public final class ShareLinkContent {
    private final String contentTitle;
    private final Uri contentUrl;
    private final Uri imageUrl;

    private ShareLinkContent(Builder b) {
        contentTitle = b.contentTitle;
        contentUrl = b.contentUrl;
        imageUrl = b.imageUrl;
    }

    public static class Builder {
        private String contentTitle;
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
