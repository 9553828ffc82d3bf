/*
 * Shows a full-width text entry dialog at the bottom of an Activity and hands the typed text to a
 * callback when Send is pressed. Each call to show inflates a fresh layout, injects its views into
 * this object, configures the field and builds a new Dialog. The click handlers then use the
 * dialog and field from that latest call, so show must run before either button can fire.
 */
package com.peltaria.colourfulshare.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.R;

public class EditDialog {
	private Dialog dialog;

	@InjectView(R.id.btnSend)
	protected TextView btnSend;
	@InjectView(R.id.btnCancel)
	protected TextView btnCancel;
	@InjectView(R.id.etComment)
	protected EditText etComment;

	private IEditTextCallBack iEditTextCallBack;
	private Activity activity;
	private int maxLength = Integer.MAX_VALUE;

	public static interface IEditTextCallBack {
		public void onEditText(String text);
	}

	/**
	 * Returns null until show has injected the views.
	 */
	public EditText getEditText() {
		return etComment;
	}

	public EditDialog(Activity activity, int maxLength,
			IEditTextCallBack iEditTextCallBack) {
		this.iEditTextCallBack = iEditTextCallBack;
		this.activity = activity;
		this.maxLength = maxLength;
	}

	/**
	 * Either argument may be null; the field's hint or text then stays as the layout defines it.
	 */
	public void show(String text, String hint) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.comment_dialog_view, null);
		ButterKnife.inject(this, view);
		btnSend.setText(R.string.ok);
		etComment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });

		if (hint != null)
			etComment.setHint(hint);

		if (text != null) {
			etComment.setText(text);
			// Places the cursor after the preset text, for example at 5 for "hello", so typing
			// appends.
			etComment.setSelection(text.length());
		}

		dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the window as wide as the default display so that, with bottom gravity, the dialog
		// spans the screen's bottom edge.
		lp.width = display.getWidth();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@OnClick(R.id.btnSend)
	public void onClickSend(View view) {
		dialog.cancel();
		iEditTextCallBack.onEditText(etComment.getEditableText().toString());
	}

	@OnClick(R.id.btnCancel)
	public void onClickCancel(View view) {
		dialog.cancel();
	}
}
