/*
 * Computes scroll positions over time for the number picker in two modes: a fixed-length
 * interpolated scroll, and a fling that decelerates along a precomputed spline. startScroll or
 * fling records the start point, target, duration and start time and clears the finished flag. The
 * caller then polls computeScrollOffset on each frame and reads getCurrX/getCurrY until it returns
 * false. A static table built once holds the fling's distance fraction at 101 evenly spaced time
 * fractions. Fling mode reads positions from that table by linear interpolation.
 */
package com.loper7.date_time_picker.number_picker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 数字选择器使用的滚动计算类，支持插值滚动与惯性滑动<br>
 * 记录起点、终点、持续时间与开始时间，按已过时间计算当前坐标
 */
public class NumberPickerScroller {

    /**
     * 减速度与摩擦的比率
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.75) /
            Math.log(0.9));

    /**
     * Scales both the fling speed and the fling distance, in pixels. A speed of 2000 px/s gives l
     * = ln(0.4*2000/800) = 0, so the duration is 1000 ms and the distance is 800 px.
     */
    private static float SPLINE_VELOCITY_SCALE = 800.0f;

    /**
     * 每英寸像素数，用于按屏幕密度换算减速度
     */
    private final float mPpi;

    /**
     * Weights of the two inner control points of the time axis of the fling curve. INFLEXION is
     * also multiplied into the speed before the logarithm in fling.
     */
    private static float INFLEXION = 0.4f;
    private static float INFLEXION_COMPLEMENT = 1.0f - INFLEXION;

    /**
     * 一段曲线在样本表上的位置
     */
    private static final float[] SPLINE_POSITION;
    // 样本
    private static final int NB_SAMPLES = 100;

    /**
     * viscousScale stretches the input of viscousFluid so that the exponential part covers the
     * first eighth of the scroll. viscousNormalize is set last in the static block so that
     * viscousFluid(1) returns exactly 1.
     */
    private static float viscousScale = 8.0f;
    private static float viscousNormalize = 1.0f;

    /**
     * Read only by getCurrVelocity; the fling duration and distance do not depend on it.
     */
    private float mDeceleration;

    /**
     * 未结束时再次滑动是否叠加当前速度
     */
    private boolean mFlywheel;

    /**
     * Used only in scroll mode. When it is null, viscousFluid supplies the easing.
     */
    private Interpolator mInterpolator;

    static {
        // For each time fraction alpha = i/100, bisection finds the curve parameter x whose time
        // coordinate is within 1e-5 of alpha. The matching distance coordinate 3x(1-x) + x³ is
        // then stored. xMin is not reset between samples, because alpha grows with i and each
        // solution lies at or beyond the previous lower bound.
        SPLINE_POSITION = new float[NB_SAMPLES + 1];
        float xMin = 0.0f;
        for (int i = 0; i <= NB_SAMPLES; i++) {
            float alpha = (float) i / NB_SAMPLES;
            float xMax = 1.0f;
            float x, tx, coef;
            while (true) {
                x = xMin + (xMax - xMin) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * INFLEXION + INFLEXION_COMPLEMENT * x) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5)
                    break;
                if (tx > alpha)
                    xMax = x;
                else
                    xMin = x;
            }
            SPLINE_POSITION[i] = coef + x * x * x;
        }
        // Pins the last sample to exactly 1, so a fling that runs to its end lands on its computed
        // target distance.
        SPLINE_POSITION[NB_SAMPLES] = 1.0f;
        // Must run after viscousNormalize starts at 1. At that point viscousFluid(1) returns its
        // raw value, and the reciprocal rescales every later call so that the end of a scroll maps
        // to 1.
        viscousNormalize = 1.0f / viscousFluid(1.0f);
    }

    /**
     * Starting speed of the latest fling in px/s. startScroll does not change it.
     */
    private float mCurrVelocity;

    /**
     * 默认滚动时长，单位毫秒
     */
    private static final int DEFAULT_DURATION = 250;
    private static final int MODE_SCROLL = 0;
    private static final int MODE_FLING = 1;

    /**
     * Starts true, so computeScrollOffset returns false until a scroll or fling begins.
     */
    private boolean mFinished = true;

    /**
     * 当前坐标
     */
    private int mCurrX;
    private int mCurrY;

    /**
     * 起点坐标
     */
    private int mStartX;
    private int mStartY;

    /**
     * 滚动的持续时间
     */
    private int mDuration;

    /**
     * 终点坐标
     */
    private int mFinalX;
    private int mFinalY;

    private int mMode;

    /**
     * 最大最小
     */
    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    /**
     * Used only in scroll mode. fling does not set it, but extendDuration and startScroll do.
     */
    private float mDurationReciprocal;
    private long mStartTime;
    private float mDeltaX;
    private float mDeltaY;

    public NumberPickerScroller(Context context) {
        this(context, null);
    }

    public NumberPickerScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public NumberPickerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mInterpolator = interpolator;
        // density 1.0 gives 160 pixels per inch.
        mPpi = context.getResources().getDisplayMetrics().density * 160.0f;
        mDeceleration = frictionToDeceleration(ViewConfiguration.getScrollFriction());
        mFlywheel = flywheel;
    }

    /**
     * 将摩擦系数换算为减速度（386.0878 为以英寸/秒²计的重力加速度）
     */
    private float frictionToDeceleration(float friction) {
        float result = mPpi * 386.0878f * friction;
        return result;
    }

    /**
     * 粘性流体插值函数
     *
     * @param x 时间比例
     *
     * @return 归一化后的进度
     */
    static  float viscousFluid (float x) {
        x *= viscousScale;
        // Below scaled x = 1 the curve accelerates as x - (1 - e^-x). Above it, the curve eases
        // out exponentially from the value start, which is what the first branch reaches at x = 1,
        // so the two pieces join without a jump.
        if (x < 1.0f) {
            x = x - (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787945f;
            x  = (1.0f - (float)Math.exp(1.0f - x));
            x = x * 0.63212055f + start;
        }
        return x * viscousNormalize;
    }

    /**
     * 终止动画，将当前位置直接设为终点
     */
    public void abortAnimation() {
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }

    /**
     * 滚动计算
     *
     * @return 如果未结束则为真
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }

        // Measured from mStartTime, which the latest startScroll or fling set.
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

        if (timePassed < mDuration) {
            switch (mMode) {
                case MODE_SCROLL:
                    // Fraction of the duration elapsed, in [0, 1), mapped through the easing. The
                    // result multiplies the full delta from the start point.
                    float sc = (float) timePassed * mDurationReciprocal;
                    float timeCoef = mInterpolator == null ? viscousFluid(sc) :
                                     mInterpolator.getInterpolation(sc);
                    mCurrX = mStartX + Math.round((timeCoef * mDeltaX));
                    mCurrY = mStartY + Math.round((timeCoef * mDeltaY));
                    break;
                case MODE_FLING:
                    // Because timePassed < mDuration, the ratio is below 1, so index is at most 99
                    // and index + 1 stays inside the table. At 505 of 1000 ms: index 50, t_inf
                    // 0.50, t_sup 0.51, and the distance is halfway between samples 50 and 51.
                    float timePassedRatio = (float) timePassed / mDuration;
                    int index = (int) (NB_SAMPLES * timePassedRatio);
                    float t_inf = (float) index / NB_SAMPLES;
                    float t_sup = (float) (index + 1) / NB_SAMPLES;
                    float d_inf = SPLINE_POSITION[index];
                    float d_sup = SPLINE_POSITION[index + 1];
                    float distanceCoef = d_inf + (timePassedRatio - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);

                    mCurrX = mStartX + Math.round(distanceCoef * (mFinalX - mStartX));
                    // 限制在 [mMinX, mMaxX] 内
                    mCurrX = Math.min(mCurrX, mMaxX);
                    mCurrX = Math.max(mCurrX, mMinX);

                    mCurrY = mStartY + Math.round(distanceCoef * (mFinalY - mStartY));
                    // 限制在 [mMinY, mMaxY] 内
                    mCurrY = Math.min(mCurrY, mMaxY);
                    mCurrY = Math.max(mCurrY, mMinY);

                    // A fling clamped by its bounds can reach the target before the duration ends,
                    // and then it finishes early.
                    if (mCurrX == mFinalX && mCurrY == mFinalY) {
                        mFinished = true;
                    }

                    break;
            }
        }else {
            // Past the duration, the position snaps to the target. True is still returned for this
            // last frame, and the next call returns false.
            mCurrX = mFinalX;
            mCurrY = mFinalY;
            mFinished = true;
        }
        return true;
    }

    /**
     * 在已过时间的基础上延长持续时间
     */
    public void extendDuration(int extend) {
        // The new duration is measured from the original start time. With 300 ms passed and extend
        // 200, the total becomes 500 ms. The call also restarts a finished scroll.
        int passed = timePassed();
        mDuration = passed + extend;
        mDurationReciprocal = 1.0f / mDuration;
        mFinished = false;
    }

    /**
     * 开始飞行。
     *
     * @param startX 开始坐标X
     * @param startY 开始坐标Y
     * @param velocityX 开始速度为x
     * @param velocityY 开始速度为y
     * @param minX X 方向最小值
     * @param maxX X 方向最大值
     * @param minY Y 方向最小值
     * @param maxY Y 方向最大值
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        // 上一次滑动未结束且方向相同时，叠加当前速度
        if (mFlywheel && !isFinished()) {
            // Projects the remaining speed of the running motion onto its start-to-target
            // direction.
            float oldVel = getCurrVelocity();

            float dx = (float) (mFinalX - mStartX);
            float dy = (float) (mFinalY - mStartY);
            // If the running motion has no length, hyp is 0 and the components become NaN.
            // Math.signum of NaN never equals another sign, so no speed is added.
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            // Adds the old speed only when both axes keep their sign. A zero axis matches only a
            // zero old component.
            if (Math.signum((float) velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum((float) velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mMode = MODE_FLING;
        mFinished = false;

        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

        mCurrVelocity = velocity;

        // l is zero at 800/0.4 = 2000 px/s. A speed of 0 makes l negative infinity, which yields a
        // duration of 0 and a distance of 0.
        final double l = Math.log((float) INFLEXION * velocity / SPLINE_VELOCITY_SCALE);

        // 根据速度计算滚动时长与滚动距离
        mDuration = (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;

        // The unit direction per axis. For zero speed the value is irrelevant, because
        // totalDistance is 0.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        // Grows with speed to the power 2.73/1.73. At 2000 px/s it is 800 px, split across the
        // axes by coeffX/coeffY.
        int totalDistance =
                (int) (SPLINE_VELOCITY_SCALE * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l));

        mMinX = minX;
        mMaxX = maxX;
        mMinY = minY;
        mMaxY = maxY;

        // The target is clamped to the bounds. computeScrollOffset clamps each frame too, so the
        // motion stops at the edge.
        mFinalX = startX + Math.round(totalDistance * coeffX);
        // 限制在 [mMinX, mMaxX] 内
        mFinalX = Math.min(mFinalX, mMaxX);
        mFinalX = Math.max(mFinalX, mMinX);

        mFinalY = startY + Math.round(totalDistance * coeffY);
        mFinalY = Math.min(mFinalY, mMaxY);
        mFinalY = Math.max(mFinalY, mMinY);
    }

    public final void setFinished(boolean finished) {
        mFinished = finished;
    }

    /**
     * Example: 3000 px/s, with deceleration 5000 after 400 ms, gives 3000 - 5000*400/2000 = 2000.
     * The result is not clamped at zero.
     */
    public float getCurrVelocity() {
        // 当前速度 = 初速度 - 减速度 * 已过时间 / 2000
        return mCurrVelocity - mDeceleration * timePassed() / 2000.0f;
    }

    public final int getCurrX() {
        return mCurrX;
    }

    public final int getCurrY() {
        return mCurrY;
    }

    /**
     *  返回动画持续多久,单位毫秒
     */
    public final int getDuration() {
        return mDuration;
    }

    public final int getFinalX() {
        return mFinalX;
    }

    public final int getFinalY() {
        return mFinalY;
    }

    public final int getStartX() {
        return mStartX;
    }

    public final int getStartY() {
        return mStartY;
    }

    public final boolean isFinished() {
        return mFinished;
    }

    /**
     * 返回本次滚动是否再给定方向上
     */
    public boolean isScrollingInDirection(float xvel, float yvel) {
        // Compares the signs of the given velocity with the start-to-target direction per axis. A
        // finished scroller always answers false.
        return !mFinished && Math.signum(xvel) == Math.signum(mFinalX - mStartX) &&
               Math.signum(yvel) == Math.signum(mFinalY - mStartY);
    }

    /**
     * Refreshes mDeltaX so that scroll-mode interpolation heads to the new target. Start and time
     * stay unchanged.
     */
    public void setFinalX(int newX) {
        mFinalX = newX;
        mDeltaX = mFinalX - mStartX;
        mFinished = false;
    }

    public void setFinalY(int newY) {
        mFinalY = newY;
        mDeltaY = mFinalY - mStartY;
        mFinished = false;
    }

    public final void setFriction(float friction) {
        mDeceleration = frictionToDeceleration(friction);
    }

    /**
     * Uses the 250 ms default.
     */
    public void  startScroll(int startX, int startY, int dx, int dy){
        startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    /**
     * @param startX 开始坐标X
     * @param startY 开始坐标Y
     * @param dx 横向滚动距离正值表示向左(内容)
     * @param dy 纵向滚动距离正值表示向上(内容)
     * @param duration 滚动持续的时间，单位毫秒
     */
    public void  startScroll(int startX, int startY, int dx, int dy, int duration){
        mMode = MODE_SCROLL;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        // A duration of 0 makes this infinite. The first computeScrollOffset then takes the
        // past-duration branch and jumps to the target.
        mDurationReciprocal = 1.0f / mDuration;
    }

    /**
     * Counts from the latest start, even after the scroller has finished.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
    }

}
