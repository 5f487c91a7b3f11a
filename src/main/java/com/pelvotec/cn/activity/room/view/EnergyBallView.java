/*
 * Draws an energy bar near the bottom of an image view: a dark rounded track, a gradient fill
 * clipped to the current share of the maximum, and a "current/max" label centred on the bar. All
 * sizes come from the view height. onLayout sets the corner radius to one sixth of the height and
 * rebuilds the gradient drawable, and onDraw derives the bar rectangle from these values on every
 * pass. setValues stores the numbers and asks for a redraw. The fill drawable is also built lazily
 * if a draw happens before layout.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelvotec.cn.R;

/**
 * 能量进度条，绘制渐变填充的圆角进度和数值文字
 */
public class EnergyBallView extends AppCompatImageView {

    private Paint fillPaint, mainPaint;
    private float viewWidth, viewHeight;
    private float cornerRadius;
    private int maxValue, currentValue;
    private TextPaint textPaint;
    private int mainColor;

    /**
     * Rounded gradient shape wrapped in a left-anchored horizontal clip, so its level sets how
     * much of the bar is filled.
     */
    private ClipDrawable liquidDrawable;


    public EnergyBallView(Context context) {
        this(context, null);
    }

    public EnergyBallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyBallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        mainColor = getResources().getColor(R.color.main_color);
        //进度条底色
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#5f2cb2"));

        //主色调
        mainPaint = new Paint();
        mainPaint.setColor(mainColor);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        float fontSize = getResources().getDimension(R.dimen.font_size_xxs);
        textPaint.setTextSize(fontSize);
    }

    /**
     * The radius is set to cornerRadius for all four corners, so it must be set before this runs;
     * onLayout sets it first.
     */
    private void buildLiquidDrawable() {
        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // Vertical gradient over one corner radius, which equals the bar height, so the three
        // colours span top to bottom.
        Shader shader = new LinearGradient(0, 0, 0, cornerRadius, new int[]{
                Color.parseColor("#69d9f7"),
                Color.parseColor("#a394fc"),
                Color.parseColor("#c36afe")
        }, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        shapeDrawable.getPaint().setShader(shader);
        // Level 0 shows nothing and 10000 shows the whole shape, revealed from the left edge.
        liquidDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        roundRectShape.resize(getWidth(), cornerRadius);
    }

    /**
     * postInvalidate lets this be called from any thread; nothing is checked, so max should be
     * positive.
     */
    public void setValues(int max, int current) {
        this.maxValue = max;
        this.currentValue = current;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //进度条中线
        float baseTop = viewHeight - cornerRadius;
        // With a 200×60 view, cornerRadius is 10, the bar's centre line is at y 50, and the bar
        // runs from 45 to 55.
        float centerX = viewWidth / 2;
        float progressMarginLeft = cornerRadius / 3;
        // The bar spans 85% of the width, inset a third of the radius per side: 200 px gives left
        // 18.3 and right 181.7.
        float progressWidth = viewWidth * 0.85f;
        float left = centerX - progressWidth / 2 + progressMarginLeft;
        float top = baseTop - cornerRadius / 2;
        float right = centerX + progressWidth / 2 - progressMarginLeft;
        float bottom = top + cornerRadius;
        // Before setValues both values are 0, so 0f/0f is NaN and the cast below gives level 0, an
        // empty fill.
        float percent = (float) currentValue / (float) maxValue;
        //画进度条底色
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, fillPaint);
        //画渐变进度
        if (liquidDrawable == null) {
            // Covers a draw before the first layout, when cornerRadius may still be 0.
            buildLiquidDrawable();
        }
        liquidDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom + 1);
        // Turns the share into the clip level: 30 of 60 gives 0.5, so level 5000 fills the left
        // half.
        liquidDrawable.setLevel((int) (percent * 10000));
        liquidDrawable.draw(canvas);
        String progress = String.format("%s/%s", currentValue, maxValue);
        // Centred horizontally, with the baseline a third of the text size below the bar's middle
        // so the digits look centred.
        canvas.drawText(progress, centerX - textPaint.measureText(progress) / 2
                , baseTop + textPaint.getTextSize() / 3, textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only on a size change, so the gradient and radius follow the new height.
        if (changed) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            // One sixth of the height sets both the corner radius and the bar thickness.
            cornerRadius = viewHeight / 6;
            //尺寸变化时重建渐变
            buildLiquidDrawable();
        }
    }
}
