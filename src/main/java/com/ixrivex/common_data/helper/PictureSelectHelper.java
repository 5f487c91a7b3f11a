/*
 * Opens the PictureSelector gallery or camera from an Activity, using the crop ratio, compression,
 * GIF, size limit and media type set beforehand on this helper. The host must forward
 * onActivityResult here. Results for request codes 200 (gallery) and 201 (camera) are read, the
 * whole list goes to the multi-result listener, and the first non-null item becomes selectedMedia.
 * That item is reported to the selection listener, and its path is shown in the view given to
 * openGallery or otherwise loaded into the bound LocalMediaHolder in the chosen ImageShape. A
 * bottom list dialog offers both sources.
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectHelper {
    private static final String cameraLabel = "相机";
    private static final String albumLabel = "相册";
    // 宽高比模式
    public static final int RATIO_MODE_SQUARE = 0; // 1:1
    public static final int RATIO_MODE_3_4 = 1; // 3:4
    public static final int RATIO_MODE_10_16 = 2; // 10:16
    // 宽高比
    private int aspectX = 1;
    private int aspectY = 1;
    private ImageShape imageShape = ImageShape.NORMAL;
    private boolean isGif = false;
    private Activity activity;
    private PictureSelector pictureSelector;
    private OnMediaSelectedListener selectListener;
    private LocalMedia selectedMedia;
    /**
     * Replaced on every gallery open, and set to null by the no-argument openGallery. openCamera
     * leaves it alone, so a camera result after openGallery(view) is shown in that earlier view.
     */
    private View targetView;
    /**
     * Used for display only when it is an ImageView. Otherwise the result is reported to the
     * listeners but not drawn.
     */
    private LocalMediaHolder imageView;
    private int maxFileSize;
    private boolean enableCrop = false;
    private boolean compress = false;
    private int mediaType = PictureMimeType.ofImage();
    private int ratioMode = 0;
    private OnMultiResultListener multiResultListener;

    public enum ImageShape {
        NORMAL,
        CIRCLE,
        ROUND
    }

    public PictureSelectHelper(Activity activity, OnMediaSelectedListener listener) {
        this.activity = activity;
        this.selectListener = listener;
        // Without an activity the selector stays null, and both open methods then do nothing.
        if (pictureSelector == null) {
            if (activity != null) {
                pictureSelector = PictureSelector.create(activity);
            }
        }
    }

    private void openGalleryWithRatio(View view, int aspectX, int aspectY) {
        if (pictureSelector != null) {
            targetView = view;
            pictureSelector
                    .openGallery(mediaType)
                    .setPictureUIStyle(PictureStyleProvider.createStyle())
                    .imageEngine(PictureImageEngine.getInstance()) // 图片加载引擎
                    .isCompress(compress)
                    .isGif(isGif)
                    .isWebp(false)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .showCropGrid(true)
                    .selectionMode(PictureConfig.SINGLE)//单选 PictureConfig.SINGLE 多选 PictureConfig.MULTIPLE
                    .minimumCompressSize(100)//小于100kb的图片不压缩
                    .isPreviewImage(true)
                    .imageFormat(".jpeg")
                    .setImgFileSizeLimit(maxFileSize)
                    .synOrAsy(true)
                    .isDragFrame(true)
                    .isEnableCrop(enableCrop)
                    .withAspectRatio(aspectX, aspectY)
                    .setCompressToFileSize(150)
                    .cropImageWideHigh(1600,1600)
                    .forResult(200);//结果回调onActivityResult code
        }
    }

    private void openCameraWithRatio(int aspectX, int aspectY) {
        if (pictureSelector != null) {
            // The camera ignores mediaType, compress, enableCrop, isGif and maxFileSize: it always
            // takes an image, without compression or cropping.
            pictureSelector
                    .openCamera(PictureMimeType.ofImage())
                    .setPictureUIStyle(PictureStyleProvider.createStyle())
                    .imageEngine(PictureImageEngine.getInstance()) // 图片加载引擎
                    .isCompress(false)
                    .isDragFrame(true)
                    .isEnableCrop(false)
                    .showCropGrid(true)
                    .imageFormat(".jpeg")
                    .synOrAsy(true)
                    .withAspectRatio(aspectX, aspectY)
                    .setCompressToFileSize(150)
                    .cropImageWideHigh(1600,1600)
                    .forResult(201);//结果回调onActivityResult code
        }
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getImageViewId() {
        // Returns -1 when no holder is bound or the holder is not an ImageView.
        if (imageView instanceof ImageView) {
            return ((ImageView) imageView).getId();
        }
        return -1;
    }

    public LocalMedia getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * Prefers the compressed path, then the cut path of a cropped item. Unlike onActivityResult,
     * it does not fall back to the cut path when the chosen path is empty.
     */
    public String getSelectedPath() {
        if (selectedMedia == null) {
            return "";
        }
        return selectedMedia.isCompressed() ? selectedMedia.getCompressPath() : selectedMedia.isCut() ? selectedMedia.getCutPath() : selectedMedia.getRealPath();
    }

    public boolean isEnableCrop2() {
        return enableCrop;
    }

    public boolean isCompress2() {
        return compress;
    }

    public boolean hasSelectedPath() {
        if (selectedMedia == null) {
            return false;
        }
        // Tests only the real path, whatever the compressed or cut path that getSelectedPath would
        // pick.
        return !TextUtils.isEmpty(selectedMedia.getRealPath());
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and selectedMedia keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                case 201:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (multiResultListener != null) {
                        // The listener receives the whole list before a single item is picked from
                        // it.
                        multiResultListener.onResult(selectList);
                    }
                    for (LocalMedia media : selectList) {
                        if (media != null) {
                            selectedMedia = media;
                            // Path order as getSelectedPath. The cut path is also used when that
                            // path is empty.
                            String path = getSelectedPath();
                            if (TextUtils.isEmpty(path)) {
                                path = selectedMedia.getCutPath();
                            }
                            // selectListener is called without a null test, so the listener given
                            // to the constructor must be non-null once a result arrives.
                            selectListener.onMediaSelected(media);
                            // A target view takes precedence over the holder. For example, after
                            // openGallery(textView) the path goes to textView and the holder is
                            // left untouched.
                            if (targetView != null) {
                                CommonUtils.showPathInView(targetView, path);
                            } else if (imageView instanceof ImageView) {
                                // The holder is given the media before the image is loaded into
                                // it.
                                imageView.setLocalMedia(selectedMedia);
                                ImageView targetImageView = (ImageView) imageView;
                                switch (imageShape) {
                                    case ROUND:
                                        ImageLoadKt.round(targetImageView, path);
                                        break;
                                    case CIRCLE:
                                        ImageLoadKt.circle(targetImageView, path);
                                        break;
                                    case NORMAL:
                                        CommonUtils.loadImage(activity, path, targetImageView);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Stops after the first non-null item, so any others are seen only
                            // through multiResultListener.
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void openGallery() {
        openGallery(null);
    }


    public void openGallery(View targetView) {
        // Passes the current ratio fields, so a later setAspectRatio call affects only later
        // opens.
        openGalleryWithRatio(targetView, aspectX, aspectY);
    }

    public void openCamera() {
        openCameraWithRatio(aspectX, aspectY);
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /**
     * For example, RATIO_MODE_3_4 sets aspectX 3 and aspectY 4. Any other value is stored but
     * leaves the previous ratio in place.
     */
    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
        if (ratioMode == RATIO_MODE_SQUARE) {
            setAspectRatio(1, 1);
        } else if (ratioMode == RATIO_MODE_3_4) {
            setAspectRatio(3, 4);
        } else if (ratioMode == RATIO_MODE_10_16) {
            setAspectRatio(10, 16);
        }
    }

    public void setImageShape(ImageShape imageShape) {
        this.imageShape = imageShape;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setImageView(LocalMediaHolder imageView) {
        this.imageView = imageView;
    }

    public void setMultiResultListener(OnMultiResultListener multiResultListener) {
        this.multiResultListener = multiResultListener;
    }

    public void showSelectDialog(FragmentManager fragmentManager) {
        DialogManager.showBottomListArray(fragmentManager, new ListDialog.SimpleResultListener() {
            @Override
            public void onResult(String name) {
                switch (name) {
                    // The tapped entry's text is matched against the same two constants that were
                    // passed as the entries, and any other text does nothing.
                    case cameraLabel:
                        // 相机
                        openCamera();
                        break;
                    case albumLabel:
                        // 相册
                        openGallery();
                        break;
                }
            }
        }, cameraLabel, albumLabel);
    }

    public void bindImageViewAndShowDialog(LocalMediaHolder imageView) {
        this.imageView = imageView;
        // The holder is bound even when the dialog cannot be shown. Choosing the album calls
        // openGallery(), which clears targetView, so the result goes to the holder.
        if (activity != null && activity instanceof AppCompatActivity) {
            DialogManager.showBottomListArray(((AppCompatActivity) activity).getSupportFragmentManager(), new ListDialog.SimpleResultListener() {
                @Override
                public void onResult(String name) {
                    switch (name) {
                        case cameraLabel:
                            // 相机
                            openCamera();
                            break;
                        case albumLabel:
                            // 相册
                            openGallery();
                            break;
                    }
                }
            }, cameraLabel, albumLabel);
        }
    }


    public interface OnMediaSelectedListener {
        void onMediaSelected(LocalMedia media);
    }

    public interface OnMultiResultListener {
        void onResult(List<LocalMedia> selectList);
    }
}
