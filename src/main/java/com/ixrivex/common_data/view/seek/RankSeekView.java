/*
 * Draws a horizontal range selector with two circular thumbs over a rounded track, and turns their
 * pixel positions into an integer range between lowerLimit and upperLimit, shown as text with the
 * unit under each thumb. onLayout places the thumbs when the width changes. onTouchEvent moves
 * whichever thumb is nearer the finger and calls invalidate. onDraw then paints the bar and
 * recomputes minValue and maxValue from the thumb positions. Those getters are therefore only
 * current after a draw, and the listener is told the values on every draw, not only after a drag.
 */
package com.ixrivex.common_data.view.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.LogUtils;

/**
 * @description 范围筛选进度条
 */
public class RankSeekView extends View {
    private final static String TAG = "SeekView";
    // 进度条的高度
    private int progressBarHeight;
    // ThumbTrack的大小
    private int thumbRadius;
    /**
     * Pixel x of each thumb's center in view coordinates; set by onLayout and by drags, and read
     * by onDraw to derive the range values.
     */
    private float leftThumbX;
    private float rightThumbX;
    /**
     * Height of the background track across the full width; progressBarHeight is the height of the
     * filled part between the thumbs.
     */
    private int defaultBarHeight;
    /**
     * Only drawn as end labels when showScale is true; not used in the value calculation.
     */
    private int minScale;
    private int maxScale;
    /**
     * Minimum thumb separation as a percent of the view width; onLayout turns it into gapOffset in
     * pixels.
     */
    private int gapPercent;
    private float gapOffset;
    private boolean showScale;
    private String unit;
    // 范围最大值
    private int maxValue = 48;
    // 范围最小值
    private int minValue = 18;
    private int cornerRadius;
    // 上次布局时的宽度
    private int layoutWidth = -1;
    /**
     * Values for activeThumb; ACTION_DOWN sets it to the thumb nearer the touch, and ACTION_MOVE
     * moves only that one.
     */
    public static final int THUMB_RIGHT = 0;
    public static final int THUMB_LEFT = 1;
    int activeThumb = 0;
    /**
     * Gates the extra circle-and-text labels drawn by drawThumbLabels.
     */
    private boolean showThumbs = false;
    // 绘制的底部范围
    private int lowerLimit = 18;
    // 绘制的顶部范围
    private int upperLimit = 48;
    // value面板的范围
    private int valueRange = upperLimit - lowerLimit;
    /**
     * Fixed at construction from the initial limits (48 - 18 = 30); onDraw scales the thumb
     * distance by it.
     */
    private Paint trackPaint = new Paint();
    private Paint progressPaint;
    private Paint thumbPaint;
    private Paint labelBgPaint;
    private TextPaint textPaint;
    /**
     * 范围变化监听
     */
    private OnRangeChangeListener seekListener;

    public RankSeekView(Context context) {
        this(context, null);
    }

    /**
     * Reads sizes and colors from resources and builds the paints; the thumb positions stay 0
     * until the first onLayout sets them.
     */
    public RankSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //初始化属性变量
        thumbRadius = getResources().getDimensionPixelSize(R.dimen.seek_bar_thumb_radius_size);
        defaultBarHeight = getResources().getDimensionPixelSize(R.dimen.seek_bar_default_progress_bar);
        progressBarHeight = getResources().getDimensionPixelSize(R.dimen.seek_bar_progress_bar);
        minScale = 1;
        maxScale = 100;
        gapPercent = 10;
        gapOffset = 0;
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.seek_bar_radius_size);
        unit = "岁";
        showScale = false;
        trackPaint.setColor(getResources().getColor(R.color.round_rect_gray));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);
        //已选择区域画笔
        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.main_color));
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        //左右Thumb滑块画笔
        thumbPaint = new Paint();
        thumbPaint.setColor(getResources().getColor(R.color.main_color));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);
        //Thumb文字背景画笔
        labelBgPaint = new Paint();
        labelBgPaint.setColor(Color.RED);
        labelBgPaint.setStyle(Paint.Style.FILL);
        labelBgPaint.setAntiAlias(true);
        labelBgPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.seek_bar_bottom_title));
        //文字画笔
        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.seek_bar_bottom_title));
    }

    /**
     * 绘制刻度值
     */
    private void drawScaleLabels(Canvas canvas, float textBaseHeight) {
        // Min is drawn at the left edge, and max is right-aligned by subtracting its measured
        // width from the view width.
        if (showScale) {
            String minText = String.valueOf(minScale);
            canvas.drawText(minText, 0, textBaseHeight, textPaint);
            String maxText = String.valueOf(maxScale);
            float textWidth = textPaint.measureText(maxText);
            canvas.drawText(maxText, getWidth() - textWidth, textBaseHeight, textPaint);
        }
    }

    /**
     * 绘制Thumb文字
     */
    private void drawThumbLabels(Canvas canvas, String minText, String maxText, float bgHeight, float textHeight) {
        if (showThumbs) {
            // Each label background is a circle of radius bgHeight centered at y = bgHeight, so it
            // touches the top of the view; the text is centered on the thumb x.
            canvas.drawCircle(leftThumbX, bgHeight, bgHeight, labelBgPaint);
            float minTextWidth = textPaint.measureText(minText);
            canvas.drawText(minText, leftThumbX - minTextWidth / 2, textHeight, textPaint);

            canvas.drawCircle(rightThumbX, bgHeight, bgHeight, labelBgPaint);
            float maxTextWidth = textPaint.measureText(maxText);
            canvas.drawText(maxText, rightThumbX - maxTextWidth / 2, textHeight, textPaint);
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float progressBarHeightTemp = progressBarHeight;
        float defaultBarHeightTemp = defaultBarHeight;
        float viewHeight = getHeight();
        float centerY = viewHeight / 2;
        // Track and progress bar are centered on the view's vertical middle, so each top sits half
        // its height above centerY.
        float defaultBarTopHeight = centerY - defaultBarHeightTemp / 2;
        float progressBarTopHeight = centerY - progressBarHeightTemp / 2;
        float defaultBarBottomHeight = defaultBarTopHeight + defaultBarHeightTemp;
        float progressBarBottomHeight = progressBarTopHeight + progressBarHeightTemp;
        // drawRoundRect with float bounds needs API 21, so older devices get a square-cornered
        // track. The track spans thumbRadius to width - thumbRadius, the same span used as
        // actualWidth below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(thumbRadius, defaultBarTopHeight, getWidth() - thumbRadius, defaultBarBottomHeight, cornerRadius, cornerRadius, trackPaint);
        } else {
            canvas.drawRect(thumbRadius, defaultBarTopHeight, getWidth() - thumbRadius, defaultBarBottomHeight, trackPaint);
        }
        canvas.drawRect(leftThumbX, progressBarTopHeight, rightThumbX, progressBarBottomHeight, progressPaint);
        canvas.drawCircle(leftThumbX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(rightThumbX, centerY, thumbRadius, thumbPaint);
        // Text baseline sits 3 * thumbRadius below the center, under the thumbs.
        float middle = centerY + 2 * thumbRadius + thumbRadius;
        drawScaleLabels(canvas, middle);
        int actualWidth = getWidth() - 2 * thumbRadius;
        float leftDis = leftThumbX - thumbRadius;
        float rightDis = rightThumbX - thumbRadius;
        // Maps the thumb distance from the track start onto the range and truncates toward zero.
        // Example with width 300 and thumbRadius 10: actualWidth is 280. The left thumb at 20
        // gives 10 / 280 * 30 + 18 = 19.07, so 19. The right thumb at 280 gives 270 / 280 * 30 +
        // 18 = 46.93, so 46.
        minValue = (int) ((leftDis / actualWidth * valueRange) + lowerLimit);
        maxValue = (int) ((rightDis / actualWidth * valueRange) + lowerLimit);
        // Runs on every draw, including draws not caused by a drag, so the same pair may be
        // reported repeatedly.
        if (seekListener != null) {
            seekListener.onRangeChanged(minValue, maxValue);
        }
        String minText = minValue + unit;
        String maxText = maxValue + unit;
        float minTextWidth = textPaint.measureText(minText);
        canvas.drawText(minText, leftThumbX - minTextWidth / 2, middle, textPaint);
        float maxTextWidth = textPaint.measureText(maxText);
        canvas.drawText(maxText, rightThumbX - maxTextWidth / 2, middle, textPaint);
        // Has an effect only when showThumbs is true; the circle radius is 1.5 * thumbRadius and
        // the text baseline is 1.3 times the text size.
        drawThumbLabels(canvas, minText, maxText, 1.5f * thumbRadius, textPaint.getTextSize() * 1.3f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass with a new width puts both thumbs back 2*thumbRadius in from each edge,
        // dropping any dragged position.
        boolean widthChanged = getWidth() != layoutWidth;
        layoutWidth = getWidth();
        if (widthChanged) {
            leftThumbX = thumbRadius * 2;
        }
        // Recomputed on every layout; with gapPercent 10 and a 300 px width, the thumbs must stay
        // more than 30 px apart.
        gapOffset = getWidth() / 100f * gapPercent;
        if (widthChanged) {
            rightThumbX = getWidth() - thumbRadius * 2f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adding the parent's height mode bits to the computed size yields a height spec with that
        // mode. The size is bar height + 7 * thumbRadius + text size, whatever height the parent
        // offered.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = (int) (progressBarHeight + thumbRadius * 7 + textPaint.getTextSize());
        super.onMeasure(widthMeasureSpec, mode + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                // Picks the thumb nearer the touch; on an exact tie the right thumb wins.
                float absRightDis = Math.abs(downX - rightThumbX);
                float absLeftDis = Math.abs(downX - leftThumbX);
                if (absRightDis > absLeftDis) {
                    activeThumb = THUMB_LEFT;
                } else {
                    activeThumb = THUMB_RIGHT;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (activeThumb == THUMB_RIGHT) {
                    float moveLeftX = event.getX();
                    // The right thumb follows only if it stays more than gapOffset right of the
                    // left thumb and left of width - 2 * thumbRadius. Otherwise the event goes to
                    // View's default handling and its result is returned.
                    boolean moveToLeft = moveLeftX - gapOffset > leftThumbX;
                    boolean notRightEdge = moveLeftX < getWidth() - 2 * thumbRadius;
                    if (moveToLeft && notRightEdge) {
                        rightThumbX = event.getX();
                        invalidate();
                    } else {
                        return super.onTouchEvent(event);
                    }
                } else {
                    float moveRightX = event.getX();
                    // Mirror rule for the left thumb: it must stay more than gapOffset left of the
                    // right thumb and right of 2 * thumbRadius.
                    boolean moveToRight = moveRightX + gapOffset < rightThumbX;
                    boolean notLeftEdge = moveRightX > 2 * thumbRadius;
                    if (moveToRight && notLeftEdge) {
                        leftThumbX = event.getX();
                        invalidate();
                    } else {
                        return super.onTouchEvent(event);
                    }
                }
                break;
        }
        LogUtils.debug(TAG, "onTouchEvent: ");
        // Returning true for ACTION_DOWN is what lets the view receive the MOVE events that
        // follow.
        return true;
    }

    public void setSeekListener(OnRangeChangeListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Receives the truncated min and max values computed in onDraw.
     */
    interface OnRangeChangeListener {
        void onRangeChanged(int left, int right);
    }
}
