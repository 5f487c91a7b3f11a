/*
 * Opens a full-screen preview of one or more images through PictureSelector's external preview,
 * configured with the app's theme, UI style and image engine. showSingleImg wraps a single path
 * and delegates to showBigImg, which turns each non-empty path into a LocalMedia. A lazily created
 * singleton serves all callers.
 */
package com.ixrivex.common_data.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.ixrivex.common_data.picture.PictureImageEngine;
import com.ixrivex.common_data.picture.PictureStyleProvider;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

public class BigImgUtils {
    private volatile static BigImgUtils instance=null;
    /**
     * Uses double-checked locking, and volatile on instance makes the constructed object visible
     * to other threads. The lock is taken on CommonUtils.class, not on this class.
     */
    public static BigImgUtils getInstance(){
        if (instance==null){
            synchronized (CommonUtils.class){
                if (instance==null){
                    instance=new BigImgUtils();
                }
            }
        }
        return instance;
    }
    private static final String tag = "BigImgUtils";

    /**
     * A null list does nothing. Empty paths are skipped, so position indexes the filtered list:
     * for urls a, empty, c, the list holds a at 0 and c at 1.
     */
    public void showBigImg(int position, List<String> urls, Activity activity) {
        if (urls == null) {
            return;
        }
        List<LocalMedia> selectList = new ArrayList<>();
        if (urls.size() > 0) {


            for (int i = 0; i < urls.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                String path = urls.get(i);
                if (TextUtils.isEmpty(path)) {
                    LogUtils.info(tag, "showBigImg: path is empty");
                    continue;
                }
                // The real path and the display path receive the same string.
                localMedia.setRealPath(path);
                localMedia.setPath(path);
                selectList.add(localMedia);
            }
        }


        // The preview is fixed to portrait through orientation 1, has downloads disabled, and
        // opens at position.
        PictureSelector.create(activity)
                .themeStyle(CommonConfig.getProvider().getPictureThemeStyle())
                // portrait
                .setRequestedOrientation(1)
                .setPictureUIStyle(PictureStyleProvider.createStyle())
                .imageEngine(PictureImageEngine.getInstance())
                .isNotPreviewDownload(true)
                .setPictureStyle(PictureParameterStyle.ofDefaultStyle(R.mipmap.ic_arrow_back_black))
                .openExternalPreview(position, selectList);

    }
    public void showSingleImg(String url,Activity activity){
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        // Goes through the singleton instead of this; an empty url leaves the preview with an
        // empty list.
        BigImgUtils.getInstance().showBigImg(0,list,activity);
    }
}
