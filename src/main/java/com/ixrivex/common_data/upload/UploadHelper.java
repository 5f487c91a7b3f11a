/*
 * Uploads a batch of picker media one at a time through AccelerateOssUploader, writes each
 * returned URL back into its entry, and calls a finish callback when the batch is done. The
 * uploader is created on first use and kept. Each upload's callback starts the next upload, so the
 * uploading flag and the finish callback are shared by the whole batch. A single file can also be
 * sent to a given directory without touching the flag.
 */
package com.ixrivex.common_data.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixrivex.common_data.base2.OssConfig;
import com.ixrivex.common_data.helper.AccelerateOssUploader;
import com.ixrivex.common_data.utils.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UploadHelper {
    private Context context;
    private AccelerateOssUploader uploader;
    private FinishCallback finishCallback;
    private boolean uploading = false;

    private static final String TAG = "UploadHelper";


    public UploadHelper(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    public static void initUpload(Context context, OssConfig config) {
    }

    /**
     * Creation is synchronous, and the callback runs immediately on the same thread.
     */
    private void createUploader(CreatedCallback createdCallback) {
        this.uploader = new AccelerateOssUploader(context);
        if (createdCallback != null) {
            createdCallback.onCreated(uploader);
        }
    }

    private void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    private void uploadListWithInit(final List<LocalMedia> files) {
        if (uploader == null) {
            createUploader(new CreatedCallback() {
                @Override
                public void onCreated(AccelerateOssUploader uploader) {
                    uploadList(files);
                }
            });
        } else {
            uploadList(files);
        }
    }

    private void uploadArray(LocalMedia... files) {
        uploading = true;
        uploadListWithInit(Arrays.asList(files));
    }

    private void uploadList(List<LocalMedia> files) {
        uploadNext(files.iterator());
    }

    /**
     * Null entries, entries that already have a URL and entries without a real path are each
     * skipped by recursing straight away. Example: for [uploaded, new, null] only the middle entry
     * is sent, then the finish step runs. Because entries with a URL are skipped, running the same
     * list again retries only the ones that failed.
     */
    private void uploadNext(Iterator<LocalMedia> iterator) {
        if (iterator.hasNext()) {
            final LocalMedia media = iterator.next();
            if (media == null) {
                uploadNext(iterator);
                return;
            }
            if (!TextUtils.isEmpty(media.getUrl())) {
                uploadNext(iterator);
                return;
            }
            if (TextUtils.isEmpty(media.getRealPath())) {
                uploadNext(iterator);
                return;
            }

            LogUtils.debug(TAG, "uploadFiles: " + media);
            // The compressed path is sent when the media is compressed, otherwise the real path.
            // The target directory comes from the media's upload type path.
            uploader.uploadFileByPath(media.getUploadTypePath(), media.isCompressed() ? media.getCompressPath() : media.getRealPath(), new AccelerateOssUploader.AccelerateUploadCallback() {

                @Override
                public void onSuccess2(String url) {
                    media.setUrl(url);
                    uploadNext(iterator);
                }

                @Override
                public void onFailure2(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    LogUtils.error(TAG, "fail() called with: request = [" + request + "], clientException = [" + clientException + "], serviceException = [" + serviceException + "]");
                    uploadNext(iterator);
                }
            });
        } else {
            // The uploading flag is cleared after the batch, with or without a finish callback.
            uploading = false;
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        }
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Like startUploadArray, this sets the uploading flag.
     */
    public void startUploadList(FinishCallback finishCallback, ArrayList<LocalMedia> files) {
        setFinishCallback(finishCallback);
        uploading = true;
        uploadListWithInit(files);
    }

    /**
     * Both batch starters share the finish callback field, so starting another batch before this
     * one ends replaces the callback that both batches will call.
     */
    public void startUploadArray(FinishCallback finishCallback, LocalMedia... files) {
        setFinishCallback(finishCallback);
        uploadArray(files);
    }

    /**
     * Does not set the uploading flag or call the finish callback; only the given callback learns
     * the outcome.
     */
    public void uploadFile(final String dir, final String path, final AccelerateOssUploader.AccelerateUploadCallback callback) {
        if (uploader == null) {
            createUploader(new CreatedCallback() {
                @Override
                public void onCreated(AccelerateOssUploader uploader) {
                    uploader.uploadFileByPath(dir, path, callback);
                }
            });
        } else {
            uploader.uploadFileByPath(dir, path, callback);
        }
    }

    public interface FinishCallback {
        public void onFinish();
    }

    public interface CreatedCallback {
        void onCreated(AccelerateOssUploader uploader);
    }
}
