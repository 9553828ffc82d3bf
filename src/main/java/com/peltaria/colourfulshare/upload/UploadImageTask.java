/*
 * Base class for image uploaders. It holds the activity and callback that subclasses use, and
 * declares one upload that reports through the callback plus synchronous file and byte-array
 * uploads that return a string.
 */
package com.peltaria.colourfulshare.upload;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.utils.Utils;

import java.io.File;

public abstract class UploadImageTask {
    protected BaseActivity mActivity;

    protected IUploadCallBack iUploadCallBack;

    public UploadImageTask(BaseActivity activity, IUploadCallBack iUploadCallBack) {
        this.mActivity = activity;
        this.iUploadCallBack = iUploadCallBack;
    }

    /**
     * An upload goes ahead only when Utils.hasActiveNetwork reports a network and the activity
     * reports that it still exists.
     */
    protected boolean needUpload() {
        return Utils.hasActiveNetwork(mActivity) && mActivity.getActivityExist();
    }

    /**
     * @param uploadDir 上传到文件系统中的路径
     */
    public abstract void uploadImageFile(File uploadFile, String uploadDir);

    /**
     * @param uploadDir 上传到文件系统中的路径
     */
    public abstract String uploadImageFileSync(File uploadFile, String uploadDir);

    /**
     * @param uploadData 要上传的数据
     */
    public abstract String uploadDataSync(byte[] uploadData);

}
