// Stands in for PictureSelector 2.x's PictureSelectionModel (the app's fork): the chooser's settings; forResult hands back the queued pick, limited by those settings, or a cancel.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private final boolean camera;
    private int themeStyleId;
    private PictureSelectorUIStyle uiStyle;
    private PictureParameterStyle parameterStyle;
    private ImageEngine imageEngine;
    private int requestedOrientation = -1;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int imageSpanCount = 4;
    private boolean compress;
    private boolean gif;
    private boolean webp = true;
    private boolean enableCrop;
    private boolean previewImage = true;
    private boolean previewVideo = true;
    private boolean previewAudio = true;
    private boolean showCamera = true;
    private boolean zoomAnim = true;
    private boolean synOrAsy = true;
    private boolean dragFrame;
    private boolean showCropGrid;
    private boolean showCropFrame;
    private boolean hideBottomControls;
    private boolean freeStyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean rotateEnabled;
    private boolean scaleEnabled;
    private boolean openClickSound;
    private boolean showAllVideo;
    private boolean showPublish;
    private boolean notPreviewDownload;
    private String imageFormat;
    private int minimumCompressSize;
    private int imgFileSizeLimit;
    private int compressToFileSize;
    private int aspectRatioX;
    private int aspectRatioY;
    private int cropWidth;
    private int cropHeight;
    private float sizeMultiplier;
    private int overrideWidth;
    private int overrideHeight;
    private int videoQuality;
    private int recordVideoSecond;
    private int recordVideoMinSecond;
    private int videoMinSecond;
    private int videoMaxSecond;
    private List<LocalMedia> selectionData = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    /**
     * Only selectionMode, maxSelectNum, isGif and isWebp change what a pick returns. Every other
     * setter just stores its value: this stub crops, compresses, themes and previews nothing,
     * while the library's chooser screen acts on these settings.
     */
    public PictureSelectionModel themeStyle(int themeStyleId) { this.themeStyleId = themeStyleId; return this; }
    public PictureSelectionModel setPictureUIStyle(PictureSelectorUIStyle style) { this.uiStyle = style; return this; }
    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) { this.parameterStyle = style; return this; }
    public PictureSelectionModel imageEngine(ImageEngine engine) { this.imageEngine = engine; return this; }
    public PictureSelectionModel setRequestedOrientation(int orientation) { this.requestedOrientation = orientation; return this; }
    public PictureSelectionModel selectionMode(int selectionMode) { this.selectionMode = selectionMode; return this; }
    public PictureSelectionModel maxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; return this; }
    public PictureSelectionModel minSelectNum(int minSelectNum) { this.minSelectNum = minSelectNum; return this; }
    public PictureSelectionModel imageSpanCount(int imageSpanCount) { this.imageSpanCount = imageSpanCount; return this; }
    public PictureSelectionModel isCompress(boolean compress) { this.compress = compress; return this; }
    public PictureSelectionModel compress(boolean compress) { this.compress = compress; return this; }
    public PictureSelectionModel isGif(boolean gif) { this.gif = gif; return this; }
    public PictureSelectionModel isWebp(boolean webp) { this.webp = webp; return this; }
    public PictureSelectionModel isEnableCrop(boolean enableCrop) { this.enableCrop = enableCrop; return this; }
    public PictureSelectionModel isPreviewImage(boolean previewImage) { this.previewImage = previewImage; return this; }
    public PictureSelectionModel isPreviewVideo(boolean previewVideo) { this.previewVideo = previewVideo; return this; }
    public PictureSelectionModel isEnablePreviewAudio(boolean previewAudio) { this.previewAudio = previewAudio; return this; }
    public PictureSelectionModel isCamera(boolean showCamera) { this.showCamera = showCamera; return this; }
    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { this.zoomAnim = zoomAnim; return this; }
    public PictureSelectionModel synOrAsy(boolean synOrAsy) { this.synOrAsy = synOrAsy; return this; }
    public PictureSelectionModel isDragFrame(boolean dragFrame) { this.dragFrame = dragFrame; return this; }
    public PictureSelectionModel showCropGrid(boolean showCropGrid) { this.showCropGrid = showCropGrid; return this; }
    public PictureSelectionModel showCropFrame(boolean showCropFrame) { this.showCropFrame = showCropFrame; return this; }
    public PictureSelectionModel hideBottomControls(boolean hide) { this.hideBottomControls = hide; return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) { this.freeStyleCropEnabled = enabled; return this; }
    public PictureSelectionModel circleDimmedLayer(boolean circle) { this.circleDimmedLayer = circle; return this; }
    public PictureSelectionModel rotateEnabled(boolean enabled) { this.rotateEnabled = enabled; return this; }
    public PictureSelectionModel scaleEnabled(boolean enabled) { this.scaleEnabled = enabled; return this; }
    public PictureSelectionModel isOpenClickSound(boolean sound) { this.openClickSound = sound; return this; }
    public PictureSelectionModel isShowAllVideo(boolean showAllVideo) { this.showAllVideo = showAllVideo; return this; }
    public PictureSelectionModel isShowPublish(boolean showPublish) { this.showPublish = showPublish; return this; }
    public PictureSelectionModel isNotPreviewDownload(boolean notPreviewDownload) { this.notPreviewDownload = notPreviewDownload; return this; }
    public PictureSelectionModel imageFormat(String suffix) { this.imageFormat = suffix; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { this.minimumCompressSize = kb; return this; }
    public PictureSelectionModel setImgFileSizeLimit(int limit) { this.imgFileSizeLimit = limit; return this; }
    public PictureSelectionModel setCompressToFileSize(int kb) { this.compressToFileSize = kb; return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { this.aspectRatioX = x; this.aspectRatioY = y; return this; }
    public PictureSelectionModel cropImageWideHigh(int width, int height) { this.cropWidth = width; this.cropHeight = height; return this; }
    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) { this.sizeMultiplier = sizeMultiplier; return this; }
    public PictureSelectionModel glideOverride(int width, int height) { this.overrideWidth = width; this.overrideHeight = height; return this; }
    public PictureSelectionModel videoQuality(int quality) { this.videoQuality = quality; return this; }
    public PictureSelectionModel recordVideoSecond(int seconds) { this.recordVideoSecond = seconds; return this; }
    public PictureSelectionModel recordVideoMinSecond(int seconds) { this.recordVideoMinSecond = seconds; return this; }
    public PictureSelectionModel videoMinSecond(int seconds) { this.videoMinSecond = seconds; return this; }
    public PictureSelectionModel videoMaxSecond(int seconds) { this.videoMaxSecond = seconds; return this; }
    public PictureSelectionModel selectionData(List<LocalMedia> selected) {
        this.selectionData = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        return this;
    }

    /** The pick comes back through the Activity's onActivityResult, RESULT_OK with the selection or RESULT_CANCELED. */
    public void forResult(int requestCode) {
        // The library starts its chooser Activity with startActivityForResult. This stub instead
        // resolves the queued pick at once and posts a reflective call to the Activity's own
        // onActivityResult onto the main looper. Looking the method up on Activity.class still
        // reaches a subclass override, since invoke dispatches virtually.
        final Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        final List<LocalMedia> picked = pick();
        final Intent data = picked == null ? null
                : new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(picked));
        final int resultCode = picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The pick comes back through the listener instead of onActivityResult. */
    @SuppressWarnings("unchecked")
    public void forResult(int requestCode, OnResultCallbackListener listener) {
        if (selector.getActivity() == null) {
            return;
        }
        // The library calls the listener only after the user finishes in its chooser screen. Here
        // the pick is resolved immediately and the callback is posted to the main looper. onCancel
        // is called when the queue was empty or nothing passed pick's filter.
        final List<LocalMedia> picked = pick();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (picked == null) {
                listener.onCancel();
            } else {
                listener.onResult(picked);
            }
        });
    }

    /** Full-screen preview of the list from position: there is no screen to show it on here. */
    public void openExternalPreview(int position, List<LocalMedia> list) {
    }

    /** The queued pick, keeping what this chooser lets a user choose; null (a cancel) if nothing is left. */
    private List<LocalMedia> pick() {
        // Lists queued with PictureSelector.queueResult take the user's place, and each call
        // consumes one. For example, gallery mode with MULTIPLE, max 2 and isGif false turns a
        // queued [gif, jpeg, png, jpeg] into [jpeg, png].
        List<LocalMedia> queued = PictureSelector.takeQueued();
        if (queued == null) {
            return null;
        }
        int max = camera || selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        List<LocalMedia> picked = new ArrayList<>();
        for (LocalMedia media : queued) {
            String mime = media.getMimeType();
            boolean kindOk = chooseMode == PictureMimeType.ofAll()
                    || chooseMode == PictureMimeType.ofImage() && PictureMimeType.isHasImage(mime)
                    || chooseMode == PictureMimeType.ofVideo() && PictureMimeType.isHasVideo(mime)
                    || chooseMode == PictureMimeType.ofAudio() && PictureMimeType.isHasAudio(mime);
            boolean formatOk = (gif || !PictureMimeType.isGif(mime)) && (webp || !"image/webp".equalsIgnoreCase(mime));
            if (kindOk && formatOk && picked.size() < max) {
                picked.add(media);
            }
        }
        return picked.isEmpty() ? null : picked;
    }
}
