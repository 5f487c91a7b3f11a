/*
 * Shows a draggable floating card with a head image, title, ID text, live indicator and optional
 * PK badge. The first layout places it at the static last-drop position or at a default spot. The
 * touch listener, installed by setClickListeners, clamps drags to the screen width and to 20–80 %
 * of the height. On release it animates X to the nearer edge and records the drop spot for the
 * next card. A single tap passes the stored home id and type to HomeClickListener, and the
 * ViewCallback confirm and cancel actions click the close and head views.
 */
package com.pelvotec.cn.activity.room.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.callback.ViewCallback;
import com.pelvotec.cn.R;

public class FloatingBoxView extends BaseView implements ViewCallback {
    private ImageView headView;
    private TextView titleView;
    private ImageView liveView;
    private TextView idView;
    private ImageView closeView;
    private ImageView pkView;

    /**
     * Fed every touch by the listener and used only to detect a single tap, so tapping works
     * alongside dragging.
     */
    private GestureDetector gestureDetector;

    private String homeHead;
    private String homeId;
    private int homeType;
    private String homeName;
    private String homeNumber;
    /**
     * Filled on the first layout only; the drag clamps and the release snap use these values.
     */
    private int screenWidth;
    private int screenHeight;
    private int edgeMargin;
    /**
     * Static, so a newly created box appears where the last one was dropped. NaN (for X) and 0
     * (for Y) mean not set yet.
     */
    private static float lastX = Float.NaN;
    private static float lastY;
    /**
     * Initial position; targetX is reused on release as the snap destination.
     */
    private float targetX;
    private float targetY;
    /**
     * Set after the first placement, so later layouts keep the position the user chose.
     */
    private boolean placed;

    private HomeClickListener homeClickListener;

    public FloatingBoxView(Context context) {
        this(context, null);
    }

    public FloatingBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Wrap-content, so the box takes the size of its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headView = (ImageView) findViewById(R.id.civ_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        liveView = (ImageView) findViewById(R.id.iv_live);
        idView = (TextView) findViewById(com.bobmiyu.kjnet.R.id.tv_id);
        pkView = (ImageView) findViewById(R.id.room_pk_ing);
        closeView = (ImageView) findViewById(R.id.iv_window_close);

        CommonUtils.loadImage(context, R.mipmap.living_color, liveView);

        initGestureDetector();
    }

    private void initGestureDetector() {
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no listener set, taps are ignored.
                if (homeClickListener != null) {
                    homeClickListener.onHomeClick(homeId, homeType, FloatingBoxView.this);
                }
                return super.onSingleTapUp(e);
            }
        };
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    private void placeInitialPosition() {
        // Runs from onLayout, when the width is known, and only until the box is first placed, so
        // later layouts don't move a placed box. Defaults on a 1080 x 2340 screen with a 300 px box
        // and zero margin: x 780, y 1404.
        if (!placed) {
            DisplayMetrics displayMetrics = CommonUtils.getDisplayMetrics2(getContext());
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            if (Float.isNaN(lastX)) {
                targetX = screenWidth - getWidth() - edgeMargin;
            } else {
                targetX = lastX;
            }

            if (lastY == 0) {
                targetY = screenHeight * 0.6f;
            } else {
                targetY = lastY;
            }

            setX(targetX);
            setY(targetY);
            placed = true;
        }
    }

    /**
     * Confirm maps to clicking close, which runs whatever listener setClickListeners attached
     * there.
     */
    @Override
    public void onConfirm() {
        closeView.performClick();
    }

    public void bindData(String icon, String title, String id, boolean pkIng) {
        homeHead = icon;
        homeName = title;
        homeNumber = id;
        loadImage(icon, headView);
        setPkStatus(pkIng);
        // Values that isEmptyText rejects show as empty text; an id of "12345" appears as
        // "ID:12345".
        titleView.setText(isEmptyText(title) ? "" : title);
        idView.setText(isEmptyText(id) ? "" : String.format("ID:%s", id));
    }

    /**
     * The drag listener is attached here rather than in the constructor, so the box moves and
     * reports taps only after this call.
     */
    public void setClickListeners(HomeClickListener homeClickListener, View.OnClickListener closeClickListener) {
        this.homeClickListener = homeClickListener;
        closeView.setOnClickListener(closeClickListener);
        setOnTouchListener(touchListener);
    }

    public void setHomeIdAndType(String homeId, int homeType) {
        this.homeId = homeId;
        this.homeType = homeType;
    }

    public String getHomeHead() {
        return homeHead;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_float_window_type_1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Placement needs getWidth, which is known only once layout has run.
        placeInitialPosition();
    }

    /**
     * Cancel maps to clicking the head view.
     */
    @Override
    public void onCancel() {
        headView.performClick();
    }

    public void setPkStatus(boolean isPk) {
        if (isPk) {
            pkView.setVisibility(VISIBLE);
        } else {
            pkView.setVisibility(GONE);
        }
    }

    public interface HomeClickListener {
        void onHomeClick(String id, int type, FloatingBoxView view);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        float rawX;
        float rawY;
        float translationX;
        float translationY;
        boolean drag;
        private AnimatorSet animatorSet;
        // Android's scaled touch slop, in pixels, for this context.
        int dpTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        ValueAnimator.AnimatorUpdateListener moveXListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                FloatingBoxView.this.setX(v);
            }
        };
        ValueAnimator.AnimatorUpdateListener moveYListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                FloatingBoxView.this.setY(v);
            }
        };

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The detector sees every event, moves included, so its tap check works alongside
            // dragging.
            gestureDetector.onTouchEvent(event);

            int action = event.getAction();
            switch (action) {
                // Records the finger's raw position and the view's translation as the drag base.
                case MotionEvent.ACTION_DOWN:
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    translationX = view.getTranslationX();
                    translationY = view.getTranslationY();
                    drag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are applied only while the right edge is within screenWidth.
                    if (view.getX() + view.getWidth() <= screenWidth) {
                        float translateX = event.getRawX() - rawX;
                        float translateY = event.getRawY() - rawY;
                        // X is clamped to the range 0 to screenWidth - width; with a 1080 px
                        // screen and a 300 px box, anything past 780 stops at 780.
                        if (translationX + translateX < 0) {
                            view.setX(0);
                        } else if (translationX + translateX > screenWidth - getWidth()) {
                            view.setX(screenWidth - getWidth());
                        } else {
                            view.setX(translationX + translateX);
                        }

                        // Y is held within 20–80 % of the screen height, for example 468 to 1872
                        // px on a 2340 px screen.
                        if (translationY + translateY < screenHeight * 0.2f) {
                            view.setY(screenHeight * 0.2f);
                        } else if (translationY + translateY > screenHeight * 0.8f) {
                            view.setY(screenHeight * 0.8f);
                        } else {
                            view.setY(translationY + translateY);
                        }

                        // drag becomes true only when both offsets exceed the slop in the positive
                        // direction, that is, right and down.
                        if (translateX > dpTouchSlop && translateY > dpTouchSlop) {
                            drag = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Snaps by the centre: a 300 px box at x 500 has its centre at 650, which is
                    // greater than 540 on a 1080 px screen, so targetX becomes 1080 - 300 -
                    // edgeMargin.
                    if (getX() + getWidth() / 2.f > screenWidth / 2.f) {
                        // 靠右
                        targetX = screenWidth - getWidth() - edgeMargin;
                    } else {
                        // 靠左
                        targetX = edgeMargin;
                    }

                    // Only X is animated; Y stays where the drag left it.
                    ValueAnimator animator = ValueAnimator.ofFloat(getX(), targetX);
                    animator.removeUpdateListener(moveXListener);
                    animator.addUpdateListener(moveXListener);

                    // A previous snap is cancelled so that it cannot keep moving the box against
                    // the new one.
                    if (animatorSet == null) {
                        animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                    } else {
                        animatorSet.cancel();
                        animatorSet = new AnimatorSet();
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                    }

                    animatorSet.playTogether(animator);
                    animatorSet.setDuration(300);
                    animatorSet.start();

                    // Stored in the static fields so the next card opens at this spot; X is the
                    // snap target, not the current animated value.
                    lastX = targetX;
                    lastY = getY();
                    break;
            }
            return true;
        }

    };
}
