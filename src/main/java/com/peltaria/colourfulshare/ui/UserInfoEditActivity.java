/*
 * Lets the user edit a profile (avatar, nickname, gender, region, signature) and send it to the
 * server. onCreate takes the profile from the intent extra, falls back to the locally saved one,
 * and fills the rows through setUpViews. Each row's click handler updates the shared userProfile
 * object and the matching text view together. A picked picture passes through the superclass
 * callbacks, first onGetBitmap and then onUploadPic, which set the icon URL. The title-bar button
 * sends the whole profile, and the profile is saved locally and the screen closed only on a zero
 * response code.
 */
package com.peltaria.colourfulshare.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.upload.IUploadCallBack;
import com.peltaria.colourfulshare.utils.Utils;
import com.peltaria.colourfulshare.views.CustomAlertDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Request.UploadUserProfileReq;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.VolleySingleton;

import java.io.File;

public class UserInfoEditActivity extends SelectPicActivity
{
    /**
     * Request code for SelectCountryActivity; onActivityResult matches on it to know the result
     * carries a country.
     */
    public static final int REQ_CODE_LOCATION = 200;
    @InjectView(R.id.imgProfile)
    protected ImageView imgProfile;
    @InjectView(R.id.tvNick)
    protected TextView tvNick;
    @InjectView(R.id.tvGender)
    protected TextView tvGender;
    @InjectView(R.id.tvLocation)
    protected TextView tvLocation;
    @InjectView(R.id.tvSignature)
    protected TextView tvSignature;

    @InjectView(R.id.llLoginRemind)
    protected LinearLayout llLoginRemind;
    
    @InjectView(R.id.tvLicense)
    protected TextView tvLicense;
    
    /**
     * The single profile object that every edit handler and the upload write into; what it holds
     * when the title button is pressed is what gets sent.
     */
    private UserProfile userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_edit);
        // Must follow setContentView, because injection searches the inflated layout and throws if
        // any required view is missing.
        ButterKnife.inject(this);
        userProfile = (UserProfile) getIntent().getSerializableExtra("userProfile");
        setTitle(R.string.user_info_edit);
        // Shows the title-bar button whose press reaches onClickImageBtnTitleRight, the only path
        // that submits the profile.
        imageBtnTitleRight.setVisibility(View.VISIBLE);

        if (userProfile == null)
        {
            userProfile = UserProfile.getMyUserProfile(mContext);
            if (userProfile == null)
            {
                //TODO if user profile is not exsit..
            }
        }
        
        // When opened right after login, the right button reads finish, and the reminder row and
        // license text are shown; otherwise both stay in their layout state.
        if(getIntent().getBooleanExtra("fromLogin", false) == true)
        {
            btnRight.setText(R.string.finish);
            llLoginRemind.setVisibility(View.VISIBLE);
            tvLicense.setVisibility(View.VISIBLE);
            // The license string is parsed as HTML so that it can carry links.
            tvLicense.setText(Html.fromHtml(getString(R.string.license)));
            tvLicense.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以点击
        }
        
        setUpViews();
    }// end onCreate

    /**
     * The preview is shown before the upload finishes. The loading indicator opened here is closed
     * by onUploadPic.
     */
    @Override
    protected void onGetBitmap(Bitmap bitmap, String path, String md5)
    {
        imgProfile.setImageBitmap(bitmap);
        uploadImage(new File(path), md5);
        showLoading(getString(R.string.waiting));
    }

    /**
     * Only SUCCESS stores the URL. On any other state the icon field keeps its old value, though
     * the preview already shows the new picture. The loading indicator is dismissed in every
     * state.
     */
    @Override
    protected void onUploadPic(IUploadCallBack.UploadState state, String url)
    {
        if (state == IUploadCallBack.UploadState.SUCCESS)
        {
            userProfile.icon = url;
        }
        dismissLoading();
    }

    private void setUpViews()
    {

        if (userProfile != null)
        {
            // Concatenating with an empty string turns a null nickname into the text "null" rather
            // than passing null to setText.
            tvNick.setText(userProfile.nickName + "");
            // Gender 0 shows male and any other value shows female, matching the 0 and 1 written
            // by onClickGender.
            tvGender.setText(userProfile.gender == 0 ? R.string.male : R.string.female);
            tvLocation.setText(userProfile.region);
            tvSignature.setText(userProfile.signature);
            // Shows the default profile drawable until the icon URL loads, and caches the image on
            // disk.
            Glide.with(this).load(userProfile.icon).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_profile_default).into(imgProfile);
        }

    }

    @OnClick(R.id.llImageProfile)
    public void onClickImage(View v)
    {
        selectOnePic();
    }

    @OnClick(R.id.llNick)
    public void onClickNick(View v)
    {
        // The callback writes the entered text to both the label and the profile, so the two stay
        // in step.
        EditDialog editDialog = new EditDialog(this, 25, new EditDialog.IEditTextCallBack()
        {

            @Override
            public void onEditText(String text)
            {
                tvNick.setText(text);
                userProfile.nickName = text;
            }
        });
        // Pre-fills the dialog with the current nickname; the edit text is set to a single line
        // only after show.
        editDialog.show(userProfile.nickName, null);
        editDialog.getEditText().setSingleLine();
    }

    @OnClick(R.id.llLocation)
    public void onClickLocation(View v)
    {
        Intent intent = new Intent(this, SelectCountryActivity.class);
        startActivityForResult(intent, REQ_CODE_LOCATION);
    }

    @OnClick(R.id.llSignature)
    public void onClickSignature(View v)
    {
        // Same flow as the nickname editor, but multi-line and with 100 instead of 25 as the first
        // argument.
        EditDialog editDialog = new EditDialog(this, 100, new EditDialog.IEditTextCallBack()
        {

            @Override
            public void onEditText(String text)
            {
                tvSignature.setText(text);
                userProfile.signature = text;
            }
        });
        editDialog.show(userProfile.signature, null);
    }

    @OnClick(R.id.llGender)
    public void onClickGender(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        // Item 0 sets male and item 1 sets female; any other index changes nothing.
        builder.setItems(R.array.gender_context_menu, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int choice)
            {

                if (choice == 0)
                {
                    tvGender.setText(R.string.male);
                    userProfile.gender = 0;
                }
                else if (choice == 1)
                {
                    tvGender.setText(R.string.female);
                    userProfile.gender = 1;
                }
            }
        });

        AlertDialog optionDialog = builder.create();
        optionDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the region stays unchanged when the user backs out of
        // the country list.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQ_CODE_LOCATION:
                    // Reads the country the picker returned under the "country" extra and writes
                    // it to both the label and the profile.
                    String country = data.getStringExtra("country");
                    tvLocation.setText(country);
                    userProfile.region = country;
                    break;
            }
        }
    }

    @Override
    protected void onClickImageBtnTitleRight()
    {
        // Only a null nickname blocks submission; an empty string passes through to the upload.
        if(userProfile.nickName == null)
        {
            CustomAlertDialog dialog = new CustomAlertDialog(this, R.string.nick_empty,
                R.drawable.ic_close);
            dialog.show();
        }else{
            uploadUserProfile();
        }
    }
    
    private void uploadUserProfile()
    {
        showLoading(R.string.waiting);
        // The request is built from the profile as it stands now; edits made after this call are
        // not in it.
        UploadUserProfileReq uploadUserProfileReq = new UploadUserProfileReq(mContext, userProfile);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, uploadUserProfileReq),
                BaseResp.class, new INetCallBack<BaseResp>()
                {

                    @Override
                    public void onResponse(BaseResp response)
                    {
                        dismissLoading();
                        // Zero is the success code. Only then is the profile saved under
                        // "MyUserProfile" and the screen closed; any other code keeps the screen
                        // open with a network-failure toast.
                        if (response.getCode() == 0)
                        {
                            Utils.saveObject(mContext, userProfile, "MyUserProfile");
                            finish();
                        }
                        else
                        {
                            Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Left empty; all handling happens in onResponse.
                    @Override
                    public void onResponseInThread(BaseResp response)
                    {
                    }

                    @Override
                    public void onError(Exception e)
                    {
                        // On a transport error the loading indicator is closed and the screen
                        // stays open, so the user can submit again.
                        dismissLoading();
                        Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
                    }
                }, this.getClass().getName());
    }
}
