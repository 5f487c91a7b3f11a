/*
 * A button widget built on BaseView that keeps its text, colours, padding, background and icon on
 * the TextView tv_action from its layout. The XML constructor reads the CommonButton styleable
 * attributes into fields, then applies them in this order: text colour, bold, size, width percent,
 * text, background, tint and padding. A touch listener on the outer view copies the pressed state
 * to the TextView and to an optional image background inflated from a ViewStub. It then passes the
 * event to the default touch handling, so clicks still fire. The public setters change the
 * TextView after construction, and setReplaceView puts another view into the TextView's place.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

/**
 * 专门用于应用内的按钮
 */
public class CommonButton extends BaseView{
    /** 日志标签（CommonButton） */
    private static final String TAG = "CommonButton";
    /** 按钮文本 */
    private String text;
    /** 按钮宽度占比（默认 1.0） */
    private float widthPercent = 1.0f;
    /** 按钮文本颜色 */
    private @ColorInt int textColor = Color.WHITE;
    /** 按钮文本大小 */
    private float textSize;
    /** 背景资源 ID */
    private int backgroundResId;
    /** 背景 Tint 资源 ID */
    private int backgroundTintResId;
    /** 是否加粗文本 */
    private boolean boldText;

    /** 垂直内边距 */
    private int topBottomPadding;
    /** 水平内边距 */
    private int startEndPadding;

    /** 文本drawables位置 */
    public static final int POSITION_LEFT = 2;
    /**
     * POSITION_TOP, POSITION_RIGHT and POSITION_BOTTOM, together with POSITION_LEFT, are the
     * values the switch in setTextDrawable matches to choose the icon slot.
     */
    public static final int POSITION_TOP = 4;
    public static final int POSITION_RIGHT = 6;
    public static final int POSITION_BOTTOM = 8;

    /** 图片背景资源 ID */
    private int imageBackgroundResId;
    /** 文本视图 */
    private TextView textView;
    /** ViewStub（用于加载图片背景） */
    private ViewStub viewStub;
    /** 背景视图 */
    private View bgView;
    /** 是否清除背景 */
    private boolean clearBackground;

    /**
     * 构造方法（代码调用，带文本）
     * @param context   上下文对象
     * @param text      按钮文本
     */
    public CommonButton(@NonNull Context context, String text) {
        // Delegates with null attrs, so every field keeps its declared default (white text, width
        // percent 1.0, no background) before the text is applied.
        this(context, (AttributeSet) null);
        this.text = text;
        setText(text);

    }

    /**
     * 应用内边距（通过 topBottomPadding 和 startEndPadding 自定义）
     */
    private void applyPadding() {
        // Zero means "not set", so the layout's padding is kept. The vertical pass runs first, and
        // the horizontal pass reads back the top and bottom it just wrote, so both values survive.
        if (topBottomPadding != 0) {
            textView.setPadding(
                    textView.getPaddingStart(), topBottomPadding,
                    textView.getPaddingEnd(), topBottomPadding
            );
        }

        if (startEndPadding != 0) {
            textView.setPadding(
                    startEndPadding, textView.getPaddingTop(),
                    startEndPadding, textView.getPaddingBottom()
            );
        }
    }

    /**
     * 设置背景色调（Tint 颜色）
     * @param color 颜色资源 ID
     */
    private void setBackgroundTintColor(@ColorRes int color) {
        // Tints whatever background the TextView has now, so this must run after setBackgroundId.
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable background = textView.getBackground();
        if (background != null) {
            try {
                background.mutate().setTint(getColorValue(color));
            } catch (Exception e) {
                // On failure the background is left untinted and the error is only logged.
                LogUtils.error(TAG, "setBackgroundTintColor: ", e);
            }
        }
    }

    /**
     * 设置TextView的drawable图标，以及对应的间距
     * @param position  图标位置（POSITION_LEFT / POSITION_TOP / POSITION_RIGHT / POSITION_BOTTOM）
     * @param iconResId 图标的资源ID
     */
    public void setTextDrawable(@IntRange(from = 1, to = 4) int position, @DrawableRes int iconResId) {
        // A zero resource ID is logged and ignored, and any icon already shown stays.
        if (iconResId == 0) {
            LogUtils.warn(TAG, "setTxtDrawable: iconResId == 0");
            return;
        }
        Drawable drawable = getResources().getDrawable(iconResId);
        // The icon is forced to a 15dp square with a 5dp gap to the text. setCompoundDrawables
        // uses the drawable's existing bounds, so they must be set here or the icon has no size.
        int drawableSize = CommonUtils.dpToPxInt(15);
        int drawablePadding = CommonUtils.dpToPxInt(5);
        drawable.setBounds(0, 0, drawableSize, drawableSize);

        textView.setCompoundDrawablePadding(drawablePadding);
        // Each case fills one slot and passes null for the other three, so an earlier icon in
        // another slot is removed. A value that matches no constant changes no drawable, but the
        // padding above is still set.
        switch (position) {
            case POSITION_LEFT:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case POSITION_TOP:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case POSITION_RIGHT:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case POSITION_BOTTOM:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                break;
        }
    }

    /**
     * 获取布局 ID（视图布局）
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_common_button;
    }

    /**
     * 获取按钮文本
     * @return 文本
     */
    public String getText() {
        return text;
    }

    /**
     * 触发按钮点击事件
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 设置按钮背景资源 ID
     * @param resourceId 背景资源 ID
     */
    public void setBackgroundId(@DrawableRes int resourceId) {
        // Zero is treated as "no resource": it is only logged, and the current background stays.
        if (resourceId != 0) {
            textView.setBackgroundResource(resourceId);
        } else {
            LogUtils.info(TAG, "setBackgroundId: resourceId is 0 ");
        }
    }

    /**
     * 设置按钮内容宽度占比
     * @param percent 占比（0-1）
     */
    public void setContentWidthPercent(float percent) {
        // The cast requires the TextView to sit directly in a ConstraintLayout. A non-zero percent
        // (for example 0.5, half the parent) sets matchConstraintPercentWidth. Zero switches the
        // width to wrap content and leaves the old percent in the params.
        ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) textView.getLayoutParams());
        if (percent != 0) {
            params.matchConstraintPercentWidth = percent;
        } else {
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        }
        textView.setLayoutParams(params);
    }

    /**
     * 设置按钮文本宽度（em）
     * @param m em 数
     */
    public void setEms(int m) {
        textView.setEms(m);
    }

    /**
     * 设置文本颜色（ColorStateList）
     * @param colors 颜色状态列表
     */
    public void setTextColor(ColorStateList colors) {
        textView.setTextColor(colors);
    }

    /**
     * 设置按钮启用状态
     * @param enabled 是否启用
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The TextView gets the same enabled state so its state-based colours and drawables follow
        // the button.
        textView.setEnabled(enabled);
    }

    /**
     * 替换当前视图（隐藏原文本视图，新视图沿用其布局参数）
     * @param replaceView 需要替换的新视图
     */
    public void setReplaceView(View replaceView) {
        if (replaceView == null) {
            LogUtils.warn(TAG, "setReplaceView: replaceView == null");
            return;
        }
        // A view that is already attached elsewhere is detached first, because addView throws if
        // the child still has a parent.
        ViewParent parent = replaceView.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(replaceView);
        }
        ConstraintLayout parentLayout = findView(R.id.cl_common_button_parent);
        // The replacement shares the TextView's layout params object, so it takes the same
        // constraints and size. The TextView is hidden, not removed, so setText and the other
        // setters keep acting on it while it is invisible.
        replaceView.setLayoutParams(textView.getLayoutParams());
        parentLayout.addView(replaceView);
        textView.setVisibility(GONE);
    }

    /**
     * 设置按钮文本
     * @param text 文本
     */
    public void setText(String text) {
        // Stores the text before writing it to the view, so getText returns it even if the view
        // call throws. Exceptions are only printed.
        try {
            this.text = text;
            textView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文本大小（sp）
     * @param text_size 文本大小
     */
    public void setTextSize(float text_size) {
        try {
            // The value is in sp here, while the XML attribute path writes pixels straight to the
            // paint.
            textView.setTextSize(text_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文本颜色（@ColorInt 形式）
     * @param color 颜色值
     */
    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    /**
     * 构造方法（XML 调用）
     * @param context 上下文对象
     * @param attrs   属性集合
     */
    public CommonButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With null attrs (the code constructor), every field keeps its declared default.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonButton);
            text = typedArray.getString(R.styleable.CommonButton_common_text);
            textColor = typedArray.getColor(R.styleable.CommonButton_common_text_color, Color.WHITE);
            // Read as whole pixels. Zero means the layout's own text size is kept.
            textSize = typedArray.getDimensionPixelSize(R.styleable.CommonButton_common_text_size, 0);
            backgroundResId = typedArray.getResourceId(R.styleable.CommonButton_common_background, 0);
            backgroundTintResId = typedArray.getResourceId(R.styleable.CommonButton_common_background_tint, 0);
            // Defaults to 1, so a button without this attribute gets a 100% width percent.
            widthPercent = typedArray.getFloat(R.styleable.CommonButton_common_width_percent, 1f);
            topBottomPadding = typedArray.getDimensionPixelSize(R.styleable.CommonButton_common_top_bottom_padding, 0);
            startEndPadding = typedArray.getDimensionPixelSize(R.styleable.CommonButton_common_start_end_padding, 0);
            boldText = typedArray.getBoolean(R.styleable.CommonButton_common_typeface_bold, false);
            imageBackgroundResId = typedArray.getResourceId(R.styleable.CommonButton_common_image_background, 0);
            clearBackground = typedArray.getBoolean(R.styleable.CommonButton_common_clear_background,false);
            // All attributes are read before the TypedArray is recycled, and it must not be used
            // afterwards.
            typedArray.recycle();
        }

        // 初始化文本视图属性
        textView = findView(R.id.tv_action);
        if (textView != null) {
            // A colour of 0 (fully transparent) counts as unset and is not applied.
            if (textColor != 0) {
                textView.setTextColor(textColor);
            }
        }
        if (boldText) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (textSize != 0f) {
            // Writes the pixel size directly to the paint, which skips TextView's sp conversion.
            // This matches the pixel value from getDimensionPixelSize.
            textView.getPaint().setTextSize(textSize);
        }

        setContentWidthPercent(widthPercent);
        setText(text);

        if (backgroundResId != 0) {
            setBackgroundId(backgroundResId);
        }

        // Runs after the background resource is set, so the tint lands on the new drawable and not
        // on the layout's default.
        if (backgroundTintResId != 0) {
            setBackgroundTintColor(backgroundTintResId);
        }
        // Padding is applied last, after any background change.
        applyPadding();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        textView.setPressed(false);
                        if (bgView != null) bgView.setPressed(false);
                        break;

                    // Pressed is set only on ACTION_DOWN, while UP and CANCEL always clear
                    // it.
                    case MotionEvent.ACTION_DOWN:
                        textView.setPressed(true);
                        if (bgView != null) bgView.setPressed(true);
                        break;
                }
                // Hands the event to the view's default onTouchEvent, so click detection and
                // performClick still come from this gesture. Its return value decides whether the
                // rest of the gesture is delivered here.
                return CommonButton.super.onTouchEvent(event);
            }
        });

        // 加载图片背景视图
        if (imageBackgroundResId != 0) {
            viewStub = findView(R.id.vs_button_bg);
            // A ViewStub has a parent only until it is inflated. The check stops a second inflate,
            // which would throw.
            if (viewStub.getParent() != null) {
                bgView = viewStub.inflate();
                // Only an ImageView result gets the stub's layout params and the image. The
                // TextView's background is then cleared so the image shows behind the text.
                if (bgView instanceof ImageView) {
                    bgView.setLayoutParams(viewStub.getLayoutParams());
                    ((ImageView) bgView).setImageResource(imageBackgroundResId);
                    textView.setBackground(null);
                }
            }
        } else {
            // clearBackground is read only when there is no image background; otherwise the
            // TextView background is already cleared.
            if (clearBackground) {
                textView.setBackground(null);
            }
        }
    }
}
