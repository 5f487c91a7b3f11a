// Stands in for BlurView 2.x's RenderEffectBlur: the same Java box blur, as no RenderEffect runs here.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public class RenderEffectBlur implements BlurAlgorithm {

    public RenderEffectBlur() {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        return RenderScriptBlur.boxBlur(bitmap, Math.round(blurRadius));
    }

    @Override
    public void destroy() {
    }
}
