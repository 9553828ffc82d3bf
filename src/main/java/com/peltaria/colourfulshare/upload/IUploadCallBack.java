/*
 * Callback through which an upload reports success or failure, together with the uploaded file's
 * URL.
 */
package com.peltaria.colourfulshare.upload;

public interface IUploadCallBack {


    enum UploadState {SUCCESS, FAILED}

    /**
     * @param fileUrl 上传后图片的url
     *
     **/
    public void onUploadFinish(UploadState uploadState, String fileUrl);
}
