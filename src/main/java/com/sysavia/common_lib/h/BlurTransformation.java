/*
 * Glide bitmap transformation that center-crops an image to the target size and then blurs it with
 * RenderScript's intrinsic Gaussian blur at radius 25, the largest that blur accepts. All
 * instances count as equal and share one disk cache key built from the class id, so Glide can
 * reuse cached results across instances.
 */
package com.sysavia.common_lib.h;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class BlurTransformation extends CenterCrop {

    private static final String ID = "com.sysavia.common_lib.h.BlurTransformation";
    /**
     * Encoded once with Glide's key charset and fed into every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    private Bitmap blur(Context context, Bitmap bitmap, float radius, int widthOut, int heightOut) {
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, widthOut, heightOut, false);
        // The output starts as a copy of the scaled input so it has the matching size and config
        // the output allocation needs.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // setRadius exists only from API 17; on older releases the intrinsic's default radius is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            theIntrinsic.setRadius(radius);
        }
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Allocations, script and context are released on each call, since a new RenderScript
        // context is created per blur.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
                       @NonNull Bitmap inBitmap,
                       int outWidth,
                       int outHeight) {
        Bitmap toTransform = super.transform(pool, inBitmap, outWidth, outHeight);
        return blur(context, toTransform, 25f, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
