/*
 * Sends files and byte arrays to an OSS bucket chosen by bucketType, each upload method building
 * an object key and handing one PutObjectRequest to put. put uploads asynchronously with the
 * config's endpoint and key pair, builds the URL as domain plus "/" plus key, and posts success or
 * failure to the main looper. setBucketType must be called before an upload for it to count, since
 * bucket() is read when the request is built.
 */
package com.ixrivex.common_data.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixrivex.common_data.base2.OssConfig;
import com.ixrivex.common_data.utils.LogUtils;

/**
 * Uploads files and bytes to the OSS bucket an OssConfig names, and reports the object's URL
 * (the config's domain plus the object key) on the main thread.
 */
public class ConfiguredOssUploader {

    private static final String TAG = "ConfiguredOssUploader";

    private final OssConfig config;
    private final OSSClient client;
    /**
     * Upload results are posted through this handler so callers receive them on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 1 uploads to the report bucket, anything else to the main bucket.
     */
    private int bucketType;

    public ConfiguredOssUploader(Context context, OssConfig config, boolean keepAlive) {
        this.config = config;
        // The application context is kept so the client holds no activity.
        this.client = new OSSClient(context.getApplicationContext(), config.getOSS_endpoint(),
                new OSSPlainTextAKSKCredentialProvider(config.getOSS_KeyId(), config.getOSS_KeySecret()));
    }

    public void setBucketType(int bucketType) {
        this.bucketType = bucketType;
    }

    private String bucket() {
        return bucketType == 1 ? config.getOSS_bucket_report() : config.getOSS_bucket();
    }

    /**
     * Uploads the file at path as dir + current time + the file's extension.
     */
    public void uploadFileByPath(String dir, String path, OssUploadCallback callback) {
        int dot = path.lastIndexOf('.');
        // A dot only counts if it comes after the last slash: "/a/p.jpg" gives ".jpg", while
        // "/a.b/p" gives no extension.
        String extension = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        // dir is joined with no separator: with dir "img/" and time 1700 the key is
        // "img/1700.jpg", so dir must carry its own trailing slash to act as a folder.
        String key = dir + System.currentTimeMillis() + extension;
        put(new PutObjectRequest(bucket(), key, path), callback);
    }

    /**
     * Uploads bytes as a PNG named typePath + dir + current time + ".png".
     */
    public void uploadPngBytes(String dir, String typePath, byte[] bytes, OssUploadCallback callback) {
        // typePath and dir are joined straight onto the time: "a/" + "b/" + 1700 gives
        // "a/b/1700.png".
        String key = typePath + dir + System.currentTimeMillis() + ".png";
        put(new PutObjectRequest(bucket(), key, bytes), callback);
    }

    /**
     * Uploads bytes under dir/fileName.
     */
    public void uploadBytesByName(String dir, String fileName, byte[] bytes, OssUploadCallback callback) {
        // A null or empty dir puts the object at the bucket root; otherwise a slash is inserted,
        // so a dir ending in a slash would give two.
        String key = TextUtils.isEmpty(dir) ? fileName : dir + "/" + fileName;
        put(new PutObjectRequest(bucket(), key, bytes), callback);
    }

    private void put(PutObjectRequest request, OssUploadCallback callback) {
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                // Uses the key from the request passed back, so the URL names the object that was
                // written.
                String url = config.getOSS_domain() + "/" + putRequest.getObjectKey();
                LogUtils.info(TAG, "uploaded: " + url);
                mainHandler.post(() -> {
                    // A null callback is allowed; the upload still runs and the result is only
                    // logged.
                    if (callback != null) {
                        callback.onSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                LogUtils.warn(TAG, "upload failed: " + putRequest.getObjectKey());
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFailure(putRequest, clientException, serviceException);
                    }
                });
            }
        });
    }

    public interface OssUploadCallback {
        void onSuccess(String url);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }
}
