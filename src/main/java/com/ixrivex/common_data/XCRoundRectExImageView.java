/*
 * For bitmap drawables, builds a rounded-corner copy of the bitmap on each draw and stretches it
 * over the whole view, regardless of padding or scale type. Any other drawable is drawn by the
 * parent. The radius comes from xc_corner and defaults to 10dp rounded to whole pixels.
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

/**
 * 自定义扩展 ImageView
 * 圆角
 */
public class XCRoundRectExImageView extends AppCompatImageView {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 gives 27.5 + 0.5 =
     * 28. The initializer runs before the constructor body, so this value is ready to serve as the
     * attribute default.
     */
    private int cornerRadius = (int) (getResources().getDisplayMetrics().density * 10 + 0.5f);
    private Paint paint;

    public XCRoundRectExImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectExImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectExImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XCRoundRectExImageView);
        cornerRadius = a.getDimensionPixelSize(R.styleable.XCRoundRectExImageView_xc_corner, cornerRadius);
        a.recycle();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = roundBitmap(bitmap, cornerRadius);
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dst = new Rect(0, 0, getWidth(), getHeight());
            // The reset clears the SRC_IN xfermode that roundBitmap left on the shared paint,
            // which would otherwise mask the view's contents.
            paint.reset();
            canvas.drawBitmap(bitmap, src, dst, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Fills an opaque rounded rectangle, then draws the bitmap with SRC_IN so only pixels inside
     * it are kept; the grey only supplies alpha. The radius is in bitmap pixels, so a 100 px wide
     * bitmap stretched to 300 px shows corners three times as wide.
     */
    private Bitmap roundBitmap(Bitmap bitmap, int outerRadiusPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, outerRadiusPx, outerRadiusPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
