/*
 * Lets a screen obtain one cropped picture and upload it, and leaves what happens with the results
 * to subclasses. A picture is either chosen through H5SelectPicsActivity or captured with the
 * camera, then sent to the system crop activity, which writes into the path held in
 * mTakePhotoPath. When the crop returns, that file is decoded, hashed and handed to onGetBitmap.
 * Uploading is a separate step: a subclass calls uploadImage and gets the outcome through
 * onUploadPic. Subclasses can change width and height before cropping to set the crop size.
 */
package com.peltaria.colourfulshare.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.html5.H5SelectPicsActivity;
import com.peltaria.colourfulshare.upload.IUploadCallBack;
import com.peltaria.colourfulshare.upload.S3Upload;
import com.peltaria.colourfulshare.upload.UploadImageTask;
import com.peltaria.colourfulshare.utils.ImageUtils;

import java.io.File;
import java.util.List;

public abstract class SelectPicActivity extends BaseActivity implements IUploadCallBack
{

    public static final int       TAKE_PHOTO = 1;
    public static final int       PICK_PHOTO = 2;
    public static final int       CUT_PHOTO  = 3;

    /**
     * The file the crop writes to. It is set before each pick or capture, kept if the screen is
     * recreated meanwhile, and read back when the crop returns.
     */
    private String                mTakePhotoPath;

    private UploadImageTask       uploadImageTask;
    /**
     * Crop aspect ratio and output size in pixels; the default of 256 by 256 gives a square crop.
     */
    protected int                 width      = 256;
    protected int                 height     = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The upload task reports back to this activity, which implements IUploadCallBack.
        uploadImageTask = new S3Upload(this, this);
        if (savedInstanceState != null)
        {
            mTakePhotoPath = savedInstanceState.getString("takePhotoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("takePhotoPath", mTakePhotoPath);
    }

    protected void selectOnePic()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.menu_add_pic, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Item 0 picks a photo and item 1 takes one, so this order has to match the
                // entries of menu_add_pic.
                if (which == 0)
                {
                    pickPhoto();
                }
                else if (which == 1)
                {
                    takePhoto();
                }
            }
        });

        AlertDialog menuDialog = builder.create();
        menuDialog.show();
    }

    @Override
    public void onClickBtn(String btnText)
    {
        super.onClickBtn(btnText);
        // The pressed button is matched by its visible text against the take and pick string
        // resources; any other text does nothing here.
        if (btnText.equals(getString(R.string.take_photo)))
        {
            takePhoto();
        }
        else if (btnText.equals(getString(R.string.pick_photo)))
        {
            pickPhoto();
        }

    }

    private void pickPhoto()
    {
        // The picked photo is cropped into this file
        File photoFile = new File(ImageUtils.TAKE_PHOTO_DIR, System.currentTimeMillis() + ".jpg");
        mTakePhotoPath = photoFile.getPath();
        Intent intent = new Intent(this, H5SelectPicsActivity.class);
        // Asks the picker for exactly one photo and no upload of its own; the chosen path comes
        // back in "photo_file_list".
        intent.putExtra("needUpload", false);
        intent.putExtra("max", 1);
        intent.putExtra("min", 1);
        startActivityForResult(intent, PICK_PHOTO);
    }

    private void takePhoto()
    {
        // The name is the current time in milliseconds, so each capture gets a new file in
        // TAKE_PHOTO_DIR.
        File photoFile = new File(ImageUtils.TAKE_PHOTO_DIR, System.currentTimeMillis() + ".jpg");
        mTakePhotoPath = photoFile.getPath();
        ImageUtils.getPhoto(this, photoFile, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            if (requestCode == PICK_PHOTO)
            {
                List<String> selectedPhotos = data.getStringArrayListExtra("photo_file_list");
                if (selectedPhotos != null && selectedPhotos.size() > 0)
                {
                    String path = selectedPhotos.get(0);
                    // The crop is asked to write to the file named in pickPhoto rather than over
                    // the picked original.
                    startPhotoZoom(Uri.fromFile(new File(path)), Uri.fromFile(new File(mTakePhotoPath)));
                }
            }
            else if (requestCode == TAKE_PHOTO)
            {
                // With no stored path there is nothing to crop, so an error is shown instead.
                if (TextUtils.isEmpty(mTakePhotoPath))
                {
                    Toast.makeText(mContext, getString(R.string.set_profile_error), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Passing null makes the crop write over the captured file.
                    startPhotoZoom(Uri.fromFile(new File(mTakePhotoPath)), null);
                }
            }
            else if (requestCode == CUT_PHOTO)
            {
                if (data != null)
                {
                    if (TextUtils.isEmpty(mTakePhotoPath))
                    {
                        Toast.makeText(mContext, getString(R.string.set_profile_error), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The cropped image is read from the file, not from data, because the crop
                        // was started with return-data set to false.
                        Bitmap bitmap = BitmapFactory.decodeFile(mTakePhotoPath);
                        // The hash is computed from the decoded bitmap and passed on with the
                        // path; PublishActivity later gives both to uploadImage.
                        final String md5 = ImageUtils.getBitmapMd5(bitmap, 100);
                        onGetBitmap(bitmap, mTakePhotoPath, md5);
                    }
                }
            }
        }
    }

    public void startPhotoZoom(Uri uri, final Uri targetUri)
    {
        // Both the fixed aspect ratio and the output size come from width and height, for example
        // 600 and 420 in PublishActivity.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("circleCrop", false);
        // With return-data set to false the bitmap stays out of the result intent, and the image
        // goes to EXTRA_OUTPUT instead.
        intent.putExtra("return-data", false);
        // Without a separate target the source file is overwritten by the crop
        if (targetUri == null)
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        else
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CUT_PHOTO);
    }

    protected void uploadImage(File file, String md5)
    {
        uploadImageTask.uploadImageFile(file, md5);
    }

    @Override
    public void onUploadFinish(UploadState state, String imageUrl)
    {
        // Loading is dismissed before the subclass sees the outcome, for success and failure
        // alike.
        dismissLoading();
        onUploadPic(state, imageUrl);
    }

    /**
     * Called with the decoded crop, the file it was read from and its hash.
     */
    protected abstract void onGetBitmap(Bitmap bitmap, String path, String md5);

    /**
     * Called when an upload started by uploadImage finishes, with its state and image url.
     */
    protected abstract void onUploadPic(UploadState state, String imageUrl);

}
