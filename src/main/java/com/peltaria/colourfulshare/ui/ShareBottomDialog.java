/*
 * Shows a share sheet as a dialog fragment and turns button taps into calls on an IShareCallBack.
 * onViewCreated binds the views, picks the callback and reads three boolean arguments that decide
 * which rows and buttons show. onStart resizes the window, and onClick maps the tapped id to one
 * callback method and then closes the dialog. The callback may come from setShareCallBack or from
 * the hosting activity; with neither, a tap only dismisses.
 */
package com.peltaria.colourfulshare.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.R;

public class ShareBottomDialog extends DialogFragment {


	@InjectView(R.id.gridLayout)
	protected GridLayout gridLayout;
	@InjectView(R.id.btnReport)
	protected Button btnReport;
	@InjectView(R.id.btnFavor)
	protected Button btnFavor;

	/**
	 * Set either by setShareCallBack or in onViewCreated and may stay null, so every use in
	 * onClick is null-checked.
	 */
	private IShareCallBack shareCallBack;
	/**
	 * These three flags are overwritten from the arguments in onViewCreated, so their initial
	 * values matter only before that runs.
	 */
	private boolean onlyShare = false;
	private boolean needReport = false;
	private boolean iFavor = false;
	@InjectView(R.id.gridLayout1)
	protected GridLayout gridLayout1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The inflated layout must contain every id that ShareBottomDialog$$ViewInjector looks up,
		// or inject will throw.
		return inflater.inflate(R.layout.share_layout, container, false);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// inject must run before the lines below touch gridLayout1, btnReport and btnFavor, which
		// are null until then.
		ButterKnife.inject(this, view);

		// An activity that implements IShareCallBack replaces any callback passed to
		// setShareCallBack earlier; otherwise that earlier callback is kept.
		if (getActivity() instanceof IShareCallBack) {
			shareCallBack = (IShareCallBack) getActivity();
		}


		// getArguments() must be non-null, so the dialog needs an arguments Bundle before it is
		// shown; a missing key falls back to false.
		onlyShare = getArguments().getBoolean("onlyShare", false);
		needReport = getArguments().getBoolean("needReport", false);
		iFavor = getArguments().getBoolean("iFavor", false);

		// onlyShare hides the whole second grid with GONE so it takes no space, and in that case
		// needReport and iFavor have no visible effect.
		if (onlyShare) {
			gridLayout1.setVisibility(View.GONE);
		} else {

			// When needReport is false the Favor button is hidden too. INVISIBLE keeps both
			// buttons' space so the grid does not shift, and clickability is switched off as well.
			if (!needReport) {
				btnReport.setVisibility(View.INVISIBLE);
				btnReport.setClickable(false);

				btnFavor.setVisibility(View.INVISIBLE);
				btnFavor.setClickable(false);
			}
			// iFavor only picks the label; onFavor is called the same way either way, so the
			// callback decides whether to add or undo.
			if (iFavor) {
				btnFavor.setText(R.string.undo_favor);
			} else {
				btnFavor.setText(R.string.favor);
			}
		}

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setShareCallBack(IShareCallBack shareCallBack) {
		this.shareCallBack = shareCallBack;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the width is applied again each time the dialog becomes visible.
		setLayoutParams();
	}

	private void setLayoutParams() {
		WindowManager m = getDialog().getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = getDialog().getWindow().getAttributes(); //获取对话框当前的参数值
		// Example: a display 1080 pixels wide gives 1080 * 8.5 / 10 = 918.0, which is cast to 918.
		p.width = (int) (d.getWidth() * 8.5F / 10.0F); //宽度设置为屏幕的0.85

		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(p); //设置生效

	}

	@OnClick({R.id.btnFacebook, R.id.btnTwitter, R.id.btnTumblr, R.id.btnWhatsApp, R.id.btnLine,
			R.id.btnCopyLink, R.id.btnBarcode, R.id.btnMore, R.id.btnReport, R.id.btnFavor, R.id.btnCancel})
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btnReport) {
			if (shareCallBack != null) {
				shareCallBack.onReport();
			}

		} else if (i == R.id.btnFacebook) {
			if (shareCallBack != null) {
				shareCallBack.onShareByFacebook();
			}

		} else if (i == R.id.btnTwitter) {
			if (shareCallBack != null) {
				shareCallBack.onShareByTwitter();
			}

		} else if (i == R.id.btnCancel) {
			if (shareCallBack != null) {
				shareCallBack.onShareCancel();
			}
		} else if (i == R.id.btnLine) {
			if (shareCallBack != null) {
				shareCallBack.onShareByLine();
			}

		} else if (i == R.id.btnWhatsApp) {
			if (shareCallBack != null) {
				shareCallBack.onShareByWhatsApp();
			}

		} else if (i == R.id.btnTumblr) {
			if (shareCallBack != null) {
				shareCallBack.onShareByTumblr();
			}

		} else if (i == R.id.btnMore) {
			if (shareCallBack != null) {
				shareCallBack.onShareByOther();
			}

		} else if (i == R.id.btnCopyLink) {
			if (shareCallBack != null) {
				shareCallBack.onCopyLink();
			}

		} else if (i == R.id.btnBarcode) {
			if (shareCallBack != null) {
				shareCallBack.onBarcode();
			}

		} else if (i == R.id.btnFavor) {
			if (shareCallBack != null) {
				shareCallBack.onFavor();
			}
		} else {
		}
		dismiss();
	}

	public interface IShareCallBack {
		void onShareCancel();

		void onShareByWeibo();

		void onShareByWechat();

		void onShareByWechatCircle();

		void onShareByQQ();

		void onShareByQQSpace();

		void onShareByFacebook();

		void onShareByTwitter();

		void onShareByLine();

		void onShareByWhatsApp();

		void onShareByTumblr();

		void onReport();

		void onFavor();

		void onShareByOther();

		void onCopyLink();

		void onBarcode();
	}
}
