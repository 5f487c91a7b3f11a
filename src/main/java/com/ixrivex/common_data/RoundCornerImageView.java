/*
 * Draws the image shrunk about the centre by the border width on each side, clips it to a rounded
 * rectangle on an offscreen layer with DST_IN, then optionally strokes a border on top.
 * onSizeChanged derives the radii, the inset border rectangle and the layer bounds from the
 * current size, radius and border width. One path and one paint serve both the clip pass and the
 * border pass and are reset before each use.
 */
package com.ixrivex.common_data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundCornerImageView extends AppCompatImageView {
    private int viewWidth;
    private int viewHeight;

    private int cornerRadius;   // 圆角矩形的半径
    private float[] radii;      //圆角数组
    private float[] innerRadii; //内部圆角数组
    private boolean hasBorder;
    private int borderWidth;
    private int borderColor;

    private RectF innerRect;    //内层边框RectF
    private RectF bounds;       //矩形边界

    private Path path = new Path();
    private Paint paint = new Paint();
    //Xfermode是用来设置图像的渲染模式的
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN); // 裁剪显示

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.radii = new float[8];      //圆角数组
        this.innerRadii = new float[8]; //内部圆角数组
        this.innerRect = new RectF();   //内层边框RectF
        this.bounds = new RectF();      //矩形边界
    }

    /**
     * @brief 设置每个圆角的半径
     **/
    private void updateRadii() {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = cornerRadius;
            // The clip corners are reduced by half the border width: a radius of 20 with a border
            // of 4 gives 18.
            innerRadii[i] = radii[i] - borderWidth / 2.0f;
        }
    }

    private void drawBorder(Canvas canvas) {
        drawBorderPath(canvas, borderWidth, borderColor, innerRect, radii);
    }

    private void drawBorderPath(Canvas canvas, int borderWidth, int borderColor, RectF rect, float[] radii) {
        setupBorderPaint(borderWidth, borderColor);
        path.addRoundRect(rect, radii, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    /**
     * @brief 设置边框paint画笔
     **/
    private void setupBorderPaint(int borderWidth, int borderColor) {
        // The reset is needed because the path still holds the clip shape from onDraw; without it
        // the border would be appended to that shape.
        path.reset();
        paint.setStrokeWidth(borderWidth); //边框宽度
        paint.setColor(borderColor);       //边框颜色
        paint.setStyle(Paint.Style.STROKE);  //设置为空心
    }


    /**
     * @brief 内部边框矩形
     **/
    private void updateInnerRect() {
        // A stroke straddles its path, so the rectangle is inset by half the border width to keep
        // the whole border inside the view: a 100 x 60 view with a border of 4 gives 2, 2, 98, 58.
        innerRect.set(borderWidth / 2.0f, borderWidth / 2.0f, viewWidth - borderWidth / 2.0f, viewHeight - borderWidth / 2.0f);
    }

    private void updateBounds() {
        bounds.set(0, 0, viewWidth, viewHeight);
    }

    /**
     * @brief 设置圆角边框属性
     * 弧度，边框宽度和颜色
     **/
    public void setBorder(int radius, int borderWidth, int borderColor) {
        // The colour is used at the next draw, but the radii and border rectangle are only
        // recomputed in onSizeChanged; only the shrink scale in onDraw reads borderWidth on every
        // frame.
        hasBorder = true;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.cornerRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 主要目的是实现DST_IN（取下层非透明部分）的模式，来实现圆角
        // saveLayer操作的是一个新的透明图层，在这个图层上画上上层效果
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        //按照比例缩小，注意，一定要在super.onDraw(canvas)之前缩放，否则当设置的边框过大时，后面的圆角效果可能会被设置的图片完全覆盖住
        canvas.scale((viewWidth - borderWidth * 2) * 1.0f / viewWidth, (viewHeight - borderWidth * 2) * 1.0f / viewHeight, viewWidth / 2.0f, viewHeight / 2.0f);
        // With a width of 100 and a border of 4 the preceding scale factor is 92/100, leaving a 4
        // pixel margin on each side that the border stroke covers.
        super.onDraw(canvas); //意思是画出当前图片，当前图片会被作为后面Xfermode的下层    注意，一定要在Xfermode之前画出要设置的图片，为了确定一个区域

        // Both are reset because the previous frame's border pass left stroke style, border colour
        // and the border path in them.
        paint.reset();
        path.reset();
        //画一个圆角矩形出来，Path默认填充为实心
        path.addRoundRect(bounds, innerRadii, Path.Direction.CCW);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //表示在这个图层中，只在原图像和目标图像相交的地方绘制图形
        paint.setXfermode(xfermode);
        //将图片与圆角矩形图层相叠加，最终只会显示下层图片与圆角矩形相交的部分图形，所以会出现圆角
        canvas.drawPath(path, paint);
        paint.setXfermode(null); //重置Xfermode
        // The border is drawn after restoring, on the main canvas with the scale undone, so
        // neither the DST_IN mask nor the shrink applies to it.
        canvas.restore(); // 恢复之前保存的状态

        if (hasBorder) {
            drawBorder(canvas);
        }
    }

    /**
     * @brief 尺寸大小改变
     **/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateRadii();
        updateInnerRect();
        updateBounds();
    }

    /**
     * Stores the radius only; the radii arrays pick it up at the next onSizeChanged.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
