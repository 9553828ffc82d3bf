/*
 * A two-button message dialog. The constructor inflates the layout, binds its fields with
 * ButterKnife, fills in the message and any button labels, and sizes the window. Callers then
 * attach their own click handlers to the left and right buttons.
 */
package com.peltaria.colourfulshare.views;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.R;

public class CustomBtnDialog extends Dialog {

    @InjectView(R.id.tvMessage)
    protected TextView tvMessage;
    @InjectView(R.id.llTwoBtns)
    protected LinearLayout llTwoBtns;
    @InjectView(R.id.leftBtn)
    protected Button leftBtn;
    @InjectView(R.id.rightBtn)
    protected Button rightBtn;

    public CustomBtnDialog(Activity activity,
                           String message,
                           String leftBtnText,
                           String rightBtnText){
        super(activity, R.style.CustomBtnDialog);
        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_2button, null);
        this.setContentView(view);
        // Fills the @InjectView fields from the inflated view. The fields stay null until this
        // runs, so it must come before the setText calls below.
        ButterKnife.inject(this, view);
        tvMessage.setText(message);
        // A null or empty label leaves the button with the text from the layout.
        if (!TextUtils.isEmpty(leftBtnText)) {
            leftBtn.setText(leftBtnText);
        }
        if (!TextUtils.isEmpty(rightBtnText)) {
            rightBtn.setText(rightBtnText);
        }

        setlayoutParams();
        setCanceledOnTouchOutside(true);
    }

    public void setListenerLeftBtn(View.OnClickListener onClickListener) {
        leftBtn.setOnClickListener(onClickListener);
    }

    public void setListenerRightBtn(View.OnClickListener onClickListener) {
        rightBtn.setOnClickListener(onClickListener);
    }

    /**
     * 设置宽、高
     *
     */
    private void setlayoutParams() {
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer arithmetic multiplies first: a display 1080 px wide gives a dialog width of 864
        // px, which is 80 percent.
        lp.width = display.getWidth() * 8 / 10;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }
}
