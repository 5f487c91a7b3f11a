// Stands in for BlurView 2.x: draws a blurred, scaled-down copy of the root view's content behind its children.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private static final float SCALE = 8f;

    private ViewGroup root;
    private BlurAlgorithm algorithm;
    private Drawable frameClearDrawable;
    private float blurRadius = 16f;
    private boolean drawingRoot;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        if (this.algorithm != null) this.algorithm.destroy();
        this.root = rootView;
        this.algorithm = algorithm;
        setWillNotDraw(false);
        return new BlurViewFacade() {
            @Override
            public BlurViewFacade setFrameClearDrawable(Drawable drawable) {
                frameClearDrawable = drawable;
                return this;
            }

            @Override
            public BlurViewFacade setBlurRadius(float radius) {
                blurRadius = radius;
                invalidate();
                return this;
            }
        };
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawingRoot) return;
        // The root is captured only when this view itself draws, so changes behind it show only
        // after this view is invalidated; BlurView 2.x blurs again on each pre-draw of the root.
        if (root != null && algorithm != null && getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (getWidth() / SCALE)), Math.max(1, (int) (getHeight() / SCALE)), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.scale(1 / SCALE, 1 / SCALE);
            int[] mine = new int[2], rootAt = new int[2];
            getLocationInWindow(mine);
            root.getLocationInWindow(rootAt);
            c.translate(rootAt[0] - mine[0], rootAt[1] - mine[1]);
            if (frameClearDrawable != null) frameClearDrawable.draw(c);
            drawingRoot = true;
            try {
                root.draw(c);
            } finally {
                drawingRoot = false;
            }
            bitmap = algorithm.blur(bitmap, blurRadius / SCALE);
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
        super.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (algorithm != null) algorithm.destroy();
        super.onDetachedFromWindow();
    }
}
