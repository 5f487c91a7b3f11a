/*
 * Builds a top bar whose left, middle and right slots, plus an optional slot below the middle, are
 * LinearLayout containers created through TopBarViewFactory. Each container is created on first
 * use and then cached, so every add method for a side appends to the same container. The
 * constructor reads XML attributes, configures the factory, and then adds the initial icons and
 * titles. String tags set on items drive two things: onClick forwards TAG_LEFT and TAG_RIGHT
 * clicks to a TopbarListener, and convertWhiteBlack finds the icons whose images it swaps. The
 * field commonTitle points at the first middle title and is shared by the title update and colour
 * methods.
 */
package com.ixrivex.common_data.view.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;

/**
 * Android类文件: TopbarView
 *
 * 1.相关view统一由 TopBarViewFactory.java 创建
 * 2.既添加左中右，又添加其他的View，添加左中右的方法可以写在这里。如果添加其他的View就在外面用这里的方法获取控件容器自己添加。
 * 3.左中右的容器都是LinearLayout，中部居中依靠父control的约束，内容自左向右开始网上添加
 *
 */
public class TopbarView extends BaseView implements View.OnClickListener {
    private final static String TAG = "TopbarView";

    /**
     * Clicks on a left icon with this tag reach TopbarListener.onLeftClick, and convertWhiteBlack
     * swaps its arrow image between white and black.
     */
    public static final String TAG_LEFT = "tag_left";
    /**
     * Tags the back icon so that it is also stored in goBackView; onClick ignores this tag, so its
     * own listener must handle the click.
     */
    public static final String TAG_GO_BACK = "tag_go_back";
    /**
     * Clicks on a right item with this tag reach TopbarListener.onRightClick.
     */
    public static final String TAG_RIGHT = "tag_right";
    public static final String TAG_LEFT_TITLE = "tag_left_title";
    public static final String TAG_MIDDLE_TITLE = "tag_middle_title";
    /**
     * Root ConstraintLayout found in the inflated layout; its height is switched to WRAP_CONTENT
     * when the bar must grow.
     */
    private final ConstraintLayout parentLayout;
    private final TopBarViewFactory factory;
    /**
     * The most recently added left icon, replaced on each left icon add, whatever its tag.
     */
    private ImageView ivLeft;

    private View goBackView;
    private LinearLayout leftView;
    private LinearLayout rightView;
    private LinearLayout middleView;
    private LinearLayout middleBottomView;
    private LinearLayout placeholderView;
    /**
     * The first TextView added to the middle container by addMiddleTitle; it stays null until
     * then, even when other middle views exist.
     */
    private TextView commonTitle;

    /**
     * Receives the forwarded left and right clicks; when it is null, those clicks are dropped.
     */
    private TopbarListener listener;

    public TopbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A resource attribute left unset reads as 0, and the checks below use 0 to mean "not
        // given". The size limit and the shadow default to on, and the wrap-height option defaults
        // to off.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopbarView);
        int leftIcon = ta.getResourceId(R.styleable.TopbarView_top_bar_left_icon, 0);
        String leftTitle = ta.getString(R.styleable.TopbarView_top_bar_left_txt);
        int rightIcon = ta.getResourceId(R.styleable.TopbarView_top_bar_right_icon, 0);
        String middleTitle = ta.getString(R.styleable.TopbarView_top_bar_middle_txt);
        int middleTextColor = ta.getResourceId(R.styleable.TopbarView_top_bar_middle_txt_color, 0);
        int leftTextColor = ta.getResourceId(R.styleable.TopbarView_top_bar_left_txt_color, 0);
        int titleMainColor = ta.getResourceId(R.styleable.TopbarView_top_bar_title_main_color, 0);
        boolean limitItemSize = ta.getBoolean(R.styleable.TopbarView_top_bar_limit_size, true);
        boolean showShadow = ta.getBoolean(R.styleable.TopbarView_top_bar_show_shadow, true);
        boolean wrapContentHeight = ta.getBoolean(R.styleable.TopbarView_top_bar_wrap_height, false);
        ta.recycle();
        // The factory's padding, item size, text size and title colour are set here, before any
        // item below is created.
        factory = new TopBarViewFactory(context, this);
        factory.setItemPadding(getResources().getDimensionPixelSize(R.dimen.top_bar_default_item_padding_size));
        if (limitItemSize) {
            factory.setItemSize(getResources().getDimensionPixelSize(R.dimen.top_bar_default_item_size));
        }
        factory.setTextSize(getResources().getInteger(R.integer.font_size_l));
        if (titleMainColor != 0) {
            factory.setTitleColor(getResources().getColor(titleMainColor));
        }
        //获取父布局
        parentLayout = (ConstraintLayout) findView(R.id.top_bar_parent);
        //添加左侧控件
        if (leftIcon != 0) {
            // The view itself is passed as click listener, so the XML icons report through onClick
            // and the TopbarListener.
            addLeftIcon(leftIcon, TAG_LEFT, this);
        }
        // The middle title is added before the left title, which comes after the left icon, so in
        // the left container the icon sits before the title.
        addMiddleTitle(middleTitle, middleTextColor);
        addLeftTitle(leftTitle, leftTextColor);
        //添加右侧控件
        if (rightIcon != 0) {
            addRightIconWithTag(rightIcon, TAG_RIGHT, this);
        }
        // Shadow and wrap-height are applied after the items are added; wrap-height only changes
        // the root's height parameter.
        init();
        setShadow(showShadow);
        if (wrapContentHeight) {
            final ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            parentLayout.setLayoutParams(layoutParams);
        }
    }

    private void init() {
    }

    /**
     * Dispatches on the clicked view's String tag. TAG_LEFT and TAG_RIGHT reach the listener; any
     * other tag, a non-String tag or no tag does nothing here.
     */
    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (tag instanceof String) {
            switch ((String) tag) {
                case TAG_LEFT:
                    if (listener != null) {
                        listener.onLeftClick();
                    }
                    break;
                case TAG_RIGHT:
                    if (listener != null) {
                        listener.onRightClick();
                    }
                    break;
            }
        }
    }

    /**
     * Lazily creates the left container and gives it the topbar_left id. Constraints elsewhere in
     * this file, such as startToEnd, refer to it through that id.
     */
    private LinearLayout getLeftView() {
        if (leftView == null) {
            leftView = factory.createLayout(R.id.topbar_left);
            leftView.setId(R.id.topbar_left);
        }
        return leftView;
    }

    /**
     * Same lazy creation for the right container, with the topbar_right id.
     */
    private LinearLayout getRightView() {
        if (rightView == null) {
            rightView = factory.createLayout(R.id.topbar_right);
            rightView.setId(R.id.topbar_right);
        }
        return rightView;
    }


    /**
     * 添加返回键
     */
    public TopbarView addGoBackIcon(@DrawableRes int icon, OnClickListener listener) {
        addLeftIcon(icon, TAG_GO_BACK, listener);
        return this;
    }

    /**
     * 添加左侧图标，默认不带tag，之后可以用 @{@link #getIvLeft()} 获取到
     */
    public TopbarView addLeftIconNoTag(@DrawableRes int icon, OnClickListener listener) {
        addLeftIcon(icon, null, listener);
        return this;
    }

    /**
     * 添加左侧图标，可以添加tag。
     * 需要注意的是，tag为 TAG_LEFT 的图标会在 convertWhiteBlack 中做白->黑切换。
     */
    public TopbarView addLeftIcon(@DrawableRes int icon, String tag, OnClickListener listener) {
        return addLeftIconWithScaleType(null, icon, tag, listener);
    }

    /**
     * A null scale type and null listener are passed on to the factory unchanged. An empty tag
     * leaves the view untagged, so it matches neither onClick nor the white/black swap.
     */
    public TopbarView addLeftIconWithScaleType(ImageView.ScaleType type, @DrawableRes int icon, String tag, OnClickListener listener) {
        final View view = factory.createIconView(type, icon, listener);
        // The cast assumes the factory returns an ImageView for icons; ivLeft is overwritten by
        // every left icon.
        ivLeft = (ImageView) view;
        if (!TextUtils.isEmpty(tag)) {
            view.setTag(tag);
            if (TAG_GO_BACK.equals(tag)) {
                goBackView = view;
            }
        }
        getLeftView().addView(view);
        return this;
    }


    /**
     * The colour is handed straight to the factory; whether it is a resource or a colour value is
     * decided there.
     */
    public TextView addLeftTextView(String text, int textColor) {
        final TextView view = factory.createTextView(text, textColor);
        getLeftView().addView(view);
        return view;
    }

    /**
     * The factory first builds the view with initialTextColor, and the ColorInt then overrides it
     * directly.
     */
    public TextView addLeftTextColored(String text, int initialTextColor, @ColorInt int textColor) {
        final TextView view = factory.createTextView(text, initialTextColor);
        view.setTextColor(textColor);
        getLeftView().addView(view);
        return view;
    }

    /**
     * An empty or null title adds nothing and returns null. A colour resource of 0 keeps the
     * factory's default text colour.
     */
    public TextView addLeftTitle(String title, @ColorRes int color) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        final TextView view = factory.createTitleView(-1, 1, title, factory.getDefaultTextColor(), null);
        view.setTag(TAG_LEFT_TITLE);
        if (color != 0) {
            view.setTextColor(getResources().getColor(color));
        }
        getLeftView().addView(view);
        return view;
    }

    /**
     * Returns null for a null view. The tag is only set when non-null, so any tag the view already
     * has is kept in that case.
     */
    public <V extends View> V addLeftView(V view, Object tag) {
        if (view == null) {
            return null;
        }
        if (tag != null) {
            view.setTag(tag);
        }
        getLeftView().addView(view);
        return view;
    }

    /**
     * Forwards to getMiddleBottomViewWithGravity, so only the first call's gravity shapes the
     * layout; later calls just append.
     */
    public void addBottomView(View view, int Gravity) {
        getMiddleBottomViewWithGravity(Gravity).addView(view);
    }


    public TextView addMiddleTitleDefault(String title) {
        return addMiddleTitle(title, 0);
    }

    /**
     * Only the first child of the middle container becomes commonTitle. If addMiddleView or
     * addMiddleIcon ran first, this title is never stored, and getTvCommonTitle, updateMiddleTitle
     * and the colour fade do not see it.
     */
    public TextView addMiddleTitle(String title, @ColorRes int color) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        final TextView view = factory.createTextView(title, factory.getDefaultTextColor());
        view.setTag(TAG_MIDDLE_TITLE);
        if (color != 0) {
            view.setTextColor(getResources().getColor(color));
        }
        final LinearLayout middleView = getMiddleView();
        if (middleView.getChildCount() == 0) {
            commonTitle = view;
        }
        middleView.addView(view);
        return view;
    }

    public void addMiddleView(View view) {
        getMiddleView().addView(view);
    }


    //以下是右侧view的功能，大同小异

    /**
     * 右侧用于创建带两种状态UI的view。
     *
     * @param icon         初始的UI效果
     * @param afterClicked convertWhiteBlack 传入1时的UI效果
     * @param lightIcon    convertWhiteBlack 传入0时的UI效果
     */
    public View addRightIconWithTags(@DrawableRes int icon, @DrawableRes int afterClicked, @DrawableRes int lightIcon, OnClickListener listener) {
        // Besides the factory icon, the two drawable ids are stored under separate id-keyed tags.
        // convertWhiteBlack reads TOP_BAR_KEY_TAG_DEEP at distance 1 and TOP_BAR_KEY_TAG_LIGHT at
        // distance 0.
        final View rightIcon = addRightIconWithTag(icon, null, listener);
        rightIcon.setTag(R.id.TOP_BAR_KEY_TAG_DEEP, afterClicked);
        rightIcon.setTag(R.id.TOP_BAR_KEY_TAG_LIGHT, lightIcon);
        return rightIcon;
    }

    public View addRightImageView(@DrawableRes int icon, OnClickListener listener) {
        // Uses a static factory method with the right container as parent, so the factory's item
        // padding and size settings are not passed through the instance.
        final ImageView view = TopBarViewFactory.createImageIcon(getRightView().getContext(), getRightView(), icon, listener);
        getRightView().addView(view);
        return view;
    }

    public View addRightIcon(@DrawableRes int icon, OnClickListener listener) {
        return addRightIconWithTag(icon, null, listener);
    }

    public View addRightIconWithTag(@DrawableRes int icon, String tag, OnClickListener listener) {
        return addRightIconWithScaleType(null, icon, tag, listener);
    }

    public View addRightView(View view, String tag, OnClickListener listener) {
        return addRightViewWithScaleType(null, view, tag, listener);
    }

    /**
     * Mirrors the left icon path, except the view is not remembered in a field; callers keep the
     * returned view.
     */
    public View addRightIconWithScaleType(ImageView.ScaleType type, @DrawableRes int icon, String tag, OnClickListener listener) {
        final View view = factory.createIconView(type, icon, listener);
        if (!TextUtils.isEmpty(tag)) {
            view.setTag(tag);
        }
        getRightView().addView(view);
        return view;
    }

    /**
     * The tag is only set when non-empty and the listener only when non-null, so a view's existing
     * click handling survives a null listener.
     */
    public View addRightViewWithScaleType(ImageView.ScaleType type, View view, String tag, OnClickListener listener) {
        if (!TextUtils.isEmpty(tag)) {
            view.setTag(tag);
        }
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        getRightView().addView(view);
        return view;
    }

    public View addRightText(String text, OnClickListener listener) {
        return addRightTextWithTag(text, null, listener);
    }

    /**
     * The factory builds a clickable text item; a tag given here makes it reachable by onClick
     * when it is TAG_RIGHT.
     */
    public View addRightTextWithTag(String text, String tag, OnClickListener listener) {
        final View view = factory.createClickableText(text, listener);
        if (!TextUtils.isEmpty(tag)) {
            view.setTag(tag);
        }
        getRightView().addView(view);
        return view;
    }

    public View addRightScaledIcon(ImageView.ScaleType type, @DrawableRes int icon, String tag, OnClickListener listener) {
        final View view = factory.createScaledIconView(type, icon, listener);
        if (!TextUtils.isEmpty(tag)) {
            view.setTag(tag);
        }
        getRightView().addView(view);
        return view;
    }

    public TextView addRightTextView(String text, OnClickListener listener) {
        final TextView view = factory.createTextButton(text, listener);
        getRightView().addView(view);
        return view;
    }

    /**
     * The visibility argument takes View constants, such as VISIBLE, INVISIBLE or GONE, and is
     * applied only when inflation returned a view.
     */
    public View addRightLayoutWithVisibility(int visibility, @LayoutRes int layout, OnClickListener listener) {
        final View view = factory.createInflatedView(layout, listener);
        if (view != null) {
            view.setVisibility(visibility);
        }
        getRightView().addView(view);
        return view;
    }

    public View addRightLayoutDefault(@LayoutRes int layout, OnClickListener listener) {
        return addRightLayoutWithVisibility(View.VISIBLE, layout, listener);
    }

    public View addRightViewDefault(View view, OnClickListener listener) {
        return addRightView(view, null, listener);
    }

    /**
     * The factory applies the tag and listener; the view is not returned, so callers must find it
     * by tag.
     */
    public void addRightLayoutWithTag(@LayoutRes int layout, String tag, OnClickListener listener) {
        final View view = factory.createInflatedViewWithTag(layout, tag, listener);
        getRightView().addView(view);
    }

    public void addRightViewPlain(View view) {
        getRightView().addView(view);
    }

    /**
     * The background drawable replaces whatever the inflated layout declared.
     */
    public View addRightLayoutWithBackground(@LayoutRes int layout, @DrawableRes int background, OnClickListener listener) {
        final View view = factory.createInflatedViewWithListener(layout, null, listener);
        view.setBackground(getResources().getDrawable(background));
        getRightView().addView(view);
        return view;
    }

    public View addRightLayout(@LayoutRes int layout, OnClickListener listener) {
        final View view = factory.createInflatedViewWithListener(layout, null, listener);
        getRightView().addView(view);
        return view;
    }

    /**
     * Gives the view a fixed 220 by 30 dp box with a 75 dp start margin and a 10 dp end margin,
     * converted to pixels. This replaces any layout params the view had.
     */
    public View addRightViewWithMargins(View view, OnClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                CommonUtils.dpToPxInt(220),
                CommonUtils.dpToPxInt(30));
        layoutParams.setMarginStart(CommonUtils.dpToPxInt(75));
        layoutParams.setMarginEnd(CommonUtils.dpToPxInt(10));
        view.setLayoutParams(layoutParams);
        getRightView().addView(view);
        return view;
    }

    @Nullable
    public View getGoBackView() {
        return goBackView;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_topbar;
    }

    /**
     * Shortcut that requests centered gravity; it only has effect if the bottom slot does not
     * exist yet.
     */
    public LinearLayout getMiddleBottomView() {
        return getMiddleBottomViewWithGravity(Gravity.CENTER);
    }


    /**
     * Lazily created like the side containers; the percent-width and constraint edits below cast
     * its params to ConstraintLayout.LayoutParams.
     */
    public LinearLayout getMiddleView() {
        if (middleView == null) {
            middleView = factory.createLayout(R.id.topbar_middle);
            middleView.setId(R.id.topbar_middle);
        }
        return middleView;
    }

    public LinearLayout getRightViewLl() {
        return getRightView();
    }

    /**
     * 获取中间标题的textView，没有添加时为null
     */
    public TextView getTvCommonTitle() {
        return commonTitle;
    }

    /**
     * Width -1 is MATCH_PARENT, so the view spans the right container, less a 90 dp start margin
     * and a 25 dp end margin, at a fixed 30 dp height.
     */
    public View addRightViewWithWideMargins(View view, OnClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                -1,
                CommonUtils.dpToPxInt(30));
        layoutParams.setMarginStart(CommonUtils.dpToPxInt(90));
        layoutParams.setMarginEnd(CommonUtils.dpToPxInt(25));
        view.setLayoutParams(layoutParams);
        getRightView().addView(view);
        return view;
    }


    /**
     * 用于将某个view作为中间控件使用，会先清空中间容器。
     * 中间容器的高度由约束决定，宽度为给定百分比。
     *
     */
    public void setMiddleContent(@NonNull View view, @FloatRange(from = 0, to = 1) float scaleWidth) {
        // A view can have only one parent, and addView throws if it still has one, so the view is
        // detached first.
        final ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        final LinearLayout middleView = getMiddleView();
        middleView.removeAllViews();
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) middleView.getLayoutParams();
        // Zero width and height mean match-constraints. The width then becomes scaleWidth of the
        // parent, for example 0.6 of a 1080 px bar gives 648 px, and the height follows the
        // vertical constraints.
        layoutParams.height = 0;
        layoutParams.width = 0;
        layoutParams.matchConstraintPercentWidth = scaleWidth;
        middleView.setLayoutParams(layoutParams);
        //传入的view填满中间容器
        final ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(p);
        middleView.addView(view, p);
    }

    /**
     * When visible is false the icon is GONE, so it takes no room in the middle container until it
     * is shown.
     */
    public View addMiddleIcon(boolean visible, @DrawableRes int icon, OnClickListener listener) {
        final LinearLayout middleView = getMiddleView();
        final View imageView = TopBarViewFactory.createIconInParent(middleView, icon, listener);
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        middleView.addView(imageView);
        return imageView;
    }


    /**
     * 新增一个右侧的icon，并设置初始的可见性
     */
    public View addRightIconVisible(boolean visible, @DrawableRes int icon, OnClickListener listener) {
        // Visibility is set after the icon is added; GONE keeps it out of the right container's
        // measured width.
        final View imageView = TopBarViewFactory.createVisibleIcon(getRightView().getContext(), getRightView(), icon, listener);
        getRightView().addView(imageView);
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return imageView;
    }

    /**
     * 新增一个右侧的view并设置点击监听，visible 参数不会被使用
     *
     * @see #addRightIconVisible(boolean, int, OnClickListener)
     */
    public View addRightViewVisible(boolean visible, View icon, OnClickListener listener) {
        final LinearLayout rightViewLl = getRightView();
        icon.setOnClickListener(listener);
        rightViewLl.addView(icon);
        return icon;
    }



    /**
     * 切换白黑的控制，控制左侧tag为 TAG_LEFT 的图标、右侧带两层tag的item，以及中间标题的颜色
     *
     * @see #addLeftIcon(int, String, OnClickListener)
     * @see #addRightIconWithTags(int, int, int, OnClickListener)
     */
    public void convertWhiteBlack(float distance) {
        // Exactly 0 restores the light icons and exactly 1 the deep ones; any value in between
        // skips the icon swap. Exceptions from the swap, such as a stored id that is not a valid
        // drawable, are logged so that the title colour below still updates.
        try {
            if (distance == 0) {
                // Only the first left view tagged TAG_LEFT is found, and it is changed only if it
                // is an ImageView; back icons tagged TAG_GO_BACK are not swapped.
                final View goBackView = getLeftView().findViewWithTag(TAG_LEFT);
                if (goBackView instanceof ImageView) {
                    final ImageView iv = (ImageView) goBackView;
                    iv.setImageResource(R.mipmap.ic_arrow_back_white);
                }
                final LinearLayout rightViewLl = getRightView();
                // Right children without the light tag, or children that are not ImageViews, are
                // left unchanged.
                for (int i = 0; i < rightViewLl.getChildCount(); i++) {
                    final View child = rightViewLl.getChildAt(i);
                    final Object resId = child.getTag(R.id.TOP_BAR_KEY_TAG_LIGHT);
                    if (resId instanceof Integer && child instanceof ImageView) {
                        ((ImageView) child).setImageResource((Integer) resId);
                    }
                }
            } else if (distance == 1) {
                final View goBackView = getLeftView().findViewWithTag(TAG_LEFT);
                if (goBackView instanceof ImageView) {
                    final ImageView iv = (ImageView) goBackView;
                    iv.setImageResource(R.mipmap.ic_arrow_back_black);
                }
                final LinearLayout rightViewLl = getRightView();
                for (int i = 0; i < rightViewLl.getChildCount(); i++) {
                    final View child = rightViewLl.getChildAt(i);
                    final Object resId = child.getTag(R.id.TOP_BAR_KEY_TAG_DEEP);
                    if (resId instanceof Integer && child instanceof ImageView) {
                        ((ImageView) child).setImageResource((Integer) resId);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "whiteBlackConvert: ", e);
        }
        if (commonTitle != null) {
            // Fades the title from white to black as distance goes from 0 to 1; for example 0
            // gives 255, 0.5 gives (int) 127.5 = 127 and 1 gives 0.
            final int gray = (int) (255 - 255 * distance);
            commonTitle.setTextColor(Color.argb(255, gray, gray, gray));
        }
    }

    /**
     * 添加一个右侧icon，并设置初始化的可见性
     */
    public View addRightIconWithVisibility(@DrawableRes int icon, boolean visible, OnClickListener listener) {
        return addRightIconWithScaleTypeVisibility(null, icon, visible, listener);
    }

    /**
     * Same path as the other right icons but with no tag, so onClick never forwards this icon.
     */
    public View addRightIconWithScaleTypeVisibility(ImageView.ScaleType type, @DrawableRes int icon, boolean visible, OnClickListener listener) {
        final View view = factory.createIconView(type, icon, listener);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        getRightView().addView(view);
        return view;
    }


    /**
     * All of the layout changes happen once, on the call that creates the bottom container; later
     * calls return the cached container and ignore gravity.
     */
    public LinearLayout getMiddleBottomViewWithGravity(int gravity) {
        if (middleBottomView == null) {
            // Getting the left and right containers creates them if needed, so their ids are valid
            // for the constraints below. Re-setting their params requests a new layout pass.
            final LinearLayout leftView = getLeftView();
            leftView.setLayoutParams((ConstraintLayout.LayoutParams) leftView.getLayoutParams());
            final LinearLayout rightView = getRightView();
            rightView.setLayoutParams((ConstraintLayout.LayoutParams) rightView.getLayoutParams());
            final LinearLayout middleView = getMiddleView();
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) middleView.getLayoutParams();
            // START aligns the middle container to the start and stretches it between the left and
            // right containers. Width 0 fills that span, bias 0 pins the content left, and -1
            // (UNSET) drops the old start-to-start and end-to-end edges to the parent.
            if (gravity == GravityCompat.START) {
                //靠左对齐时去掉标题的左内边距
                if (commonTitle != null) {
                    // Only the start padding is cleared; the other three paddings are read back so
                    // that they are kept.
                    commonTitle.setPadding(0, commonTitle.getPaddingTop(), commonTitle.getPaddingRight(), commonTitle.getPaddingBottom());
                }
                middleView.setGravity(GravityCompat.START);
                params.horizontalBias = 0;
                params.width = 0;
                params.startToEnd = leftView.getId();
                params.endToStart = rightView.getId();
                params.endToEnd = -1;
                params.startToStart = -1;
            }
            // A vertical bias of 0.3 moves the middle container above centre to leave room for the
            // bottom slot below it.
            params.verticalBias = .3f;
            middleView.setLayoutParams(params);
            final ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            // The root switches to WRAP_CONTENT so the bar's height can grow to fit the added
            // bottom row.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            parentLayout.setLayoutParams(layoutParams);
            middleBottomView = factory.createLayout(R.id.topbar_middle_bottom);
            middleBottomView.setId(R.id.topbar_middle_bottom);
            if (gravity == GravityCompat.START) {
                // For START the bottom row also begins right after the left container; for other
                // gravities its factory constraints are kept.
                final ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) middleBottomView.getLayoutParams();
                bottomParams.horizontalBias = 0;
                bottomParams.startToEnd = leftView.getId();
                bottomParams.startToStart = -1;
                middleBottomView.setLayoutParams(bottomParams);
            }
        }
        return middleBottomView;
    }


    /**
     * INVISIBLE, not GONE, keeps the left container's space, so views constrained to its edge stay
     * in place.
     */
    public void hideLeftView() {
        getLeftView().setVisibility(View.INVISIBLE);
    }


    /**
     * 更新中心标题。此方法兼具更新和添加，如果之前没有添加中心标题，调用本方法后就会添加中心标题。
     */
    public void updateMiddleTitle(String title, @ColorRes int color) {
        // When no title exists, this delegates to addMiddleTitle, which may still leave
        // commonTitle null: with an empty title, or when the middle container already has
        // children.
        if (commonTitle == null) {
            addMiddleTitle(title, color);
        }
        // An existing title only gets the new text; the colour argument is used only when the
        // title is first created. Empty text never clears it.
        if (commonTitle != null && !TextUtils.isEmpty(title)) {
            commonTitle.setText(title);
        }
    }

    public void setListener(TopbarListener listener) {
        this.listener = listener;
    }


    public void setMiddleTitle(String title) {
        updateMiddleTitle(title, 0);
    }

    /**
     * Sets match-constraint width and height with a percent width, as setMiddleContent does, but
     * keeps the existing middle children.
     */
    public void setMiddleWidth(float widthFactor) {
        final LinearLayout middleView = getMiddleView();
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) middleView.getLayoutParams();
        params.width = 0;
        params.height = 0;
        params.matchConstraintPercentWidth = widthFactor;
        middleView.setLayoutParams(params);
    }

    /**
     * Does nothing until the right container has been created, and only when its params are
     * ConstraintLayout params.
     */
    public void setRightViewVerticalBias(@FloatRange(from = 0, to = 1) float verticalBias) {
        if (rightView != null) {
            final ViewGroup.LayoutParams layoutParams = rightView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).verticalBias = verticalBias;
            }
        }
    }

    /**
     * 设置阴影
     */
    public void setShadow(boolean needShadow) {
        // Elevation exists only from API 21, so on older devices the shadow setting has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (needShadow) {
                setElevation(getResources().getDimensionPixelSize(R.dimen.common_elevation));
            } else {
                setElevation(0);
            }
        }
    }

    public void setTransparent(@ColorInt int color) {
        // Makes the bar's own background transparent and hands the colour to the factory as the
        // title colour, the same setter the constructor uses for the title_main_color attribute.
        setBackgroundColor(Color.TRANSPARENT);
        factory.setTitleColor(color);
    }

    /**
     * Gives empty defaults so that callers can override only the click side they need.
     */
    public static class TopbarListenerAdapter implements TopbarListener {

        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick() {

        }
    }

    /**
     * Called from onClick: onLeftClick for views tagged TAG_LEFT and onRightClick for views tagged
     * TAG_RIGHT.
     */
    public interface TopbarListener {
        void onLeftClick();

        void onRightClick();
    }
}
