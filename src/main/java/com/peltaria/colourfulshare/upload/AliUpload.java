/*
 * Uploads image files by extending UploadImageTask. uploadImageFile first checks needUpload, then
 * hands the file to putFile, and reports FAILED through the shared IUploadCallBack when either
 * step fails. The access and secret key strings are recovered by DES-decrypting the stored des1
 * and des2 values, using DES.getCertificateMD5Fingerprint(context) as the key.
 */
package com.peltaria.colourfulshare.upload;

import android.content.Context;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.utils.DES;
import com.peltaria.colourfulshare.utils.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;

public class AliUpload extends UploadImageTask {

    public static final String BUCKET_NAME = "YOUR_BUCKET_NAME";

    public static final String ALI_FILE_URL = "http://files.example";
    public static final String ALI_PIC_URL = "http://images.example";

    public static final String ALI_HOST = "oss-cn-qingdao.aliyuncs.com";
    public static final String ALI_IMG_ENDPOINT = "img-cn-qingdao.aliyuncs.com";

    public final static String des1 = "586Yv9go8IVjnA4iJdfhcvJqxi7aPuJf";
    public final static String des2 = "j8eyzMJkwTXD+zWGgyXunYLZ22YwNKhlHleay+di8hQ=";

    /**
     * Decrypts des1 with the fingerprint as the key. Any exception from either call is printed and
     * replaced by an empty string, so callers get an empty key instead of an exception.
     */
    private String getAccessKey(Context context) {
        String access_key;
        try {
            access_key = DES.decryptDES(des1, DES.getCertificateMD5Fingerprint(context));
        } catch (Exception e) {
            e.printStackTrace();
            access_key = "";
        }
        return access_key;
    }

    /**
     * Works the same way as getAccessKey, but on des2, and also returns an empty string on
     * failure.
     */
    private String getSecretKey(Context context) {
        String secret_key;
        try {
            secret_key = DES.decryptDES(des2, DES.getCertificateMD5Fingerprint(context));
        } catch (Exception e) {
            e.printStackTrace();
            secret_key = "";
        }
        return secret_key;
    }

    private void initOssService(Context context) {
    }

    public AliUpload(BaseActivity activity, IUploadCallBack iUploadCallBack) {
        super(activity, iUploadCallBack);
        // This runs after super has stored the activity, so mActivity is already set here. The
        // application context is passed rather than the activity itself.
        initOssService(mActivity.getApplicationContext());
    }

    @Override
    public void uploadImageFile(File uploadFile, String uploadDir) {
        // Without an active network or a live activity, the callback gets FAILED with a null URL
        // and nothing is sent.
        if(!needUpload()){
            iUploadCallBack.onUploadFinish(IUploadCallBack.UploadState.FAILED, null);
            return;
        }

        try {
            putFile(uploadFile, uploadDir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            iUploadCallBack.onUploadFinish(IUploadCallBack.UploadState.FAILED, null);
        }
    }

    @Override
    public String uploadImageFileSync(File uploadFile, String uploadDir) {
        if (needUpload()) {

        }

        return null;
    }

    @Override
    public String uploadDataSync(byte[] uploadData) {
        MD5Utils.getBytesMD5(uploadData);
        return null;
    }

    private void putFile(File uploadFile,String uploadDir) throws FileNotFoundException {

    }
}
