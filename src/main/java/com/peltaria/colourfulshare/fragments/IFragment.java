/*
 * Callbacks for when a fragment is hidden or shown, implemented by BaseFragment.
 */
package com.peltaria.colourfulshare.fragments;

public interface IFragment {
    void onFragmentHide();

    void onFragmentShow();
}
