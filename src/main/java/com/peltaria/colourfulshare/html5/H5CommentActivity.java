/*
 * Screen for reading and posting comments on the current essay: the essay's title, author
 * nickname, time and icon sit above a comment-list fragment and an input box. onCreate checks that
 * the essay from Essay.getCurrentEssay matches the essayId extra and finishes if it does not. It
 * then adds the fragment, or recovers it by tag after a restore. Sending requires login, skips
 * empty text and posts an EssayCommentReq through VolleySingleton. On code 0 it clears the input,
 * refreshes the fragment, increments the essay's comment count and saves the essay to the
 * database.
 */
package com.peltaria.colourfulshare.html5;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.ui.fragments.EssayCommentFragment;
import com.peltaria.colourfulshare.utils.DateUtils;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.EssayCommentReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.VolleySingleton;

public class H5CommentActivity extends BaseActivity {

    @InjectView(R.id.imageProfile)
    protected ImageView imageProfile;
    @InjectView(R.id.btnSend)
    protected Button btnSend;
    @InjectView(R.id.etComment)
    protected EditText etComment;
    @InjectView(R.id.imgEssayIcon)
    protected ImageView imgEssayIcon;
    @InjectView(R.id.tvEssayTitle)
    protected TextView tvEssayTitle;
    @InjectView(R.id.tvTime)
    protected TextView tvTime;
    @InjectView(R.id.tvNick)
    protected TextView tvNick;

    /**
     * Taken from Essay.getCurrentEssay; commentNum is incremented on this object in place after a
     * successful post.
     */
    private Essay essay;
    private EssayCommentFragment essayCommentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_comment);
        setTitle(R.string.comment);
        ButterKnife.inject(this);
        essay = Essay.getCurrentEssay();
        // A missing extra reads as -1. For example, an extra of 42 with a current essay whose id
        // is 17 finishes the screen. Returning here keeps later code from using a null or
        // mismatched essay.
        if (essay == null || essay.essayId != getIntent().getLongExtra("essayId", -1)) {
            finish();
            return;
        }
        fragmentManager = getSupportFragmentManager();
        // After a restore the fragment manager re-adds the fragment itself. The fragment is
        // therefore looked up by the same tag addFragment uses, instead of adding a second copy.
        if (savedInstanceState != null) {
            essayCommentFragment = (EssayCommentFragment) fragmentManager.findFragmentByTag("EssayCommentFragment");
        } else {
            addFragment();
        }
        // The avatar loads only when a profile exists; otherwise the layout's own image remains.
        UserProfile userProfile = UserProfile.getMyUserProfile(mContext);
        if (userProfile != null) {
            Glide.with(this)
                    .load(userProfile.icon)
                    .asBitmap()
                    .placeholder(R.drawable.ic_profile_default).into(imageProfile);
        }
        initEssayInfo();
    }

    private void initEssayInfo() {

        tvEssayTitle.setText(essay.title);
        tvNick.setText(essay.getUserProfile().nickName);
        tvTime.setText(DateUtils.getDisplayTime(mContext, essay.createTime));
        Glide.with(this).load(essay.essayIcon).placeholder(R.drawable.ic_default).into(imgEssayIcon);


    }

    private void addFragment() {
        essayCommentFragment = new EssayCommentFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the essay id and the author's uid only through these arguments.
        bundle.putLong("essayId", essay.essayId);
        bundle.putLong("essayUid", essay.getUserProfile().uid);
        essayCommentFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment, essayCommentFragment, "EssayCommentFragment");
        fragmentTransaction.commit();
    }

    @OnClick(R.id.btnSend)
    protected void clickSend(View v) {
        // When showLoginDlg returns true, the send stops here.
        if (showLoginDlg()) {
            return;
        }
        String comment = etComment.getText().toString();
        // Only empty text is skipped; whitespace-only text still passes TextUtils.isEmpty and is
        // sent.
        if (!TextUtils.isEmpty(comment)) {
            doComment(comment);
        }
    }

    public void doComment(String comment) {
        showLoading(R.string.waiting);
        // The request carries the essay id, the essay author's uid, the comment text, and null as
        // the last argument.
        EssayCommentReq req = new EssayCommentReq(mContext, essay.essayId, essay.getUserProfile().uid, comment, null);

        // The activity's class name is passed as the final argument to startConnect.
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {

            @Override
            public void onResponse(BaseResp baseResp) {
                dismissLoading();
                // Only code 0 counts as success. Any other code shows the same network_failed
                // toast as a transport error, and the input is kept.
                if (baseResp.getCode() == 0) {
                    etComment.setText("");
                    essayCommentFragment.doRefresh();
                    // For example, a commentNum of 5 becomes 6, and the updated essay is written
                    // back through insertEssay.
                    essay.commentNum += 1;
                    DBAdapter.instance(mContext).insertEssay(essay);
                } else {
                    Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseInThread(BaseResp baseResp) {

            }

            @Override
            public void onError(Exception e) {
                dismissLoading();
                Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
            }
        }, this.getClass().getName());

    }
}
