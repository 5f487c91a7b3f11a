/*
 * Adapts the banner library's ImageLoader so that each banner page is an ImageView filling its
 * FrameLayout parent. Its picture is loaded through the shared CommonUtils.loadImage helper.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.utils.CommonUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        // Passes the configured error icon resource from CommonConfig, so every banner shares one
        // fallback image.
        CommonUtils.loadImage(context, 1f, false, path, imageView, CommonConfig.getInstance().getErrorIconRes());
    }

    public ImageView createImageView(Context context, Object path) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }


}
