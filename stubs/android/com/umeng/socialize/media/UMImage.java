// Stands in for Umeng share's UMImage: an image to share, from bytes or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final byte[] bytes;
    final int resId;
    UMImage thumb;

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.bytes = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
