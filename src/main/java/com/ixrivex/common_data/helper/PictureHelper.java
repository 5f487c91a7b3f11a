/*
 * Drives PictureSelector to pick a single image from the gallery or the camera and show it.
 * Setters store crop, compression, GIF, size and aspect options that openGallery reads when it
 * builds the request; openCamera takes only the aspect ratio and fixes the rest. The host activity
 * must pass its onActivityResult calls here, where the result list goes to the listener, the first
 * non-null item is stored, and its path is shown in the anchor view of the last gallery call or in
 * the target view in the chosen crop style. The two picker methods offer both sources in a bottom
 * list.
 */
package com.ixrivex.common_data.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.picture.PictureImageEngine;
import com.ixrivex.common_data.picture.PictureStyleProvider;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.LocalMediaHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureHelper {

    public static final int RATIO_TYPE_SQUARE = 0;
    public static final int RATIO_TYPE_3_4 = 1;//3:4
    public static final int RATIO_TYPE_10_16 = 2;//10:16

    /**
     * Stays null when the helper is built with a null activity, and then both open methods do
     * nothing.
     */
    private PictureSelector selector;
    private boolean compressEnabled = false;
    private boolean cropEnabled = false;
    private boolean gifEnabled = false;
    private View anchorView;

    private int aspectX = 1;
    private int aspectY = 1;
    private int ratioPreset = RATIO_TYPE_SQUARE;

    private CropStyle cropStyle = CropStyle.NORMAL;
    private SelectResultListener resultListener;
    private Activity activity;
    private LocalMedia selectedMedia;
    private LocalMediaHolder targetImageView;

    private int pictureType = PictureMimeType.ofImage();
    /**
     * Passed unchanged to setImgFileSizeLimit in the gallery request; the camera request does not
     * use it.
     */
    private int maxFileSize;
    /**
     * Labels shown in the bottom list; onResult compares the tapped label with these same
     * constants, so OPTION_FIRST opens the camera and OPTION_SECOND the gallery.
     */
    private static final String OPTION_FIRST = "相机";
    private static final String OPTION_SECOND = "相册";

    public enum CropStyle {
        NORMAL, CIRCLE, ROUND
    }

    public interface SelectResultListener {
        void onSelected(List<LocalMedia> mediaList);
    }

    public PictureHelper(Activity activity) {
        this.activity = activity;
        if (selector == null && activity != null) {
            selector = PictureSelector.create(activity);
        }
    }

    private void openGallery(View anchorView, int aspectX, int aspectY) {
        if (selector != null) {
            // anchorView is kept after the call and read in onActivityResult; openGalleryDefault
            // passes null, which clears it.
            this.anchorView = anchorView;
            // The request code given to forResult must match the gallery code checked in
            // onActivityResult.
            selector.openGallery(pictureType)
                    .setPictureUIStyle(PictureStyleProvider.createStyle())//设置自定义样式
                    .imageEngine(PictureImageEngine.getInstance())// 加载图片库
                    .isCompress(compressEnabled)
                    .isGif(gifEnabled)
                    .isWebp(false)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置屏幕方向
                    .showCropGrid(true)//显示裁剪网格
                    .selectionMode(1)// 单选
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .isPreviewImage(true)//预览
                    .imageFormat(".jpeg")//格式jpeg
                    .setImgFileSizeLimit(maxFileSize)
                    .synOrAsy(true)
                    .isDragFrame(true)
                    .isEnableCrop(cropEnabled)
                    .withAspectRatio(aspectX, aspectY)
                    .setCompressToFileSize(150)
                    .cropImageWideHigh(1600, 1600)
                    .forResult(200);
        }
    }

    private void openCamera(int aspectX, int aspectY) {
        if (selector != null) {
            // Camera picks are never compressed or cropped, whatever the setters hold, and
            // anchorView is not reset, so after openGalleryFrom(view) a camera result still goes
            // to that view.
            selector.openCamera(PictureMimeType.ofImage())
                    .setPictureUIStyle(PictureStyleProvider.createStyle())
                    .imageEngine(PictureImageEngine.getInstance())
                    .isCompress(false)
                    .isDragFrame(true)
                    .isEnableCrop(false)
                    .showCropGrid(true)
                    .imageFormat(".jpeg")
                    .synOrAsy(true)
                    .withAspectRatio(aspectX, aspectY)
                    .setCompressToFileSize(150)
                    .cropImageWideHigh(1600, 1600)
                    .forResult(201);
        }
    }

    public int getPictureType() {
        return pictureType;
    }

    public int getTargetViewId() {
        // Returns -1 when no target is set or the holder is not an ImageView.
        if (targetImageView instanceof ImageView) {
            return ((ImageView) targetImageView).getId();
        }
        return -1;
    }

    public LocalMedia getSelectedMedia() {
        return selectedMedia;
    }

    public String getSelectedPath() {
        if (selectedMedia == null) {
            return "";
        }
        // Prefers the compressed path, then the cropped path, then the real path; e.g. a cropped
        // but uncompressed pick returns its cut path.
        return selectedMedia.isCompressed() ? selectedMedia.getCompressPath() : selectedMedia.isCut() ? selectedMedia.getCutPath() : selectedMedia.getRealPath();
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isCompressEnabled() {
        return compressEnabled;
    }

    public boolean hasSelectedMedia() {
        if (selectedMedia == null) {
            return false;
        }
        // Checks only the real path, so media that has just a cut or compressed path counts as
        // absent.
        return !TextUtils.isEmpty(selectedMedia.getRealPath());
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 200 = gallery request, 201 = camera request
            if (requestCode == 200 || requestCode == 201) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The listener receives the whole list, including null entries, before any item is
                // stored.
                if (resultListener != null)
                    resultListener.onSelected(selectList);
                // only the first non-null media is used
                for (LocalMedia media : selectList) {
                    if (media == null) {
                        continue;
                    }
                    selectedMedia = media;
                    String path = getSelectedPath();
                    // An empty preferred path falls back to the cut path.
                    if (TextUtils.isEmpty(path)) {
                        path = selectedMedia.getCutPath();
                    }
                    // An anchor view left by the last gallery call takes priority, and the target
                    // view is not updated.
                    if (anchorView != null) {
                        CommonUtils.showPathInView(anchorView, path);
                        return;
                    }
                    // A target that is not an ImageView gets nothing, not even setLocalMedia.
                    if (targetImageView instanceof ImageView) {
                        targetImageView.setLocalMedia(selectedMedia);
                        ImageView imageView = (ImageView) targetImageView;
                        switch (cropStyle) {
                            case ROUND:
                                ImageLoadKt.round(imageView,path);
                                break;
                            case CIRCLE:
                                ImageLoadKt.circle(imageView,path);
                                break;
                            case NORMAL:
                                // NORMAL loads through CommonUtils with the activity as context;
                                // ROUND and CIRCLE go through the ImageLoad extensions.
                                CommonUtils.loadImage(activity, path, imageView);
                                break;
                        }
                    }
                    return;
                }
            }
        }
    }


    public void openGalleryDefault() {
        openGalleryFrom(null);
    }

    public void openGalleryFrom(View anchorView) {
        openGallery(anchorView, aspectX, aspectY);
    }

    public void openCameraDefault() {
        openCamera(aspectX, aspectY);
    }

    public void setCropEnabled(boolean isCrop) {
        this.cropEnabled = isCrop;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public void setCompressEnabled(boolean compress) {
        this.compressEnabled = compress;
    }

    public void setAspectRatio(int x, int y) {
        // The ratio is read only when a picker opens, so it must be set before openGalleryDefault
        // or openCameraDefault.
        this.aspectX = x;
        this.aspectY = y;
    }

    public void setRatioPreset(int ratioType) {
        this.ratioPreset = ratioType;
        // An unknown type keeps the previous aspect ratio but is still stored.
        if (ratioType == RATIO_TYPE_SQUARE) {
            setAspectRatio(1, 1);
        } else if (ratioType == RATIO_TYPE_3_4) {
            setAspectRatio(3, 4);
        } else if (ratioType == RATIO_TYPE_10_16) {
            setAspectRatio(10, 16);
        }
    }

    public void setCropStyle(CropStyle cropStyle) {
        this.cropStyle = cropStyle;
    }

    public void setMaxFileSize(int size) {
        this.maxFileSize = size;
    }

    public void setGifEnabled(boolean isGif) {
        this.gifEnabled = isGif;
    }

    public void setTargetView(LocalMediaHolder imageView) {
        this.targetImageView = imageView;
    }

    public void setResultListener(SelectResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void showPickerSheet(FragmentManager fm) {
        // Uses the caller's FragmentManager and leaves the target view as it is.
        DialogManager.showBottomListArray(fm, new ListDialog.SimpleResultListener() {
            @Override
            public void onResult(String label) {
                switch (label) {
                    case OPTION_FIRST:
                        openCameraDefault();
                        break;
                    case OPTION_SECOND:
                        openGalleryDefault();
                        break;
                }
            }
        }, OPTION_FIRST, OPTION_SECOND);
    }

    public void showPickerForView(LocalMediaHolder mediaHolder) {
        // The target is stored even when no sheet is shown, which happens when the activity is not
        // an AppCompatActivity.
        this.targetImageView = mediaHolder;
        if (activity != null && activity instanceof AppCompatActivity) {
            DialogManager.showBottomListArray(((AppCompatActivity) activity).getSupportFragmentManager(), new ListDialog.SimpleResultListener() {
                @Override
                public void onResult(String label) {
                    switch (label) {
                        case OPTION_FIRST:
                            openCameraDefault();
                            break;
                        case OPTION_SECOND:
                            openGalleryDefault();
                            break;
                    }
                }
            }, OPTION_FIRST, OPTION_SECOND);
        }

    }

}
