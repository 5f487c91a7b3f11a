/*
 * Shows a stack of cards in which the last child is the top card and each lower card is narrower
 * and raised less. Every touch is intercepted: onTouchEvent feeds mostly vertical drags to a
 * ViewDragHelper and forwards the rest to the top card. On release, a card dragged or flung far
 * enough vertically is recycled, meaning it is rebound to the next item from CardPool and moved to
 * the bottom of the stack; any other card slides back to its slot. CardPool holds the queue of
 * items, creates the first cards through its ViewBinder and asks the binder for more items as the
 * queue runs low.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.List;

/**
 * 卡片滑动
 */
public class SwipeCardView extends ViewGroup {
    private static final String TAG = "SwipeCards";

    /**
     * Source-retained directions passed to SwipeInterceptor while a horizontal move is in
     * progress.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwipeDirection {
        int RIGHT = 1;
        int LEFT = 2;
    }

    private static final int MAX_ROTATION = 60;
    /**
     * The alpha is 1 - |factor| * 0.5, where factor is the card centre's vertical offset divided
     * by the view height; an offset of 300 in a view 1000 high gives 0.85.
     */
    private static final float ALPHA_FACTOR = 0.5f;

    /**
     * Set in onSizeChanged, and 0 until the first size is known.
     */
    private int centerX;
    private int centerY;

    private float downX;
    private float downY;

    /**
     * A top card that implements this decides whether a horizontal move is passed to the drag
     * helper.
     */
    public interface SwipeInterceptor {
        // when swipe start , return true to intercept;else return false.
        boolean intercept(@SwipeDirection int direction);
    }

    /**
     * 5dp in pixels. The card at index i is raised by i * i * stackOffset * 0.3; with 15px and i =
     * 2 that is 18px.
     */
    private int stackOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
            getResources().getDisplayMetrics());

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Any child can be captured, and both clamps return the proposed position, so a
            // dragged card can move anywhere.
            return true;
        }


        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return top;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int left = releasedChild.getLeft();
            int right = releasedChild.getRight();
            int top = releasedChild.getTop();
            int bottom = releasedChild.getBottom();

            // Only vertical position and vertical speed decide. With centerY 500, a card whose top
            // passes 350 or whose bottom rises above 625 is recycled, as is one flung at
            // swipeThreshold or faster in either direction.
            if (top > centerY * 0.7f || yvel >= swipeThreshold) {
                recycleCard(releasedChild);
            } else if (bottom < centerY * 1.25f || yvel <= -swipeThreshold) {
                recycleCard(releasedChild);
            } else {
                resetCard(releasedChild);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // The card centre's distance from the view centre; positive below and negative above,
            // with the same alpha on both sides.
            int relativeY = top + changedView.getHeight() / 2 - centerY;
            float factor = (float) relativeY / getHeight();
            LogUtils.debug(TAG, "onViewPositionChanged: " + relativeY + " -- " + factor + " __ " + (factor * MAX_ROTATION));
            changedView.setAlpha(1 - Math.abs(factor) * ALPHA_FACTOR);
        }
    };
    private ViewDragHelper dragHelper = ViewDragHelper.create(this, dragCallback);

    private CardPool cardPool = new CardPool<>(this);

    private PagingHelper pagingHelper;

    /**
     * Compared with ViewDragHelper's release velocity in pixels per second.
     */
    private final int swipeThreshold = CommonUtils.dpToPxInt(2500);


    public SwipeCardView(Context context) {
        this(context, null);
    }

    public SwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void slideOutBottom(View child) {
        int finalY = getHeight();
        dragHelper.smoothSlideViewTo(child, 0, finalY);
        invalidate();
    }

    private void resetCard(View child) {
        int finalX = centerX - child.getWidth() / 2;
        int index = indexOfChild(child);
        int baseline = index * index;
        // Uses the same slot formula as onLayout for the card's current index, so the card returns
        // exactly where layout placed it.
        int finalY = (int) (centerY - child.getMeasuredHeight() / 2 - baseline * stackOffset * 0.3f);
        dragHelper.smoothSlideViewTo(child, finalX, finalY);
        invalidate();
    }

    private void slideOutLeft(View child) {
        int finalX = -getWidth();
        dragHelper.smoothSlideViewTo(child, finalX, 0);
        invalidate();
    }

    private void slideOutRight(View child) {
        int finalX = getWidth() + child.getHeight();
        int finalY = child.getTop();
        dragHelper.smoothSlideViewTo(child, finalX, finalY);
        invalidate();
    }

    private void slideOutTop(View child) {
        int finalY = -getHeight();
        dragHelper.smoothSlideViewTo(child, 0, finalY);
        invalidate();
    }

    private void recycleCard(View card) {
        // removeViewInLayout and addViewInLayout do not request layout, so requestLayout at the
        // end re-measures and places the card in slot 0. If the pool queue is empty, the card
        // keeps its old content.
        removeViewInLayout(card);
        card.setAlpha(1f);
        cardPool.bindView(card);
        // Index 0 is drawn first, so the recycled card goes beneath all the others.
        addViewInLayout(card, 0, card.getLayoutParams());
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // Drives every smoothSlideViewTo animation; each frame invalidates again until settling
        // ends.
        boolean keepGoing = dragHelper.continueSettling(false);
        if (keepGoing) {
            invalidate();
        }
    }

    public PagingHelper getPagingHelper() {
        if (pagingHelper == null) {
            // Created lazily with the pool's maxCount of 10.
            pagingHelper = new PagingHelper(cardPool.maxCount);
        }
        return pagingHelper;
    }

    public void loadMore() {
        cardPool.requestMore();
    }

    interface CardCallback {
        void onCardRemoved(View card);

        void onCardsEmpty();
    }

    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        final int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        LogUtils.debug(TAG, "measureChildren: " + availableWidth);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.setRotation(0f);
            // Width is the available width minus (count - i + 1) margins: with 4 cards, a 10px
            // margin and 1000px available, index 0 gets 950 and index 3 gets 980. The LayoutParams
            // width is overwritten on each measure.
            child.getLayoutParams().width = availableWidth - (count - i + 1) * getResources().getDimensionPixelSize(R.dimen.common_margin);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is centred horizontally, visible or not, and raised by its index-squared
            // offset.
            int finalX = centerX - child.getMeasuredWidth() / 2;
            int baseline = i * i;
            int finalY = (int) (centerY - child.getMeasuredHeight() / 2 - baseline * stackOffset * 0.3f);
            child.layout(finalX, finalY, finalX + child.getMeasuredWidth(), finalY + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Children are measured first; the view's own size then comes from super.onMeasure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive events directly; onTouchEvent forwards them by hand.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View firstChild = null;
        if (getChildCount() > 0) {
            // The last child is drawn on top, so it is the card being touched.
            firstChild = getChildAt(getChildCount() - 1);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragHelper.processTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = event.getRawX() - downX;
                float offsetY = event.getRawY() - downY;
                float absX = Math.abs(offsetX);
                float absY = Math.abs(offsetY);
                // Movement counts as a drag only when the vertical distance is more than three
                // times the horizontal one, for example dx 10 and dy 40; the card then gets a
                // cancel and does not see the move.
                if (absY > 3 * absX) {
                    dragHelper.processTouchEvent(event);
                    if (firstChild != null) {
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        firstChild.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                if (firstChild instanceof SwipeInterceptor) {
                    // A move with zero horizontal offset is reported as LEFT.
                    boolean shouldIntercept =
                            ((SwipeInterceptor) firstChild).intercept(offsetX > 0 ?
                                    SwipeDirection.RIGHT : SwipeDirection.LEFT);
                    if (shouldIntercept) {
                        dragHelper.processTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragHelper.processTouchEvent(event);
                break;
        }
        if (firstChild != null) {
            // The event is shifted into the top card's coordinates after the drag helper has seen
            // it. The card gets every event, even during a drag, except a vertical drag's moves,
            // for which it gets a cancel.
            event.offsetLocation(-firstChild.getLeft(), -firstChild.getTop());
            firstChild.dispatchTouchEvent(event);
        }
        return true;
    }

    public <V extends View, M> void setActionListener(CardPool.ViewBinder<V, M> viewBinder) {
        this.cardPool.setBinder(viewBinder);
    }

    /**
     * Items wait in a FIFO queue until cards show them; parent's child count counts the cards
     * already shown.
     */
    public static class CardPool<V extends View, M> {

        // 剩余数量少于这个时，会请求更多
        int prefetchCount = 5;

        // 最大数量
        int maxCount = 10;

        // 可见数量
        int visibleCount = 4;

        //////////// 以下为内部参数 ///////////////////
        private SwipeCardView parent;

        private LinkedList<M> items;

        private ViewBinder<V, M> binder;

        int position = 0;


        public CardPool(SwipeCardView parent) {
            this.parent = parent;
            this.items = new LinkedList<>();
        }


        private void addOneCard(LinkedList<M> items) {
            // LinkedList.pop throws on an empty list, so callers bound the number of calls by the
            // queue size. A null item uses up a call without adding a card.
            M item = items.pop();
            if (item != null) {
                V card = this.binder.createView();
                this.binder.bindItem(card, item);
                // addView appends on top, so the first item popped ends at the bottom of the stack
                // and the last one on top.
                this.parent.addView(card);
            }
        }

        /**
         * The refill branch pops at most the missing count of items from the queue. That
         * branch needs a binder.
         */
        private void fillCards(LinkedList<M> pending) {
            // 当没有填充卡片的时候，如果有数据，则填充至可见数量
            // 当有填充卡片的时候，如果有数据，则补足到指定卡片容量
            int shownCount = parent.getChildCount();

            // With no cards shown, a binder is required and min(queue size, visibleCount) cards
            // are added; 2 items give 2 cards, while 9 give 4.
            if (shownCount == 0) {
                if (this.binder == null) {
                    return;
                }
                int size = pending.size();
                if (size < visibleCount) {
                    for (int i = 0; i < size; i++) {
                        this.addOneCard(pending);
                    }
                } else {
                    for (int i = 0; i < this.visibleCount; i++) {
                        this.addOneCard(pending);
                    }

                }
            } else {
                if (shownCount < this.visibleCount) {

                    int missCount = this.visibleCount - shownCount;
                    int start = shownCount;
                    // Tops up to visibleCount: with 2 cards shown and 1 item queued, end is 3 and
                    // one card is added.
                    int end = shownCount + Math.min(missCount, pending.size());
                    for (int i = start; i < end; i++) {
                        this.addOneCard(pending);
                    }
                }
            }
        }

        public void bindView(V card) {
            // With an empty queue the recycled card keeps its previous item.
            if (this.items.isEmpty()) {
                LogUtils.debug(TAG, "bindView: ");
                return;
            }
            // The item is popped even without a binder, and is then dropped.
            M item = this.items.pop();
            if (binder != null && item != null) {
                this.binder.bindItem(card, item);
            }
            // Prefetch runs while fewer than 5 items remain: popping from a queue of 5 leaves 4
            // and calls onLoadMore with fromClick false.
            if (this.items.size() < prefetchCount) {
                if (binder != null) {
                    this.binder.onLoadMore(false, this);
                }
            }
        }

        public boolean hasData() {

            if (items == null || items.size() == 0) {

                return false;
            }

            int size = items.size();

            return true;
        }

        public void requestMore() {
            if (this.binder != null) {
                // Passes true as fromClick, which separates it from the automatic prefetch in
                // bindView.
                this.binder.onLoadMore(true, this);
            }
        }

        /**
         * Null or empty lists are ignored; otherwise the items are appended to the queue and cards
         * are added up to visibleCount.
         */
        public void load(List<M> more) {
            if (more == null || more.size() == 0) {
                LogUtils.info(TAG, "load: size 0");
                return;
            }
            this.items.addAll(more);
            fillCards(this.items);
        }

        public void setBinder(ViewBinder<V, M> binder) {
            this.binder = binder;
        }

        public interface ViewBinder<V extends View, M> {

            V createView();

            void bindItem(V card, M item);

            void onPoolReady(CardPool<V, M> pool);

            void onLoadMore(boolean fromClick, CardPool<V, M> pool);
        }
    }

}
