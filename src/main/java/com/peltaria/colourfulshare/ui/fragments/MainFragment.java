/*
 * Shows the signed-in user's profile header above a list of their own essays and handles the
 * per-essay actions: edit, delete, share, QR code, copy link and privacy. The header is first
 * drawn on resume from the locally saved profile. It is then refreshed from the server when the
 * view is created and whenever an UpdateUserInfoEvent arrives, and each successful fetch is saved
 * and redrawn. Network calls go through VolleySingleton under the class-name tag; the edit request
 * adds a suffix so it can be cancelled alone. The essay picked for privacy is held in a field
 * until PrivacySettingActivity returns its result.
 */
package com.peltaria.colourfulshare.ui.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.QRCodeActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.events.UpdateUserInfoEvent;
import com.peltaria.colourfulshare.fragments.LoadingState;
import com.peltaria.colourfulshare.html5.H5StyleEditActivity;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.model.PrivacyInfo;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.ui.DraftActivity;
import com.peltaria.colourfulshare.ui.PrivacySettingActivity;
import com.peltaria.colourfulshare.ui.SettingsActivity;
import com.peltaria.colourfulshare.ui.ShareActivity;
import com.peltaria.colourfulshare.ui.TodayClickActivity;
import com.peltaria.colourfulshare.ui.UserInfoEditActivity;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.views.CustomAlertDialog;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.EssayDeleteReq;
import com.peltaria.net.Request.EssayEditReq;
import com.peltaria.net.Request.EssayPrivacyReq;
import com.peltaria.net.Request.GetUserProfileReq;
import com.peltaria.net.Request.ReqConstants;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.EssayEditResp;
import com.peltaria.net.Response.GetUserProfileResp;
import com.peltaria.net.VolleySingleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends EssayListFragment {
    /**
     * Replaced on each resume by the saved copy and by each successful fetch; also handed to the
     * user info edit screen.
     */
    private UserProfile userProfile;
    /**
     * Sent with startActivityForResult and matched again in onActivityResult.
     */
    private static final int PRIVACY_REQ_CODE = 300;

    /**
     * These fields stay null until ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.imgProfile)
    protected ImageView imgProfile;
    @InjectView(R.id.btnSettings)
    protected ImageButton btnSettings;
    @InjectView(R.id.tvNick)
    protected TextView tvNick;
    @InjectView(R.id.tvSignature)
    protected TextView tvSignature;
    @InjectView(R.id.tvTotalClick)
    protected TextView tvTotalClick;
    @InjectView(R.id.imgGender)
    protected ImageView imgGender;
    @InjectView(R.id.tvLocation)
    protected TextView tvLocation;
    @InjectView(R.id.tvCount)
    protected TextView tvCount;
    @InjectView(R.id.tvDraftCount)
    protected TextView tvDraftCount;
    @InjectView(R.id.btnDraft)
    protected ImageButton btnDraft;
    @InjectView(R.id.flUserInfo)
    protected FrameLayout flUserInfo;

    /**
     * Appended to the class name to give the edit request its own tag, so cancelling edits leaves
     * other requests from this fragment running.
     */
    private final String TAG_EDIT = "_edit";

    // Shows the animated today-click counter value carried in arg1
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The null check drops messages that arrive while tvCount is not bound, instead of
            // failing on them.
            if (msg.what == UPDATE_TODAY_CLICK && tvCount != null) {
                tvCount.setText("" + msg.arg1);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionId and userId are inherited fields set right after super.onCreate, and userId
        // decides in onViewCreated whether a profile fetch runs.
        actionId = ReqConstants.ID_GET_MY_ESSAY;
        userId = PrefManager.instance(mContext).getUID();
        AppLogger.e("MainFragment", "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.e("MainFragment", "onResume");
        // With no saved profile, a blank one carrying only the stored uid is used, so a uid of 0
        // leaves the header untouched.
        userProfile = UserProfile.getMyUserProfile(mContext);
        if (userProfile == null) {
            userProfile = new UserProfile();
            userProfile.uid = PrefManager.instance(mContext).getUID();
        }
        if (userProfile.uid != 0) {
            setViewData();
        }
    }

    @Override
    public void onFragmentShow() {
        // Runs every time the fragment is shown, so the counter animation replays whenever new
        // views have been stored since the last show.
        updateTodayClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.e("MainFragment", "onPause");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_top;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pullContainer and emptyView are inherited fields looked up in the view the parent
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pullContainer = (FrameLayout) view.findViewById(R.id.pullContainer);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        // Must run before the lines below, which dereference btnDraft, tvDraftCount and
        // btnSettings.
        ButterKnife.inject(this, view);
        btnDraft.setVisibility(View.VISIBLE);
        tvDraftCount.setVisibility(View.VISIBLE);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainFragment.this.getActivity(), SettingsActivity.class));
            }
        });
        // Pairs with unregister in onDestroyView; EventBus throws if an object registers twice, so
        // each view creation must be matched by a destruction.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView.setText(R.string.essay_empty);
        // userId comes from the stored uid in onCreate; 0 skips the fetch.
        if (userId != 0) {
            updateUserProfile();
        }
    }

    @Override
    protected void onStateChanged(LoadingState newState) {
        super.onStateChanged(newState);
        // Only logs the state; the swipe behaviour named in the messages is not changed here.
        if(newState == LoadingState.IDLE) {
            AppLogger.e("swipeRefreshLayout enableSwipe true");
        } else {
            AppLogger.e("swipeRefreshLayout enableSwipe false");
        }
    }

    @Override
    protected void stopCurrentLoad() {
        super.stopCurrentLoad();
    }

    @OnClick(R.id.llTodayClick)
    public void onClickTodayClick(View view) {
        startActivity(new Intent(mContext, TodayClickActivity.class));
    }

    @OnClick(R.id.btnDraft)
    public void onClickDraft(View v) {
        startActivity(new Intent(mContext, DraftActivity.class));
    }

    /**
     * Animates the counter from the old total up to the new one. With a stored total of 250 and 50
     * new views, baseCount is 200; 50 messages 20 ms apart show 200 to 249, and a last one at 1000
     * ms shows 250.
     */
    private void updateTodayClick() {
        int newViews = PrefManager.instance(mContext).getNewTodayViews();
        // The stored total already includes the new views, so subtracting them gives the value to
        // start from.
        int baseCount = PrefManager.instance(mContext).getTodayClick() - newViews;
        if (tvCount != null) {
            tvCount.setText(baseCount + "");
        }
        if(newViews > 0) {
            MainApplication mainApplication = (MainApplication)getActivity().getApplication();
            mainApplication.playNewViewSound();
            int count = 0;
            float eachAdd = 1f;
            // Caps the animation at 100 steps. For 250 new views on a base of 200, eachAdd is 2.5
            // and step 99 shows (int)447.5 = 447; the final message at 2000 ms shows 450.
            if(newViews <= 100) {
                count = newViews;
                eachAdd = 1f;
            } else {
                count = 100;
                eachAdd = newViews / 100f;
            }
            for(int i = 0; i < count; i++) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(UPDATE_TODAY_CLICK, (int)(baseCount + i * eachAdd), 0), i * 20);
            }
            // Sent after the last step so the counter lands on the exact total, which the
            // truncated step values may not reach.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(UPDATE_TODAY_CLICK, baseCount + newViews, 0), count * 20);
        }
        // Cleared even when there were no new views, so the next show does not replay this
        // animation or the sound.
        PrefManager.instance(mContext).setNewTodayViews(0);
    }

    private static final int UPDATE_TODAY_CLICK = 1;

    private void setViewData() {
        long draftCount = DBAdapter.instance(mContext).getDraftCount();
        // 0 drafts leaves the badge empty, 1 to 99 shows the number, and 100 or more shows "...".
        if (draftCount == 0) {
            tvDraftCount.setText("");
        } else if (draftCount <= 99) {
            tvDraftCount.setText("" + draftCount);
        } else {
            tvDraftCount.setText("...");
        }

        tvTotalClick.setText(userProfile.getTotalClickString(getContext()));
        tvNick.setText(userProfile.nickName);
        tvLocation.setText(userProfile.region);
        tvSignature.setText(userProfile.signature);
        // Only gender 0 gets the male icon; any other value shows the female one.
        if (userProfile.gender == 0) {
            imgGender.setImageResource(R.drawable.ic_male);
        } else {
            imgGender.setImageResource(R.drawable.ic_female);
        }

        // The placeholder shows until the icon loads; DiskCacheStrategy.ALL lets Glide keep the
        // image in its disk cache.
        Glide.with(this).load(userProfile.icon)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_profile_default)
                .into(imgProfile);
    }

    @OnClick(R.id.llUserInfo)
    public void onClickUserInfo(View v) {
        startActivity(new Intent(getActivity(), UserInfoEditActivity.class)
                .putExtra("userProfile", userProfile));
    }

    public void updateUserProfile() {
        // Always asks for the uid currently stored in preferences, not the userId field.
        final GetUserProfileReq req = new GetUserProfileReq(mContext, PrefManager.instance(mContext).getUID());
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), GetUserProfileResp.class, new INetCallBack<GetUserProfileResp>() {
            @Override
            public void onResponse(GetUserProfileResp baseResp) {
                // Only code 0 replaces, saves and redraws the profile; other codes and errors
                // leave the header as it was.
                if (baseResp.getCode() == 0) {
                    userProfile = baseResp.getUserProfile();
                    UserProfile.saveMyUserProfile(mContext, userProfile);
                    setViewData();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponseInThread(GetUserProfileResp baseResp) {

            }
        }, getClass().getName());
    }

    /**
     * position is the essay's index in the list model at the time of the click; on success the row
     * is removed and the local copy deleted, and otherwise a toast is shown.
     */
    private void deleteEssay(final long essayId, final int position) {
        ((BaseActivity) getActivity()).showLoading(R.string.waiting, false);
        final EssayDeleteReq req = new EssayDeleteReq(mContext, "" + essayId, "0");
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {
            @Override
            public void onResponse(BaseResp baseResp) {
                ((BaseActivity) getActivity()).dismissLoading();
                if (baseResp.getCode() == 0) {
                    mDataModel.removeData(position);
                    mAdapter.notifyDataSetChanged();
                    DBAdapter.instance(mContext).deleteEssay(essayId);
                } else {
                    Toast.makeText(getActivity(), R.string.network_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                ((BaseActivity) getActivity()).dismissLoading();
                Toast.makeText(getActivity(), R.string.network_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseInThread(BaseResp baseResp) {

            }
        }, MainFragment.class.getName());
    }

    @Override
    public void onClickEdit(final int position) {
        ((BaseActivity) getActivity()).showLoading(mContext.getString(R.string.waiting), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                VolleySingleton.getInstance(mContext).cancelRequest(MainFragment.this.getClass().getName() + TAG_EDIT);
            }
        });
        new Thread() {
            @Override
            public void run() {
                // The essay is looked up by position when the thread runs, not when the button was
                // tapped.
                doEditReq(mDataModel.getListdata().get(position));
            }
        }.start();
    }

    @Override
    public void onClickDelete(int position) {
        showDeleteDialog(position);
    }

    @SuppressWarnings("deprecation")
    private void saveToClipboard(String url) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Below API 11 only the older text-only setText exists; newer versions set a plain-text
        // ClipData labelled "data".
        if(Build.VERSION.SDK_INT < 11) {
            cm.setText(url);
        } else {
            cm.setPrimaryClip(ClipData.newPlainText("data", url));
        }
    }

    @Override
    public void onClickShare(int pos) {
        // Does nothing unless the host activity is a ShareActivity.
        if (getActivity() instanceof ShareActivity) {
            // An essay with no share info shares one built from its own fields, as copy link falls
            // back to its url.
            Essay essay = mDataModel.getListdata().get(pos);
            ((ShareActivity) getActivity()).showShareDialog(essay.getEssayShareInfo() != null ? essay.getEssayShareInfo() : essay.creatEssayShareInfo(), true);
        }
    }

    @Override
    public void onClickBarcode(int pos) {
        // Like copy link, falls back to the essay's own url when there is no share info.
        Essay essay = mDataModel.getListdata().get(pos);
        // The essay title is sent along with the url for the QR screen.
        startActivity(new Intent(getActivity(), QRCodeActivity.class)
                .putExtra("url", essay.getEssayShareInfo() != null ? essay.getEssayShareInfo().shareUrl : essay.url)
                .putExtra("title", essay.title));
    }

    @Override
    public void onClickCopyLink(int pos) {
        if(mDataModel.getListdata().get(pos).getEssayShareInfo() != null) {
            saveToClipboard(mDataModel.getListdata().get(pos).getEssayShareInfo().shareUrl);
        } else {
            saveToClipboard(mDataModel.getListdata().get(pos).url);
        }
        // The confirmation dialog shows after either branch.
        new CustomAlertDialog(getActivity(), R.string.copy_url_finished, R.drawable.ic_done).show();
    }

    @Override
    public void onClickPrivacy(int pos) {
        // Stored so the result handler knows which essay the returned privacy settings belong to.
        privacyEssay = mDataModel.getListdata().get(pos);
        startActivityForResult(new Intent(getActivity(), PrivacySettingActivity.class)
                .putExtra("privacyInfo", privacyEssay.getPrivacyInfo()), PRIVACY_REQ_CODE);
    }

    /**
     * The left button only closes the dialog; the right one closes it and deletes the essay,
     * reading its id at click time.
     */
    private void showDeleteDialog(final int position) {
        final CustomBtnDialog dialog = new CustomBtnDialog(getActivity(),
                mContext.getString(R.string.delete_essay_confirm),
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.delete));
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setListenerRightBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                deleteEssay(mDataModel.getListdata().get(position).essayId, position);
            }
        });
        dialog.show();
    }

    /**
     * On success, editType is set to 1 on the essay object before it is passed with the returned
     * style to H5StyleEditActivity.
     */
    private void doEditReq(final Essay essay) {
        final EssayEditReq req = new EssayEditReq(mContext, essay.essayId);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), EssayEditResp.class, new INetCallBack<EssayEditResp>() {

            @Override
            public void onResponse(EssayEditResp baseResp) {
                ((BaseActivity) getActivity()).dismissLoading();
                if (baseResp.getCode() == 0) {
                    H5Style h5Style = baseResp.getH5Style();
                    essay.editType = 1;
                    H5StyleEditActivity.launchActivity(getActivity(), h5Style, essay, -1L);
                } else {
                    Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
                ((BaseActivity) getActivity()).dismissLoading();
            }

            @Override
            public void onResponseInThread(EssayEditResp baseResp) {

            }
        }, getClass().getName() + TAG_EDIT);
    }

    /**
     * Set in onClickPrivacy and read by setPrivacyInfo once the privacy screen returns.
     */
    private Essay privacyEssay;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results fall through to the parent only.
        if (resultCode == Activity.RESULT_OK && requestCode == PRIVACY_REQ_CODE) {
            PrivacyInfo privacyInfo = (PrivacyInfo) data.getSerializableExtra("privacyInfo");
            setPrivacyInfo(privacyInfo);
        }
    }

    /**
     * On code 0 the essay is updated both in memory and in the local database; a non-zero code
     * only dismisses the loading dialog, while an error also shows a toast.
     */
    private void setPrivacyInfo(final PrivacyInfo privacyInfo) {
        ((BaseActivity) getActivity()).showLoading(R.string.waiting);
        final EssayPrivacyReq req = new EssayPrivacyReq(mContext, privacyEssay.essayId, privacyInfo);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), BaseResp.class, new INetCallBack<BaseResp>() {
            @Override
            public void onResponse(BaseResp baseResp) {
                ((BaseActivity) getActivity()).dismissLoading();
                if (baseResp.getCode() == 0) {
                    privacyEssay.setPrivacyInfo(privacyInfo);
                    DBAdapter.instance(mContext).updateEssay(privacyEssay);
                }
            }

            @Override
            public void onError(Exception e) {
                ((BaseActivity) getActivity()).dismissLoading();
                Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseInThread(BaseResp baseResp) {

            }
        }, getClass().getName());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any edit request still pending under the edit tag.
        VolleySingleton.getInstance(mContext).cancelRequest(getClass().getName() + TAG_EDIT);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserInfoEvent event){
        updateUserProfile();
        doRefresh();
    }
}
