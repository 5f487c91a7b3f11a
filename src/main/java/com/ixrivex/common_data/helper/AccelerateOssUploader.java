/*
 * Uploads a file to OSS through a ConfiguredOssUploader that it builds from the config
 * UploadManager.initialize returns. The adapter forwards results to the caller's onSuccess2 and
 * onFailure2. The uploader is built with the default bucket type, so files go to the main bucket.
 */
package com.ixrivex.common_data.helper;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixrivex.common_data.base2.OssConfig;
import com.ixrivex.common_data.upload.UploadManager;

/**
 * Uploads files to the main OSS bucket, fetching the OSS config (UploadManager.initialize) before
 * the first upload.
 */
public class AccelerateOssUploader {

    private final Context context;
    /**
     * Null until the first config fetch succeeds.
     */
    private ConfiguredOssUploader uploader;

    public AccelerateOssUploader(Context context) {
        this.context = context;
    }

    public void uploadFileByPath(String dir, String path, AccelerateUploadCallback callback) {
        ConfiguredOssUploader.OssUploadCallback uploadCallback = new ConfiguredOssUploader.OssUploadCallback() {
            @Override
            public void onSuccess(String url) {
                callback.onSuccess2(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callback.onFailure2(request, clientException, serviceException);
            }
        };
        // Once a config has been fetched the cached uploader is reused; until then each call
        // fetches the config again.
        if (uploader != null) {
            uploader.uploadFileByPath(dir, path, uploadCallback);
            return;
        }
        UploadManager.initialize(context, new UploadManager.InitCallback() {
            @Override
            public void onSuccess(OssConfig config) {
                uploader = new ConfiguredOssUploader(context, config, false);
                uploader.uploadFileByPath(dir, path, uploadCallback);
            }

            @Override
            public void onFail() {
                // No request exists yet, so the request and service exception are null and only
                // the ClientException carries the failure.
                callback.onFailure2(null, new ClientException("no OSS config"), null);
            }
        });
    }

    public interface AccelerateUploadCallback {
        void onSuccess2(String url);

        void onFailure2(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }
}
