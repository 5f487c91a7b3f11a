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
import com.bumptech.glide.load.q.d.p;
import com.bumptech.glide.t.i_2;
import com.bumptech.glide.t.m.j_2;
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
     * Single shared instance, created lazily by getInstance.
     */
    private static PictureImageEngine mInstance;

    /**
     * Private, so getInstance is the only way to obtain an engine.
     */
    private PictureImageEngine() {
    }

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
        // Only display checks the view for null and catches load exceptions. The other loaders let
        // both reach the caller.
        if(imageView != null) {
            try {
                Glide.E(context)
                        .a(imgSrc)
                        .m1(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.E(context)
                .y()
                .a(url)
                .m1(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView mImageView) {
        Glide.E(context)
                .v()
                .a(url)
                .w0(180, 180)
                .i()
                .G0(0.5f)
                .b(new i_2()
                        .x0(com.sysavia.common_lib.R.drawable.picture_image_placeholder))
                .j1(new com.bumptech.glide.t.m.c_2(mImageView) {
                    @Override
                    protected void v(Bitmap resource) {
                        // The target's v override receives the Bitmap and sets it wrapped in a
                        // rounded drawable, instead of the plain bitmap.
                        RoundedBitmapDrawable factory =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCornerRadius takes pixels, not dp. For example, 8 px is about 2.7 dp
                        // at density 3.
                        factory.setCornerRadius(8);
                        mImageView.setImageDrawable(factory);
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.E(context)
                .a(url)
                .w0(200, 200)
                .i()
                .b(new i_2()
                        .x0(com.sysavia.common_lib.R.drawable.picture_image_placeholder))
                .m1(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.E(context)
                .a(url)
                .m1(imageView);
    }


    @Override
    public void loadImage(@NonNull Context context, @NonNull String url,
                          @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.E(context)
                .v()
                .a(url)
                .u(p.f)
                .j1(new j_2<Bitmap>(imageView) {

                    @Override
                    public void i(@Nullable Drawable placeholder) {
                        super.i(placeholder);
                        // Reported after super, and only when a callback was given.
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void o(@Nullable Drawable placeholder) {
                        super.o(placeholder);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void v(@Nullable Bitmap resource) {
                        // Hidden before the null check, so a null bitmap still clears the loading
                        // state.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // MediaUtils.isLongImg picks which of the two views is visible, and
                            // exactly one is shown. longImageView is used without a null check, so
                            // callers must pass one.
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

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url,
                          @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Same view switching as the callback variant, without loading notifications.
        // longImageView must also be non-null here.
        Glide.E(context)
                .v()
                .a(url)
                .j1(new j_2<Bitmap>(imageView) {
                    @Override
                    protected void v(@Nullable Bitmap resource) {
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
