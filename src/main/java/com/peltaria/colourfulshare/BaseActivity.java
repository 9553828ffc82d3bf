/*
 * Base activity that gives each screen the same title bar wiring, loading dialog, broadcast
 * handling, login-then-continue flow and list dialog, through hook methods that subclasses
 * override. A subclass that sets actions before onCreate runs gets those broadcasts in
 * onReceiveAction. setContentView finds the title views and sends their clicks to overridable
 * hooks. doLogin saves a follow-up action and starts the login screen. onActivityResult then calls
 * afterLogin with that action, after an optional profile-completion step. onDestroy undoes what
 * onCreate set up.
 */
package com.peltaria.colourfulshare;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltaria.colourfulshare.account.ThirdAccountLoginActivity;
import com.peltaria.colourfulshare.ui.UserInfoEditActivity;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.views.CustomRoundProcessDialog;
import com.peltaria.net.VolleySingleton;

public class BaseActivity extends FragmentActivity implements OnClickListener{
	
	
	/**
	 * These two request codes are handled inside onActivityResult. Any other code goes to
	 * mIActivityResult.
	 */
	public static final int LOGIN_REQ_CODE = 691;
	public static final int COMPLETE_USER_INFO_REQ_CODE = 692;
	
	protected Context mContext;
	/**
	 * Set true in onCreate and false in onDestroy, so callers of getActivityExist can tell whether
	 * the screen is still alive.
	 */
	protected boolean mIsActivityExist;
	
	private String[] btnNams;
	private MyBroadcastReceiver receiver;
	/**
	 * Must be non-null by the time onCreate runs; otherwise no action receiver is registered and
	 * onReceiveAction is never called.
	 */
	protected String[] actions;
	protected RelativeLayout rlTitle;
	protected TextView tvTitle;
	protected Button btnLeft, btnRight;
	protected ImageButton imgBtnLeft,imageBtnTitleRight,imageBtnTitleRight1;
	/**
	 * Saved by doLogin and handed back unchanged to afterLogin once login, or profile completion,
	 * returns.
	 */
	private int mNextAction ;
	private IActivityResult mIActivityResult;
	
	private ChangeThemeReceiver changeThemeReceiver;// 语言改变广播
	public final static String ACTION_REFRESH_ESSAY = "action_refresh_essay";
	public final static String ACTION_WECHAT_LOGIN_TOKEN = "action_wechat_token";
	public final static String ACTION_CHANGE_LANGUAGE = "action_change_language";
	public final static String ACTION_PUBLISH_ESSAY = "action_publish_essay";
	
	protected CustomRoundProcessDialog customProgressDialog;
	public CustomRoundProcessDialog getCustomProgressDialog() {
		return customProgressDialog;
	}
	
	
	public void setIActivityResult(IActivityResult mIActivityResult) {
		this.mIActivityResult = mIActivityResult;
	}
	
	/**
	 * 是否有效
	 * @return
	 */
	public boolean getActivityExist(){
		return mIsActivityExist;
	}
	
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setStatusBarTranslucent() { 
	    // Below API 19 nothing changes.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);   
	    } 
	}  
	   
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setStatusBarColor(int resId) {
		Window window = getWindow();
		// Translucent status is cleared so the solid colour shows. On API 19–20 the empty branch
		// leaves the status bar as it is.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(resId));
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsActivityExist = true;
		// The application context is used later for the Volley lookup in onDestroy and for
		// PrefManager in showLoginDlg.
		mContext = getApplicationContext();
		if (actions != null) {
			receiver = new MyBroadcastReceiver();
			addBroadcastReceiver(actions);
		}
		// An activity embedded in a parent gets no progress dialog, so showLoading and
		// dismissLoading do nothing for it.
		if (customProgressDialog == null && getParent() == null) {
			customProgressDialog = new CustomRoundProcessDialog(this);
		}
		// Registered on every onCreate; onDestroy unregisters it unconditionally, so the two must
		// stay paired.
		registerThemeReceiver();
	}
	
	private void registerThemeReceiver() {
		changeThemeReceiver = new ChangeThemeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CHANGE_LANGUAGE);
		registerReceiver(changeThemeReceiver, intentFilter);
	}
	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View titleView = inflater.inflate(layoutResID, null);
		super.setContentView(titleView);
		// Each title view may be missing from the layout; a missing one stays null and gets no
		// listener. The setTitle methods need tvTitle to exist.
		rlTitle = (RelativeLayout)findViewById(R.id.rlTitle);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		btnLeft = (Button)findViewById(R.id.btnLeft);
		imgBtnLeft = (ImageButton)findViewById(R.id.imgBtnLeft);
		btnRight = (Button)findViewById(R.id.btnRight);
		imageBtnTitleRight = (ImageButton)findViewById(R.id.imageBtnTitleRight);
		imageBtnTitleRight1 = (ImageButton)findViewById(R.id.imageBtnTitleRight1);
		if (btnLeft != null) {
			btnLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 onClickBtnLeft();
				}
			});
		}
		if (btnRight != null) {
			btnRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickBtnRight();
				}
			});
		}
		if (imgBtnLeft != null) {
			imgBtnLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickImgBtnLeft();
				}
			});
		}
		if (imageBtnTitleRight != null) {
			imageBtnTitleRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickImageBtnTitleRight();
				}
			});
		}
		
		if (imageBtnTitleRight1 != null) {
			imageBtnTitleRight1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickImageBtnTitleRight1();
				}
			});
		}
	}

	/**
	 * Empty hook for subclasses, reached from imageBtnTitleRight1.
	 */
	protected void onClickImageBtnTitleRight1() {
		
	}

	/**
	 * Empty hook for subclasses, reached from imageBtnTitleRight.
	 */
	protected void onClickImageBtnTitleRight() {
		
	}

	@Override
	public void setTitle(int titleId) {
		tvTitle.setText(titleId);
	}
	
	/**
	 * 设置标题栏背景颜色
	 */
	public void setTitleBgColorResId(int resId) {
		rlTitle.setBackgroundResource(resId);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}
	
	/**
	 * 设置标题栏文字颜色
	 * @param titleColor
	 */
	public void setTitleColor(int titleColor){
		tvTitle.setTextColor(titleColor);
	}
	
	
	/**
	 * By default both left title buttons close the screen.
	 */
	protected void onClickBtnLeft() {
		finish();		
	}
	
	protected void onClickImgBtnLeft() {
		finish();		
	}
	
	/**
	 * Empty hook for subclasses; right text button clicks arrive here.
	 */
	protected void onClickBtnRight() {
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(changeThemeReceiver);
		mIsActivityExist = false;
		dismissLoading();
		// The action receiver exists only when actions was set, hence the null check.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Passes the runtime subclass name, not BaseActivity's, to cancelRequest.
		VolleySingleton.getInstance(mContext).cancelRequest(this.getClass().getName());
	}
	
	private void addBroadcastReceiver(String[] actions) {
		IntentFilter intentFilter = new IntentFilter();
		// All actions share one filter and one receiver; onReceiveAction tells them apart by
		// action string.
		for (String str : actions) {
			intentFilter.addAction(str);
		}
		registerReceiver(receiver, intentFilter);
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Subclasses switch on the action string. The full intent carries any extras.
			onReceiveAction(intent.getAction(), intent);
		}
	}
	
	protected void onReceiveAction(String action, Intent intent) {
		//do nothing
	}
	/**
	 * 显示多个按钮的窗口
	 * 
	 * */
	public void showBtnDialog(String[] buttons) {
		// Kept so a tapped index can be turned back into its label, both in showArrayDialog and in
		// onClick.
		this.btnNams = buttons;
		showArrayDialog();
	}
	
	/**
	 * 显示加载页面
	 * 
	 * @param msg
	 *            加载页面显示的文本内容
	 */
	public void showLoading(String msg) {
		if(customProgressDialog != null){
			// A null or empty msg keeps whatever text the dialog already shows.
			if (!TextUtils.isEmpty(msg))
				customProgressDialog.setLoadingText(msg);
			if (null != customProgressDialog
					&& customProgressDialog.isShowing() == false) {
				customProgressDialog.show();
				// Reset to cancelable on every fresh show. The two-argument int overload overrides
				// this afterwards.
				customProgressDialog.setCancelable(true);
			}
		}
	}
	
	/**
	 * 
	 * @param msg
	 * @param lisenter   加载页面被取消时的回调
	 */
	public void showLoading(String msg,DialogInterface.OnCancelListener lisenter) {
		showLoading(msg);
		if (customProgressDialog != null)
			customProgressDialog.setOnCancelListener(lisenter);
	}

	/**
	 * 显示加载页面
	 * 
	 * @param resId
	 *            加载页面显示的文本内容的资源ID
	 */
	public void showLoading(int resId) {
		String msg = this.getString(resId);
		showLoading(msg);
	}
	
	/**
	 * 显示加载页面
	 * 
	 * @param resId
	 *            加载页面显示的文本内容的资源ID
	 */
	public void showLoading(int resId,boolean Cancelable) {
		// Applied after showLoading(resId) has forced cancelable to true, so this value wins.
		showLoading(resId);
		if (customProgressDialog != null)
			customProgressDialog.setCancelable(Cancelable);
	}
	

	/**
	 * 隐藏加载页面
	 */
	public void dismissLoading() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
	}
	
	private void changeBtnStyle(Button btn, String name) {
		// Matches by the localized label text: delete turns red, cancel turns gray, and any other
		// label keeps its style.
		if (name.equals(getString(R.string.delete))) {
			btn.setBackgroundResource(R.drawable.btn_red_selector);
			btn.setTextColor(getResources().getColor(R.color.white));
		} else if (name.equals(getString(R.string.cancel))) {
			btn.setBackgroundResource(R.drawable.btn_gray_selector);
			btn.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * 点击按钮时调用
	 * 
	 * @param btn
	 *            点击的按钮名称
	 * */
	public void onClickBtn(String btn) {

	}
	
	private void showArrayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(btnNams, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes btnNams, so the hook gets the label. With {"Edit","Delete"},
				// tapping the second item calls onClickBtn("Delete").
				onClickBtn(btnNams[which]);
			}
		});

		Dialog dialog = builder.create();
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.e("BaseActivity", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// A login result that isn't RESULT_OK is dropped, and afterLogin is not called.
		if (requestCode == LOGIN_REQ_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// If the login screen asks for profile completion, afterLogin waits until the edit
				// screen returns under COMPLETE_USER_INFO_REQ_CODE.
				if (data.getBooleanExtra("completeUserInfo", false)) {
					startActivityForResult(new Intent(this,
							UserInfoEditActivity.class).putExtra("fromLogin",
							true), COMPLETE_USER_INFO_REQ_CODE);
					
				} else {
					afterLogin(mNextAction);
				}
			}
		}else if (requestCode == COMPLETE_USER_INFO_REQ_CODE) {
			// Called whatever the edit screen's resultCode is.
			afterLogin(mNextAction);
		}else {
			// Other request codes are forwarded only when a listener was set through
			// setIActivityResult.
			if(mIActivityResult != null){
				mIActivityResult.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	public void doLogin(int nextAction) {
		mNextAction = nextAction;
		startActivityForResult(new Intent(this, ThirdAccountLoginActivity.class),
				LOGIN_REQ_CODE);
	}
	
	public void afterLogin(int nextAction) {
	}
	
	@Override
	public void onClick(View v) {
		// Maps the four fixed dialog button ids to btnNams indices 0 to 3. showBtnDialog must have
		// supplied enough entries for the buttons shown.
		switch (v.getId()) {
		case R.id.btn_dialog1:
			onClickBtn(btnNams[0]);
			break;
		case R.id.btn_dialog2:
			onClickBtn(btnNams[1]);
			break;
		case R.id.btn_dialog3:
			onClickBtn(btnNams[2]);
			break;
		case R.id.btn_dialog4:
			onClickBtn(btnNams[3]);
			break;
		default:
			break;
		}
	}
	
	public class ChangeThemeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Recreating rebuilds the screen under the new resources. onDestroy and onCreate run
			// again and re-register both receivers.
			recreate();
		}
	}
	
	/**
	 * 是否显示登录弹窗
	 * @return
	 */
	protected boolean showLoginDlg() {
		// A UID of 0 counts as logged out. The login dialog is shown and true is returned so the
		// caller can stop its action.
		if(0 == PrefManager.instance(this.mContext).getUID()){
			LoginDialog dlg = new LoginDialog(this);
			dlg.show();
			return true;
		}
		return false;
	}
	
}
