/*
 * A loading dialog with a text label and an animated image. The constructors set up the layout and
 * load the animation, and show restarts the animation before displaying the dialog. Both show and
 * dismiss swallow exceptions. The three-argument constructor also shows a label and sets whether
 * the dialog can be cancelled.
 */
package com.peltaria.colourfulshare.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;

public class CustomRoundProcessDialog extends Dialog implements DialogInterface.OnCancelListener {

    private TextView mLoadingText = null;
    Animation mAnimation = null;
    private ImageView mLoadingImg;
    private Context mContext;

    public CustomRoundProcessDialog(Context context) {
        super(context, R.style.CustomBtnDialog);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.custom_process_dialog_anim);
        this.mLoadingText = (TextView) this.findViewById(R.id.tvLoading);
        mLoadingImg = (ImageView) findViewById(R.id.imageProgress);

        mContext = context;
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading);

        // Touches outside the dialog never close it; whether the back key can cancel it is left to
        // setCancelable.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the loading text. The onCancel callback is registered only when the dialog is
     * cancelable.
     */
    public CustomRoundProcessDialog(Context context, String loading, boolean cancelable) {
        this(context);
        setLoadingTextVisible(loading);
        setCancelable(cancelable);
        if (cancelable) { // 能够被cancel
            this.setOnCancelListener(this);
        }
    }

    /**
     * This String overload also hides the label with GONE, while the CharSequence overload below
     * leaves visibility unchanged. A String argument picks this overload, so cast to CharSequence
     * to change the text without hiding it.
     */
    public void setLoadingText(String loading) {
        mLoadingText.setText(loading);
        mLoadingText.setVisibility(View.GONE);
    }

    public void setLoadingTextVisible(String loading) {
        mLoadingText.setText(loading);
        mLoadingText.setVisibility(View.VISIBLE);
    }

    public void setLoadingText(CharSequence loading) {
        mLoadingText.setText(loading);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions raised while dismissing are discarded, so they never reach the caller.
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void show() {
        // The animation is cleared and restarted so that each show runs it from the beginning.
        if (mLoadingImg != null) {
            mLoadingImg.clearAnimation();
            mLoadingImg.startAnimation(mAnimation);
        }

        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
