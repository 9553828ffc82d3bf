/*
 * Edits an essay's title, icon and privacy settings, then publishes it or saves it as a local
 * draft. The essay arrives serialized in the launch intent and is handed back under the same key,
 * with RESULT_OK after a successful publish or RESULT_CANCELED when the user leaves. When a newly
 * cropped icon is pending, publishing first uploads it through the inherited upload task and then
 * posts the essay. A successful response fills in the server's id, url and share info, finishes
 * the screen and sends a broadcast. Privacy settings are edited in a separate activity and merged
 * back in onActivityResult.
 */
package com.peltaria.colourfulshare.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.db.DBAdapter;
import com.peltaria.colourfulshare.model.DraftEssay;
import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.H5Style;
import com.peltaria.colourfulshare.model.PrivacyInfo;
import com.peltaria.colourfulshare.upload.IUploadCallBack;
import com.peltaria.colourfulshare.views.CustomAlertDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.PublishEssayReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.EssayPublishResp;
import com.peltaria.net.VolleySingleton;

import java.io.File;

public class PublishActivity extends SelectPicActivity
{
    /**
     * This differs from the picture request codes 1 to 3 used by SelectPicActivity, so both can
     * share onActivityResult.
     */
    private static final int PRIVACY_REQ_CODE = 100;

    @InjectView(R.id.etTitle)
    protected EditText              etTitle;
    @InjectView(R.id.imgIcon)
    protected ImageView             imgIcon;
    @InjectView(R.id.imgEdit)
    protected ImageView             imgEdit;

    private Essay                   essay;
    private H5Style                 h5Style;
    /**
     * A value of -1 means the screen was not opened from a stored draft, so saveDraft looks the
     * draft up by essay id instead.
     */
    protected long                  draftDbId     = -1;
    /**
     * Local path and hash of a cropped icon that has not been uploaded yet, set by onGetBitmap.
     */
    private String                  essayIconFile;
    private String                  essayIconMd5;

    public static void launchActivity(Activity activity, H5Style h5Style, Essay essay, final int requestCode, long draftDbId)
    {
        Intent intent = new Intent(activity, PublishActivity.class);
        // The style goes through a static holder rather than the intent; only the essay and the
        // draft id travel as extras.
        H5Style.setCurrentH5Style(h5Style);
        intent.putExtra("Essay", essay);
        intent.putExtra("draftDbId", draftDbId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.inject(this);
        // Icons are cropped at a 600:420 ratio and output at 600 x 420 pixels, replacing the
        // inherited 256 x 256 square.
        this.width = 600;
        this.height = 420;
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.save_as_draft);

        essay = (Essay) getIntent().getSerializableExtra("Essay");
        draftDbId = getIntent().getLongExtra("draftDbId", -1);
        // The saved state, which onSaveInstanceState fills under "H5Style", is passed along so the
        // style can be read back after the screen is recreated.
        h5Style = H5Style.getCurrentH5Style(savedInstanceState);
        // Later code such as onClickPrivacy reads the privacy info, so a new PrivacyInfo is
        // supplied when the essay has none.
        if (essay.getPrivacyInfo() == null)
        {
            essay.setPrivacyInfo(new PrivacyInfo());
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("H5Style", h5Style);
    }

    private void initView()
    {
        if (!TextUtils.isEmpty(essay.title))
        {
            etTitle.setText(essay.title);
            // Places the cursor after the existing title.
            etTitle.setSelection(essay.title.length());
        }
        Glide.with(this).load(essay.essayIcon).placeholder(R.drawable.ic_launcher).into(imgIcon);
    }

    @Override
    protected void onGetBitmap(Bitmap bitmap, String file, String md5)
    {
        imgIcon.setImageBitmap(bitmap);
        // Clearing the remote icon marks the new local file as pending, which makes onClickPublish
        // upload it before publishing.
        essay.essayIcon = null;
        this.essayIconFile = file;
        this.essayIconMd5 = md5;
    }

    @Override
    protected void onUploadPic(UploadState state, String imageUrl)
    {
        dismissLoading();
        // On success the uploaded url becomes the essay icon and publishing continues; on failure
        // nothing is published.
        if (state == UploadState.SUCCESS)
        {
            essay.essayIcon = imageUrl;
            doPublish();
        }
        else
        {
            Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.btnPublish)
    public void onClickPublish(View v)
    {
        // An empty title blocks publishing, and the field shakes instead.
        if (!TextUtils.isEmpty(etTitle.getText().toString()))
        {
            essay.title = etTitle.getText().toString();
            // A newly picked icon has to be uploaded before publishing
            if (essay.essayIcon == null && this.essayIconFile != null)
            {
                uploadImage(new File(essayIconFile), essayIconMd5);
            }
            else
            {
                doPublish();
            }
        }
        else
        {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            etTitle.startAnimation(shake);
        }
    }

    @OnClick({ R.id.imgEdit, R.id.imgIcon })
    public void onClickImageEdit(View v)
    {
        selectOnePic();
    }

    @Override
    protected void onClickImgBtnLeft()
    {
        setResultEssay(RESULT_CANCELED);
        super.onClickImgBtnLeft();
    }

    /**
     * Saves the draft without leaving the screen and confirms with a dialog.
     */
    @Override
    protected void onClickBtnRight()
    {
        saveDraft();
        new CustomAlertDialog(this, R.string.draft_saved, R.drawable.ic_done).show();
    }

    /**
     * Picks the draft record to write. A draftDbId of 5 loads stored draft 5; a draftDbId of -1
     * with an essay id of 42 queries by essay id 42. A new DraftEssay is made only when neither
     * lookup finds one.
     */
    protected void saveDraft()
    {
        DraftEssay draft = null;
        if (draftDbId >= 0)
        {
            draft = DBAdapter.instance(mContext).getDraftEssay(draftDbId);
        }
        else if (essay != null)
        {
            draft = DBAdapter.instance(mContext).queryDraftEssay(essay.essayId);
        }
        if (draft == null)
        {
            draft = new DraftEssay();
        }
        if (essay != null)
        {
            essay.title = etTitle.getText().toString();
            draft.essayId = essay.essayId;
            draft.title = essay.title;
            draft.setEssay(essay);
        }
        // The timestamp is refreshed on every save.
        draft.createTime = System.currentTimeMillis();
        draft.setHtml5(h5Style);
        DBAdapter.instance(mContext).insertDraftEssay(draft);
    }

    @Override
    public void onBackPressed()
    {
        setResultEssay(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Returns the essay under "Essay", the same key launchActivity uses.
     */
    private void setResultEssay(int result)
    {
        Intent data = new Intent();
        // The current title text is copied into the essay first, so even a cancelled screen
        // returns the edited title.
        essay.title = etTitle.getText().toString();
        data.putExtra("Essay", essay);
        setResult(result, data);
    }

    @OnClick(R.id.llPrivacy)
    public void onClickPrivacy(View v)
    {
        // The current privacy info is sent under "privacyInfo", and the edited info comes back
        // under the same key in onActivityResult.
        startActivityForResult(new Intent(mContext, PrivacySettingActivity.class).putExtra("privacyInfo", essay.getPrivacyInfo()), PRIVACY_REQ_CODE);
    }

    private void doPublish()
    {
        showLoading(getString(R.string.waiting));
        PublishEssayReq req = new PublishEssayReq(mContext, essay);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, req), EssayPublishResp.class, new INetCallBack<EssayPublishResp>()
        {
            @Override
            public void onResponse(EssayPublishResp resp)
            {
                dismissLoading();
                // A response code of 0 is the only success case; any other code shows the network
                // error and keeps the screen open.
                if (resp.getCode() == 0)
                {
                    essay.essayId = resp.getEssayId();
                    essay.url = resp.getUrl();
                    essay.setEssayShareInfo(resp.getEssayShareInfo());
                    essay.getUserProfile().uid = PrefManager.instance(mContext).getUID();
                    essay.createTime = System.currentTimeMillis();
                    // The result is set before finish so the caller receives the updated essay,
                    // including its new id and url.
                    setResultEssay(RESULT_OK);
                    finish();
                    sendPublishBroadcast();
                }
                else
                {
                    Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponseInThread(EssayPublishResp resp)
            {
            }

            @Override
            public void onError(Exception e)
            {
                dismissLoading();
                Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_LONG).show();
            }
        }, PublishActivity.class.getName());
    }

    private void sendPublishBroadcast()
    {
        // Components registered for "action_publish_essay" learn that an essay was published; the
        // intent carries no data.
        sendBroadcast(new Intent("action_publish_essay"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super runs first so SelectPicActivity still handles its pick, capture and crop results.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PRIVACY_REQ_CODE && resultCode == RESULT_OK)
        {
            PrivacyInfo privacyInfo = (PrivacyInfo) data.getSerializableExtra("privacyInfo");
            essay.setPrivacyInfo(privacyInfo);
        }

    }
}
