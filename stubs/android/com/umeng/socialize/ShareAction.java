// Stands in for Umeng share's ShareAction: hands the text and link to the platform's app with ACTION_SEND; the listener gets onResult once the app took it, onError when it can't.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * In this stub an image is never attached, since only the MIME type changes, and onResult
     * fires once the target app's activity starts; Umeng sends the image and reports the result
     * the platform returns.
     */
    public void share() {
        if (listener != null) listener.onStart(platform);
        StringBuilder body = new StringBuilder();
        if (web != null && web.getTitle() != null) body.append(web.getTitle()).append('\n');
        if (text != null) body.append(text);
        if (web != null) body.append('\n').append(web.toUrl());
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(platform.getAppPackage())
                .setType(image != null && web == null ? "image/*" : "text/plain")
                .putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        try {
            activity.startActivity(intent);
            if (listener != null) listener.onResult(platform);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用", e));
        }
    }
}
