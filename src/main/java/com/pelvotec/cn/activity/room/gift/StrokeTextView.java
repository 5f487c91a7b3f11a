/*
 * Makes the text view's measured width strokeWidth pixels wider and keeps a string copy of the
 * last text set. It also sets up a red anti-aliased paint at the view's text size from
 * construction time and records that font's bottom and height, but onDraw only delegates to the
 * superclass.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {

    private float fontBottom;
    private float textHeight;
    private String text = null;
    private Paint paint = null;
    /**
     * Width adjustment in pixels; onMeasure adds it only when it is between 1 and 3.
     */
    private int strokeWidth=1;
    public StrokeTextView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * The metrics are read once, from the text size at construction. textHeight is bottom minus
     * top, and top is negative, so it spans the full line.
     */
    private void initPaint(){
        paint =new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        paint.setColor(Color.RED);
        Paint.FontMetrics fontMetrics=paint.getFontMetrics();
        fontBottom=fontMetrics.bottom;
        textHeight=fontBottom-fontMetrics.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With the default strokeWidth of 1, a measured width of 100 px becomes 101 px; the height
        // is left unchanged.
        if(strokeWidth>0&&strokeWidth<4){
            setMeasuredDimension(getMeasuredWidth()+strokeWidth,getMeasuredHeight());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Null text is stored as "", so after any setText call the field never holds null.
        this.text=text==null?"":text.toString();
        invalidate();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
