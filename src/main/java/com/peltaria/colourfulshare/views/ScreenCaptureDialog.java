/*
 * Builds a white, vertically stacked dialog in code: the saved snapshot on top, a line naming the
 * file it was saved to, and an OK button. The picture and the button both use this dialog as their
 * click listener, and a tap outside the window cancels it, so each of the three closes the dialog.
 */
package com.peltaria.colourfulshare.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltaria.colourfulshare.R;

/**
 * Shows a page snapshot that has just been saved: the picture, the file it went to and a button
 * that closes the dialog. A tap on the picture closes it too. The views are built in code.
 */
public class ScreenCaptureDialog extends Dialog implements View.OnClickListener {

	public ScreenCaptureDialog(Activity activity, String path, Bitmap bitmap) {
		super(activity);
		// Window features must be requested before content is added, so this comes ahead of
		// setContentView at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// 16 dp rounded to whole pixels, e.g. density 1.5 gives 24 px, so the gaps below the
		// picture and text are 12 px.
		int pad = (int) (16 * dm.density + 0.5f);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);

		ImageView imageView = new ImageView(activity);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// These caps apply only because adjustViewBounds is on; a 1080x1920 screen limits the
		// picture to 864 wide and 1152 tall.
		imageView.setMaxHeight(dm.heightPixels * 3 / 5);
		imageView.setMaxWidth(dm.widthPixels * 4 / 5);
		// A null or recycled bitmap leaves the image view empty, but it still closes the dialog on
		// a tap.
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
		}
		imageView.setOnClickListener(this);
		root.addView(imageView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView tvPath = new TextView(activity);
		tvPath.setText(activity.getString(R.string.save_success, path));
		tvPath.setTextColor(0xFF3C3C3C);
		tvPath.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpText.topMargin = pad / 2;
		root.addView(tvPath, lpText);

		Button btnOk = new Button(activity);
		btnOk.setText(android.R.string.ok);
		btnOk.setTextColor(Color.WHITE);
		btnOk.setBackgroundResource(R.drawable.btn_red_selector);
		btnOk.setOnClickListener(this);
		LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpBtn.topMargin = pad / 2;
		root.addView(btnOk, lpBtn);

		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// Shared by the picture and the OK button, so v is not checked.
		dismiss();
	}
}
