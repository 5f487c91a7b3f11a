package com.ixrivex.common_data.view.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixrivex.common_data.view.img.LocalMediaHolder;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * ImageView that keeps the picture picked or loaded into it.
 */
public class MImageView extends AppCompatImageView implements LocalMediaHolder {

    private LocalMedia localMedia;

    public MImageView(@NonNull Context context) {
        this(context, null);
    }

    public MImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    @Override
    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    /**
     * The uploaded address of the kept picture, or "" while none is kept.
     */
    public String getUrl() {
        return localMedia == null || localMedia.getUrl() == null ? "" : localMedia.getUrl();
    }

    /**
     * Sets the kept picture's uploaded address; "" marks the picture as removed.
     */
    public void setUrl(String url) {
        if (localMedia == null) {
            localMedia = new LocalMedia();
        }
        localMedia.setUrl(url);
    }
}
