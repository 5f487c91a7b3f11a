/*
 * Publishes a post in two stages: upload the picked media, then assemble the publish data. commit
 * stores the text, topic and list, copies the list into selectedMedia and starts UploadManager.
 * When the uploader finishes, publishDynamic joins the image URLs and video URLs into two strings
 * and resolves a cover from the first item. A video cover is a grabbed frame uploaded as PNG; an
 * image cover is that image's own URL. The result then reaches PublishCallback with an aspect
 * ratio. A commit made while uploading is dropped, and the fields are shared between stages, so
 * they hold the data of the latest accepted commit.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub.o0;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixrivex.common_data.helper.ConfiguredOssUploader;
import com.ixrivex.common_data.upload.UploadManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PublishDynamicHelper {

    private static final String TAG = "PublishDynamicHelper";

    /**
     * This is the list handed to the uploader. It is reused and cleared on every commit.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * The uploader is created at the first commit, and its busy state gates every later commit.
     */
    private UploadManager uploader;
    PublishCallback resultCallback;
    private Context context;
    private String content;
    private String topic;
    /**
     * These builders are reused by every publish and emptied before each one.
     */
    private StringBuilder imageUrls;
    private StringBuilder videoUrls;

    private List<LocalMedia> mediaList;

    public PublishDynamicHelper(Context context){
        this.context = context;
    }

    /**
     * 获取宽高比
     */
    private float getAspectRatio(LocalMedia cover) {
        // A zero width or height would make the float division give Infinity or NaN, which
        // BigDecimal rejects, so such a side falls back to 0.75.
        if (cover.getWidth() == 0 || cover.getHeight() == 0){
            return 0.75f;
        }else{
            // For 1080x1920 the division gives 0.5625, which rounds HALF_UP to 0.56. For 1920x1080
            // it gives 1.777..., which becomes 1.78.
            BigDecimal decimal = new BigDecimal((float) cover.getWidth() / cover.getHeight());
            decimal = decimal.setScale(2, RoundingMode.HALF_UP);
            return decimal.floatValue();

        }
    }

    /**
     * 汇总图片、视频地址，封面就绪后回调发布数据
     */
    private void publishDynamic() {
        // With no media, the result is published at once with empty URL strings, an empty cover
        // and a ratio of 0f, and no cover is resolved.
        if (mediaList == null || mediaList.size() == 0){
            if (resultCallback != null){
                resultCallback.onPublished(content, "","", topic, "", 0f);
            }
            return;
        }
        if (imageUrls == null){
            imageUrls = new StringBuilder();
        }
        if (videoUrls == null){
            videoUrls = new StringBuilder();
        }
        // Emptying the builders stops a second publish from carrying URLs from an earlier one.
        imageUrls.setLength(0);
        videoUrls.setLength(0);

        for (LocalMedia localMedia : mediaList) {
            String mimeType = localMedia.getMimeType();
            // The video check comes first. An item that is neither video nor image adds nothing to
            // either string.
            if (PictureMimeType.isHasVideo(mimeType)){
                //视频
                CommonUtils.appendUrl(localMedia.getUrl(), videoUrls);
            }else if (PictureMimeType.isHasImage(mimeType)){
                CommonUtils.appendUrl(localMedia.getUrl(), imageUrls);
            }
        }
        //以第一条数据作为封面
        LocalMedia cover = mediaList.get(0);

        // The ratio is computed inside the callback, after uploadCover may have overwritten the
        // size, so a video's ratio comes from its grabbed frame.
        uploadCover(cover, new UploadUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                if (resultCallback != null){
                    float aspectRatio = getAspectRatio(cover);
                    resultCallback.onPublished(content, imageUrls.toString(),videoUrls.toString(),topic,url, aspectRatio);
                }
            }
        });
    }

    interface UploadUrlCallback{
        void onUrlReady(String url);
    }

    private void uploadCover(LocalMedia cover, UploadUrlCallback callback) {
        if (PictureMimeType.isHasVideo(cover.getMimeType())){
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                retriever.setDataSource(cover.getRealPath());

                // With no time argument, a representative frame is taken. The call can return
                // null, which the check below handles.
                bitmap = retriever.getFrameAtTime();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If no frame could be read, the user sees a toast and the publish callback is never
            // called.
            if (bitmap == null){
                ToastUtils2.showShortToast("视频上传失败");
                return;
            }
            byte[] byteArray = bitmapToPng(bitmap);
            // The frame's pixel size replaces the item's stored size, and getAspectRatio reads it
            // afterwards.
            cover.setWidth(bitmap.getWidth());
            cover.setHeight(bitmap.getHeight());
            uploader.uploadBytes("1007/", "upload/images/", byteArray, new ConfiguredOssUploader.OssUploadCallback() {
                @Override
                public void onSuccess(String ossFileUrl) {
                    callback.onUrlReady(ossFileUrl);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // A failed cover upload is told to the user, as an unreadable frame is. The
                    // publish callback is not called.
                    ToastUtils2.showShortToast("视频上传失败");
                    LogUtils.debug(TAG, "fail() called with: request = [" + request + "], clientException = [" + clientException + "], serviceException = [" + serviceException + "]");
                }
            });
        }else if(PictureMimeType.isHasImage(cover.getMimeType())){
            // An image cover uses its own URL read from the item, with no extra upload.
            callback.onUrlReady(cover.getUrl());
        }else {
            // For any other type, only a log line is written. The callback is not called, so the
            // publish never completes.
            LogUtils.error(TAG, "uploadCoverImg: getMimeType error ");
        }
    }

    public void commit(String content, String topic, List<LocalMedia> mediaList) {
        // A busy uploader returns before any field changes, so the publish already in flight keeps
        // its own text, topic and list.
        if (uploader == null){
            uploader = new UploadManager(context);
        }else if (uploader.isUploading()){
            LogUtils.warn(TAG, "commit: isUploading");
            return;
        }
        this.content = content;
        this.topic = topic;
        // The caller's list is kept by reference and read again in publishDynamic, so changes the
        // caller makes before the upload finishes show up in the result.
        this.mediaList = mediaList;
        if (selectedMedia == null){
            selectedMedia = new ArrayList<>();
        }else{
            selectedMedia.clear();
        }
        // A null or empty list leaves selectedMedia empty. If the uploader then reports its
        // finish, publishDynamic takes the empty path.
        if (mediaList != null && !mediaList.isEmpty()){
            selectedMedia.addAll(mediaList);
        }
        uploader.startUploadList(selectedMedia, new UploadManager.UploadFinishCallback() {
            @Override
            public void onFinish() {
                //上传结束后整理发布数据
                publishDynamic();
            }
        });
    }

    public byte[] bitmapToPng(Bitmap finalBitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }


    /**
     * The callback is read when the publish result is ready, so it can be set after commit. While
     * it is null, results are dropped.
     */
    public void setResultCallback(PublishCallback callback) {
        this.resultCallback = callback;
    }

    public interface PublishCallback{
        /**
         * imgs and videos hold the URLs joined by CommonUtils.appendUrl. coverImg is empty and
         * aspectRatio is 0 when there was no media.
         */
        void onPublished(String content,String imgs,String videos,String topic,String coverImg, float aspectRatio);
    }
}
