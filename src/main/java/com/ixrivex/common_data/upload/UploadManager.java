/*
 * Uploads picker media and raw bytes through ConfiguredOssUploader. The uploader is built on first
 * use from an OSS config loaded by the common config provider, with its bucket type set from mode
 * and the keep-alive option applied. Batch uploads run one entry at a time, each callback starting
 * the next, and end by clearing the uploading flag and calling the shared finish listener; single
 * uploads do the same for one entry. The byte and file methods instead wrap the caller's callback
 * so the flag clears when the upload ends. Options must be set before the first upload, because
 * the uploader is then kept.
 */
package com.ixrivex.common_data.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.base2.OssConfig;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.helper.ConfiguredOssUploader;
import com.ixrivex.common_data.utils.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UploadManager {
    public static final int MODE_DEFAULT = 1;
    private Context context;
    /**
     * Set only by the constructor and passed to setBucketType when the uploader is built.
     */
    private int mode = 0;
    private UploadFinishCallback listener;
    private ConfiguredOssUploader uploader;
    private boolean uploading = false;
    /**
     * When set, startUploadArray and startUploadSingle show a wait dialog before starting;
     * startUploadList does not.
     */
    private boolean clearBeforeUpload = false;
    private boolean keepAlive = false;
    private static final String TAG = "UploadHelper";

    public UploadManager(Context context) {
        this(context, 0);
    }

    public UploadManager(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @SuppressLint("CheckResult")
    public static void initialize(Context context, InitCallback callback) {
        CommonConfig.getProvider().loadOssConfig(context, callback);
    }

    public void setClearBeforeUpload(boolean clearBeforeUpload) {
        this.clearBeforeUpload = clearBeforeUpload;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * Loads the config again on each call. On success the uploader field is replaced and passed to
     * the ready callback; on failure only onFail runs.
     */
    private void initUploader(final ReadyCallback callback) {
        initialize(context, new InitCallback() {
            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(OssConfig config) {
                uploader = new ConfiguredOssUploader(context, config, keepAlive);
                uploader.setBucketType(mode);
                if (callback != null) {
                    callback.onReady(uploader);
                }
            }
        });
    }

    private void setListener(UploadFinishCallback listener) {
        this.listener = listener;
    }

    /**
     * Clears the flag before calling the listener, so the listener sees isUploading as false and
     * may start another upload.
     */
    private void finishUpload() {
        uploading = false;
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Clears the flag before forwarding, so the caller's callback can start a new upload. With a
     * null callback the flag is still cleared.
     */
    private ConfiguredOssUploader.OssUploadCallback resetWhenDone(final ConfiguredOssUploader.OssUploadCallback callback) {
        return new ConfiguredOssUploader.OssUploadCallback() {
            @Override
            public void onSuccess(String url) {
                uploading = false;
                if (callback != null) {
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                uploading = false;
                if (callback != null) {
                    callback.onFailure(request, clientException, serviceException);
                }
            }
        };
    }

    private void uploadList(final List<LocalMedia> files) {
        // Set before the config load, so isUploading is true while the config is being fetched.
        uploading = true;
        // If the config fails, the batch ends at once: the finish listener is called with no URL
        // filled in, as for files that fail.
        if (uploader == null) {
            initUploader(new ReadyCallback() {
                @Override
                public void onReady(ConfiguredOssUploader uploader) {
                    uploadAll(files);
                }

                @Override
                public void onFail() {
                    finishUpload();
                }
            });
        } else {
            uploadAll(files);
        }
    }

    private void uploadArray(LocalMedia... files) {
        if (clearBeforeUpload) {
            DialogManager.showWaitDialog(context);
        }
        uploadList(Arrays.asList(files));
    }

    private void uploadAll(List<LocalMedia> files) {
        uploadNext(files.iterator());
    }

    private void uploadNext(final Iterator<LocalMedia> iterator) {
        if (iterator.hasNext()) {
            final LocalMedia localMedia = iterator.next();
            if (localMedia == null) {
                uploadNext(iterator);
                return;
            }
            if (!TextUtils.isEmpty(localMedia.getUrl())) {
                uploadNext(iterator);
                return;
            }
            // Path order: the compress path when compressed, else the real path; if that is empty,
            // the cut path. Example: a compressed entry with no compress path but with a cut path
            // is sent from the cut path.
            String path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getRealPath();
            if (TextUtils.isEmpty(path)) {
                path = localMedia.getCutPath();
            }
            // An entry with no usable path is skipped with a warning and keeps an empty URL.
            if (TextUtils.isEmpty(path)) {
                uploadNext(iterator);
                LogUtils.warn(TAG, "uploadFiles: localMedia.getRealPath() is empty");
                return;
            }
            LogUtils.debug(TAG, "uploadFiles: " + localMedia);
            uploader.uploadFileByPath(localMedia.getUploadTypePath(), path, new ConfiguredOssUploader.OssUploadCallback() {
                @Override
                public void onSuccess(String url) {
                    localMedia.setUrl(url);
                    uploadNext(iterator);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    LogUtils.warn(TAG, "fail() called with: request = [" + request + "], clientException = [" + clientException + "], serviceException = [" + serviceException + "]");
                    uploadNext(iterator);
                }
            });
        } else {
            // The uploading flag is cleared after the batch, with or without a listener.
            finishUpload();
        }
    }

    /**
     * Uses the same skip rules and path order as uploadNext. A skipped entry ends the upload and
     * the listener is called, except for a null entry.
     */
    private void uploadSingle(final LocalMedia localMedia) {
        if (localMedia == null) {
            uploading = false;
            return;
        }
        if (!TextUtils.isEmpty(localMedia.getUrl())) {
            finishUpload();
            return;
        }
        String path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getRealPath();
        if (TextUtils.isEmpty(path)) {
            path = localMedia.getCutPath();
        }
        if (TextUtils.isEmpty(path)) {
            finishUpload();
            return;
        }
        LogUtils.debug(TAG, "uploadFiles: " + localMedia);
        final String path2 = path;
        // The upload call is posted to the main looper, so it starts on the main thread after the
        // current message, not inside this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                uploader.uploadFileByPath(localMedia.getUploadTypePath(), path2, new ConfiguredOssUploader.OssUploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        localMedia.setUrl(url);
                        if (listener != null) {
                            uploading = false;
                            listener.onFinish();
                        }
                    }

                    // A failure is logged, then the uploading flag is cleared and the listener is
                    // called. Callers check the entry's URL to see whether it went through.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        LogUtils.warn(TAG, "fail() called with: request = [" + request + "], clientException = [" + clientException + "], serviceException = [" + serviceException + "]");
                        finishUpload();
                    }
                });
            }
        });
    }

    /**
     * bytes 上传
     */
    public void uploadBytes(final String dir, final String fileName, final byte[] bytes, final ConfiguredOssUploader.OssUploadCallback callback) {
        // The flag is reset when initialization fails and when the upload succeeds or fails.
        // Bytes go through uploadPngBytes.
        uploading = true;
        if (uploader == null) {
            initUploader(new ReadyCallback() {
                @Override
                public void onReady(ConfiguredOssUploader uploader) {
                    uploader.uploadPngBytes(dir, fileName, bytes, resetWhenDone(callback));
                }

                @Override
                public void onFail() {
                    // The caller's callback is not told about a config failure; only the flag is
                    // reset.
                    uploading = false;
                }
            });
        } else {
            uploader.uploadPngBytes(dir, fileName, bytes, resetWhenDone(callback));
        }
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Replaces the shared listener, so a batch still running will call the new listener when it
     * ends.
     */
    public void startUploadArray(UploadFinishCallback finishCallback, LocalMedia... files) {
        setListener(finishCallback);
        uploadArray(files);
    }


    /**
     * Same flow as uploadBytes, but sends through uploadBytesByName. If the config cannot be
     * loaded, the flag is cleared and the callback is not called.
     */
    public void uploadBytesNow(final String dir, final String fileName, final byte[] bytes, final ConfiguredOssUploader.OssUploadCallback callback) {
        uploading = true;
        if (uploader == null) {
            initUploader(new ReadyCallback() {
                @Override
                public void onReady(ConfiguredOssUploader uploader) {
                    uploader.uploadBytesByName(dir, fileName, bytes, resetWhenDone(callback));
                }

                @Override
                public void onFail() {
                    uploading = false;
                }
            });
        } else {
            uploader.uploadBytesByName(dir, fileName, bytes, resetWhenDone(callback));
        }
    }

    /**
     * Unlike startUploadArray, this shows no wait dialog even when clearBeforeUpload is set.
     */
    public void startUploadList(List<LocalMedia> files, UploadFinishCallback listener) {
        setListener(listener);
        uploadList(files);
    }

    /**
     * The listener fires once, after the single file succeeds, fails or is skipped, or the config
     * fails.
     */
    public void startUploadSingle(UploadFinishCallback finishCallback, final LocalMedia localMedia) {
        setListener(finishCallback);
        if (clearBeforeUpload) {
            DialogManager.showWaitDialog(context);
        }
        uploading = true;
        if (uploader == null) {
            initUploader(new ReadyCallback() {
                @Override
                public void onReady(ConfiguredOssUploader uploader) {
                    uploadSingle(localMedia);
                }

                @Override
                public void onFail() {
                    finishUpload();
                }
            });
        } else {
            uploadSingle(localMedia);
        }
    }

    /**
     * Sends one file to the given directory. The flag clears when the upload ends, or on config
     * failure without any callback.
     */
    public void uploadFileNow(final String dir, final String path, final ConfiguredOssUploader.OssUploadCallback callback) {
        uploading = true;
        if (uploader == null) {
            initUploader(new ReadyCallback() {
                @Override
                public void onReady(ConfiguredOssUploader uploader) {
                    uploader.uploadFileByPath(dir, path, resetWhenDone(callback));
                }

                @Override
                public void onFail() {
                    uploading = false;
                }
            });
        } else {
            uploader.uploadFileByPath(dir, path, resetWhenDone(callback));
        }
    }

    /**
     * Implemented by initUploader, which builds the uploader from a loaded config or reports the
     * failure.
     */
    public interface InitCallback {
        void onSuccess(OssConfig config);

        void onFail();
    }

    public interface ReadyCallback {
        void onReady(ConfiguredOssUploader uploader);

        void onFail();
    }

    public interface UploadFinishCallback {
        public void onFinish();
    }
}
