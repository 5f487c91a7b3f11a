/*
 * Glide bitmap transformation that first center-crops an image to the requested output size, then
 * redraws it with rounded corners of a fixed pixel radius. transform crops through
 * TransformationUtils and hands the result to applyRoundCorners, which paints it through a shader
 * onto a pooled ARGB_8888 bitmap. updateDiskCacheKey, equals and hashCode all depend on the
 * radius, so Glide can tell instances with different radii apart in its caches.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundCornersTransformation extends BitmapTransformation {

    /**
     * Identifier bytes written first into the disk cache key; the bytes are computed once per
     * instance.
     */
    private final String transformId = "com.bumptech.glide.transformations.FillSpace";
    private final byte[] transformIdBytes = transformId.getBytes(Key.CHARSET);

    /**
     * Corner radius in pixels, fixed at construction.
     */
    private float radius = 0f;
    public RoundCornersTransformation(Context context) {
        // Defaults to a 4 dp corner.
        this(context, 4);
    }

    /**
     *
     * @param context app上下文对象
     * @param dp 圆角
     */
    public RoundCornersTransformation(Context context, int dp) {
        // Converts dp to pixels with the system display density; the context argument is not read.
        // Example: 4 dp at density 2.0 gives 8 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    private Bitmap applyRoundCorners(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }
        // Reuses a pooled bitmap of the same size when one exists, otherwise allocates a new one.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader samples the cropped source, so only the pixels inside the rounded rectangle
        // are copied; the corner areas of the target are left as they were.
        paint.setShader(new BitmapShader(
                toTransform,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(transformIdBytes);
        // The radius is truncated to an int here, e.g. 8.7 px writes 8.
        messageDigest.update(ByteBuffer.allocate(4).putInt((int) radius).array());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return applyRoundCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal exactly when their pixel radii match; the class's other fields
        // do not vary between instances.
        return o instanceof RoundCornersTransformation && ((RoundCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Mixes a fixed seed with the radius hash, so equal instances always hash alike.
        return Util.hashCode(722809441, Util.hashCode(radius));
    }
}
