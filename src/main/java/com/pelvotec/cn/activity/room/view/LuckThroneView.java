/*
 * Image view that draws a countdown label as a rounded pill near its bottom edge, on top of
 * whatever image it shows. setCount formats the seconds into text and invalidates the view.
 * onLayout caches the size, a bottom margin and a vertical three-color gradient shader for the
 * pill. onDraw then sizes the pill from the measured text width and draws nothing extra while the
 * text is empty.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

/**
 * description：幸运宝座<br>
 */
public class LuckThroneView extends AppCompatImageView {

    private String text;
    private int viewWidth;
    private int viewHeight;
    private Paint bgPaint = new Paint();
    private LinearGradient gradient;
    /**
     * Horizontal padding added on each side of the text inside the pill.
     */
    private int textPadding = getResources().getDimensionPixelOffset(R.dimen.dp_size_3);
    private int textMargin;
    private TextPaint textPaint = new TextPaint();

    public LuckThroneView(Context context) {
        this(context, null);
    }

    public LuckThroneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckThroneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_xxs));
        textPaint.setAntiAlias(true);
    }

    /**
     * 设置幸运宝座的倒计时
     */
    public void setCount(int time) {
        // Formatting is delegated to CommonUtils.formatSeconds, and invalidate schedules onDraw so
        // the new label is painted.
        text = CommonUtils.formatSeconds(time);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text))
            return;
        int centerX = viewWidth / 2;
        // The pill fills the bottom quarter of the view, lifted by textMargin: for a 100 px tall
        // view and a margin of 15 px, top is 100 - 25 - 15 = 60 and bottom is 85.
        float top = viewHeight - viewHeight / 4f - textMargin;
        float bottom = viewHeight - textMargin;
        float textWidth = textPaint.measureText(text);
        // The pill is the text width plus padding on both sides, centred horizontally on the view.
        float bgWidth = textWidth + textPadding * 2;
        float left = (centerX) - bgWidth / 2f;
        float right = left + bgWidth;

        // Both corner radii equal the pill height, which is a quarter of the view height.
        canvas.drawRoundRect(left, top, right, bottom,viewHeight / 4f, viewHeight / 4f, bgPaint);
        // The baseline sits 70% of the way down the pill, so in the example above it is 60 + 25 ×
        // 0.7 = 77.5.
        canvas.drawText(text, (centerX) - textWidth / 2f, top + (viewHeight / 4f * 0.7f), textPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size-dependent values are recomputed only when the layout bounds change.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            textMargin = CommonUtils.dpToPxInt(5);
            // The gradient is built once from the first laid-out height and spans 0 to that
            // height; later size changes reuse it with the same span.
            if (gradient == null) {
                gradient = new LinearGradient(0, 0, 0, viewHeight, new int[]{Color.parseColor("#69d9f7"),Color.parseColor("#a394fc"), Color.parseColor("#c36afe")}, new float[]{0.0f, 0.5f,1.0f}, Shader.TileMode.CLAMP);
            }
            bgPaint.setShader(gradient);
        }
    }
}
