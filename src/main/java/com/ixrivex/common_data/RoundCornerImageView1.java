/*
 * Image view over MImageView that draws its drawable inside the padding with rounded corners and
 * an optional stroked border, never calling the parent's onDraw. The riv1_corner,
 * riv1_border_width and riv1_border_color attributes are read at construction, and a positive
 * value enables the border drawer. onSizeChanged must run before drawing: it gives ContentDrawer
 * the radius and content size so it can build its clip path, regions and offscreen buffer, and
 * lets BorderDrawer build its stroke path. Bitmap drawables are painted through a centre-cropped
 * BitmapShader; other drawables go through the buffer and an SRC_OUT layer.
 */
package com.ixrivex.common_data;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.image.MImageView;

import java.lang.ref.SoftReference;
import java.util.Arrays;

public class RoundCornerImageView1 extends MImageView {
    private static final String TAG = "RoundCornerImageView";
    private int viewWidth;
    private int viewHeight;

    private int cornerRadius;   // 圆角矩形的半径
    private boolean hasBorder;
    private int borderWidth;
    private int borderColor;

    /**
     * Created in the constructor and used by every draw and size change; the border drawer stays
     * null until setCornerBorder runs.
     */
    private final ContentDrawer contentDrawer;
    private BorderDrawer borderDrawer;

    public RoundCornerImageView1(Context context) {
        this(context, null);
    }

    /**
     * Strokes a rounded-rectangle border inside the padding. setBorder only configures the paint,
     * and the path is built in updateSize, so a border set after layout appears at the next size
     * change.
     */
    class BorderDrawer {
        private int borderWidth;
        private int radius;
        private Paint paint;
        private final Path path;
        private final RectF rect;
        private final float[] radii;
        private int width;
        private int height;

        public BorderDrawer() {
            this.paint = new Paint();
            this.path = new Path();
            this.rect = new RectF();
            this.radii = new float[8];
        }

        private void drawBorder(Canvas canvas) {
            // A zero width is skipped because Paint treats a stroke width of 0 as a hairline
            // rather than no stroke.
            if (borderWidth == 0) {
                return;
            }
            canvas.drawPath(path, paint);
        }

        public void setBorder(int radius, int width, @ColorInt int color) {
            this.borderWidth = width;
            this.radius = radius;

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(borderWidth);
        }

        public void updateSize(int w, int h) {
            width = w - getPaddingLeft() - getPaddingRight();
            height = h - getPaddingTop() - getPaddingBottom();

            // The rectangle is inset by half the stroke so the border stays inside the padded
            // area: size 100 x 60, no padding and border 4 give 2, 2, 98, 58. All eight corner
            // values are 0.9 times the radius, 18 for a radius of 20.
            float half = borderWidth / 2f;
            rect.set(getPaddingLeft() + half, getPaddingTop() + half, getPaddingLeft() + width - half , getPaddingTop() + height - half);
            Arrays.fill(radii, radius * 0.9f);
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
    }

    /**
     * Draws the drawable inside the padding with rounded corners. updateSize must run before any
     * draw because it sets the content size, clip path, regions and buffer.
     */
    class ContentDrawer {
        private int cornerRadius;
        private Paint paint;
        private Rect rect;      //区域迭代得到的矩形
        private Path clipPath;
        private Region clipRegion;
        private Bitmap buffer;
        private Canvas bufferCanvas;
        private RegionIterator regionIterator;
        private PorterDuffXfermode xfermode;
        private SoftReference<Bitmap> cachedBitmap;

        private Region pathRegion;

        private int contentWidth;
        private int contentHeight;

        public ContentDrawer() {
            this.paint = new Paint();
            this.rect = new Rect();
            this.clipPath = new Path();
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

            // Opaque white fill: drawNonBitmap paints the corners with it so that SRC_OUT can
            // erase the image there.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
        }

        private void drawBitmapShader(Canvas canvas, BitmapDrawable bitmapDrawable) {
            Bitmap bitmap = bitmapDrawable.getBitmap();

            if (bitmap == null) {
                return;
            }

            Shader shader = paint.getShader();
            // On the first draw the reference is still null, so the null shader is what triggers
            // the build.
            boolean bitmapChange = cachedBitmap != null && cachedBitmap.get() != bitmap;

            if (shader == null || bitmapChange) {
                cachedBitmap = new SoftReference<>(bitmap);
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                //计算宽高缩放比例
                float scaleX = contentWidth / (float) bitmap.getWidth();
                float scaleY = contentHeight / (float) bitmap.getHeight();
                // The larger ratio makes the image cover the whole content area, cropping the
                // overflow on one axis.
                float mScale = Math.max(scaleX, scaleY);
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                //计算X轴和Y轴需要移动的距离
                float dx = mScale * bitmapWidth - contentWidth;
                float dy = mScale * bitmapHeight - contentHeight;

                // Half the overflow is cut from each side, then the image is shifted by the
                // padding. For a 200 x 100 area and a 100 x 100 bitmap, the scale is 2, dx is 0
                // and dy is 100, so the image moves up 50 and then down by the top padding.
                float translateX = dx / 2 - getPaddingLeft();
                float translateY = dy / 2 - getPaddingTop();

                matrix.setScale(mScale, mScale);
                matrix.postTranslate(-translateX, -translateY);

                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
            }

            float l = getPaddingLeft();
            float t = getPaddingTop();
            float r = getPaddingLeft() + contentWidth;
            float b = getPaddingTop() + contentHeight;

            // The shader itself fills the rounded rectangle, so bitmaps need no layer or mask.
            canvas.drawRoundRect(l, t, r, b, cornerRadius, cornerRadius, paint);
        }

        private void drawContent(Canvas canvas, Drawable drawable) {
            if (drawable == null) {
                return;
            }

            if (drawable instanceof BitmapDrawable) {
                drawBitmapShader(canvas, (BitmapDrawable) drawable);
            } else {
                drawNonBitmap(canvas, drawable);
            }
        }

        private void drawNonBitmap(Canvas canvas, Drawable drawable) {
            // The layer confines the SRC_OUT compositing below to the content rectangle, and
            // restoreToCount later merges it back.
            int count = canvas.saveLayer(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight, paint);

            //SRC_OUT：只在目标为空的地方绘制
            paint.setXfermode(xfermode);
            pathRegion.setPath(clipPath, clipRegion);
            // Subtracting the rounded path from the content rectangle leaves only the four corner
            // areas, which are then filled white on the layer.
            clipRegion.op(pathRegion, Region.Op.DIFFERENCE);
            regionIterator = new RegionIterator(clipRegion);
            //在圆角矩形以外的区域绘制
            while (regionIterator.next(rect)) {
                canvas.drawRect(rect, paint);
            }
            // The buffer is reused between frames, so it is cleared before each draw.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            // Centre-crop scaling in buffer coordinates, whose origin is the padding corner: a 50
            // x 50 drawable in a 200 x 100 area scales by 4 to 200 x 200 with offsetY of -50.
            float scale = Math.max(contentWidth / (float) width, contentHeight / (float) height);

            int scaledWidth = (int) (width * scale);
            int scaledHeight = (int) (height * scale);

            int offsetX = (contentWidth - scaledWidth) / 2;
            int offsetY = (contentHeight - scaledHeight) / 2;

            drawable.setBounds(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight);
            drawable.draw(bufferCanvas);

            //图片只会绘制在圆角矩形以内
            canvas.drawBitmap(buffer, getPaddingLeft(), getPaddingTop(), paint);
            // With SRC_OUT the buffer pixels survive only where the layer is still empty, inside
            // the rounded rectangle, and the white corners turn transparent. The xfermode is
            // cleared because the same paint also draws bitmap drawables.
            paint.setXfermode(null);
            canvas.restoreToCount(count);
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        /**
         * Recycles without dropping the reference; updateSize checks isRecycled before reusing the
         * bitmap.
         */
        public void recycle() {
            if (null != buffer && !buffer.isRecycled()) {
                buffer.recycle();
            }
        }

        public void updateSize(int w, int h) {
            contentWidth = w - getPaddingLeft() - getPaddingRight();
            contentHeight = h - getPaddingTop() - getPaddingBottom();

            clipRegion = new Region(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight);
            pathRegion = new Region(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight);

            // The bitmap is created on first sizing, after recycle or when the existing allocation
            // is too small; otherwise the existing allocation is reused.
            int bufferWidth = Math.max(1, contentWidth);
            // Sizes are clamped to 1 because createBitmap rejects zero or negative dimensions,
            // which padding at least as large as the view would produce.
            int bufferHeight = Math.max(1, contentHeight);
            // ARGB_8888 needs four bytes per pixel, so a 200 x 100 buffer needs 80000 bytes, and a
            // smaller allocation forces a new bitmap. reconfigure keeps the same bitmap object, so
            // bufferCanvas stays bound to it.
            if (null == buffer || buffer.isRecycled() || buffer.getAllocationByteCount() < bufferWidth * bufferHeight * 4) {
                recycle();
                buffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(buffer);
            } else {
                buffer.reconfigure(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
            }

            //在圆角指定范围绘制圆角矩形
            clipPath.reset();
            clipPath.addRoundRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentWidth, getPaddingTop() + contentHeight,
                    cornerRadius, cornerRadius, Path.Direction.CCW);

            // Clearing the shader makes the next bitmap draw rebuild its matrix for the new
            // content size.
            paint.setShader(null);
        }
    }

    /**
     * Marks the border as shown, stores the radius and creates the border drawer only once. The
     * border path and the content corner radius are rebuilt only in onSizeChanged.
     */
    public void setCornerBorder(int cornerRadius, int borderWidth, int borderColor) {
        hasBorder = true;
        this.cornerRadius = cornerRadius;

        if (borderDrawer == null) {
            borderDrawer = new BorderDrawer();
        }

        borderDrawer.setBorder(cornerRadius, borderWidth, borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent's onDraw is not called, so the drawable appears only through the content
        // drawer.
        if (contentDrawer != null) {
            Drawable drawable = getDrawable();
            contentDrawer.drawContent(canvas, drawable);
        }

        if (hasBorder && borderDrawer != null) {
            borderDrawer.drawBorder(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        if (borderDrawer != null) {
            borderDrawer.updateSize(viewWidth, viewHeight);
        }

        // The radius must be set before updateSize, which builds the clip path from it.
        contentDrawer.setCornerRadius(cornerRadius);
        contentDrawer.updateSize(viewWidth, viewHeight);
    }


    public RoundCornerImageView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each attribute that is not set defaults to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView1);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundCornerImageView1_riv1_corner, 0);

        borderWidth = ta.getDimensionPixelSize(R.styleable.RoundCornerImageView1_riv1_border_width, 0);
        borderColor = ta.getColor(R.styleable.RoundCornerImageView1_riv1_border_color, 0);
        ta.recycle();

        contentDrawer = new ContentDrawer();

        // With none of the three values above zero, hasBorder stays false and only the content
        // drawer is used.
        if (cornerRadius > 0 || borderWidth > 0 || borderColor > 0) {
            setCornerBorder(cornerRadius, borderWidth, borderColor);
        }
    }
}
