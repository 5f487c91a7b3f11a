/*
 * Plays horizontally scrolling comment lines over a room. Callers queue BarrageItems with the add
 * methods and call start, which fills rowYQueue with free row tops and starts one item per free
 * row. Each play takes a row and a recycled or new BarrageItemView and animates it from the right
 * edge of the display to past the left edge. It gives its row back once its tail clears the right
 * edge by minVisibleDistance, and on end the view is detached, recycled and more items start. URL
 * images load on a two-thread pool and are drawn into each view's bitmaps on the main thread.
 */
package com.pelvotec.cn.activity.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RoomCommentBarrageView extends ViewGroup {
    private static final String TAG = "Barrage1View";
    /**
     * Two worker threads with an unbounded queue run the blocking Glide loads for URL icons and
     * backgrounds, so the main thread never waits on them; extra requests wait in the queue.
     */
    private ExecutorService executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Views whose animation finished, reused by obtainView before any new view is created.
     */
    private ConcurrentLinkedQueue<BarrageItemView> idleViews = new ConcurrentLinkedQueue<>();
    /**
     * Views currently animating; playAnim checks it to refuse a second start of the same view.
     */
    private ConcurrentLinkedQueue<BarrageItemView> playingViews = new ConcurrentLinkedQueue<>();
    /**
     * Items waiting for a free row, consumed in insertion order by startPlay.
     */
    private ConcurrentLinkedQueue<BarrageItem> dataQueue = new ConcurrentLinkedQueue<BarrageItem>();
    /**
     * Top offsets of rows no playing item still holds; each play polls one and onRowAvailable puts
     * it back.
     */
    private ConcurrentLinkedQueue<Float> rowYQueue = new ConcurrentLinkedQueue<Float>();
    private BarrageConfig config;
    /**
     * Start X for every item and the edge the release distance is measured from; it is the display
     * width, not this view's width.
     */
    private int screenWidth;
    /**
     * Height recorded on the first layout with a positive size; until then getLimitedRowCount
     * falls back to three rows.
     */
    private int containerHeight = 0;

    public RoomCommentBarrageView(Context context) {
        this(context, null);
    }

    public RoomCommentBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomCommentBarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        config = new BarrageConfig();
    }


    private int dpToPx(int dpVal) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: at density 1.5, 15dp gives 22.5 + 0.5 = 23.
        return (int) (dpVal * dm.density + 0.5f);
    }

    public int spToPx(int spVal) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (spVal * dm.scaledDensity + 0.5f);
    }

    /**
     * With no free row it falls back to 0, the container's top edge.
     */
    private int getBelongRowY() {
        Float y = rowYQueue.poll();
        if(y == null) {
            LogUtils.debug(TAG, "getBelongRowY: -------------");
            return 0;
        }
        return y.intValue();
    }

    private int getMaxRows() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params == null) {
            return 3;
        }
        return params.height / config.getRowHeight() * 2;
    }

    private int getRowCount() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params == null) {
            return 3;
        }
        return params.height > 0 ? params.height / config.getRowHeight() :3;
    }


    /**
     * Pixel sizes computed once per container from the current density, shared by every item view;
     * duration is in milliseconds.
     */
    class BarrageConfig {
        int rowSpacing = dpToPx(8);
        int itemHeight = dpToPx(30);
        int textSize = spToPx(15);
        int iconSize = dpToPx(15);
        int duration = 15000;
        int startDelay = 1000;
        int minVisibleDistance = dpToPx(20);

        /**
         * One row slot: at density 2, 60 + 16 = 76 pixels.
         */
        int getRowHeight() {
            return itemHeight + rowSpacing;
        }
    }

    /**
     * Data for one barrage line. background and icon each take a drawable resource id (Integer) or
     * an image URL (String); any other type is not loaded. The second constructor leaves
     * subTextColor at its opaque white default.
     */
    public static class BarrageItem {
        int position = 0;
        @ColorInt
        int textColor = 0xffffffff;
        @ColorInt
        int subTextColor = 0xffffffff;
        String text, subText;
        Object background;
        Object icon;

        public BarrageItem(int position, String text, String subText, @ColorInt int textColor, int subTextColor, Object background, Object icon) {
            this.position = position;
            this.text = text;
            this.subText = subText;
            this.textColor = textColor;
            this.subTextColor = subTextColor;
            this.background = background;
            this.icon = icon;
        }

        public BarrageItem(int position, String text, String subText, Object icon, @ColorInt int textColor, Object background) {
            this.position = position;
            this.text = text;
            this.subText = subText;
            this.icon = icon;
            this.textColor = textColor;
            this.background = background;
        }
    }


    /**
     * Single-line view that draws its item from cached bitmaps: a square icon bitmap and a
     * background bitmap sized at layout. Instances are recycled, so bind replaces the item and the
     * async loads check the current item before drawing.
     */
    class BarrageItemView extends View {
        private final TextPaint textPaint;
        private final Bitmap iconBitmap;
        private final Canvas iconCanvas;
        private BarrageItem item;

        private final int textSize, iconSize, padding;

        private float textWidth, subTextWidth;

        private int textOffset;

        private Bitmap backgroundBitmap;

        private Canvas backgroundCanvas;

        private BarrageConfig config;

        private boolean reachedEdge;

        @SuppressLint("UseCompatLoadingForDrawables")
        public BarrageItemView(Context context, BarrageConfig config) {
            super(context);
            this.config = config;
            textSize = config.textSize;
            // The icon side comes from itemHeight, so at density 2 the icon is 60 pixels square.
            iconSize = config.itemHeight;

            // rowSpacing doubles as the inner padding around icon and text.
            padding = config.rowSpacing;
            textPaint = new TextPaint();
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);

            iconBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            iconCanvas = new Canvas(iconBitmap);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (item != null) {
                // The background depends on the measured size, so it is built only once layout has
                // given the view its width.
                loadBackground(item.background);
            }
        }

        // Background is either a drawable resource id or an image URL loaded off the main thread.
        private void loadBackground(Object background) {
            // Reallocated only when the width changes, otherwise the old bitmap and canvas are
            // reused. The height is 60% of the view: a 76-pixel view gives a 45-pixel band.
            if (backgroundBitmap == null || backgroundBitmap.getWidth() != getWidth()) {
                backgroundBitmap = Bitmap.createBitmap(getMeasuredWidth(), (int) (getMeasuredHeight() * 0.6f), Bitmap.Config.ARGB_8888);
                backgroundCanvas = new Canvas(backgroundBitmap);
            }
            if (background instanceof Integer) {
                // Cleared first because a recycled view's bitmap may still hold an earlier item's
                // background.
                backgroundCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                Drawable drawable = getResources().getDrawable((Integer) background);
                drawable.setBounds(0, 0, getMeasuredWidth(), (int) (getMeasuredHeight() * 0.6f));
                drawable.draw(backgroundCanvas);
                // Border shader fading horizontally from the first colour at the left to fully
                // transparent at the right.
                LinearGradient lg = new LinearGradient(0, 0, backgroundBitmap.getWidth(), 0,
                        new int[]{0xffffff00, 0x00000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(0.5f);
                paint.setShader(lg);
                float offset = paint.getStrokeWidth() / 2;
                // A radius of half the band height gives fully rounded ends; insetting by half the
                // stroke keeps the line inside the bitmap.
                float radius = backgroundBitmap.getHeight() / 2f;
                backgroundCanvas.drawRoundRect(offset, offset, backgroundBitmap.getWidth(), backgroundBitmap.getHeight() - offset, radius
                        , radius, paint);
            } else if (background instanceof String) {
                // Loads on a worker thread, then draws into backgroundCanvas on the main thread,
                // if the item is still bound, and redraws.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty((String) background)) {
                            try {
                                Drawable drawable = Glide.with(getContext())
                                        .asDrawable()
                                        .load(background)
                                        .apply(new RequestOptions().dontTransform())
                                        .submit(backgroundBitmap.getWidth(), backgroundBitmap.getHeight())
                                        .get();
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (background.equals(item.background)) {
                                            drawable.setBounds(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                                            drawable.draw(backgroundCanvas);
                                            invalidate();
                                        }
                                    }
                                });

                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
            }
        }

        private void loadIcon(Object icon){
            if(icon != null) {
                if (icon instanceof Integer) {
                    // Resource icons draw synchronously, so they are ready before the first frame.
                    Drawable drawable = getResources().getDrawable((Integer) icon);
                    drawable.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                    drawable.draw(iconCanvas);
                } else if (icon instanceof String) {
                    // URL icons load on the worker pool; the posted draw runs on the main thread
                    // and only if the view still holds an item with the same icon.
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty((String) icon)) {
                                try {
                                    Drawable drawable = Glide.with(getContext())
                                            .asDrawable()
                                            .load(icon)
                                            .centerCrop()
                                            .apply(new RequestOptions().dontTransform())
                                            .optionalCenterInside()
                                            .submit(iconBitmap.getWidth(), iconBitmap.getHeight())
                                            .get();
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (icon.equals(item.icon)) {
                                                drawable.setBounds(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                                                drawable.draw(iconCanvas);
                                                invalidate();
                                            }
                                        }
                                    });
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }


        public void playAnim(RoomCommentBarrageView container, ConcurrentLinkedQueue<BarrageItemView> idleQueue,
                             ConcurrentLinkedQueue<BarrageItemView> playQueue, RowStateListener rowStateListener) {
            // A view already playing would get a second animator driving its X, so the call is
            // ignored.
            if(playQueue.contains(this)) {
                LogUtils.debug(TAG, "playAnim: playQueue.contains(this)");
                return;
            }
            LogUtils.debug(TAG, "playAnim: 1");
            // Starts just off the right edge of the display, in the row taken from the free-row
            // queue.
            setX(screenWidth);
            setY(container.getBelongRowY());
            // Large AT_MOST bound; a bound view's onMeasure replaces it with an exact size, so
            // this only fixes getMeasuredWidth for the animation range.
            int measureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
            measure(measureSpec, measureSpec);
            // Linear travel until the whole item is past the left edge, in a fixed duration, so
            // longer items move faster: a 400-pixel item on a 1080 screen covers 1480 pixels in 15
            // s.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(screenWidth, -getMeasuredWidth());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setX(value);
                    // Hand the row back once the tail is far enough from the right edge.
                    if (!reachedEdge) {
                        // Worked example: screen 1080, width 400, minVisibleDistance 40 at density
                        // 2. The row is released once value + 400 < 1040, that is X below 640, and
                        // reachedEdge limits it to one release per play.
                        float endPos = value + getWidth();
                        if (endPos < screenWidth) {
                            if ((screenWidth - endPos) > config.minVisibleDistance) {
                                if (rowStateListener != null) {
                                    rowStateListener.onRowAvailable(getY());
                                }
                                reachedEdge = true;
                            }
                        }
                    }
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view leaves the playing set and the container before joining idleViews,
                    // so it is only reusable once detached; startPlay then tries the queue again.
                    playQueue.remove(BarrageItemView.this);
                    container.removeView(BarrageItemView.this);
                    idleQueue.add(BarrageItemView.this);
                    container.startPlay();
                }
            });
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(config.duration);
            valueAnimator.start();

            // Adding the view triggers the container's layout and, through the view's onLayout,
            // its background load.
            playQueue.add(this);
            container.addView(this);
            if (rowStateListener != null) {
                // onRowUnavailable only logs; the row is already taken because getBelongRowY
                // removed it from the queue.
                rowStateListener.onRowUnavailable(getY());
            }
            LogUtils.debug(TAG, "playAnim: 2");
           reachedEdge = false;
        }

        /**
         * Rebinding resets the release flag and redraws the icon now; the background follows on
         * the next layout.
         */
        public void bind(BarrageItem item) {
            this.item = item;
            reachedEdge = false;
            loadIcon(item.icon);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if(item == null) {
                return;
            }
            // Centres the background band vertically: a 76-pixel view with a 45-pixel band draws
            // it at y = 15.
            final int backgroundOffsetPos = (getHeight() - backgroundBitmap.getHeight()) / 2;
            canvas.drawBitmap(backgroundBitmap, 0, backgroundOffsetPos, null);
            final Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Distance from the vertical centre to the baseline that centres the glyph box: with
            // top -30 and bottom 8, 38 / 2 - 8 = 11.
            final float offset = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
            float baseLine = getHeight() / 2f + offset;

            // The icon is drawn whenever onMeasure kept room for it, a resource id or a loaded URL.
            if (item.icon != null && !TextUtils.isEmpty(item.icon.toString())) {
                canvas.drawBitmap(iconBitmap, padding, getHeight() / 2f - iconBitmap.getHeight() / 2f, null);
            }

            textPaint.setColor(item.textColor);
            // The text starts at padding plus textOffset: twice the padding without an icon, or
            // one padding past the icon's right edge with one.
            canvas.drawText(item.text, padding + textOffset, baseLine, textPaint);
            textPaint.setColor(item.subTextColor);
            // textWidth already includes one padding gap before the subtext.
            canvas.drawText(item.subText, padding + textOffset + textWidth, baseLine, textPaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (item != null) {
                // Each width includes a trailing padding gap. Without an icon at padding 16, text
                // 100 and subtext 60 give 116 + 76 + 16 + 16 = 224 pixels.
                textWidth = textPaint.measureText(item.text) + padding;
                subTextWidth = textPaint.measureText(item.subText) + padding;
                if (item.icon == null || TextUtils.isEmpty(item.icon.toString())) {
                    textOffset = padding;
                } else {
                    textOffset = iconBitmap.getWidth();
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (textWidth + subTextWidth + textOffset + padding), MeasureSpec.EXACTLY);
                // The taller of icon and text plus padding; at density 2, max(60, 30) + 16 = 76,
                // one full row height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int) Math.max(iconBitmap.getHeight(), textPaint.getTextSize()) + padding
                        , MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Reuses an idle view if there is one, otherwise creates one sharing this container's config;
     * either way the item is bound before it plays.
     */
    private BarrageItemView obtainView(BarrageItem item) {
        BarrageItemView view = idleViews.poll();
        if (view == null) {
            view = new BarrageItemView(getContext(), config);
        }
        view.bind(item);
        return view;
    }

    /**
     * Each call appends rows without clearing. At density 2 (spacing 16, row 76) the tops are 16,
     * 92 and 168, so three rows fit in three row heights.
     */
    private void initRowYList() {
        final int maxRows = getLimitedRowCount();
        int startY = 0;
        for (int i = 0; i < maxRows; i++) {
            startY = startY + config.rowSpacing;
            rowYQueue.add((float) startY);
            startY = startY + config.itemHeight;
        }
        LogUtils.debug(TAG, "initRowYList: " + rowYQueue);
    }

    /**
     * Row count from the recorded height, at most five. 400 pixels over 76-pixel rows gives 5, 200
     * gives 2, and a height under one row gives 0, so nothing plays.
     */
    private int getLimitedRowCount() {
        if(containerHeight <= 0) {
            return 3;
        }
        int rowCount = containerHeight / config.getRowHeight();
        if(rowCount > 5) {
            return 5;
        }
        return rowCount;
    }

    /**
     * Receives row releases from playing views: a freed row returns to rowYQueue and startPlay at
     * once tries to fill it from dataQueue.
     */
    RowStateListener rowStateListener = new RowStateListener() {
        @Override
        public void onRowAvailable(float rowY) {
            LogUtils.debug(TAG, "rowOkState() called with: rowY = [" + rowY + "]");
            rowYQueue.add(rowY);
            startPlay();
        }

        @Override
        public void onRowUnavailable(float rowY) {
            LogUtils.debug(TAG, "rowNoState() called with: rowY = [" + rowY + "]");
        }
    };

    /**
     * Runs from start, from each row release and from each animation end.
     */
    private void startPlay() {
        LogUtils.debug(TAG, "dataQueue: " + dataQueue.size());
        if(dataQueue.isEmpty()) {
            LogUtils.debug(TAG, "startPlay: dataQueue.isEmpty()");
            return;
        }
        // Each play takes a row from rowYQueue, so the free rows are counted first.
        for (int i = 0, freeRows = rowYQueue.size(); i < freeRows; i++) {
            BarrageItem item = dataQueue.poll();
            if(item == null) {
                break;
            }
            BarrageItemView itemView = obtainView(item);
            itemView.playAnim(
                    RoomCommentBarrageView.this,
                    idleViews,
                    playingViews,
                    rowStateListener
            );
            LogUtils.debug(TAG, i + " ----------startPlay: ");
        }
    }


    /**
     * Adding only queues items; they play on the next startPlay. Items added while nothing is
     * playing wait until start is called again.
     */
    public void addItem(BarrageItem item) {
        dataQueue.add(item);
    }

    public void addItemList(List<BarrageItem> list) {
        dataQueue.addAll(list);
    }

    public void addItemArray(BarrageItem... items) {
        dataQueue.addAll(Arrays.asList(items));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Zero specs are UNSPECIFIED with size 0; a bound item view ignores them and sets its
            // own exact size. Each child is laid out at the origin and positioned only through
            // setX and setY.
            child.measure(0, 0);
            final int childHeight = child.getMeasuredHeight();
            child.layout(0, 0, child.getMeasuredWidth(), childHeight);
        }
        // Captured once, so later size changes do not alter the row count.
        if(containerHeight <= 0) {
            containerHeight = bottom - top;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    interface RowStateListener {
        void onRowAvailable(float rowY);

        void onRowUnavailable(float rowY);
    }

    /**
     * Call after the first layout so the rows are sized from the real height; before it, three
     * rows are used.
     */
    public void start() {
        initRowYList();
        startPlay();
    }
}
