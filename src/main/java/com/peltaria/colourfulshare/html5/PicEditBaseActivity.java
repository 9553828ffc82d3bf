/*
 * Base screen for editing pictures, which must be uploaded before the edit result is returned. A
 * tap on the title image button runs the doPreview hook. It then returns h5Pics directly, or, when
 * some media has no uri, uploads those in parallel on the shared limited executor. Each upload
 * task fills in its media's uri on success and counts itself done under the activity lock. The
 * last task posts finishUpload to the main thread, which returns the list or offers a retry when
 * any upload failed.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.MainApplication;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.H5Media;
import com.peltaria.colourfulshare.upload.IUploadCallBack;
import com.peltaria.colourfulshare.upload.S3Upload;
import com.peltaria.colourfulshare.upload.UploadImageTask;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.polites.android.GestureImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class PicEditBaseActivity extends BaseActivity implements IUploadCallBack{

    protected ThreadPoolExecutor threadPoolExecutor = MainApplication.LIMITED_TASK_EXECUTOR;
    private UploadImageTask uploadImageTask;

    /**
     * Media list returned under the H5Media key; an entry with a null uri still needs uploading.
     */
    protected ArrayList<H5Media> h5Pics =new ArrayList<H5Media>();

    /**
     * completeTask and totalTask are reset by each uploadPics call and compared by the tasks to
     * detect the last finished upload.
     */
    private int completeTask;
    private int totalTask;
    /**
     * Created with the activity on the main thread, so posts through it run finishUpload there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uploadImageTask = new S3Upload(this, this);
    }


    protected boolean needUpload(){
        for(H5Media media:h5Pics){
            if (media.uri == null)
                return true;
        }
        return false;
    }

    @Override
    protected void onClickImageBtnTitleRight() {

        doPreview();

        if (needUpload()) {
            uploadPics();
        } else {
            setResult();
        }
    }

    /**
     * Hook for subclasses, run before the upload check; empty here.
     */
    protected void doPreview(){

    }

    private void doPicPreview(GestureImageView imageView){

        // 比较 是否需要上传
        H5Media  mediaTag = (H5Media) imageView.getTag(R.id.imgContent);
        int newCenterX = Math.round(imageView.getImageX());
        int newCenterY = Math.round(imageView.getImageY());
        // A zero stored center means no earlier position was recorded, so only a move away from a
        // recorded center, e.g. from 120 to 130, clears the uri and marks the media for upload.
        if ((mediaTag._centerX != 0 && newCenterX != mediaTag._centerX)
                || (mediaTag._centerY != 0 && mediaTag._centerY != newCenterY)){
            mediaTag.uri = null;
            mediaTag._unUpload = true;
        }

        mediaTag._centerX = newCenterX;
        mediaTag._centerY = newCenterY;

        float newScale = imageView.getScale();
        // Likewise, a scale change counts only once a positive scale has been stored.
        if (mediaTag._scale > 0 && mediaTag._scale != newScale) {

            mediaTag.uri = null;
            mediaTag._unUpload = true;
        }

        // Any applied filter forces a new upload, whatever the position or scale.
        if (mediaTag._mFilterIndex != 0) {

            mediaTag.uri = null;
            mediaTag._unUpload = true;
        }

        mediaTag._scale = newScale;
        mediaTag.gestureImageView = imageView;
    }

    private void setResult(){
        Intent intent = new Intent();
        intent.putExtra("H5Media", h5Pics);
        setResult(RESULT_OK, intent);
        finish();
    }

    private String uploadBitmap(GestureImageView gestureImageView) {

        String res = null;
        try {
            Bitmap bitmap = gestureImageView.getDisplayBitmap();
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The displayed bitmap is sent as JPEG at quality 70; a null bitmap or any
                // exception leaves res null, which the caller treats as a failed upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                byte[] bytes = baos.toByteArray();
                res = uploadImageTask.uploadDataSync(bytes);
                baos.close();
                AppLogger.d("H5EditActivity","uploadUrl =" + res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Synchronized with the tasks' count of finished uploads, so none counts itself last before
     * all are counted.
     */
    protected synchronized void uploadPics() {

        showLoading(getString(R.string.waiting));
        // Call only when needUpload() is true: with no task submitted, none reaches the last
        // count, so finishUpload and dismissLoading never run.
        completeTask = 0;
        totalTask = 0;

        for(H5Media media:h5Pics){
            if (media.uri == null) {
                totalTask ++;
                threadPoolExecutor.execute(new UploadRunnable(media, media.gestureImageView));
            }
        }
    }


    class UploadRunnable implements Runnable{

        private H5Media h5Media;
        private GestureImageView imageView;

        public UploadRunnable(H5Media h5Media, GestureImageView iv ){
            this.h5Media = h5Media;
            this.imageView = iv;
        }

        @Override
        public void run() {
            String uploadUrl = uploadBitmap(imageView);
            // On failure the uri stays null, so needUpload() after the batch still finds this
            // media and finishUpload offers a retry.
            if (uploadUrl != null && h5Media != null){
                h5Media.uri = uploadUrl;
                h5Media._unUpload = false;
            }

            boolean last;
            synchronized (PicEditBaseActivity.this) {
                completeTask ++;
                last = completeTask == totalTask;
            }
            AppLogger.e("getCompletedTaskCount()="+threadPoolExecutor.getCompletedTaskCount()+"totalTask="+totalTask+" completeTask="+completeTask);
            if (last) {
                // The last task hands finishUpload to the main-thread handler because it touches
                // dialogs and finishes the activity.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishUpload();
                    }
                });
            }
        }
    }

    @Override
    public void onUploadFinish(UploadState state, String fileUrl) {

    }

    private void finishUpload(){
        dismissLoading();
        // Any media still lacking a uri means an upload failed; retrying re-runs uploadPics for
        // just those entries.
        if (needUpload() ){
            showRetryDialog();
        } else {
            setResult();
        }
    }

    private void showRetryDialog(){
        final CustomBtnDialog dialog = new CustomBtnDialog(this, mContext.getString(R.string.preview_failed_retry), mContext.getString(R.string.cancel), mContext.getString(R.string.retry));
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
                uploadPics();
            }
        });
        dialog.show();
    }
}
