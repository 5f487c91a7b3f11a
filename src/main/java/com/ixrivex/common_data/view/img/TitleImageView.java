/*
 * Image view that overlays a caption badge at its bottom centre. drawTitleBitmap measures the
 * caption with the shared paint, draws the given drawable into a bitmap sized to the text plus
 * padding, stores the caption and bitmap, then invalidates. onDraw draws the image as usual,
 * places that bitmap against the bottom edge, centred horizontally, and writes the caption centred
 * over it. Nothing extra is drawn until drawTitleBitmap has been called with non-empty text.
 */
package com.ixrivex.common_data.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixrivex.common_data.utils.LogUtils;

public class TitleImageView extends AppCompatImageView {

    private final String tag = "CompositeImageView";
    /**
     * One paint both measures and draws the caption, so the badge width and the text drawn on it
     * agree.
     */
    private Paint titlePaint;
    // 设置的标题
    private String title;
    // 标题长度，一行文字的长度，默认单位为像素
    private float titleWidth;
    // 标题图片
    private Bitmap titleBitmap;
    // 标题图片左右和上下的空隙
    private int bitmapPadding = 0;

    public TitleImageView(@NonNull Context context) {
        this(context, null);
    }

    public TitleImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 初始化文字的画笔
        titlePaint = new TextPaint();
        // 抗锯齿
        titlePaint.setAntiAlias(true);
        // 文字的颜色
        titlePaint.setColor(0xffffffff);
        // 文字像素大小
        titlePaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10.0F + 0.5F);

        // 5dp rounded to whole pixels; at density 3.0 that is (int)(15 + 0.5) = 15 px.
        bitmapPadding = (int) (getResources().getDisplayMetrics().density * 5.0F + 0.5F);
        LogUtils.info(tag, "CompositeImageView: " + bitmapPadding);
    }

    /**
     * 设置标题
     */
    public void drawTitleBitmap(String title, @DrawableRes int id) {
        this.title = title;
        // 根据长度得到完整的文字长度
        titleWidth = titlePaint.measureText(title);
        // 得到图片的宽度和高度
        titleBitmap = Bitmap.createBitmap((int) titleWidth + bitmapPadding * 2, (int) (titlePaint.getTextSize() + bitmapPadding), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(titleBitmap);
        // 获取到图片bitmap
        Drawable drawable = getResources().getDrawable(id);
        // The drawable is stretched over the whole bitmap, which is (int)textWidth plus two
        // paddings wide but (int)(textSize + padding) high, with only one padding; text width 60.7
        // and size 30.5 with padding 15 give a 90 x 45 bitmap.
        drawable.setBounds(0, 0, titleBitmap.getWidth(), titleBitmap.getHeight());
        drawable.draw(canvas);
        // Asks for a redraw; onDraw reads the new title and titleBitmap on the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // title is only set by drawTitleBitmap, which also creates titleBitmap, so the bitmap
        // exists whenever this branch runs.
        if (!TextUtils.isEmpty(title)) {
            // 计算画笔绘制的起始位置
            float startX = (getWidth() / 2f) - (titlePaint.measureText(title) / 2);
            // 得出父布局宽度减去子View宽度除以2，目的是使子View在父布局中居中，获得起始点x
            int left = (getWidth() - titleBitmap.getWidth()) / 2;
            // 绘制背景图
            canvas.drawBitmap(titleBitmap, left, getHeight() - titleBitmap.getHeight(), null);
            Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
            // Moves the baseline so the font box is centred on the badge's middle: with top -30
            // and bottom 8, offY = 19 - 8 = 11, and the box spans 19 px above to 19 px below that
            // middle.
            float offY = fontTotalHeight / 2 - fontMetrics.bottom;
            float newY = getHeight() - titleBitmap.getHeight() / 2f + offY;
            canvas.drawText(title, startX, newY, titlePaint);
        }
    }
}
