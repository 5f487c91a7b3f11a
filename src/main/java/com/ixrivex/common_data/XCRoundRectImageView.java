/*
 * For bitmap drawables, draws a rounded-corner copy of the bitmap stretched across the whole view
 * and builds that copy anew on each draw; other drawables are drawn by the parent. The radius is
 * read once from xcr_round at construction, defaults to CommonUtils.dpToPxInt(13) and cannot
 * change afterwards.
 */
package com.ixrivex.common_data;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;

/**
 * 自定义扩展 ImageView
 * 圆角
 */
public class XCRoundRectImageView extends AppCompatImageView {
    private final int cornerRadius;
    private Paint paint;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XCRoundRectImageView);
        int value = a.getDimensionPixelSize(R.styleable.XCRoundRectImageView_xcr_round, CommonUtils.dpToPxInt(13));
        a.recycle();
        paint = new Paint();
        cornerRadius = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = roundBitmap(bitmap, cornerRadius);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dst = new Rect(0, 0, getWidth(), getHeight());
            // The reset clears the SRC_IN xfermode that roundBitmap leaves on the shared paint, so
            // the final draw composites normally.
            paint.reset();
            canvas.drawBitmap(bitmap, src, dst, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * An opaque rounded rectangle is drawn first and the bitmap is drawn over it with SRC_IN,
     * keeping only pixels inside the corners. The radius applies in bitmap pixels before
     * stretching, so a 100 px square bitmap in a 300 px view shows corners three times larger.
     */
    private Bitmap roundBitmap(Bitmap bitmap, int outerRadiusPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        bitmap.getWidth();
        canvas.drawRoundRect(rectF, outerRadiusPx, outerRadiusPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
