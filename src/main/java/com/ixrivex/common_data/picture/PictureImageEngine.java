/*
 * Implements the picture selector's ImageEngine with Glide as one lazily created shared instance,
 * each method starting its own Glide request tied to the given Context. Folder thumbnails are
 * decoded as bitmaps and shown with rounded corners. Grid thumbnails are loaded at a fixed size.
 * The two preview loaders decode a bitmap, test its width and height with MediaUtils.isLongImg,
 * then show it either in the plain ImageView or in the zoomable SubsamplingScaleImageView, hiding
 * the other. Apart from the instance field, no state is kept between calls.
 */
package com.ixrivex.common_data.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * des:图片加载策略 单例
 */
public class PictureImageEngine implements ImageEngine {

    /**
     * Holds the shared engine; null until the first getInstance call creates it.
     */
    private static PictureImageEngine mInstance;

    /**
     * Private so that the only way to get an engine is through getInstance.
     */
    private PictureImageEngine() {
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops a second thread that also saw null from building another engine.
     */
    public static PictureImageEngine getInstance() {
        if (mInstance == null) {
            synchronized (PictureImageEngine.class) {
                if (mInstance == null) {
                    mInstance = new PictureImageEngine();
                }
            }
        }
        return mInstance;
    }



    @Override
    public void display(@NonNull Context context, @NonNull String imgSrc, @NonNull ImageView imageView) {
        // The view is checked for null despite the @NonNull annotation, and any exception thrown
        // while starting the request is printed instead of reaching the caller; the other loaders
        // here do neither.
        if(imageView != null) {
            try {
                Glide.with(context)
                        .load(imgSrc)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * asGif makes Glide decode the source as an animated GIF, so a non-GIF source goes down
     * Glide's failure path.
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // override asks for 180×180 and sizeMultiplier 0.5 scales that request, so the bitmap is
        // decoded and centre-cropped at about 90×90 pixels; the placeholder shows until it
        // arrives.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions()
                        .placeholder(com.sysavia.common_lib.R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The target's setResource override receives the Bitmap and sets it wrapped in a
                        // rounded drawable, instead of the plain bitmap.
                        RoundedBitmapDrawable factory =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // RoundedBitmapDrawable takes the radius in pixels, so 8 here is not
                        // scaled by screen density.
                        factory.setCornerRadius(8);
                        imageView.setImageDrawable(factory);
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Loaded as a Drawable, without asBitmap, centre-cropped to a 200×200 request, with the
        // same placeholder as folder thumbnails.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(com.sysavia.common_lib.R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // No size or crop is set, so Glide sizes the request from the ImageView itself.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }


    @Override
    public void loadImage(@NonNull Context context, @NonNull String url,
                          @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // FIT_CENTER downsampling keeps the whole image in view while decoding it smaller, which
        // limits memory for very tall images before the long-image check.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .downsample(DownsampleStrategy.FIT_CENTER)
                .into(new ImageViewTarget<Bitmap>(imageView) {

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // super runs first so the target still shows Glide's placeholder, then the
                        // caller is told loading has begun.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        // A failed load only hides the loading indicator; neither view's
                        // visibility is changed here.
                        super.onLoadFailed(placeholder);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (callback != null) {
                            // The indicator is hidden before the null check, so it closes even
                            // when no bitmap arrives.
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // isLongImg decides from the decoded size which view is used; the next
                            // two lines keep exactly one of the two views visible.
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                // With centre-crop as the minimum scale the long image at least
                                // fills the view's width instead of shrinking to a thin strip.
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // The starting state is scale 0, centre (0, 0) and orientation 0,
                                // used in place of the view's default state.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url,
                          @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Same view selection as the callback version, but without loading callbacks and without
        // the FIT_CENTER downsample, so Glide's default downsampling applies.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (resource != null) {
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }
}
