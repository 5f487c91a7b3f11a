/*
 * Binds one LocalMedia to an implementer through a paired setter and getter.
 */
package com.ixrivex.common_data.view.img;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 本地图片类型数据绑定
 */
public interface LocalMediaHolder {

    void setLocalMedia(LocalMedia localMedia);

    LocalMedia getLocalMedia();

}
