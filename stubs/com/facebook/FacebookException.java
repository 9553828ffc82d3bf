package com.facebook;

/** Stand-in for the Facebook SDK's error type (the SDK cannot be had here). */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
