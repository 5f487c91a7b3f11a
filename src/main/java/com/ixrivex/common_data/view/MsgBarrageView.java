/*
 * Draws a three-row scrolling message barrage, with an optional highlighted item shown as a banner
 * in the top third of the view. Messages enter through addItem. It drops repeated ids, caps each
 * of two LinkedList pools at 20 and builds a Bullet for each item. getItem then rotates items
 * between the two pools, so the same messages come round again and again. After play() starts an
 * endless ValueAnimator whose listener only invalidates, each onDraw fills displayedBullets with
 * up to nine bullets, and drawRows moves, recycles and paints them three per row. Avatars are
 * drawn into per-item bitmaps by a two-thread executor using Glide, and taps are matched against
 * the bounds each bullet recorded when it was last drawn.
 */
package com.ixrivex.common_data.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.AppBase;
import com.bumptech.glide.request.RequestOptions;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 消息弹幕控件
 */
public class MsgBarrageView extends View {
    private static final String TAG = "MsgBarrageView";
    static final int THREAD_POOL_SIZE = 2;//加载图片的线程池大小
    private static final int ROW_COUNT = 3;//弹幕显示的行数
    /**
     * drawRows reads this many consecutive entries of displayedBullets for each row it draws.
     */
    static final int BATCH_SIZE = 3;//每一行弹幕显示数
    /**
     * Number of bullets onDraw tries to pull into displayedBullets when it is empty, equal to
     * ROW_COUNT times BATCH_SIZE.
     */
    private static final int MAX_PENDING_ITEMS = 9;//数据条数总和
    private int bgResId;//背景图片
    private int likeIconResId;//点赞图标
    /**
     * Stays 0 until the first onDraw while playing. That draw fixes firstRowY from the view height
     * and rebuilds the pooled bullets.
     */
    private int layoutHeight = 0;//加载的高度
    private int itemHeight;//弹幕的高度
    private int rowGap = 20;//行间距
    private int cornerRadius;//圆角
    /**
     * With a 300 px tall view and a 42 px itemHeight this is 79, and row r is drawn at 79 times (r
     * + 1): 79, 158 and 237.
     */
    private float firstRowY;//第一行的基准线高度 = 总高度 / 行数 - 弹幕的高度 / 2
    private boolean playing = false;//是否正在播放
    /**
     * While set, drawRows redraws every bullet at its current x, and release events go straight to
     * the superclass.
     */
    private boolean paused;//是否暂停播放
    /**
     * When true, drawHighlight draws nothing and drawRows leaves row 0 empty.
     */
    private boolean hiddenFirstRow = false;
    private boolean showMask;//是否显示背景的蒙版
    private Paint maskPaint;//蒙版画笔
    private BitmapShader bitmapShader;
    private Bitmap shaderBitmap;
    private Matrix shaderMatrix;
    private Paint highlightPaint; //高亮背景画笔

    //值动画
    private ValueAnimator scrollAnimator;
    /**
     * Subtracted from every row's baseline; onDraw sets it to 0 on the first draw, and no other
     * code here assigns it.
     */
    private float scrollOffset;
    /**
     * Size of the scaled highlight banner, computed in prepareHighlight and used by drawHighlight
     * to place the banner in the top third.
     */
    private float highlightWidth, highlightHeight;
    private ItemActionListener itemActionListener;//点击事件
    /**
     * Position of the last ACTION_DOWN; the hit test on ACTION_UP uses these coordinates, not the
     * release point.
     */
    private int touchDownX, touchDownY;
    //动画刷新时重绘
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is never read, so the animator only serves as a frame tick; a
            // redraw is skipped whenever CommonUtils.isThrottledTimed(13) returns true.
            if (CommonUtils.isThrottledTimed(13)) return;
            invalidate();
        }
    };
    /**
     * Item shown in the highlight banner; while it is non-null, drawRows leaves row 0 of the
     * scrolling barrage empty.
     */
    private BarrageItem currentItem;
    //两个缓冲队列
    private LinkedList<BarrageItem> itemPoolA, itemPoolB;
    /**
     * Up to nine bullets on screen, read in fixed slices of three per row. drawRows replaces
     * entries by index while onTouchEvent iterates, and the copy-on-write list gives that
     * iteration a snapshot.
     */
    private List<Bullet> displayedBullets;
    /**
     * Chooses which pool getItem polls next; it starts false, so pool B is read first.
     */
    private boolean useFirstQueue;
    //去重
    private HashMap<String, BarrageItem> itemIdMap;
    /**
     * Runs the blocking Glide avatar loads off the UI thread; onDetachedFromWindow shuts it down,
     * and avatarExecutor replaces it when it is next needed.
     */
    private ExecutorService executor = new ThreadPoolExecutor(2, 2,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Right edge of the bullet most recently handled in each row, carried over between frames, so
     * drawRows can hold the next bullet back from it.
     */
    private float[] rowEndX = new float[ROW_COUNT];
    /**
     * Speed of that same bullet, used to hold back a following bullet that is closer than minGap.
     */
    private float[] rowSpeeds = new float[ROW_COUNT];
    /**
     * Minimum horizontal gap in pixels between a bullet and the end of the previous one in its
     * row; adjustBullet adds 0 to 49 px of jitter to it.
     */
    private int minGap = 100;
    private Random random;
    private Paint bubblePaint;
    //弹幕背景图、外边框颜色
    private int bubbleFillColor, bubbleStrokeColor;
    private BlurMaskFilter blurFilter;
    private float randomSpeed;
    public MsgBarrageView(Context context) {
        this(context, null);
    }
    /**
     * Sizes are converted from dp with the display density. itemHeight also serves as each
     * bullet's text size and as the bubble corner radius.
     */
    public MsgBarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = dp2px(context, 10);
        itemHeight = dp2px(context,14);
        //行间距
        rowGap = dp2px(context, 12);
        //随机生成逻辑
        random = new Random();
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        //初始化背景弹道背景颜色
        bubbleFillColor = Color.parseColor("#bbffffff");
        bubbleStrokeColor = Color.parseColor("#ffffff");
        //设置背景的模糊滤镜
        blurFilter = new BlurMaskFilter(CommonUtils.dpToPxInt(3), BlurMaskFilter.Blur.INNER);
        bubblePaint.setStrokeWidth(CommonUtils.dpToPxInt(2));
        //两个缓冲器分别存放评论
        itemPoolA = new LinkedList<>();
        itemPoolB = new LinkedList<>();
        displayedBullets = new CopyOnWriteArrayList<>();
        itemIdMap = new HashMap<>();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.75, 10 dp gives
     * 27.5 + 0.5, which is 28 px.
     */
    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Walks displayedBullets in slices of BATCH_SIZE: row 0 takes entries 0 to 2, row 1 entries 3
     * to 5, row 2 entries 6 to 8. When row 0 is skipped for a highlight or hiddenFirstRow,
     * dataIndex does not advance, so rows 1 and 2 take entries 0 to 5 and entries 6 to 8 are not
     * drawn. A list shorter than nine leaves the later slots empty.
     */
    private void drawRows(Canvas canvas) {
        int dataIndex = 0;
        for (int row = 0; row < ROW_COUNT; row++) {
            // 有高亮项或隐藏第一行时跳过第一行
            if ((currentItem == null && !hiddenFirstRow) || row != 0) {
                for (int cycle = 0; cycle < BATCH_SIZE; cycle++) {
                    if (dataIndex > displayedBullets.size() - 1) break;
                    Bullet bullet = displayedBullets.get(dataIndex);
                    if (bullet != null) {
                        float bulletWidth = bullet.getTotalWidth();
                        float currentRowEnd = rowEndX[row];
                        // A bullet counts as gone once its whole width plus 50 px has passed the
                        // left edge; it is reset to the right edge and its slot is offered to the
                        // next pooled item.
                        if (bullet.positionX < -bulletWidth - 50) {
                            bullet.setLeft(getWidth());
                            int bulletIndex = displayedBullets.indexOf(bullet);
                            BarrageItem item = getItem();
                            // If the pools give no item, or that item's bullet is already on
                            // screen, the reset bullet keeps its slot and comes back in from the
                            // right edge on the next frame. In this branch nothing is drawn for
                            // the slot this frame.
                            if (item != null){
                                Bullet newBullet = item.bullet;
                                // Pooled items keep cycling and may already be shown, so this
                                // check keeps one bullet from filling two slots.
                                if (!displayedBullets.contains(newBullet)) {
                                    adjustBullet(currentRowEnd, newBullet);
                                    //替换为队列中的值
                                    displayedBullets.set(bulletIndex, newBullet);
                                }
                            }
                        } else {
                            adjustBullet(currentRowEnd, bullet);
                            // 计算新位置
                            float newPosX;
                            // A paused bullet is redrawn where it is, and the row state below
                            // still updates, so spacing holds after resume.
                            if (paused) {
                                newPosX = bullet.positionX;
                            } else {
                                // A bullet that starts less than minGap past the previous bullet's
                                // end moves at that bullet's speed instead of its own, so it does
                                // not close in further. With rowEndX 500 and minGap 100, a bullet
                                // at 560 follows at the row speed and one at 700 uses its own.
                                newPosX = bullet.positionX < rowEndX[row] + minGap
                                        ? bullet.moveBy(rowSpeeds[row])
                                        : bullet.advance();
                            }
                            // 记录行状态
                            rowEndX[row] = bullet.positionX + bullet.getTotalWidth();
                            rowSpeeds[row] = bullet.speed;
                            // 绘制弹幕
                            drawBullet(canvas,
                                    bullet,
                                    newPosX,
                                    bullet.baseY * (row + 1) - scrollOffset);
                        }
                    }
                    // dataIndex advances for every slot, including null entries and recycled
                    // bullets, so each row keeps its fixed slice.
                    dataIndex++;
                }
            }
        }
    }

    /**
     * Returns the avatar executor. If onDetachedFromWindow shut the previous pool down, it first
     * builds a new two-thread pool, so a view re-added after detaching can still load avatars.
     */
    private ExecutorService avatarExecutor() {
        if (executor.isShutdown()) {
            executor = new ThreadPoolExecutor(2, 2,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return executor;
    }

    /**
     * Polls the head of the active pool and appends the item to the other pool, so each successful
     * call rotates one item and keeps the total across both pools the same. When the active pool
     * is empty it flips useFirstQueue and retries on the other. For example, with B holding x and
     * y and A empty, three calls return x, y, x and leave A holding y and B holding x. It expects
     * at least one pooled item; onDraw checks this before its fill loop.
     */
    private BarrageItem getItem() {
        BarrageItem backBullet;
        if (useFirstQueue) {
            backBullet = itemPoolA.poll();
            if (backBullet == null) {
                useFirstQueue = !useFirstQueue;
                backBullet = getItem();
            } else {
                itemPoolB.add(backBullet);
            }
        } else {
            backBullet = itemPoolB.poll();
            if (backBullet == null) {
                useFirstQueue = !useFirstQueue;
                backBullet = getItem();
            } else {
                itemPoolA.add(backBullet);
            }
        }
        return backBullet;
    }

    /**
     * Returns 1.5 or 2.0 with equal chance. Bullet adds this to its base speed of 1, so each
     * bullet moves 2.5 or 3.0 px per drawn frame.
     */
    private float getRandomNumber() {
        float newSpeed = 1.5f + 0.5f * random.nextInt(2);
        if (randomSpeed != newSpeed) {
            randomSpeed = newSpeed;
        } else {
            randomSpeed = newSpeed + 1;
        }
        return newSpeed;
    }

    /**
     * Lays a bullet out around baseline y. Vertically the bubble runs from itemHeight above y to
     * paddingY below it. Horizontally it runs from x across paddingX, the measured text, paddingY
     * and the like area. With itemHeight 42, paddingX is 84 and paddingY 21, so the bubble is 63
     * px tall and 105 px plus the text and like widths wide. The avatar sits in the left padding,
     * paddingY/2 from the edge, and the bounds are saved for hit testing.
     */
    private void drawBullet(Canvas canvas, Bullet bullet, float x, float y) {
        float paddingX = bullet.paddingX;
        float paddingY = bullet.paddingY;
        float left = x;
        float top = y - itemHeight;
        // Measures the full text, the same string drawText renders below.
        float textRight = left + paddingX + bullet.textPaint.measureText(bullet.text) + paddingY;
        float right = textRight + bullet.likeAreaWidth;
        float bottom = y + paddingY;
        drawBubble(canvas, left, top, right, bottom);
        // 绘制点赞
        drawLikeIcon(canvas, bullet, top, textRight, bottom);
        bullet.setBounds(left, top, right, bottom);
        // 绘制文本内容
        canvas.drawText(bullet.text,
                left + paddingX,
                y + paddingY / 3f,
                bullet.textPaint);
        // 头像
        if (bullet.avatar != null) {
            canvas.drawBitmap(bullet.avatar,
                    left + paddingY / 2f,
                    y - bullet.avatar.getHeight() / 2f - itemHeight / 4f, null);
        }
    }

    /**
     * Paints in two passes with the shared bubblePaint: a plain fill, then a blurred stroke, both
     * with corner radius itemHeight. The mask filter is cleared first because the previous call
     * leaves the blur set, which would otherwise blur this fill as well.
     */
    private void drawBubble(Canvas canvas, float left, float top, float right, float bottom) {
        //绘制气泡
        bubblePaint.setMaskFilter(null);
        bubblePaint.setColor(bubbleFillColor);
        bubblePaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(left, top, right, bottom, itemHeight, itemHeight, bubblePaint);

        //绘制外围阴影
        // 启用模糊滤镜
        bubblePaint.setMaskFilter(blurFilter);
        bubblePaint.setColor(bubbleStrokeColor);
        bubblePaint.setStyle(Paint.Style.STROKE);
        // 绘制外围
        canvas.drawRoundRect(left, top, right, bottom, itemHeight, itemHeight, bubblePaint);
    }

    /**
     * Holds one message's text, position, speed, like badge, avatar and last drawn bounds. The
     * view moves it with advance or moveBy and reads its fields directly when drawing and hit
     * testing.
     */
    static class Bullet {
        // 公共属性
        private float positionX, positionY;
        /**
         * speed starts at 1 and the constructor adds initialOffset to it.
         */
        private float initialOffset, speed = 1f; // 无偏移  速度
        private float textWidth;
        private float baseY;
        private final float paddingX;
        private final float paddingY;
        private TextPaint textPaint;
        private String text;
        private String ellipsizedText;
        private int textSize;
        private LinearGradient gradient;
        private Matrix gradientMatrix;
        private float gradientEnd;
        private final float contentWidth;
        private RectF bounds;
        /**
         * Space between the like icon and the count, 3 dp converted with the application context.
         */
        private int iconGap = dp2px(AppBase.getContext(), 3);
        private int likeCount;
        /**
         * Extra width to the right of the text for the like icon and count; 0 when there are no
         * likes.
         */
        private float likeAreaWidth;
        private int iconRes;
        private Drawable likeIcon;
        private Paint likeCountPaint;
        private Bitmap avatar;
        private String bulletId;

        /**
         * Padding comes from the text size: paddingX is twice it and paddingY half of it. Text
         * size 42 gives 84 and 21, and contentWidth is the measured text width plus 84.
         */
        Bullet(float startX, float startY,
               String text, int textSize,
               float initialOffset) {
            this.positionX = startX;
            this.positionY = startY;
            this.text = text;
            this.textSize = textSize;
            this.initialOffset = initialOffset;
            this.speed += initialOffset;   //  动态改变

            this.textPaint = createTextPaint(textSize);
            this.textWidth = textPaint.measureText(text);

            // 初始化渐变
            initGradient(startX, startY, textPaint);
            paddingX = textSize * 2;
            paddingY = textSize / 2f;
            contentWidth = textWidth + paddingX;
            bounds = new RectF();
        }

        /**
         * Builds a white-to-blue horizontal gradient from startX across the text width plus 1.5
         * text sizes, and pre-translates its local matrix by that end point; moveBy later shifts
         * the matrix as the bullet moves. It reads textWidth, so the constructor measures the text
         * first. With startX 1000, textWidth 200 and textSize 42, the gradient runs from 1000 to
         * 1263.
         */
        private void initGradient(float startX, float startY, TextPaint paint) {
            float fadeWidth = paint.getTextSize() * 1.5f;
            gradientEnd = startX + textWidth + fadeWidth;

            gradient = new LinearGradient(
                    startX, startY,
                    gradientEnd, startY,
                    new int[]{Color.WHITE, 0xFF0D78A3}, // 白 -> 蓝
                    new float[]{0.0f, 1.0f},
                    Shader.TileMode.CLAMP
            );

            gradientMatrix = new Matrix();
            gradientMatrix.preTranslate(startX + textWidth + fadeWidth, 0);
            gradient.setLocalMatrix(gradientMatrix);
        }

        /**
         * Gray, antialiased fill paint at the given size; setTextColor can replace the color
         * later, as prepareHighlight does with white.
         */
        private TextPaint createTextPaint(int textSize) {
            TextPaint paint = new TextPaint();
            paint.setColor(DensityUtils.parseColor("#666666"));
            paint.setStrokeWidth(3f);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL);
            return paint;
        }

        static Bullet create(float startX, float startY,
                             String text, int textSize,
                             float initialOffset) {
            return new Bullet(startX, startY, text, textSize, initialOffset);
        }

        public void setAvatar(Bitmap avatar) {
            this.avatar = avatar;
        }

        public void setBulletId(String id) {
            this.bulletId = id;
        }

        public void setBaseY(float baseY) {
            this.baseY = baseY;
        }

        /**
         * Loads the like drawable and sizes the like area only for a positive count. A count of 0
         * or less clears both, so getTotalWidth and drawLikeIcon ignore likes. The count paint is
         * created once, at 0.7 of the text size. A resource that is not found is logged and leaves
         * the earlier icon and width in place. With a 40 px icon, 8 px gap, a count 20 px wide and
         * paddingY 21, the like area is 89 px.
         */
        public void updateLikeIcon(Context context, @DrawableRes int iconRes, int likeCount) {
            this.iconRes = iconRes;
            this.likeCount = likeCount;
            try {
                if (likeCount > 0) {
                    likeIcon = context.getResources().getDrawable(iconRes);
                    // 点赞文字画笔
                    if (likeCountPaint == null) {
                        likeCountPaint = new Paint();
                        likeCountPaint.setTextSize(textSize * 0.7f);
                        likeCountPaint.setColor(0xFFFF0000);
                    }

                    // 区域宽度 = 图标 + 间隔 + 点赞数宽度 + 内边距
                    likeAreaWidth = likeIcon.getIntrinsicWidth()
                            + iconGap
                            + likeCountPaint.measureText(String.valueOf(likeCount))
                            + paddingY;
                } else {
                    likeIcon = null;
                    likeAreaWidth = 0;
                }

            } catch (Resources.NotFoundException e) {
                LogUtils.error(TAG, "setLikeCount: ", e);
            }
        }

        public void setRect(int left, int top, int right, int bottom) {
            setBounds(left, top, right, bottom);
        }

        public void setBounds(float left, float top, float right, float bottom) {
            bounds.set(left, top, right, bottom);
        }

        /**
         * Only positionX changes; the gradient matrix keeps its current offset.
         */
        public void setLeft(int newOrigin) {
            this.positionX = newOrigin;
        }

        public void setTextColor(@ColorInt int color) {
            if (textPaint != null) {
                textPaint.setColor(color);
            }
        }

        /**
         * Reuses the icon resource from the last updateLikeIcon call, so only the count changes.
         */
        public void refreshLikeIcon(Context context, int likeCount) {
            updateLikeIcon(context, iconRes, likeCount);
        }

        /**
         * Treats v as the overflow in pixels and turns it into a character count using the width
         * of one 米 character. It adds 2 and drops that many characters from the end before
         * appending the dots. An overflow of 90 px with a 30 px character cuts 5 characters. If
         * the text is not longer than that count, ellipsizedText is left unchanged.
         */
        public void ellipsize(float v) {
            String ellipsize = "米";
            int length = (int) (v / textPaint.measureText(ellipsize)) + 2;
            if (!TextUtils.isEmpty(text) && text.length() > length) {
                ellipsizedText = text.substring(0, text.length() - length) + "...";
            }
        }

        public float advance() {
            return moveBy(speed);
        }

        /**
         * Moves the bullet left by distance, shifts the gradient's local matrix by the same
         * amount, and returns the new positionX.
         */
        public float moveBy(float distance) {
            gradientMatrix.preTranslate(distance, 0);
            gradient.setLocalMatrix(gradientMatrix);
            return positionX -= distance;
        }

        public String getBulletId() {
            return bulletId;
        }

        /**
         * Offset from a vertical center line to the baseline that centers the count text: half the
         * font height minus the part below the baseline. Returns 0 until updateLikeIcon has
         * created the paint.
         */
        public float getLikeTextBaseline() {
            float textBaseline = 0;
            if (likeCountPaint != null) {
                Paint.FontMetrics fm = likeCountPaint.getFontMetrics();
                textBaseline = (fm.bottom - fm.top) / 2 - fm.bottom;
            }
            return textBaseline;
        }

        public float getTotalWidth() {
            // 总宽度 = 内容宽度 + 点赞区域宽度
            return contentWidth + likeAreaWidth;
        }

        /**
         * Tests against the bounds from the last draw; a bullet that was never drawn still has an
         * empty rectangle and matches nothing.
         */
        public boolean containsPoint(int eventX, int eventY) {
            return bounds.contains(eventX,eventY);
        }
    }

    /**
     * 设置背景高亮
     */
    private void prepareHighlight() {
        // Runs on every layout pass and returns early unless setHighlight has supplied both the
        // item and the background bitmap; otherwise it rebuilds the item's bullet each time.
        if (currentItem == null || shaderBitmap == null) return;
        // Uses the full content and x 0, since drawHighlight sets its own text position inside the
        // banner.
        Bullet highlightBullet = createBullet(0, currentItem, currentItem.content);
        highlightBullet.setTextColor(Color.WHITE);
        currentItem.setBullet(highlightBullet);
        // 安全初始化高亮画笔
        if (highlightPaint == null) {
            highlightPaint = new Paint();
        }
        // reset clears the shader left by an earlier layout before the new one is set.
        highlightPaint.reset();

        // 初始化矩阵
        if (shaderMatrix == null) {
            shaderMatrix = new Matrix();
        } else {
            shaderMatrix.reset();
        }

        // Scales the bitmap to 70% of the view width, keeps its aspect ratio and centers it in the
        // top third. For a 1000x600 view and a 500x100 bitmap, the banner is 700x140 at an offset
        // of 150, 30.
        float widthFraction = 0.7f;
        float btmWidth = shaderBitmap.getWidth();
        float targetWidth = getWidth() * widthFraction;
        float targetRatio = btmWidth / targetWidth;
        highlightWidth = btmWidth / targetRatio;
        highlightHeight = shaderBitmap.getHeight() / targetRatio;
        float scaleX = highlightWidth / btmWidth;
        float scaleY = highlightHeight / shaderBitmap.getHeight();
        // 缩放矩阵并居中显示
        shaderMatrix.setScale(scaleX, scaleY);
        int areaWidth = getWidth();
        int areaHeight = getHeight() / 3;
        float dx = (areaWidth - highlightWidth) / 2;
        float dy = (areaHeight - highlightHeight) / 2;
        shaderMatrix.postTranslate(dx, dy);
        bitmapShader.setLocalMatrix(shaderMatrix);
        highlightPaint.setShader(bitmapShader);
    }

    /**
     * Only bullets sitting exactly at the right edge (just created or just recycled) are moved,
     * and only while the row's last bullet still reaches past that edge. They are pushed to
     * currentRowEnd + minGap + 0..49. For example, a currentRowEnd of 1300 gives an x between 1400 and 1449.
     */
    private void adjustBullet(float currentRowEnd, Bullet newBullet) {
        if (newBullet.positionX == getWidth() && newBullet.positionX < currentRowEnd) {
            newBullet.positionX = currentRowEnd + minGap + random.nextInt(50);
        }
    }

    /**
     * Trims both pools to 20 before adding, so pool B can briefly hold 21. An item whose non-empty
     * id was already seen is dropped. Items without an id are never deduplicated and never found
     * by the tap handler. The bullet is built at the current width, which is 0 before layout;
     * onDraw rebuilds pool B's bullets on its first draw.
     */
    public void addItem(BarrageItem item) {
        trimQueue(itemPoolB);
        trimQueue(itemPoolA);
        String id = item.getId();
        if (!TextUtils.isEmpty(id)) {
            if (itemIdMap.containsKey(id)) return;
            itemIdMap.put(id, item);
        }
        item.setBullet(createBullet(getWidth(), item, CommonUtils.ellipsize(item.content, 25)));
        itemPoolB.add(item); // 加一条数据
    }

    // 每个队列最多保留20条
    private void trimQueue(LinkedList<BarrageItem> queue) {
        // Drops the oldest entries from the head; for a queue of 23, three are popped and their
        // ids removed from itemIdMap, so those ids can be added again.
        if (queue.size() > 20) {
            int excess = queue.size() - 20;
            for (int removed = 0; removed < excess; removed++) {
                String id = queue.pop().id;
                if (id != null) {
                    itemIdMap.remove(id);
                }
            }
        }
    }

    /**
     * 是否启用蒙层
     */
    private void setMaskLayer(Canvas canvas) {
        //蒙版层
        if (showMask) {
            // The paint is created on first use; onDraw calls this after drawRows, so the
            // translucent gray rounded rectangle covers the bullets.
            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setStyle(Paint.Style.FILL);
                maskPaint.setColor(Color.parseColor("#50999999"));
            }
            RectF rect = new RectF(0, 0,
                    getWidth(), getHeight());
            canvas.drawRoundRect(rect
                    , cornerRadius, cornerRadius, maskPaint);
        }
    }
    /**
     * Records the state even while detached; onAttachedToWindow restarts the animator when it is
     * set.
     */
    private void setPlay(boolean playing) {
        this.playing = playing;
        if (playing) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    /**
     * 绘制背景层
     */
    private void drawHighlight(Canvas canvas, int width) {
        // Places the avatar 18% into the banner and the text right after it. The text baseline is
        // centered in the top third; for a 600 px view that center is at 100 px. Text that would
        // run past the banner's right edge is shortened with ellipsize, and the cached short
        // version is dropped once the full text fits again.
        if (hiddenFirstRow) return;
        if (highlightPaint != null && currentItem != null) {
            float left = (width - highlightWidth) / 2;
            float top = ((getHeight() / 3) - highlightHeight) / 2;
            float right = left + highlightWidth;
            float bottom = top + highlightHeight;
            Bullet bullet = currentItem.bullet;
            canvas.drawRect(left, top, right, bottom, highlightPaint);
            Bitmap avatar = bullet.avatar;
            float avatarX = left + highlightWidth * 0.18f;
            // The avatar bitmap is allocated when the bullet is built and filled in once Glide
            // finishes, so it may still be blank here.
            float avatarTopOffset = (((highlightHeight - avatar.getHeight())) / 2);
            float avatarWidth = avatar.getWidth();
            canvas.drawBitmap(avatar, avatarX, avatarTopOffset + top, null);
            float textLeft = avatarX + avatarWidth;
            Paint.FontMetrics fm = bullet.textPaint.getFontMetrics();
            float textBaseline = ((fm.bottom - fm.top) / 2 - fm.bottom) + (getHeight() / 3 / 2f);
            String text = null;
            float textRight = textLeft + bullet.textWidth;
            // textWidth is measured on the full text, so the value passed to ellipsize is how far
            // the full text would run past the banner's right edge.
            if (textRight > left + highlightWidth) {
                if (bullet.ellipsizedText == null) {
                    bullet.ellipsize(textRight - (left + highlightWidth));
                }
                text = bullet.ellipsizedText;
            } else {
                bullet.ellipsizedText = null;
                text = bullet.text;
            }
            if (text != null) {
                canvas.drawText(text, textLeft, textBaseline, bullet.textPaint);
            }
            // These bounds cover the whole banner rather than just the text.
            currentItem.bullet.setBounds(left, top, right, bottom);
        }
    }

    /**
     * 绘制点赞
     */
    private void drawLikeIcon(Canvas canvas, Bullet bullet, float top, float right, float bottom) {
        // Puts the icon right after the text area, centered vertically in the bubble, and the
        // count iconGap further right. centerY is half the bubble height, so top is added back to
        // get absolute positions. Nothing is drawn when the bullet has no likes.
        Drawable icon = bullet.likeIcon;
        if (icon != null) {
            float centerY = (bottom - top) / 2f;
            float iconTop = centerY - icon.getIntrinsicHeight() / 2f + top;
            icon.setBounds((int) right,
                    (int) iconTop,
                    (int) right + icon.getIntrinsicWidth(),
                    (int) iconTop + icon.getIntrinsicHeight());
            icon.draw(canvas);
            // 绘制点赞数
            float countX = right + icon.getIntrinsicWidth() + bullet.iconGap;
            float textBaseline = bullet.getLikeTextBaseline();
            canvas.drawText(String.valueOf(bullet.likeCount),
                    countX,
                    top + centerY + textBaseline,
                    bullet.likeCountPaint);
        }
    }

    /**
     * Replaces the animator with an endless one-second loop. Only its update callbacks matter, and
     * each one requests a redraw, so bullets move by their speed per drawn frame rather than per
     * second.
     */
    private void startScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.removeAllUpdateListeners();
        }
        scrollAnimator = ValueAnimator.ofFloat(getMeasuredWidth(), 0);
        scrollAnimator.addUpdateListener(updateListener);
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.setDuration(1000);
        scrollAnimator.start();
    }

    /**
     * With the listeners removed, the canceled animator requests no more redraws; stop() also
     * clears playing, and after that onDraw draws nothing.
     */
    private void stopScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator.cancel();
        }
    }

    /**
     * These overloads all end in addItem; without a sender id an item is not deduplicated and taps
     * on it are not matched.
     */
    public void addMessage(String imgUrl, String nickname, String content) {
        addMessageWithType(imgUrl, nickname, content, 0);
    }

    /**
     * Starts the avatar load, then builds the bullet with the text "nickname: content" when a
     * nickname is present, with text size itemHeight and a random speed. baseY is taken from
     * firstRowY at call time, which is 0 before the first draw.
     */
    @NonNull
    private Bullet createBullet(int width, BarrageItem item, String content) {
        item.loadAvatar(avatarExecutor(), getContext(), itemHeight);
        Bullet bullet = Bullet.create(width, 0,
                !TextUtils.isEmpty(item.nickname) ? (String.format("%s: %s", item.nickname, content)) : content,
                itemHeight, getRandomNumber());
        bullet.setBulletId(item.id);
        bullet.updateLikeIcon(getContext(), likeIconResId, item.likeCount);
        bullet.setBaseY(firstRowY);
        bullet.setAvatar(item.avatarBitmap);
        return bullet;
    }

    public void addMessageWithType(String imgUrl, String nickname, String content, int type) {
        addMessageFull(null, imgUrl, nickname, content, type);
    }

    public void addMessageWithSender(String senderId, String imgUrl, String nickname, String content) {
        addMessageFull(senderId, imgUrl, nickname, content, 0);
    }

    public void addMessageFull(String senderId, String imgUrl, String nickname, String content, int type) {
        addItem(new BarrageItem(senderId, imgUrl, nickname, content, type));
    }

    /**
     * Loads the avatar, decodes the banner background and requests layout, so onLayout runs
     * prepareHighlight with the real view size; the banner shows only after that pass.
     */
    public void setHighlight(int bgResId, BarrageItem item) {
        this.bgResId = bgResId;
        currentItem = item;
        currentItem.loadAvatar(avatarExecutor(), getContext(), itemHeight);
        shaderBitmap = BitmapFactory.decodeResource(getResources(), bgResId);
        bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        requestLayout();
    }

    public boolean isQueueEmpty() {
        return itemPoolB == null || itemPoolA == null || (itemPoolB.isEmpty() && itemPoolA.isEmpty());
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Draws nothing unless playing. On the first draw it fixes firstRowY and rebuilds every pooled
     * bullet. All of them are still in pool B then, because only getItem, called while drawing,
     * moves items to pool A. If no bullets are on screen it pulls up to nine from the pools, then
     * draws the rows and the pause mask. Any exception is printed and the frame is left as far as
     * it got.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemPoolB == null || !playing) return;
        int width = getWidth();
        drawHighlight(canvas, width);
        if (layoutHeight == 0) {
            //第一次加载，初始化基准线
            layoutHeight = getHeight();
            firstRowY = (layoutHeight / (float) ROW_COUNT - itemHeight / 2f);
            scrollOffset = 0;
            // 预创建弹幕
            for (int count = 0; count < itemPoolB.size(); count++) {
                BarrageItem item = itemPoolB.get(count);
                Bullet currentItem = createBullet(width, item, CommonUtils.ellipsize(item.content, 25));
                item.setBullet(currentItem);
            }
        }
        try {
            if (displayedBullets.isEmpty()) {
                //为空时重新生成并且填充进队列重新绘制
                boolean poolAEmpty = itemPoolA.isEmpty();
                boolean poolBEmpty = itemPoolB.isEmpty();
                if (!(poolAEmpty && poolBEmpty)) {
                    // getItem rotates items, so with fewer than nine distinct items the same
                    // bullets come back; the contains check skips them.
                    for (int count = 0; count < MAX_PENDING_ITEMS; count++) {
                        BarrageItem nextItem = getItem();
                        if (nextItem != null) {
                            Bullet newBullet = nextItem.bullet;
                            if (newBullet != null && !displayedBullets.contains(newBullet)) {
                                displayedBullets.add(newBullet);
                            }
                        }
                    }
                } else {
                    LogUtils.debug(TAG, "onDraw: 没有缓存数据");
                    return;
                }
                if (displayedBullets.isEmpty()) {
                    LogUtils.debug(TAG, "onDraw: 没有成功添加数据");
                    return;
                }
            }
            drawRows(canvas);
            setMaskLayer(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds the highlight on every layout, because its size depends on the view's width and
        // height.
        prepareHighlight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching stripped the animator's listeners, so a playing view restarts the loop when it
        // is attached again.
        if (playing) {
            stopScroll();
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The executor is shut down here; avatarExecutor builds a new one the next time the view
        // creates bullets.
        stopScroll();
        executor.shutdown();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches are handled as for a plain View. With one, ACTION_DOWN is
        // claimed so ACTION_UP arrives, and the down position is tested against each displayed
        // bullet's last drawn bounds. The first hit whose id is still in itemIdMap goes to
        // onItemTouch; hits without a known id are skipped. If nothing matches, onBlankTouch runs.
        // While paused, release events go to the superclass and neither callback runs.
        if (itemActionListener == null) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are not consumed; the pending tap is still resolved on ACTION_UP from the
                // down position.
                return false;
            case MotionEvent.ACTION_UP:
                if (paused) return super.onTouchEvent(event);
                if (displayedBullets != null) {
                    boolean isFocus = false;
                    for (Bullet displayedBullet : displayedBullets) {
                        if (displayedBullet.containsPoint(touchDownX, touchDownY)) {
                            String bulletId = displayedBullet.getBulletId();
                            if (TextUtils.isEmpty(bulletId)|| !itemIdMap.containsKey(bulletId)) {
                                LogUtils.warn(TAG, "onTouchEvent: id error ");
                                continue;
                            } else {
                                BarrageItem item = itemIdMap.get(bulletId);
                                if (item != null){
                                    itemActionListener.onItemTouch(item);
                                    LogUtils.debug(TAG, "onTouchEvent: "+ item.content);
                                    isFocus = true;
                                }
                                break;
                            }
                        }
                    }
                    if (!isFocus) itemActionListener.onBlankTouch();
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Freezes bullets in place but leaves the animator running, so frames keep redrawing, now
     * under the mask.
     */
    public void pause() {
        this.paused = true;
        setShowMask(true);
    }

    public void clearHighlight(){
        // drawRows fills row 0 again from the next frame; the prepared banner paint is kept.
        currentItem = null;
    }

    public void resume() {
        this.paused = false;
        setShowMask(false);
    }


    public void setHiddenFirstRow(boolean hidden) {
        hiddenFirstRow = hidden;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setLikePicResId(int likeIconResId) {
        this.likeIconResId = likeIconResId;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public void play() {
        setPlay(true);
    }

    public void stop() {
        setPlay(false);
    }

    //弹幕的数据
    public static class BarrageItem {
        /**
         * Data for one message, plus its current bullet and avatar bitmap; the bullet is replaced
         * whenever the view rebuilds it.
         */
        private Canvas avatarCanvas;
        String id;
        String imageUrl;
        String nickname;
        int likeCount;
        String content;
        Bitmap avatarBitmap;
        private Bullet bullet;
        private String extraText;// 额外文本
        int subtype;//消息类型
        private Object tag;
        boolean checked;//是否选中
        public BarrageItem(String imageUrl, String nickname, String content) {
            this(null,imageUrl, nickname,content);
        }
        /**
         * Allocates a blank square bitmap 1.6 times the height and returns at once. A pool thread
         * then fetches the image with Glide as a circular crop 1.3 times the height, centered
         * vertically at the left edge. With height 42 the bitmap is 67 px and the image 54 px,
         * placed 6 px from the top. The blocking get() is why this runs on the executor. Each call
         * allocates a new bitmap, and bullets built earlier keep the old one.
         */
        private void loadAvatar(ExecutorService executor, Context context, int height) {
            float scaledHeight = height * 1.3f;
            int targetSize = (int) scaledHeight;
            int canvasSize = (int) (height * 1.6f);
            int avatarTop = (canvasSize - (int) scaledHeight)/2;
            avatarBitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
            avatarCanvas = new Canvas(avatarBitmap);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!CommonUtils.isActivityDestroyed(context)) {
                            Drawable drawable =
                                    com.bumptech.glide.Glide.with(context).asDrawable()
                                    .load(BarrageItem.this.imageUrl)
                                    .centerCrop()
                                    .apply(new RequestOptions()
                                            .dontAnimate())
                                    .optionalCircleCrop().submit(targetSize, targetSize).get();
                            drawable.setBounds(
                                    0,
                                    avatarTop,
                                    targetSize,
                                    targetSize + avatarTop
                            );

                            // Draws on the pool thread straight into the bitmap the bullet already
                            // holds. The loaded image appears on the next frame, since nothing
                            // here invalidates the view. Nothing is drawn when
                            // CommonUtils.isActivityDestroyed reports true or the fetch fails.
                            drawable.draw(avatarCanvas);
                        }
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();

                    }
                }
            });
        }

        public String getContent() {
            return content;
        }
        public Object getTag() {
            return tag;
        }
        public BarrageItem(String id, String imageUrl, String nickname, String content) {
            this(id,imageUrl, nickname, content, 0);
        }
        public String getImageUrl() {
            return imageUrl;
        }
        public String getExtraText() {
            return extraText;
        }
        public String getId() {
            return id;
        }
        public int getLikeCount() {
            return likeCount;
        }
        public String getNickname() {
            return nickname;
        }
        public boolean isChecked() {
            return checked;
        }
        public void setTag(Object tag) {
            this.tag = tag;
        }
        public void setExtraText(String extraText) {
            this.extraText = extraText;
        }
        public void setChecked(boolean checked) {
            this.checked = checked;
        }
        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }
        public void setBullet(Bullet bullet) {
            this.bullet = bullet;
        }

        /**
         * Applies the current likeCount to the bullet's like badge; call it after setLikeCount for
         * the change to show. Does nothing before a bullet exists.
         */
        public void refreshLikeCount() {
            if (bullet != null) {
                bullet.refreshLikeIcon(AppBase.getContext(),likeCount);
            }
        }

        public BarrageItem(String id, String imageUrl, String nickname, String content, int subtype) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.nickname = nickname;
            this.content = content;
            this.subtype = subtype;
        }
    }

    /**
     * Callbacks from onTouchEvent on release: onItemTouch for a bullet with a known id,
     * onBlankTouch when no bullet matches.
     */
    public interface ItemActionListener {
        void onItemTouch(BarrageItem item);
        void onBlankTouch();
    }
}
