/*
 * A short-lived message dialog with an icon. The constructor sets the text and image, makes a tap
 * on llParent dismiss the dialog, and schedules its own dismissal. show replays the done animation
 * on the icon each time.
 */
package com.peltaria.colourfulshare.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;

public class CustomAlertDialog  extends Dialog implements View.OnClickListener {
    private Handler mHandler = new Handler();
    Animation mAnimation = null;
    ImageView imageView;

    public CustomAlertDialog(Activity activity,
                                 int messageResId,
                                 int iconResId) {
        super(activity, R.style.CustomBtnDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.custom_alert_dialog);

        TextView tvMessage = (TextView) this.findViewById(R.id.tvMessage);
        tvMessage.setText(messageResId);
        imageView = (ImageView) this.findViewById(R.id.imageView);
        imageView.setImageResource(iconResId);
        View v = findViewById(R.id.llParent);
        v.setOnClickListener(this);
        mAnimation = AnimationUtils.loadAnimation(activity, R.anim.done);
        // The 1500 ms timer starts at construction, not at show. A dialog shown later stays up for
        // less than 1.5 s, and one shown after the delay has passed is not closed by this timer.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void show() {
        if (imageView != null) {
            imageView.clearAnimation();
            imageView.startAnimation(mAnimation);
        }

        // Any exception from showing is discarded, so a failed show leaves the dialog hidden
        // without reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
