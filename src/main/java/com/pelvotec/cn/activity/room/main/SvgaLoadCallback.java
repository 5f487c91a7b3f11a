package com.pelvotec.cn.activity.room.main;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        // The query appended to each avatar URL asks the image service for a 150 by 150 fill crop,
        // clipped to a circle of radius 75 and returned as PNG; the second argument is the layer
        // key the image replaces.
        dynamicEntity.setDynamicImage(fromAvatarUrl+"?x-oss-process=image/resize,m_fill,w_150,h_150/circle,r_75/format,png", "img_2134141516");
        dynamicEntity.setDynamicImage(toAvatarUrl+"?x-oss-process=image/resize,m_fill,w_150,h_150/circle,r_75/format,png", "img_2134141515");

        // One white paint sized from font_size_5xs is shared by both name layouts.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(listener.roomMidView.getDimensionSize(R.dimen.font_size_5xs));
        SpannableStringBuilder fromNameSpan = new SpannableStringBuilder();
        // Each name goes through CommonUtils.ellipsize with 6 before being laid out centered, with
        // a spacing multiplier of 1.0 and no extra spacing.
        fromNameSpan.append(CommonUtils.ellipsize(fromName, 6));
        StaticLayout fromNameLayout = new StaticLayout(fromNameSpan, 0, fromNameSpan.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        dynamicEntity.setDynamicText(fromNameLayout, "img_2134141292");

        SpannableStringBuilder toNameSpan = new SpannableStringBuilder();
        toNameSpan.append(CommonUtils.ellipsize(toName, 6));
        StaticLayout toNameLayout = new StaticLayout(toNameSpan, 0, toNameSpan.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        dynamicEntity.setDynamicText(toNameLayout, "img_2134141294");

        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
        svgaView.setImageDrawable(drawable);
        svgaView.startAnimation();
        // The callback is attached right after playback starts; onFinished stops the animation,
        // clears the drawable and detaches the view from roomEffectAnim.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                svgaView.stopAnimation(true);
                svgaView.setImageDrawable(null);
                listener.roomMidView.roomEffectAnim.removeView(svgaView);
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {
            }
        });
    }

    @Override
    public void onError() {
    }

    SvgaLoadCallback(RoomMidViewListener listener, String fromAvatarUrl, String toAvatarUrl, String fromName, String toName, SVGAImageView svgaView) {
        this.listener = listener;
        this.fromAvatarUrl = fromAvatarUrl;
        this.toAvatarUrl = toAvatarUrl;
        this.fromName = fromName;
        this.toName = toName;
        this.svgaView = svgaView;
    }

    final RoomMidViewListener listener;
    final String fromAvatarUrl;
    final String toAvatarUrl;
    final String fromName;
    final String toName;
    final SVGAImageView svgaView;
}
