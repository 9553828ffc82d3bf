/*
 * Shows a full-width dialog anchored to the bottom of the screen for typing a comment, and hands
 * the text to a callback supplied by the caller. show inflates the layout, binds the views to this
 * object, then builds, sizes and displays the Dialog. Both click handlers use that dialog, so show
 * must run before any click. Send closes the dialog and then passes the text on; cancel only
 * closes it.
 */
package com.peltaria.colourfulshare.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.R;

public class CommentDialog
{
	private Dialog dialog;
	private ICommentCallBack iCommentCallBack;
	private Activity activity;
	@InjectView(R.id.btnSend)
	protected Button btnSend;
	@InjectView(R.id.btnCancel)
	protected Button btnCancel;
	@InjectView(R.id.etComment)
	protected EditText etComment;
	
	public interface ICommentCallBack
	{
		public void doComment(String comment);
	}
	
	public CommentDialog(Activity activity,ICommentCallBack callBack)
	{
		this.activity = activity;
		iCommentCallBack = callBack;		
	}
	
	public void show()
	{		
		View v = activity.getLayoutInflater().inflate(R.layout.comment_dialog_view, null);
		ButterKnife.inject(this,v);
		dialog = new Dialog(activity,R.style.transparentFrameWindowStyle);		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(v, new ViewGroup.LayoutParams(            
				ViewGroup.LayoutParams.MATCH_PARENT,            
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		Window window = dialog.getWindow();
		WindowManager wm = window.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		// Sets the width to the display width in pixels so the dialog spans the screen; the height
		// follows its content.
		p.width = d.getWidth();
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		// Asks for the soft keyboard to be visible when the dialog opens.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		dialog.setCanceledOnTouchOutside(true);		
		dialog.show();
	}
	@OnClick(R.id.btnSend)
	public void onClickSend(View view){
		dialog.cancel();
		// The text is read after cancel, while etComment is still bound, so the typed value is
		// passed as entered, even if empty.
		iCommentCallBack.doComment(etComment.getEditableText().toString());
	}
	@OnClick(R.id.btnCancel)
	public void onClickCancel(View view){
		dialog.cancel();
	}
}
