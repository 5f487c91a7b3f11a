/*
 * Shows a bottom-anchored dialog, 90% of the height, that plays an SVGA animation decoded from a
 * bundled asset into its frame view. The picker animation is turned on in onCreate, before the
 * view exists; decoding starts once the view is created, and the result is applied only if the
 * frame view is still present. The presenter is injected through setPresenter and only stored.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class SkimmerBottleDialog extends BaseDialogFragment {
    private SVGAImageView frameSvga;
    private RoomMidListenerImpl presenter;

    @Override
    protected int getGravity() {
        return 80;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the flag is in place before the base class builds the dialog.
        setPickerAnim(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageView ivGuangbo;
        super.onViewCreated(view, savedInstanceState);
        this.frameSvga = (SVGAImageView) view.findViewById(R.id.person_frame_svga);
        ivGuangbo = (ImageView) view.findViewById(R.id.iv_guangbo);
        // Decoding runs asynchronously; an error leaves the frame view empty, since onError does
        // nothing.
        new SVGAParser(getContext()).decodeFromAssets("pingzi.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
            }

            @Override
            @RequiresApi(api = 28)
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (SkimmerBottleDialog.this.frameSvga != null) {
                    SkimmerBottleDialog.this.frameSvga.setVideoItem(videoItem);
                    // Moves to frame 0 and starts playback from there.
                    SkimmerBottleDialog.this.frameSvga.stepToFrame(0, true);
                }
            }
        }, null);
    }

    public void setPresenter(RoomMidListenerImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public float getHeightPercent() {
        return 0.9f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_skimmer_bottle;
    }
}
