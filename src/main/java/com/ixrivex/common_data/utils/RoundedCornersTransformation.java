/*
 * Glide transformation that crops the centre of a bitmap to the output's aspect ratio and draws it
 * into a rounded rectangle through a BitmapShader. It then paints square corners back wherever a
 * corner flag is false. The flags start false, so until setRoundedCorners is called every corner
 * ends up square.
 */
package com.ixrivex.common_data.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;
    private float radius;
    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;

    public RoundedCornersTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    @NonNull
    public Resource<Bitmap> transform(@NonNull Context context,
            @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int targetWidth, targetHeight;
        // For a wide output the full source width is kept; e.g. source 1000x800 with output
        // 400x200 gives 1000x500. A 1000x400 source would then exceed its height, so 800x400 is
        // used instead.
        if (outWidth > outHeight) {
            targetWidth = source.getWidth();
            targetHeight = (int) (source.getWidth() * (outHeight / (float) outWidth));
            if (targetHeight > source.getHeight()) {
                targetHeight = source.getHeight();
                targetWidth = (int) (source.getHeight() * (outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            targetWidth = (int) (source.getHeight() * (outWidth / (float) outHeight));
            targetHeight = source.getHeight();
            if (targetWidth > source.getWidth()) {
                targetWidth = source.getWidth();
                targetHeight = (int) (source.getWidth() * (outHeight / (float) outWidth));
            }
        } else {
            // For a square output, the side is the shorter of the source width and height.
            targetWidth = Math.min(source.getWidth(), source.getHeight());
            targetHeight = targetWidth;
        }
        // 按本次输出尺寸缩放圆角半径，不改动字段，避免多次变换时半径累积
        float radius = this.radius * ((float) targetHeight / outHeight);

        // The radius from above is in target pixels; e.g. radius 10, target height 500 and output
        // height 200 give 25. If the pool has no bitmap of this size, a new one is created.
        Bitmap target = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        if (target == null) {
            target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Centre-crop offsets: a 1000x800 source with a 1000x500 target gives dy 150. The shader
        // is then shifted up 150 px, so source rows 150 to 649 are drawn.
        int dx = (source.getWidth() - targetWidth) / 2;
        int dy = (source.getHeight() - targetHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Each corner left unrounded is covered by a radius-sized square painted with the same
        // shader, restoring the source's square corner.
        if(!roundTopLeft) canvas.drawRect(0f, 0f, radius, radius, paint);
        if(!roundTopRight) canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        if(!roundBottomLeft) canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        if(!roundBottomRight) canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        // Wraps target so Glide can return it to the pool when the resource is released.
        return BitmapResource.obtain(target, bitmapPool);
    }
    public void setRoundedCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.roundTopLeft = topLeft;
        this.roundTopRight = topRight;
        this.roundBottomLeft = bottomLeft;
        this.roundBottomRight = bottomRight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // 不需要实现
    }
}
