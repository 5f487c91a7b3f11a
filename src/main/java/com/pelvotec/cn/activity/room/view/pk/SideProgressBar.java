/*
 * Draws a two-sided horizontal contest bar: a left strip and a right strip whose widths come from
 * two scores, with an optional marker over their meeting point, a badge or timer row above,
 * nicknames inside the bar and scores beneath it. Callers push data through setDataWithColors or
 * setRatio, and change appearance through setters that mostly only set fields and raise
 * needsLayout. After those setters, refreshLayout makes onLayout rebuild the strip shaders and the
 * badge matrices, and onDraw then paints everything from those fields. Visibility changes start or
 * stop the marker through setVernierRunning, which loads or recycles the shared vernierBitmap.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.integration.webp.WebpImage;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/***
 *   side progress bar.
 **/
public class SideProgressBar extends View {
    /**
     * Log tag for every LogUtils call in this class.
     */
    private static final String TAG = "SideProgressBar";
    public static final int NONE_STATE = 0;//不显示
    public static final int START_WORD_STATE = 1;//开始字
    public static final int PK_ONGOING_STATE = 2;//PK进行中
    public static final int VICTORY_STATE = 3;//胜利
    public static final int FAILURE_STATE = 4;//失败
    public static final int END_WORD_STATE = 5;//结束字
    public static final int DEUCE_STATE = 6;//平局
    public static final int DEFAULT_STATE = START_WORD_STATE;//默认状态（开始字）
    /**
     * Any colorType other than 1 takes the swapped, rotated branch in initBitmaps, so this value
     * is one such choice and not the only one.
     */
    public static final int REVERSED_COLOR_TYPE = 2;//左右颜色互换
    /**
     * Multiplies the strip height in initBitmaps; at 1.0 the bar height equals the taller strip
     * bitmap.
     */
    private final float minScale = 1.0f;
    private final float maxScale = 1.2f;
    //bitmap对象
    private Bitmap topBitmap, centerBitmap, leftBitmap, rightBitmap;
    //顶部图片宽度与高度、左右滑块高度。用于设置View高度
    private int topHeight, bitmapHeight;
    //比值
    private float leftRatio, rightRatio;
    //通过状态，确定中心部分绘制样式，见静态常量
    private int centerType = NONE_STATE;
    //左右颜色资源
    private int colorType = 1;
    //brush
    private Paint leftPaint, rightPaint, timePaint, labelPaint, topTextPaint, valuePaint;
    //最上方文本
    private String topLeftText, topRightText;
    //顶部图片的y值 x不变
    private int barTop;
    /**
     * Horizontal inset for the side texts: 10 dp halved, so 10 px at density 2.
     */
    private float textMargin;
    //是否数据改变后需要重新测量，绘制。初始化不需要
    private boolean needsLayout = false;
    //数据加载完成，才可以显示滑块
    private boolean dataSet;
    //是否可见，当可见时，才可以显示滑块
    private boolean visible;
    //标签文本
    private String leftLabel, rightLabel;
    /**
     * Size of the score, top and timer text in pixels, and the base that startTextAnimation scales
     * from.
     */
    private float baseTextSize;
    //vernier遮罩,图片帧加载
    private Bitmap vernierBitmap;
    /**
     * Handle to the running frame task, so that a new start can cancel the previous loop before it
     * submits another.
     */
    private Future<?> drawFuture;
    /**
     * Pause between marker frames in milliseconds; 80 ms gives about 12.5 frames per second.
     */
    private long frameDelay = 80L;
    private WebpImage webpImage;
    private ExecutorService executor = null;
    /**
     * Vertical scale applied to both strip bitmaps by scaleBitmapHeight; 1.0 leaves them as
     * decoded.
     */
    private float heightScale = 1.0f;
    //底部分数
    private String leftValueText, rightValueText;
    private boolean showBottomScore = true;
    //动画
    private boolean playShowVernier;
    //九宫格缩放
    private boolean ninePatchScale;
    //控制top部分是否显示
    private boolean showTopCenterTime = true;
    //PK起止字时候的计时文本
    private String timeSecondText;
    //非起止字状态下
    private String timeText;
    /**
     * Places the top background image; it is rebuilt in onLayout and is null until the first
     * layout pass.
     */
    private Matrix topMatrix;
    private Matrix centerMatrix;
    /**
     * Upper cap on the center badge scale in onLayout; zero or a negative value means no cap.
     */
    private float limitTopScale;
    @DrawableRes
    private int allRedStripRes = R.mipmap.ic_pk_in_allred_strip;
    @DrawableRes
    private int allBlueStripRes = R.mipmap.ic_pk_in_allblue_strip;
    /**
     * Extra height reserved above and below the strips for text, set by setVisibleBottomScore and
     * read in onMeasure.
     */
    private float scoreHeight;

    public SideProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Reads the styled attributes by their position in the styleable array, decodes the top image
     * and the strips, and prepares all paints; text sizes are fixed here from the screen density.
     */
    public SideProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideProgressBar);

        // Each default below is the field's own initial value, so a missing attribute keeps the
        // class behaviour unchanged.
        playShowVernier = typedArray.getBoolean(4, false);

        heightScale = typedArray.getFloat(0, 1.0f);

        ninePatchScale = typedArray.getBoolean(1, false);

        showBottomScore = typedArray.getBoolean(2, showBottomScore);

        showTopCenterTime = typedArray.getBoolean(3, showTopCenterTime);

        typedArray.recycle();

        // topHeight starts as the top image height, and setCenterType later replaces it with the
        // badge height when a badge is loaded.
        if (showTopCenterTime) {
            topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_pk_pg_top);
            topHeight = topBitmap.getHeight();
        }

        initBitmaps();

        //中间计时文本
        timePaint = new Paint();
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setAntiAlias(true);
        timePaint.setColor(Color.WHITE);
        //nickname
        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.BLACK);
        //头部昵称、文本
        topTextPaint = new TextPaint();
        topTextPaint.setAntiAlias(true);
        topTextPaint.setColor(Color.BLACK);
        //分数
        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.BLACK);
        //text
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Adding 0.5 rounds the dp to px product; at density 2 this gives 26.5 px.
        baseTextSize = (13 * dm.density + 0.5f);
        valuePaint.setTextSize(baseTextSize);
        labelPaint.setTextSize(11 * dm.density + 0.5f);
        topTextPaint.setTextSize(baseTextSize);
        timePaint.setTextSize(baseTextSize);
        // Called after valuePaint has its text size, because scoreHeight is derived from that
        // size.
        setVisibleBottomScore(showBottomScore);
        // With density 2 this is 10 px.
        textMargin = 10 * dm.density * 0.5f;

        //left
        leftPaint = new Paint();
        leftPaint.setFilterBitmap(true);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setAntiAlias(true);
        //right
        rightPaint = new Paint();
        rightPaint.setFilterBitmap(true);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setAntiAlias(true);
    }

    /**
     * 启动帧动画
     */
    private void startFrameAnimation(final int resId) {
        //创建线程池
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            // A pool that was shut down by setVernierRunning(false) cannot take new tasks, so a
            // fresh one is made here.
            executor = Executors.newCachedThreadPool();
        }
        // Cancelling with interruption wakes the old loop from its sleep, and the loop then
        // breaks.
        if (drawFuture != null) {
            drawFuture.cancel(true);
        }
        //执行动画
        drawFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Frames render into vernierBitmap in place, so onDraw always reads the same
                    // bitmap object while its pixels change.
                    int bitmapWidth = 0, bitmapHeight = 0;
                    if (vernierBitmap != null && !vernierBitmap.isRecycled()) {
                        bitmapWidth = vernierBitmap.getWidth();
                        bitmapHeight = vernierBitmap.getHeight();
                    } else {
                        // When there is no usable bitmap, one of the drawable's intrinsic size is
                        // made to receive the frames.
                        Drawable drawable = getResources().getDrawable(resId);
                        bitmapWidth = drawable.getIntrinsicWidth();
                        bitmapHeight = drawable.getIntrinsicHeight();
                        vernierBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    }
                    // The decoded animation is kept in a field, so the resource is read only once
                    // across restarts.
                    if (webpImage == null) {
                        webpImage = loadWebp(resId);
                    }
                    int totalCount = webpImage.getFrameCount();
                    // Without a reachable Activity the loop never runs, because its stop
                    // conditions depend on that Activity.
                    Activity activity = getTempActivity();
                    if (activity != null) {
                        // The loop has no frame limit; it ends when the Activity finishes or is
                        // destroyed, when the pool is shut down, when the target bitmap is
                        // recycled, or when the thread is interrupted.
                        for (int index = 0; !activity.isFinishing() &&
                                !activity.isDestroyed() &&
                                executor != null &&
                                !executor.isShutdown() &&
                                !executor.isTerminated() &&
                                !vernierBitmap.isRecycled(); index++) {
                            // For example, with 12 frames, index 25 renders frame 1, so the
                            // animation wraps forever.
                            int realIndex = index % totalCount;
                            //取模，目的是循环绘制帧，防止越界
                            webpImage.getFrame(Math.abs(realIndex))
                                    .renderFrame(bitmapWidth, bitmapHeight, vernierBitmap);
                            // postInvalidate is used because this runs on a pool thread and not on
                            // the UI thread.
                            try {
                                SideProgressBar.this.postInvalidate();
                                Thread.sleep(frameDelay);
                            } catch (InterruptedException e) {
                                // An interrupt from cancel or shutdownNow ends the loop quietly.
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while loading or rendering only ends this task; the view keeps
                    // drawing whatever vernierBitmap holds.
                    LogUtils.error(TAG, "run: ", e);
                }
            }
        });
    }

    /**
     * vernier 是否需要开启动画
     */
    private void setVernierRunning(boolean running) {
        // Starting needs playShowVernier to be set and animVernier to be clear; otherwise the
        // marker state is left as it is.
        if (running) {
            if (!playShowVernier || animVernier) {
                return;
            }
            // This path shows a single still image, replacing the field that onDraw reads.
            vernierBitmap = BitmapFactory.decodeResource(SideProgressBar.this.getResources(), R.mipmap.ic_pk_pg_vernier);
            SideProgressBar.this.postInvalidate();
        } else {
            // shutdownNow interrupts any frame loop, which then stops at its sleep.
            if (executor != null) {
                executor.shutdownNow();
            }
            // vernierBitmap stays non-null after recycling; onDraw checks isRecycled before
            // drawing it, and a later start decodes a new one.
            if (vernierBitmap != null && !vernierBitmap.isRecycled()) {
                vernierBitmap.recycle();
            }
        }
    }

    /**
     * Bitmap 高度缩放
     *
     * @param src Bitmap 实例
     * @return 缩放后的Bitmap 实例
     */
    private Bitmap scaleBitmapHeight(Bitmap src) {
        // Returns a new bitmap of the same width and a height of height times heightScale, or the
        // source itself when no scaling applies or scaling fails.
        try {
            // Exact 1.0 skips the copy, so callers may get back the very object they passed in.
            if (heightScale == 1.0f) {
                return src;
            }
            // For example, a 20 px tall strip with scale 1.5 becomes 30 px; the cast truncates any
            // fraction.
            float newBh = src.getHeight() * heightScale;
            Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), (int) newBh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // In nine-patch mode the drawable is stretched into the new bounds through the chunk
            // built from src; otherwise the whole image is stretched evenly by a vertical-only
            // matrix.
            if (ninePatchScale) {
                //NinePatchDrawable此方式，垂直方向，可平铺//
                byte[] np = CommonUtils.createNinePatchChunk(src);
                NinePatchDrawable drawable = new NinePatchDrawable(getResources(), new NinePatch(src, np));
                drawable.setBounds(0, 0, src.getWidth(), (int) newBh);
                drawable.draw(canvas);
            } else {
                Matrix matrix = new Matrix();
                matrix.postScale(1.0f, heightScale);
                canvas.drawBitmap(src, matrix, null);
            }
            return bitmap;
        } catch (Exception e) {
            // Falling back to src keeps the strip drawable, only at its original height.
            LogUtils.error(TAG, "getHeightScaleBitmap: ", e);
            return src;
        }
    }

    /**
     * Reads the raw resource fully into memory in 1 KB chunks and decodes it as an animated WebP;
     * a read error still decodes whatever bytes were read.
     */
    private WebpImage loadWebp(int resId) {
        InputStream inputStream = getResources().openRawResource(resId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        try {
            int len;
            while ((len = inputStream.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            LogUtils.error(TAG, "run:catch ", e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                LogUtils.error(TAG, "run:outputStream ", e);
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.error(TAG, "run:inputStream ", e);
            }
        }
        byte[] byteArr = out.toByteArray();
        return WebpImage.create(byteArr);
    }

    /**
     * Decodes the left and right strip images according to colorType, scales their height and sets
     * bitmapHeight, which onMeasure and onDraw use as the bar thickness.
     */
    private void initBitmaps() {
        Bitmap left = null, right = null;
        // Type 1 puts allRedStripRes on the left; any other value swaps the two images and turns
        // each one 180 degrees so that its pattern faces the other way.
        if (colorType == 1) {
            left = BitmapFactory.decodeResource(getResources(), allRedStripRes);
            right = BitmapFactory.decodeResource(getResources(), allBlueStripRes);
        } else {
            left = BitmapFactory.decodeResource(getResources(), allBlueStripRes);
            right = BitmapFactory.decodeResource(getResources(), allRedStripRes);

            // If rotating fails, the swapped images are still used, only unrotated.
            try {
                Matrix matrixLeft = new Matrix();
                // Bitmap.createBitmap moves the rotated result back to the origin, so the pivot
                // only affects the turn and not where the pixels end up.
                matrixLeft.setRotate(180.0f, left.getWidth(), left.getHeight());
                Bitmap rotatedLeft = Bitmap.createBitmap(left, 0, 0, left.getWidth(), left.getHeight(), matrixLeft, true);


                Matrix matrixRight = new Matrix();
                matrixRight.setRotate(180.0f, right.getWidth(), right.getHeight());
                right = Bitmap.createBitmap(right, 0, 0, right.getWidth(), right.getHeight(), matrixRight, true);
                left = rotatedLeft;
            } catch (Exception e) {
                LogUtils.error(TAG, "initColorType: ", e);
            }
        }
        // These results are the bitmaps that onLayout wraps in shaders, so a change here needs a
        // new layout pass to show.
        leftBitmap = scaleBitmapHeight(left);
        rightBitmap = scaleBitmapHeight(right);
        // The taller of the two scaled strips sets the bar thickness, so strips of different
        // height are both fully covered.
        bitmapHeight = (int) (Math.max(leftBitmap.getHeight(), rightBitmap.getHeight()) * minScale);
    }

    /**
     * 设置ratio
     *
     * @param left  左
     * @param right 右
     */
    private void computeRatios(long left, long right) {
        // The raw numbers are kept as text for the score row beneath the bar, whatever their sign.
        leftValueText = String.valueOf(left);
        rightValueText = String.valueOf(right);
        // Each branch picks two non-negative weights and their sum, and the ratio of each side is
        // its weight divided by that sum.
        long leftABS = 0, rightABS = 0, totalABS = 0;
        // Equal scores always split evenly: 5 and 5 give 5/10 each, and -3 and -3 give 3/6 each.
        if (left == right) {
            //左右数字相等
            leftABS = Math.abs(left);
            rightABS = Math.abs(right);
            totalABS = leftABS + rightABS;
        } else {
            // For example, 30 and 10 give 0.75 and 0.25, and 0 and 5 give 0 and 1.
            if (left >= 0 && right >= 0) {
                //左右都不小于0，且不相等
                totalABS = left + right;
                leftABS = left;
                rightABS = right;
            } else if (left > 0 && right < 0) {
                //左大于0，右小于0
                totalABS = left;
                leftABS = left;
                rightABS = 0;
            } else if (left < 0 && right > 0) {
                //左小于0，右大于0
                totalABS = right;
                leftABS = 0;
                rightABS = totalABS;
            } else if (left < 0 && right == 0) {
                //左小于0，右等于0
                leftABS = 0;
                rightABS = 1;
                totalABS = 1;
            } else if (left == 0 && right < 0) {
                //左等于0，右小于0
                leftABS = 1;
                rightABS = 0;
                totalABS = 1;
            } else if (left == right) {
                //正常情况下不会进入此条件
                leftABS = left;
                rightABS = right;
                totalABS = 0;
            } else {
                //左右都小于0，且不相等
                leftABS = Math.abs(right);
                rightABS = Math.abs(left);
                totalABS = leftABS + rightABS;
            }
        }
        //设置比率
        if (totalABS == 0) {
            // The two ratios always add up to 1, so in onDraw the left and right rectangles meet
            // at one point.
            leftRatio = 0.5f;
            rightRatio = 0.5f;
        } else {
            // Worked example for two unequal negatives, -2 and -6: the weights are 6 and 2, so the
            // left side gets 0.75, and the score nearer zero gets the larger share.
            leftRatio = leftABS / (totalABS * 1.0f);
            rightRatio = rightABS / (totalABS * 1.0f);
        }
    }

    /**
     * 重启Vernier
     */
    public void restartVernier() {
        // Acts only when no live pool exists; while one runs, its frame loop already keeps the
        // marker going.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            // The marker may run only when the view is visible and data has been set; both are
            // plain booleans joined with the non-short-circuit operator.
            setVernierRunning(visible & dataSet);
        }
    }

    /**
     * 数字变化 【弹动】
     */
    public void startTextAnimation(long duration) {
        // Animates the timer text size from base to 1.2 times base and back; with a base of 26.5
        // px it peaks at 31.8 px.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(baseTextSize * 1.0f, baseTextSize * 1.2f, baseTextSize * 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                timePaint.setTextSize(curValue);
                SideProgressBar.this.invalidate();
            }
        });
        // Only timePaint changes, so only the center timer pulses and the other texts stay fixed.
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setInterpolator(new AccelerateInterpolator(0.1f));
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Only logs when the object is collected; it frees nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.debug(TAG, "finalize() called");
    }

    /**
     * Returns the hosting Activity when the context is an AppCompatActivity, or when it is a
     * ContextWrapper whose direct base is an Activity; it unwraps one level only and otherwise
     * returns null.
     */
    public Activity getTempActivity() {
        Context context = getContext();
        if (context instanceof AppCompatActivity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            Context baseContext = wrapper.getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    /**
     * Get the vertical offset required to make text in the vertical center of the view.
     * A higher value means we have to move the text further down.
     * For example if we are trying to vertically center the glyph 'h', the returned
     * value would be a positive number.
     *
     * @param paint The paint used to draw the text
     * @return The offset from the vertical center in pixels.
     */
    public float getFontVCenterOffset(final Paint paint) {
        // With a null paint the offset is zero, so text is drawn with its baseline on the target
        // line.
        if (paint == null) {
            LogUtils.warn(TAG, "getFontVCenterOffset: paint == null");
            return 0;
        }
        // Font metrics have top negative and bottom positive relative to the baseline.
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Adding this offset to a center line gives the baseline that centers the text box; for
        // top -30 and bottom 8 it is 19 - 8 = 11 px down.
        return ((fm.bottom - fm.top) / 2) - fm.bottom;
    }

    /**
     * Transparent colors mean that the current label and value colors are kept, because both color
     * setters ignore Color.TRANSPARENT.
     */
    public SideProgressBar setData(String left, int leftValue, String right, int rightValue) {
        return setDataWithColors(left, leftValue, right, rightValue, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    /**
     * Marks data as present, which with visibility allows the marker to start, then stores labels,
     * ratios and colors; nothing is redrawn until refreshLayout or another invalidation happens.
     */
    public SideProgressBar setDataWithColors(String left, long leftValue, String right, long rightValue, @ColorInt int labelColor, @ColorInt int valueColor) {
        dataSet = true;

        setLabels(left, right);

        computeRatios(leftValue, rightValue);

        setLabelColor(labelColor);

        setValueColor(valueColor);

        return this;
    }

    /**
     * Paints in this order: strips, scores below them, the marker, the top image with badge or
     * timer, nicknames inside the bar, and the texts above it; later items cover earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //left right
        int bitmapsBottom = barTop + bitmapHeight;
        // The rectangle shows only part of the shader, which is stretched to the full view width,
        // so each side reveals its image from the left edge up to its own ratio.
        canvas.drawRect(0, barTop, getWidth() * leftRatio, bitmapsBottom, leftPaint);
        // The right rectangle grows from the right edge; with ratios 0.75 and 0.25 on a 400 px
        // view it spans 300 to 400.
        canvas.drawRect(getWidth() - getWidth() * rightRatio, barTop, getWidth(), bitmapsBottom, rightPaint);

        //底部金额
        if (showBottomScore && valuePaint.getColor() != Color.TRANSPARENT) {
            // The score baseline sits one text size below the strips, so the text hangs just under
            // the bar.
            float textSize = valuePaint.getTextSize();
            if (!TextUtils.isEmpty(leftValueText)) {
                canvas.drawText(leftValueText, textMargin, bitmapsBottom + textSize, valuePaint);
            }
            if (!TextUtils.isEmpty(rightValueText)) {
                // Right-aligned by subtracting the measured text width and the margin from the
                // view width.
                canvas.drawText(rightValueText, getWidth() - valuePaint.measureText(rightValueText) - textMargin, bitmapsBottom + textSize, valuePaint);
            }
        }
        // How far the marker is raised so that a marker taller than the bar stays centered on it.
        float bitmapCenterOffset;
        //vernier 重写绘制
        if (vernierBitmap != null) {
            // The marker is centered on the boundary x = width times leftRatio; with width 400,
            // ratio 0.5 and a marker 40 px wide it starts at 180.
            float vernierHalfWidth = vernierBitmap.getWidth() / 2f;
            // At the edges the marker may hang out by 40% of its half width, so its motion eases
            // near the ends rather than stopping flush.
            float chaochu = 0.4f;
            float fraction = vernierHalfWidth * chaochu;
            // A non-positive value means the marker would cross the left edge; near the right edge
            // its far side would pass the width.
            float padding = getWidth() * leftRatio - vernierHalfWidth;
            //不要从边界直接起滑，有一小段缓动
            if (padding <= 0) {
                // For example, with ratio 0.02 the start is 8 - 20 = -12, which becomes -8 (20
                // times 0.4).
                padding = -fraction;
            } else if (getWidth() * leftRatio + vernierHalfWidth > getWidth()) {
                // For example, with ratio 0.99 the end is 396 + 20 > 400, so the start becomes 400
                // - 40 + 8 = 368.
                padding = getWidth() - vernierBitmap.getWidth() + fraction;
            }
            if (!vernierBitmap.isRecycled()) {
                // With a 30 px bar and a 50 px marker the marker is drawn 10 px above barTop.
                bitmapCenterOffset = bitmapHeight < vernierBitmap.getHeight() ? (vernierBitmap.getHeight() - bitmapHeight) / 2f : 0.f;
                canvas.drawBitmap(vernierBitmap, padding, barTop - bitmapCenterOffset, null);
            }
        }
        // When the top row is hidden, only the badge is drawn, using the matrix built in onLayout.
        if (showTopCenterTime && topBitmap != null) {
            canvas.drawBitmap(topBitmap, topMatrix, null);
            // In the start state with a countdown, the badge shrinks to half the top image width
            // and sits left of center while the seconds text fills the right half.
            if (centerType == START_WORD_STATE) {
                if (!TextUtils.isEmpty(timeSecondText)) {
                    float textOffset = getFontVCenterOffset(timePaint);
                    // This uses the unscaled width of the top image, not its on-screen width after
                    // topMatrix.
                    float topCenterW = topBitmap.getWidth() / 2f;
                    // Centers the seconds text inside the span from the view center to the view
                    // center plus topCenterW.
                    float baseX = getWidth() / 2f + (topCenterW / 2f - timePaint.measureText(timeSecondText) / 2f);
                    float baseY = barTop / 2f + textOffset;
                    canvas.drawText(timeSecondText, baseX, baseY, timePaint);
                    // This replaces the scale that onLayout set, so this draw keeps the badge
                    // exactly topCenterW wide and ends it at the view center.
                    float scale = topCenterW / centerBitmap.getWidth();
                    centerMatrix.setScale(scale, scale);
                    centerMatrix.postTranslate(getWidth() / 2f - centerBitmap.getWidth() * scale, barTop / 2f - centerBitmap.getHeight() * scale / 2f);
                } else {
                    // Without countdown text the badge is drawn at its natural size, centered in
                    // the row above the bar.
                    centerMatrix.setTranslate(getWidth() / 2f - centerBitmap.getWidth() / 2f, barTop / 2f - centerBitmap.getHeight() / 2f);
                }
                if (centerBitmap != null) {
                    canvas.drawBitmap(centerBitmap, centerMatrix, null);
                }
            } else if (centerType == PK_ONGOING_STATE && !TextUtils.isEmpty(timeText)) {
                // While the contest runs, only the time string is drawn, centered both ways in the
                // row above the bar.
                float textOffset = getFontVCenterOffset(timePaint);
                float baseX = getWidth() / 2f - timePaint.measureText(timeText) / 2f;
                float baseY = barTop / 2f + textOffset;
                canvas.drawText(timeText, baseX, baseY, timePaint);
            }
        } else {
            if (centerBitmap != null) {
                canvas.drawBitmap(centerBitmap, centerMatrix, null);
            }
        }
        //文本名称
        float textHeight = getFontVCenterOffset(labelPaint);
        // Nicknames are centered vertically inside the strip thickness.
        float bottomY = barTop + bitmapHeight / 2f + textHeight;
        if (!TextUtils.isEmpty(leftLabel)) {
            canvas.drawText(leftLabel, textMargin, bottomY, labelPaint);
        }
        if (!TextUtils.isEmpty(rightLabel)) {
            canvas.drawText(rightLabel, getWidth() - labelPaint.measureText(rightLabel) - textMargin, bottomY, labelPaint);
        }
        if (!TextUtils.isEmpty(topLeftText)) {
            // Top texts sit on a baseline half a margin above the bar, in the band that the top
            // image also covers.
            canvas.drawText(topLeftText, textMargin, barTop - (textMargin / 2f), topTextPaint);
        }
        if (!TextUtils.isEmpty(topRightText)) {
            canvas.drawText(topRightText, getWidth() - topTextPaint.measureText(topRightText) - textMargin, barTop - (textMargin / 2f), topTextPaint);
        }
    }

    /**
     * Rebuilds the strip shaders and the matrices for the top image and badge when the bounds
     * change or a setter raised needsLayout; barTop is also fixed here, so drawing before the
     * first layout uses 0.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //如果数据、可见性有改变
        if (changed || needsLayout) {
            // Cleared first, so one setter call causes at most one rebuild.
            needsLayout = false;
            // CLAMP repeats the edge pixels beyond the image, but the local matrix below already
            // stretches it across the whole width.
            BitmapShader shaderL = new BitmapShader(leftBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            BitmapShader shaderR = new BitmapShader(rightBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            float textSize = topTextPaint.getTextSize();
            // The row above the bar is 1.6 times the top text size, truncated; with 26.5 px text
            // barTop is 42.
            barTop = (int) (textSize + 0.6f * textSize);
            Matrix mMatrix = new Matrix();
            float width = getWidth();
            // Only the horizontal axis is scaled; strips keep their scaled bitmap height and are
            // moved down to start at barTop.
            float scale = width / leftBitmap.getWidth();
            mMatrix.setScale(scale, 1.0f);
            mMatrix.postTranslate(0, barTop);
            shaderL.setLocalMatrix(mMatrix);
            shaderR.setLocalMatrix(mMatrix);

            leftPaint.setShader(shaderL);
            rightPaint.setShader(shaderR);

            // New matrices each pass, so no earlier transforms pile up.
            centerMatrix = new Matrix();

            if (centerBitmap != null) {
                // Fits the badge height to the top row; a 84 px badge in a 42 px row gets 0.5, and
                // a limit of 0.4 would lower that to 0.4.
                float scaleBy = (1f * barTop) / centerBitmap.getHeight();
                if (limitTopScale > 0 && scaleBy > limitTopScale) {
                    scaleBy = limitTopScale;
                }
                centerMatrix.setScale(scaleBy, scaleBy);
                float centerW = centerBitmap.getWidth() * scaleBy;
                float centerH = centerBitmap.getHeight() * scaleBy;
                centerMatrix.postTranslate(width / 2f - centerW / 2f, barTop / 2f - centerH / 2f);
            }

            topMatrix = new Matrix();

            if (topBitmap != null) {
                int topBitmapHeight = topBitmap.getHeight();
                // The top image is scaled so that its height equals barTop.
                float scaleBy = (1f * barTop) / topBitmapHeight;
                topMatrix.setScale(scaleBy, scaleBy);
                // Bottom-aligns the image with the bar; after this scale it works out to y = 0,
                // and the image is centered horizontally.
                float topY = barTop - topBitmap.getHeight() * scaleBy;
                float leftX = width / 2f - topBitmap.getWidth() * scaleBy / 2f;
                topMatrix.postTranslate(leftX, topY);
            }
        }
    }

    /**
     * Chooses its own height only when the parent does not fix one: bar thickness plus the larger
     * of the text room and the top image or badge height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // For example, a 30 px bar with scoreHeight 79.5 and a 60 px top image gives 109 px
            // after truncation.
            float heightF = bitmapHeight + Math.max(scoreHeight, topHeight);
            // UNSPECIFIED becomes EXACTLY, so the computed height is used as given; AT_MOST keeps
            // its mode with this value as the limit.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) heightF, heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires for ancestors, so the view counts as visible only when the
        // changed view and the view itself are both VISIBLE.
        visible = visibility == View.VISIBLE && getVisibility() == View.VISIBLE;
        // Hiding stops and recycles the marker; showing only reloads it when data has already been
        // set.
        setVernierRunning(visible & dataSet);
    }

    /**
     * Call this after setters: a layout pass is requested only if a setter raised needsLayout,
     * while a redraw is always posted.
     */
    public void refreshLayout() {
        if (needsLayout) {
            requestLayout();
        }
        postInvalidate();
    }

    /**
     * Stores the nicknames only; they appear at the next draw.
     */
    public void setLabels(String leftText, String rightText) {
        leftLabel = leftText;
        rightLabel = rightText;
    }

    /**
     * Transparent is ignored and keeps the old color; this matters because onDraw skips the scores
     * while valuePaint is transparent.
     */
    public SideProgressBar setValueColor(@ColorInt int color) {
        if (color != Color.TRANSPARENT) {
            valuePaint.setColor(color);
        }
        return this;
    }
    /**
     * When set, setVernierRunning(true) returns early, so no marker is loaded while this flag
     * holds.
     */
    private boolean animVernier;
    /**
     * Only stores the flag; it takes effect at the next visibility change or restart.
     */
    public void setAnimVernier(boolean animVernier) {
        this.animVernier = animVernier;
    }


    /**
     * Read only in onLayout, so it needs a layout pass to apply.
     */
    public void setLimitTopStateScale(float scale) {
        this.limitTopScale = scale;
    }

    /**
     * Enabling this also tries an immediate restart, which still needs visible and dataSet to both
     * be true.
     */
    public void setPlayShowVernier(boolean playShowVernier) {
        this.playShowVernier = playShowVernier;
        restartVernier();
    }

    /**
     * 设置滑块高度缩放
     *
     * @param heightScale 缩放倍数（0~2）【如果需要缩放到原来一半，传入0.5f】
     */
    public void setProgressBarScale(@FloatRange(from = 0.1, to = 2) float heightScale) {
        // Always uses matrix stretching, never the nine-patch mode.
        setBitmapScale(heightScale, false);
    }

    /**
     * 控制顶部时间区域显示隐藏
     *
     * @param showTopCenterTime 是否显示top
     */
    public void setShowTopCenterTime(boolean showTopCenterTime) {
        // Changes drawing only; topHeight and the measured height stay as they are.
        this.showTopCenterTime = showTopCenterTime;
    }

    /**
     * Shown only in the start state, next to a half-width badge.
     */
    public void setTimeSecond(int timeSecond) {
        this.timeSecondText = String.valueOf(timeSecond);
    }

    /**
     * Ignored in every other state, so set the center type before the time string.
     */
    public void setTimeStr(String timeStr) {
        // Although stored in the start state too, onDraw paints timeText only in PK_ONGOING_STATE.
        if (centerType == START_WORD_STATE || centerType == PK_ONGOING_STATE) {
            this.timeText = timeStr;
        }
    }

    /**
     * Also reserves vertical room: 3 times the score text size when scores are shown, 2 times when
     * not.
     */
    public void setVisibleBottomScore(boolean showBottomScore) {
        this.showBottomScore = showBottomScore;
        if (showBottomScore) {
            // With 26.5 px text this is 79.5 px, against 53 px when hidden.
            scoreHeight = valuePaint.getTextSize() * 3.f;
        } else {
            scoreHeight = valuePaint.getTextSize() * 2.f;
        }
        // Only a flag; refreshLayout must follow for the view to be measured and laid out again.
        needsLayout = true;
    }

    /**
     * Decodes and scales the strips again right away, then asks for new shaders at the next
     * layout.
     */
    public SideProgressBar setColorType(int colorType) {
        this.colorType = colorType;
        initBitmaps();
        needsLayout = true;
        return this;
    }

    /**
     * Transparent is ignored and keeps the current nickname color.
     */
    public SideProgressBar setLabelColor(@ColorInt int color) {
        if (color != Color.TRANSPARENT) {
            labelPaint.setColor(color);
        }
        return this;
    }

    /**
     * 设置左右滑块样式
     *
     * @param resLeft  左边样式
     * @param resRight 右面样式
     */
    public void setVernierRes(@DrawableRes int resLeft, @DrawableRes int resRight) {
        // Only stores the ids; the strips change the next time initBitmaps runs, through
        // setColorType or setBitmapScale.
        allRedStripRes = resLeft;
        allBlueStripRes = resRight;
    }

    /**
     * 高度缩放
     *
     * @param heightScale 缩放倍数
     * @param scaleType   九宫
     */
    public void setBitmapScale(@FloatRange(from = 0.1, to = 2) float heightScale, boolean scaleType) {
        // The scale factor and the nine-patch flag are stored before initBitmaps, which reads
        // both.
        this.heightScale = heightScale;
        this.ninePatchScale = scaleType;
        // bitmapHeight changes here, but the measured height changes only after refreshLayout
        // requests layout.
        initBitmaps();
        needsLayout = true;
    }

    /**
     * Updates the widths and the score texts without touching dataSet, labels or colors.
     */
    public void setRatio(long left, long right) {
        computeRatios(left, right);
    }

    /**
     * Loads the badge for the given state and records the state, which also decides how the time
     * strings are drawn.
     */
    public SideProgressBar setCenterType(int type) {
        this.centerType = type;
        switch (type) {
            case START_WORD_STATE: {
                centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_pk_inroom_start_word);
            }
            break;
            case END_WORD_STATE: {
                centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_pk_inroom_end_word);
            }
            break;
            case PK_ONGOING_STATE: {
                centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_room_pk_ongoing);
            }
            break;
            case VICTORY_STATE: {
                centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_room_pk_victory);
            }
            break;
            case FAILURE_STATE: {
                centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_room_pk_failure);
            }
            break;
            case DEUCE_STATE:
                centerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_room_pk_deuce);
                break;
            case NONE_STATE: {
                centerBitmap = null;
            }
            break;
            // Unknown values keep the previous badge but still store the new centerType.
            default:
                break;
        }
        // A loaded badge's raw height becomes topHeight for onMeasure, replacing the top image
        // height; NONE_STATE keeps the old value.
        if (centerBitmap != null) {
            topHeight = centerBitmap.getHeight();
        }
        // The badge matrix is built only in onLayout, so refreshLayout must follow.
        needsLayout = true;
        return this;
    }

    /**
     * Drawn left and right above the bar, each inset by textMargin.
     */
    public void setTopTexts(String leftText, String rightText) {
        topLeftText = leftText;
        topRightText = rightText;
    }

}
