/*
 * Draws a clockwise arc from the top of the view that grows to a full circle over three seconds,
 * then tells a listener. Setting the listener starts the animation. Each animated value sets the
 * arc's sweep in degrees and redraws. Once the sweep passes 358° the listener gets 1 and the
 * animator is stopped.
 */
package com.pelvotec.cn.activity.room.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleProgressBar extends View {

    /**
     * Also sets the inset in onDraw, so the stroke stays fully inside the view.
     */
    private float strokeWidth = 10f; // 圆形宽度

    // 动画执行器
    private ValueAnimator animator;

    private int progress = 0;
    private Paint paint = new Paint();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff87ffff);

        // 图形样式-空心圆
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(strokeWidth); // 画笔宽度
        paint.setAntiAlias(true); // 抗锯齿，加强渲染效果

    }

    private void onProgressUpdate(ValueAnimator animation) {
        // 赋值进度数据，重新绘制
        progress = (int) animation.getAnimatedValue();

        String a = progress + "-------------";

        // The finish step runs only when a listener is set; otherwise the animator keeps going
        // into its repeat.
        if (progress > 358) {
            if (mainListener != null) {
                mainListener.onSuccess(1);
                animator.cancel();
                animator.removeAllUpdateListeners();
                this.clearAnimation();
                System.out.println("动画已完成一轮");
            }
        }
        invalidate();
    }

    // 开始动画

    private void startAnimation() {
        // Cancelling an older animator keeps two animators from writing progress at the same time.
        this.clearAnimation();
        // 如果动画执行器之前创建了，那么取消一下，防止同时操作数据。
        if (animator != null) {
            animator.cancel();
        }
        // 设置动画
        animator = ValueAnimator.ofInt(0, 360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);
        // One repeat means two 0–360 passes, but a set listener stops it during the first pass.
        animator.setRepeatCount(1);
        // 更新动画监听器中动态的值
        // 动画监听器
        animator.addUpdateListener(animation -> {
            onProgressUpdate(animation);
        });
        // 开始动画
        animator.start();

    }

    private SuccessListener mainListener;

    public SuccessListener getMainListener() {
        return mainListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion, so a width of 201 gives a center
        // of 100.
        float x = getWidth() / 2;
        float y = getHeight() / 2;
        // A 200×100 view gives a radius of min(100, 50) − 5 = 45; a sweep of 180 at 1.5 s draws
        // the right half, starting at -90°, the top.
        float radius = Math.min(x, y) - strokeWidth / 2; // 允许宽度的一半不被挡住
        // x-radius\y-radius\x+radius\y+radius表示上方和左方坐标基准点都是-radius
        canvas.drawArc(x - radius, y - radius, x + radius, y + radius, -90, progress, false, paint);
    }

    /**
     * Every call restarts the animation from 0.
     */
    public void setMainListener(SuccessListener successListener) {
        this.mainListener = successListener;
        startAnimation();
    }

    public interface SuccessListener {
        void onSuccess(int i);
    }
}
