// Stands in for youth Banner 2.x's RectangleIndicator: one bar per page, the current one wider and in the selected colour.
package com.youth.bannerex.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.youth.bannerex.config.IndicatorConfig;

public class RectangleIndicator extends View implements Indicator {

    private final IndicatorConfig config = new IndicatorConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectangleIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        config.normalWidth = config.selectedWidth = config.height = config.indicatorSpace = (int) (5 * density);
    }

    @Override
    public View getIndicatorView() {
        return this;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        return config;
    }

    @Override
    public void onPageChanged(int count, int currentPosition) {
        config.indicatorSize = count;
        config.currentPosition = currentPosition;
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        config.currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = config.indicatorSize;
        if (count <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        setMeasuredDimension(config.normalWidth * (count - 1) + config.selectedWidth + config.indicatorSpace * (count - 1), config.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < config.indicatorSize; i++) {
            boolean selected = i == config.currentPosition;
            int width = selected ? config.selectedWidth : config.normalWidth;
            paint.setColor(selected ? config.selectedColor : config.normalColor);
            // Bars get square corners here, while the real RectangleIndicator rounds them by a
            // radius from its config, which this config lacks.
            canvas.drawRect(left, 0, left + width, config.height, paint);
            left += width + config.indicatorSpace;
        }
    }
}
