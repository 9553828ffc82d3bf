/*
 * Base fragment that logs each lifecycle callback under the tag "MyFragment" together with the
 * concrete class name, keeps an application context captured at attach time, and shows short
 * banners inside a given container through the Crouton library. Subclasses keep the logging by
 * calling super in their overrides. mContext is only set once onAttach has run, so showCrouton and
 * anything else that uses mContext must wait until the fragment is attached.
 */
package com.peltaria.colourfulshare.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.utils.AppLogger;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;
import de.keyboardsurfer.android.widget.crouton.Style;

public class BaseFragment extends Fragment implements IFragment {
    /**
     * Set in onAttach from the activity's application context, so it is null before attachment;
     * showCrouton and subclasses inflate views with it.
     */
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLogger.e("MyFragment", getClass().getName() + " onAttach");
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.e("MyFragment", getClass().getName() + " onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.e("MyFragment", getClass().getName() + " onActivityCreated");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.e("MyFragment", getClass().getName() + " onCreateView");
        // Logs, then returns the superclass result, which is null for a plain support Fragment, so
        // subclasses have to supply the actual view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLogger.e("MyFragment", getClass().getName() + " onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.e("MyFragment", getClass().getName() + " onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.e("MyFragment", getClass().getName() + " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.e("MyFragment", getClass().getName() + " onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.e("MyFragment", getClass().getName() + " onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.e("MyFragment", getClass().getName() + " onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.e("MyFragment", getClass().getName() + " onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLogger.e("MyFragment", getClass().getName() + " onDetach");
    }

    /**
     * The IFragment hide and show hooks only log here, with a fixed message and no class name.
     */
    @Override
    public void onFragmentHide() {
        AppLogger.e("MyFragment", "onFragmentHide");
    }

    @Override
    public void onFragmentShow() {
        AppLogger.e("MyFragment", "onFragmentShow");
    }


    /**
     * Builds a banner from R.layout.crouton_custom_view showing the given string resource and
     * displays it inside viewGroup for 1000 ms. Only Style.ALERT changes the look, by swapping in
     * the alert background; any other style keeps the layout's default background. It needs an
     * attached fragment because it uses both mContext and getActivity().
     */
    public void showCrouton(int resId, Style style, ViewGroup viewGroup) {
        int time = 1000;
        // Inflated with attachToRoot false because Crouton adds the view to viewGroup itself when
        // it is shown.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.crouton_custom_view, viewGroup, false);
        TextView tv = (TextView) view.findViewById(R.id.tvToast);
        tv.setText(resId);
        if (style == Style.ALERT) {
            tv.setBackgroundResource(R.drawable.toast_alert_bg);
        }

        Configuration croutonConfiguration = new Configuration.Builder()
                .setDuration(time)
                .build();
        // Passing viewGroup makes the banner appear inside that container rather than at the top
        // of the activity.
        Crouton crouton = Crouton.make(getActivity(), view, viewGroup);
        crouton.setLifecycleCallback(new LifecycleCallback() {

            @Override
            public void onRemoved() {
                AppLogger.e("WeShareActivity", "Crouton onRemoved");
                // Once this banner is removed, any croutons still queued are cancelled too, so
                // several quick calls do not play one after another.
                Crouton.cancelAllCroutons();
            }

            @Override
            public void onDisplayed() {
                AppLogger.e("WeShareActivity", "Crouton onDisplayed");
            }
        });
        crouton.setConfiguration(croutonConfiguration).show();
    }

}
