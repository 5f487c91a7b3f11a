/*
 * Draws a two-sided score banner on top of the image. It shows a centred title with a smaller line
 * above it, and, when showProgress is on, a circle bitmap behind a blue bar and a red bar whose
 * slanted split follows the score ratio, plus two score labels. setImages decodes the source
 * bitmaps. onLayout records the size and, if blueBox exists and showProgress is already true,
 * calls updateShaders to scale the bitmaps and text and build the shaders. setScores and setNames
 * only store values, so refresh is needed to redraw; setImages and setShowProgress must come
 * before layout.
 */
package com.pelvotec.cn.activity.room.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelvotec.cn.R;

public class HallWarFinishView extends AppCompatImageView {

    private float leftRatio;
    private float rightRatio;
    private String leftText;
    private String rightText;
    private Bitmap blueBox;
    private Bitmap redSource;
    private Bitmap redBitmap;
    private Bitmap blueBitmap;
    private Paint bluePaint;
    private Paint redPaint;
    private Matrix scaleMatrix;
    /**
     * Bar width as a share of view width; it also fixes the bitmap scale and the span across which
     * the score labels are placed.
     */
    private final float scaleRatio = 0.95f;
    private Bitmap circleSource;
    private Bitmap circleBitmap;
    private float viewWidth;
    private float viewHeight;
    private float gap;
    private Paint strokePaint;
    private TextPaint topPaint;
    private String topText;
    private String bottomText;
    private TextPaint bottomPaint;
    private Matrix blueMatrix;
    private Matrix redMatrix;
    private float nameTextSize;
    private float titleTextSize;
    private TextPaint smallPaint;
    private float subTextSize;
    /**
     * 5dp rounded to whole pixels, for example 15 px at density 3; it insets the score labels and
     * the top line.
     */
    private int padding = (int)(getResources().getDisplayMetrics().density * 5 + 0.5f);

    public HallWarFinishView(Context context) {
        this(context, null);
    }

    public HallWarFinishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HallWarFinishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        redPaint = new Paint();
        redPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // 1dp rounded to pixels; onDraw also shifts startX right by this width.
        int stroke = (int) (getResources().getDisplayMetrics().density * 1 + 0.5f);
        strokePaint.setStrokeWidth(stroke);
        topPaint = new TextPaint();
        topPaint.setColor(Color.parseColor("#f9e6c4"));
        topPaint.setAntiAlias(true);
        topPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Base sizes are kept separately so that updateShaders scales from them each time instead
        // of compounding.
        nameTextSize = getResources().getDimension(R.dimen.font_size_s);
        topPaint.setTextSize(nameTextSize);

        bottomPaint = new TextPaint();
        bottomPaint.setColor(Color.parseColor("#f9e6c4"));
        bottomPaint.setAntiAlias(true);
        bottomPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleTextSize = getResources().getDimension(R.dimen.font_size_30);
        bottomPaint.setTextSize(titleTextSize);

        smallPaint = new TextPaint();
        smallPaint.setColor(Color.parseColor("#f9e6c4"));
        smallPaint.setAntiAlias(true);
        this.subTextSize = getResources().getDimension(R.dimen.font_size_xxs);
        smallPaint.setTextSize(subTextSize);
    }

    private void updateShaders() {
        //按照宽度的95%缩放
        float scale = viewWidth * scaleRatio / blueBox.getWidth();
        if (scaleMatrix == null) {
            scaleMatrix = new Matrix();
        }
        scaleMatrix.setScale(scale, scale);

        topPaint.setTextSize(nameTextSize * scale);
        bottomPaint.setTextSize(titleTextSize * scale);
        smallPaint.setTextSize(subTextSize * scale);

        if (blueBox != null) {
            blueBitmap = Bitmap.createBitmap(blueBox, 0, 0, blueBox.getWidth(), blueBox.getHeight(), scaleMatrix, true);
        }
        if (redSource != null) {
            redBitmap = Bitmap.createBitmap(redSource, 0, 0, redSource.getWidth(), redSource.getHeight(), scaleMatrix, true);
        }
        if (circleSource != null) {
            circleBitmap = Bitmap.createBitmap(circleSource, 0, 0, circleSource.getWidth(), circleSource.getHeight(), scaleMatrix, true);
        }
        // The shaders make the paths drawn in onDraw fill with the scaled bitmap's own pixels
        // rather than a flat colour.
        BitmapShader blueShader = new BitmapShader(blueBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bluePaint.setShader(blueShader);

        BitmapShader redShader = new BitmapShader(redBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        redPaint.setShader(redShader);
    }

    public void setImages(@DrawableRes int blueRes, @DrawableRes int redRes, @DrawableRes int circleResId) {
        // A zero id keeps the earlier bitmap. New sources are scaled only at the next changed
        // layout, so this postInvalidate alone redraws with the old scaled copies.
        if (blueRes != 0) {
            blueBox = BitmapFactory.decodeResource(getResources(), blueRes);
        }
        if (redRes != 0) {
            redSource = BitmapFactory.decodeResource(getResources(), redRes);
        }
        if (circleResId != 0) {
            circleSource = BitmapFactory.decodeResource(getResources(), circleResId);
        }
        postInvalidate();
    }

    public HallWarFinishView setScores(String blueName, int blueScore, String redName, int redScore) {
        this.leftText = blueName;
        this.rightText = redName;
        // A float total avoids integer division: scores of 30 and 10 give 0.75 and 0.25, and a
        // total of zero gives each side half.
        float total = blueScore + redScore;
        if (total != 0) {
            this.leftRatio = blueScore / total;
            this.rightRatio = redScore / total;
        } else {
            leftRatio = 0.5f;
            rightRatio = 0.5f;
        }
        return this;
    }

    /**
     * The first name is drawn as the small top line and the second as the large centred title.
     */
    public HallWarFinishView setNames(String blueName, String redName) {
        this.topText = blueName;
        this.bottomText = redName;
        return this;
    }

    public void refresh() {
        postInvalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry comes from onLayout: a height of 120 gives a gap of 20, progressBottom 100 and
        // rectTop 90, which is where the bar bitmaps start.
        float verticalCenter = viewHeight / 2;
        float horizontalCenter = viewWidth / 2;
        float progressBottom = viewHeight - gap;
        float divide = viewWidth * scaleRatio;

        float startX = horizontalCenter - (divide / 2) + strokePaint.getStrokeWidth();
        float rectTop = progressBottom - gap / 2;

        Paint.FontMetrics fontMetrics = smallPaint.getFontMetrics();
        // This baseline centres the small labels on progressBottom: half the text height below
        // that line, minus the descent.
        float offsetY = progressBottom + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        // The top line is drawn only together with the title, and its baseline sits one text size
        // plus padding below the top edge.
        if (!TextUtils.isEmpty(bottomText)) {
            if (!TextUtils.isEmpty(topText)) {
                float topX = (horizontalCenter) - topPaint.measureText(topText) / 2;
                canvas.drawText(topText, topX, topPaint.getTextSize() + padding, topPaint);
            }
            float bottomX = horizontalCenter - bottomPaint.measureText(bottomText) / 2;
            // Adding a third of the text size lowers the baseline so the title appears vertically
            // centred.
            float bottomY = verticalCenter + bottomPaint.getTextSize() / 3;
            canvas.drawText(bottomText, bottomX, bottomY, bottomPaint);
        }


        // Nothing below is drawn until showProgress is set, and without it onLayout also skipped
        // building the scaled bitmaps.
        if (!showProgress) return;
        if (circleBitmap != null) {
            float bgX = horizontalCenter - (circleBitmap.getWidth() / 2f);

            canvas.drawBitmap(circleBitmap, bgX, rectTop, null);
        }

        if (blueBitmap != null) {
            float blueBitmapX = horizontalCenter - (blueBitmap.getWidth() / 2f);
            Shader shader = bluePaint.getShader();
            if (blueMatrix == null) {
                blueMatrix = new Matrix();
                shader.getLocalMatrix(blueMatrix);
            }
            // Translates the shader so the bitmap pixels line up with the path drawn from the same
            // origin; the red bar does the same below.
            blueMatrix.setTranslate(blueBitmapX, rectTop);
            shader.setLocalMatrix(blueMatrix);

            Path part1Path = new Path();
            part1Path.moveTo(blueBitmapX, rectTop);
            // Split point plus a skew of one third of the bar height: at x 20 with width 360,
            // ratio 0.75 and height 30, the split is at 290, so the top edge ends at 300 and the
            // bottom edge at 280.
            float leftWidth = blueBitmapX + (blueBitmap.getWidth() * leftRatio);
            float realSkewW = blueBitmap.getHeight() / 3f;

            part1Path.lineTo(leftWidth + realSkewW, rectTop);
            part1Path.lineTo(leftWidth - realSkewW, blueBitmap.getHeight() + rectTop);
            part1Path.lineTo(blueBitmapX, blueBitmap.getHeight() + rectTop);
            part1Path.close();
            canvas.drawPath(part1Path, bluePaint);
        }

        //红色比例
        if (redBitmap != null) {
            float redBitmapX = horizontalCenter - (redBitmap.getWidth() / 2f);
            Shader shader = redPaint.getShader();
            if (redMatrix == null) {
                redMatrix = new Matrix();
                shader.getLocalMatrix(redMatrix);
            }
            redMatrix.setTranslate(redBitmapX, rectTop);
            shader.setLocalMatrix(redMatrix);

            // Measured from the right end. When the ratios sum to one and both bars are equally
            // wide, this equals the blue split, so the two slants meet.
            float rightWidth = redBitmapX + redBitmap.getWidth() - (redBitmap.getWidth() * rightRatio);

            float realSkewW = blueBitmap.getHeight() / 3f;

            Path part2Path = new Path();
            part2Path.moveTo(rightWidth + realSkewW, rectTop);
            part2Path.lineTo(rightWidth - realSkewW, redBitmap.getHeight() + rectTop);
            part2Path.lineTo(redBitmap.getWidth() + redBitmapX, redBitmap.getHeight() + rectTop);
            part2Path.lineTo(redBitmapX + redBitmap.getWidth(), rectTop);
            part2Path.close();

            canvas.drawPath(part2Path, redPaint);
        }

        //绘制左右分数
        if (!TextUtils.isEmpty(leftText)) {
            // The left label starts padding inside the bar, and the right label is measured so
            // that it ends padding short of the bar's right end.
            canvas.drawText(leftText, startX + padding, offsetY, smallPaint);
        }
        if (!TextUtils.isEmpty(rightText)) {
            float rightXOffset = smallPaint.measureText(rightText);
            canvas.drawText(rightText, startX + divide - rightXOffset - padding, offsetY, smallPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size, gap and shaders are refreshed only on a changed layout; the gap is a sixth of the
        // height.
        if (changed) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            gap = viewHeight / 6f;
            if (blueBox == null) return;
            if (showProgress) {
                updateShaders();
            }
        }
    }

    private boolean showProgress;

    /**
     * Only stored; it takes effect at the next changed layout and the next draw.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
