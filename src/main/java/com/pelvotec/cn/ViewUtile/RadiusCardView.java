/*
 * A CardView that clips its drawing to a rounded rectangle with its own radius for each corner.
 * The three-argument constructor turns off CardView's single radius and reads the four corner
 * radii from the RadiusCardView styleable, each defaulting to 0, which means square. It then sets
 * a ColorDrawable background. onDraw builds a path from the drawing rect and those radii and
 * narrows the canvas clip to it before the superclass draws.
 */
package com.pelvotec.cn.ViewUtile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.pelvotec.cn.R;

public class RadiusCardView extends CardView {


    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    private RectF getRectF() {
        Rect rect = new Rect();
        // getDrawingRect includes the scroll offset, so the rect is in the coordinates of the
        // canvas that onDraw receives.
        getDrawingRect(rect);
        return new RectF(rect);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();


        // addRoundRect takes eight values, an x and a y radius per corner, clockwise from
        // top-left. Giving equal x and y makes each corner circular.
        float[] array = new float[]{
                //top-left
                topLeftRadius, topLeftRadius,
                //top-right
                topRightRadius, topRightRadius,
                //bottom-right
                bottomRightRadius,bottomRightRadius,
                //bottom-left
                bottomLeftRadius,bottomLeftRadius
        };

        path.addRoundRect(rectF, array, Path.Direction.CW);
        // INTERSECT only narrows the current clip, so super.onDraw below draws inside the rounded
        // shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zeroing CardView's uniform radius leaves the per-corner clip as the only corner
        // rounding.
        setRadius(0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        topLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_cardTopLeftRadius2, 0);
        topRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_cardTopRightRadius2, 0);
        bottomRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_cardBottomRightRadius2, 0);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_cardBottomLeftRadius2, 0);
        typedArray.recycle();
        setBackground(new ColorDrawable());
    }
}
