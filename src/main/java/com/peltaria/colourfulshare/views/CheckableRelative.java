/*
 * A RelativeLayout that works as a Checkable item. Checking shows or hides a child with id
 * checkView, and an optional listener is notified each time setChecked runs.
 */
package com.peltaria.colourfulshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.peltaria.colourfulshare.R;

public class CheckableRelative extends RelativeLayout implements Checkable {

    public interface OnCheckChangeListener {
        public void onCheckChanged(CheckableRelative v, boolean isChecked);
    }

    private View mSelectView = null;
    private boolean mChecked;

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    private OnCheckChangeListener onCheckChangeListener;

    public CheckableRelative(Context context) {
        super(context);
    }

    public CheckableRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The checkView child exists only after inflation. Calling setChecked earlier, or on a
        // layout without that id, hits a null mSelectView.
        mSelectView = findViewById(R.id.checkView);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        if (mChecked) {
            mSelectView.setVisibility(VISIBLE);
        } else {
            mSelectView.setVisibility(INVISIBLE);
        }
        // Fires on every call, even when the state does not change, so toggle and a repeated
        // setChecked(true) both notify the listener.
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChanged(this, mChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
