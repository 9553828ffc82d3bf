package com.facebook.share;

/** Stand-in for the Facebook SDK's share result types (the SDK cannot be had here). */
public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
