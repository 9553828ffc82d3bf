/*
 * Load phase of a list fragment: idle, pull-to-refresh, or appending the next page.
 */
package com.peltaria.colourfulshare.fragments;

public enum LoadingState {
    IDLE, REFRESHING, LOADING_MORE
}
