/*
 * Shows a frame from a URL string, either as a static image or as an SVGA animation decoded
 * asynchronously. A call counter tags every request, so callbacks from older requests are dropped
 * and only the latest URL takes effect, whichever branch it takes.
 */
package com.pelvotec.cn.tools.view.user;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class UserImageSvgaView extends BaseView {
    private final ImageView frameImage;
    private final SVGAImageView frameSvga;
    /**
     * Bumped on every setFrameUrl call and compared inside the decode callbacks.
     */
    private int frameRequest;

    public UserImageSvgaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.frameImage = (ImageView) findView(R.id.person_frame);
        this.frameSvga  = (SVGAImageView) findView(R.id.person_frame_svga);
    }

    public void setFrameUrl(String nameplate) {
        // Example: call A takes 1 and starts decoding; call B takes 2. When A's decode finishes
        // later, 1 != 2 and it is ignored. A static-image call also increments the counter, which
        // cancels any pending SVGA result.
        final int request = ++this.frameRequest;
        // Null, empty, or the literal text "null" hide both children.
        if (nameplate == null || nameplate.isEmpty() || nameplate.equals("null")) {
            this.frameImage.setVisibility(GONE);
            this.frameSvga.setVisibility(GONE);
        } else if (CommonUtils.isSvgaFile(nameplate)) {
            this.frameImage.setVisibility(GONE);
            this.frameSvga.setVisibility(VISIBLE);
            // A malformed URL hides the SVGA view.
            URL url = null;
            try {
                url = new URL(nameplate);
				// Decoding finishes later in a callback; results of a superseded call are ignored.
				// On error the SVGA view is hidden.
				new SVGAParser(getContext()).decodeFromURL(url, new SVGAParser.ParseCompletion() {
					@Override
					public void onError() {
						if (request == UserImageSvgaView.this.frameRequest) {
							UserImageSvgaView.this.frameSvga.setVisibility(GONE);
						}
					}

					@RequiresApi(api = Build.VERSION_CODES.P)
					@Override
					public void onComplete(@NotNull SVGAVideoEntity videoItem) {
						if (UserImageSvgaView.this.frameSvga != null && request == UserImageSvgaView.this.frameRequest) {
							UserImageSvgaView.this.frameSvga.setVideoItem(videoItem);
							// Jumps to frame 0 and starts playback.
							UserImageSvgaView.this.frameSvga.stepToFrame(0, true);
						}
					}
				}, null);
            } catch (MalformedURLException e) {
                this.frameSvga.setVisibility(GONE);
            }
        } else {
            // Any non-SVGA value is loaded as a plain image into the static frame.
            this.frameImage.setVisibility(VISIBLE);
            this.frameSvga.setVisibility(GONE);
            CommonUtils.loadImage(getContext(),nameplate, this.frameImage);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_images_svga;
    }
}
