/*
 * Builds a compound Android view with a tab strip above a swipeable pager inside a constraint
 * layout, plus optional left and right top-bar items, divider lines and a video background.
 * Callers first pass the page views through one of the many setTabViews overloads, which all end
 * in setTabViewsInternal. That method drops null pages, keeps the list in viewTabs, and either
 * binds the MTabLayout to the MViewPager or hides the tabs when no page gives a title or icon. The
 * style methods then rebuild each tab's custom view from viewTabs by index and register a
 * selection listener that scales, bolds or flags the chosen tab. They read viewTabs, so the page
 * list has to be set first, and they only rebuild tabs when the tab layout's own tab type is 2.
 * The remaining methods change the layout params, backgrounds and colours of the cached child
 * views.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.sysavia.common_lib.R;
import com.sysavia.common_lib.CommonConfig;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.image.CheckImageView;
import com.ixrivex.common_data.view.topbar.TopBarViewFactory;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MTabPagerView2 extends BaseView {
    /**
     * Icon tabs scale to 1.1 when selected and 0.9 when not, so a selected icon is about 1.22
     * times the size of its neighbours (1.1 / 0.9).
     */
    public static final float TAB_SCALE_SELECTED = 1.1f;
    public static final float TAB_SCALE_UNSELECTED = 0.9f;
    /**
     * STYLE_ICON and STYLE_TEXT are single bits with values 1 and 2; STYLE_NONE evaluates to 3,
     * which is both bits together.
     */
    public static final int STYLE_ICON = 1;
    public static final int STYLE_TEXT = 1 << 1;
    public static final int STYLE_NONE = 1 << 1 | 1;
    /**
     * Selected text tabs are scaled to 1.2 and unselected ones reset to 1.0. For type 2,
     * applyTextViewStyle divides the resource text size by 1.2, so a selected tab is drawn at
     * about the resource size.
     */
    public static final float TAB_BOLD_SCALE = 1.2f;
    public static final float TAB_NORMAL_SCALE = 1f;

    /**
     * Tab type codes are compared both with method parameters and with MTabLayout.getTabType().
     * Every tab-building loop here returns early unless the layout's type is 2. A type parameter
     * of 2 installs ViewPagerOnTabSelectedListener subclasses, and 3 installs plain listeners that
     * react to a selection without moving the pager.
     */
    private static final int TAB_TYPE_PUT_TAB_BOTTOM = 2;
    private static final int TAB_TYPE_CUSTOM_TAB = 3;

    private ViewStub bgStub;
    private MTabLayout tabLayout;
    private MViewPager viewPager;
    private VideoView bgVideoView;
    private ConstraintLayout parentLayout;

    private ConstraintLayout tabParentLayout;

    private LinearLayout llTabRight;
    private LinearLayout llTabLeft;
    private View topLineView;
    private View containerLineView;
    private ViewStub topLineStub, containerLineStub;
    /**
     * Pixel sizes read from dimension resources in the constructor and used only by
     * addLeftTextItem.
     */
    private int itemPadding, itemSize;

    /**
     * Holds only the latest listener added through addOnTabSelectedListener, so removeTabListener
     * detaches that one and leaves any earlier listeners registered.
     */
    private TabLayout.OnTabSelectedListener tabListener;

    /**
     * The page list from the last setTabViewsInternal call, after nulls are removed; it is the
     * same list object handed to the pager. The style methods read entry i to label or decorate
     * tab i, so it must be set before them and hold at least as many entries as there are tabs.
     */
    private List<View> viewTabs;

    private boolean pageCheckedFlag;

    public MTabPagerView2(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Looks up every child by id once, right after the base constructor, and keeps them in fields;
     * all later methods work on these references.
     */
    public MTabPagerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bgStub = findView(R.id.vs_bg);
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.m_view_pager);
        parentLayout = findView(R.id.cl_parent);
        tabParentLayout = findView(R.id.cl_tab_parent);
        llTabRight = findView(R.id.ll_tab_right);
        llTabLeft = findView(R.id.ll_tab_left);
        topLineStub = findView(R.id.vs_div_top_line);
        containerLineStub = findView(R.id.vs_div_tab_container_line);

        itemPadding = getResources().getDimensionPixelSize(R.dimen.top_bar_default_item_padding_size);
        itemSize = getResources().getDimensionPixelSize(R.dimen.top_bar_default_item_size);
    }

    /**
     * Makes the outer container transparent but gives the tab area and the pager solid white, so
     * only areas outside those two show what lies behind.
     */
    public void setTransparentBackground() {
        setBackground(R.color.transparent);
        tabParentLayout.setBackgroundColor(Color.WHITE);
        viewPager.setBackgroundColor(Color.WHITE);
    }

    public void setDefaultMainColor() {
        tabLayout.setMainColor(getResources().getColor(R.color.main_color));
    }

    public void setTabGravityCenter() {
        setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    public void setTabGravityFill() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    public void setTabModeFixed() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * Stores the listener as well as registering it, so each style method that calls this replaces
     * the remembered listener with its own.
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabListener = listener;
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * TopBarViewFactory creates the item and this method appends it to the end of the left
     * container, so repeated calls line items up in call order; the view is returned so the caller
     * can change it later.
     */
    public ImageView addLeftIconItem(int resId, View.OnClickListener listener) {
        ImageView imageView = TopBarViewFactory.createIconItem(getContext(), llTabLeft, resId, listener);
        llTabLeft.addView(imageView);
        return imageView;
    }

    public ImageView addLeftImageItem(int resId, View.OnClickListener listener) {
        ImageView imageView = TopBarViewFactory.createImageItem(getContext(), llTabLeft, resId, listener);
        llTabLeft.addView(imageView);
        return imageView;
    }

    /**
     * Unlike the other left items, no parent is passed to the factory here; the configured item
     * size and padding are passed in instead.
     */
    public View addLeftTextItem(int resId, View.OnClickListener listener) {
        View textView = TopBarViewFactory.createTextItem(getContext(), itemSize, itemPadding, null, resId, listener);
        llTabLeft.addView(textView);
        return textView;
    }

    /**
     * Inflates the item with no parent, so its root layout params come from the layout defaults
     * rather than from the left container. Only the image gets the click listener, and tapping the
     * text does nothing.
     */
    public View setupLeftTextItem(boolean visible, String text, View.OnClickListener listener) {
        View addView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_viewpager_textview, null);
        ImageView ivItemTopBarImg = addView.findViewById(R.id.iv_item_top_bar_img);
        TextView tvItemTopBar = addView.findViewById(R.id.iv_item_top_bar_txt);
        ivItemTopBarImg.setOnClickListener(listener);
        tvItemTopBar.setText(text);
        // Width 0 in a ConstraintLayout means match constraints, so the left container stretches
        // between its constraints. The cast requires the container to be a direct child of a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llTabLeft.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        llTabLeft.setLayoutParams(layoutParams);
        llTabLeft.setVisibility(visible ? VISIBLE : GONE);
        llTabLeft.addView(addView);
        // The tab layout is switched to wrap content so it takes only the width its tabs need and
        // leaves the rest to the stretched left container.
        ConstraintLayout.LayoutParams tabParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
        tabParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        tabParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        tabLayout.setLayoutParams(tabParams);
        // Returns the whole left container, not the inflated item, so visibility changes made
        // through the result affect every left item.
        return llTabLeft;
    }

    public View addRightViewItem(boolean visible, @DrawableRes int resId, View.OnClickListener listener) {
        View iv = TopBarViewFactory.createImageItem(llTabRight.getContext(), llTabRight, resId, listener);
        llTabRight.addView(iv);
        iv.setVisibility(visible ? VISIBLE : GONE);
        return iv;
    }

    // The item is created at once and added after a delay.
    public View addRightDelayedItem(boolean visible, @DrawableRes int resId, View.OnClickListener listener) {
        // The one-element array lets the anonymous Runnable reach the view that is returned at
        // once; the view is created now but has no parent until the runnable runs.
        final View[] viewHolder = new View[1];
        viewHolder[0] = TopBarViewFactory.createItemView(llTabRight.getContext(), llTabRight, resId, listener);
        // A Handler built with no arguments is tied to the calling thread's Looper, so this method
        // must be called on a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The width is in pixels and is 0 before the first layout pass. If the container
                // is wider than 200 px, it is fixed to 80 dp before the item is added, which is
                // 240 px on a density-3 screen.
                if (llTabRight.getWidth() > 200) {
                    llTabRight.getLayoutParams().width = CommonUtils.dpToPxInt(80);
                }
                View iv = viewHolder[0];
                llTabRight.addView(iv);
                iv.setVisibility(visible ? VISIBLE : GONE);
            }
        }, 500);
        // For the first 500 ms the returned view is detached, so changes to its layout params or
        // parent made by the caller in that time land before it joins the container.
        return viewHolder[0];
    }

    public CheckImageView addRightCheckItem(@DrawableRes int resId, CheckImageView.CheckChangeListener listener) {
        return addRightCheckImage(true, resId, listener);
    }

    /**
     * Visibility is set before the view is added, so a hidden item never shows, even for a moment.
     */
    public CheckImageView addRightCheckImage(boolean visible, @DrawableRes int resId, CheckImageView.CheckChangeListener listener) {
        CheckImageView iv = TopBarViewFactory.createCheckImage(llTabRight, resId, listener);
        iv.setVisibility(visible ? VISIBLE : GONE);
        llTabRight.addView(iv);
        return iv;
    }

    /**
     * The check-change callback is left null and a plain click listener is installed instead, so
     * the caller handles the toggle logic.
     */
    public CheckImageView addRightCheckButton(boolean visible, @DrawableRes int resId, View.OnClickListener listener) {
        CheckImageView imageView = addRightCheckImage(visible, resId, null);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public View addLeftView(View view) {
        llTabLeft.addView(view);
        return view;
    }

    public ImageView addRightImageItem(@DrawableRes int resId, View.OnClickListener listener) {
        return addRightImageView(true, resId, listener);
    }

    public ImageView addRightImageView(boolean visible, @DrawableRes int resId, View.OnClickListener listener) {
        ImageView imageView = TopBarViewFactory.createImageView(llTabRight, resId, listener);
        imageView.setVisibility(visible ? VISIBLE : GONE);
        llTabRight.addView(imageView);
        return imageView;
    }

    public View addLeftTextButton(String text, View.OnClickListener listener) {
        return setupLeftTextItem(true, text, listener);
    }

    /**
     * Each pair holds a drawable id and its click listener; items are appended left to right in
     * argument order, all visible.
     */
    public void addRightImageItems(Pair<Integer, View.OnClickListener>... params) {
        for (Pair<Integer, View.OnClickListener> param : params) {
            addRightImageItem(param.first, param.second);
        }
    }

    /**
     * The listener goes on the caller's own view, replacing any click listener the view already
     * had.
     */
    public View addRightView(View view, View.OnClickListener listener) {
        llTabRight.addView(view);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Clears the selection indicator and registers ImageView as the custom tab class, so
     * createCustomView in setIconTabs produces image views. For type 2 it then installs a listener
     * that scales the chosen tab up and the others down.
     */
    public void setImageTabStyle(final int tabType, int height, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setCustomView(ImageView.class);
        setIconTabs(tabType, height, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
        if (tabType == TAB_TYPE_PUT_TAB_BOTTOM) {
            // None of these overrides calls super, so this listener never moves the pager; it only
            // changes the scale and selected state of the tab views.
            TabLayout.ViewPagerOnTabSelectedListener onTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tab.view.setScaleX(TAB_SCALE_SELECTED);
                    tab.view.setScaleY(TAB_SCALE_SELECTED);
                    tab.view.setSelected(true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    tab.view.setScaleX(TAB_SCALE_UNSELECTED);
                    tab.view.setScaleY(TAB_SCALE_UNSELECTED);
                    tab.view.setSelected(false);
                }
            };
            addOnTabSelectedListener(onTabSelectedListener);
            // A new listener is not told about a tab that is already selected, so it is called by
            // hand to give the current tab its selected scale at once.
            TabLayout.Tab tabAt = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tabAt != null) {
                onTabSelectedListener.onTabSelected(tabAt);
            }
        }
    }

    /**
     * For each tab it builds a fresh custom view, sizes and pads it, sets the icon from the
     * matching page and marks it unselected. Any exception stops the loop and is only printed,
     * leaving the later tabs unchanged.
     */
    private void setIconTabs(int tabType, int height, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        if (tabLayout.getTabType() != TAB_TYPE_PUT_TAB_BOTTOM) {
            return;
        }
        int tabCount;
        try {
            tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                // A new view per tab on each call replaces whatever custom view the tab had
                // before, so calling this twice does not stack views.
                View tabView = tabLayout.createCustomView();
                applyLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, marginHorizontal, marginVertical, tabView);
                // Throws when viewTabs is null or shorter than the tab count; the catch below then
                // ends the loop at this tab.
                View childAt = viewTabs.get(i);
                if (tabView instanceof ImageView) {
                    applyTabIconImage(tabType, childAt, (ImageView) tabView);
                }
                // Each padding pair is applied only when non-zero, and each keeps the other axis
                // as the view already had it, so passing 0 keeps the view's existing padding on
                // that axis.
                if (paddingHorizontal != 0) {
                    tabView.setPadding(paddingHorizontal, tabView.getPaddingTop(), paddingHorizontal, tabView.getPaddingBottom());
                }
                if (paddingVertical != 0) {
                    tabView.setPadding(tabView.getPaddingStart(), paddingVertical, tabView.getPaddingEnd(), paddingVertical);
                }
                if (tabAt != null && tabView != null) {
                    tabAt.setCustomView(tabView);
                    // Every rebuilt tab starts at the unselected scale; the listener installed by
                    // setImageTabStyle then enlarges the selected one.
                    tabAt.view.setScaleX(TAB_SCALE_UNSELECTED);
                    tabAt.view.setScaleY(TAB_SCALE_UNSELECTED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds rounded text tabs for setCustomTabIndicator: a square or match-parent frame per tab,
     * with the inner title view coloured, given a background and titled from the matching page.
     */
    private void setTextTabs(int tabType, @ColorRes int textColor, int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        if (tabLayout.getTabType() != TAB_TYPE_PUT_TAB_BOTTOM) {
            return;
        }
        int tabCount;
        try {
            tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                // The cast comes before the instanceof test, so createCustomView has to return a
                // TabTexRoundView here. setCustomTabIndicator arranges this by registering that
                // class first; any other class throws, which the catch swallows.
                TabTexRoundView tabView = (TabTexRoundView) tabLayout.createCustomView();
                applySquareLayoutParams(size, marginHorizontal, marginVertical, tabView);
                if (tabView instanceof TabTexRoundView) {
                    View childAt = viewTabs.get(i);
                    TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_title);
                    if (childAt instanceof MViewPager.TitledPage) {
                        String title = ((MViewPager.TitledPage) childAt).getPageTitle();
                        textView.setGravity(Gravity.CENTER);
                        // A colour id of 0 means plain black. A stateful colour list is set whole
                        // so the text follows the view's selected state; a stateless one is
                        // reduced to its default colour.
                        if (textColor == 0) {
                            textView.setTextColor(Color.BLACK);
                        } else {
                            ColorStateList csl = getResources().getColorStateList(textColor);
                            if (csl.isStateful()) {
                                textView.setTextColor(csl);
                            } else {
                                textView.setTextColor(csl.getDefaultColor());
                            }
                        }
                        // && binds tighter than ||, so the background is set when (a non-zero
                        // background and API level above 23) or the type is 3. With type 3 and a
                        // background of 0, setBackgroundResource(0) removes the view's background.
                        if (backgroundRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M || tabType == TAB_TYPE_CUSTOM_TAB) {
                            textView.setBackgroundResource(backgroundRes);
                        }
                        textView.setText(title);
                    }
                    if (paddingHorizontal != 0) {
                        textView.setPadding(paddingHorizontal, textView.getPaddingTop(), paddingHorizontal, textView.getPaddingBottom());
                    }
                    if (paddingVertical != 0) {
                        textView.setPadding(textView.getPaddingStart(), paddingVertical, textView.getPaddingEnd(), paddingVertical);
                    }
                }
                if (tabAt != null && tabView != null) {
                    tabAt.setCustomView(tabView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the icon tabs at wrap-content height and forces type 2, so the scale-on-select
     * listener is always installed.
     */
    public void setTabIconSize(int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        setTabIconStyle(ViewGroup.LayoutParams.WRAP_CONTENT, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void setTabIconStyle(final int height, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        setImageTabStyle(TAB_TYPE_PUT_TAB_BOTTOM, height, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    /**
     * Builds plain TextView tabs for setTextTabStyle; it loops and fails like setIconTabs, except
     * that the size is square and the text styling is done in applyTextViewStyle.
     */
    private void setTextTabViews(int tabType, @IntegerRes int textSizeRes, @ColorRes int textColor, int backgroundRes, int size,
                                 int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical, @DrawableRes int iconRes) {
        if (tabLayout.getTabType() != TAB_TYPE_PUT_TAB_BOTTOM) {
            return;
        }
        int tabCount;
        try {
            tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                View tabView = tabLayout.createCustomView();
                applySquareLayoutParams(size, marginHorizontal, marginVertical, tabView);
                View childAt = viewTabs.get(i);
                if (tabView instanceof TextView) {
                    applyTextViewStyle(tabType, textSizeRes, textColor, backgroundRes, iconRes, childAt, (TextView) tabView);
                }
                if (paddingHorizontal != 0) {
                    tabView.setPadding(paddingHorizontal, tabView.getPaddingTop(), paddingHorizontal, tabView.getPaddingBottom());
                }
                if (paddingVertical != 0) {
                    tabView.setPadding(tabView.getPaddingStart(), paddingVertical, tabView.getPaddingEnd(), paddingVertical);
                }
                if (tabAt != null && tabView != null) {
                    tabAt.setCustomView(tabView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The params object is attached before its margins are filled in, and because it is the same
     * object, the margins still apply at the next layout. Margins are set only when non-zero, so 0
     * leaves the fresh params' zero margins.
     */
    private void applyLayoutParams(int width, int height, int marginHorizontal, int marginVertical, View tabView) {
        if (tabView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            tabView.setLayoutParams(layoutParams);
            if (marginVertical != 0) {
                layoutParams.topMargin = marginVertical;
                layoutParams.bottomMargin = marginVertical;
            }
            if (marginHorizontal != 0) {
                layoutParams.setMarginStart(marginHorizontal);
                layoutParams.setMarginEnd(marginHorizontal);
            }
        }
    }

    /**
     * A size of 0 means the tab fills its slot in both directions; for example, a size of 48 gives
     * a 48 by 48 px view.
     */
    private void applySquareLayoutParams(int size, int marginHorizontal, int marginVertical, View tabView) {
        if (size == 0) {
            applyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, marginHorizontal, marginVertical, tabView);
        } else {
            applyLayoutParams(size, size, marginHorizontal, marginVertical, tabView);
        }
    }

    /**
     * Only pages that implement IconPage give an icon; the tabs of other pages stay blank image
     * views.
     */
    private void applyTabIconImage(int tabType, View childAt, ImageView tabView) {
        if (childAt instanceof MViewPager.IconPage) {
            tabView.setImageResource(((MViewPager.IconPage) childAt).getIconRes());
        }
    }

    /**
     * Text size comes from an integer resource read as sp. For type 2 it is divided by 1.2, so a
     * resource value of 18 gives 15 sp, which the selected scale of 1.2 brings back to about 18 on
     * screen; other types use 18 directly.
     */
    private void applyTextViewStyle(int tabType, @IntegerRes int textSizeRes, @ColorRes int textColor, int backgroundRes, @DrawableRes int iconRes, View childAt, TextView textView) {
        if (textSizeRes != 0) {
            int textSize = getResources().getInteger(textSizeRes);
            if (tabType == TAB_TYPE_PUT_TAB_BOTTOM) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / TAB_BOLD_SCALE);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }

        if (childAt instanceof MViewPager.TitledPage) {
            String title = ((MViewPager.TitledPage) childAt).getPageTitle();
            textView.setGravity(Gravity.CENTER);
            if (textColor == 0) {
                textView.setTextColor(Color.BLACK);
            } else {
                ColorStateList csl = getResources().getColorStateList(textColor);
                if (csl.isStateful()) {
                    textView.setTextColor(csl);
                } else {
                    textView.setTextColor(csl.getDefaultColor());
                }
            }
            // The grouping is the same as in setTextTabs: (non-zero background and API level above
            // 23) or type 3.
            if (backgroundRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M || tabType == TAB_TYPE_CUSTOM_TAB) {
                // With an icon, a drawable 16 dp wide and 4 dp tall is placed below the text with
                // a 3 dp gap, and the background resource is not applied. Without an icon, the
                // background is applied.
                if (iconRes != 0) {
                    Drawable drawable = getResources().getDrawable(iconRes);
                    // 设置 drawable 的大小
                    drawable.setBounds(0, 0, CommonUtils.dpToPxInt(16), CommonUtils.dpToPxInt(4));
                    textView.setCompoundDrawables(null, null, null, drawable);
                    textView.setCompoundDrawablePadding(CommonUtils.dpToPxInt(3));
                } else {
                    textView.setBackgroundResource(backgroundRes);
                }
            }
            // Title, gravity, colour and decoration are applied only to TitledPage pages; tabs of
            // other pages keep the plain TextView that createCustomView made.
            textView.setText(title);
        }
    }

    private void selectBoldTab(TabLayout.Tab tab) {
        applyTextTabStyle(tab, TAB_BOLD_SCALE, Typeface.DEFAULT_BOLD);
    }

    /**
     * Scaling is done only on API level 24 and up (above M); the typeface changes on every
     * version. Custom views that are not TextViews are left alone.
     */
    private void applyTextTabStyle(TabLayout.Tab tab, float scale, Typeface typeface) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            TextView tabView = (TextView) customView;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                tabView.setScaleX(scale);
                tabView.setScaleY(scale);
            }
            tabView.setTypeface(typeface);
        }
    }

    /**
     * Works on the title TextView inside a TabTexRoundView; as in setTextTabs, the cast comes
     * before the type test, so the custom view must be of that class.
     */
    private void applyRoundTabTextStyle(TabLayout.Tab tab, float scale, Typeface typeface) {
        TabTexRoundView tabRoundView = (TabTexRoundView) tab.getCustomView();
        if (tabRoundView instanceof TabTexRoundView) {
            TextView tabView = tabRoundView.findViewById(R.id.tv_tab_title);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                tabView.setScaleX(scale);
                tabView.setScaleY(scale);
            }
            tabView.setTypeface(typeface);
        }
    }

    /**
     * Sets the selected flag only on TextView custom views, which lets stateful text colours and
     * backgrounds switch.
     */
    private void setTabSelectedState(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            TextView tabView = (TextView) customView;
            tabView.setSelected(selected);
        }
    }

    /**
     * Switches between bold and normal only when a TabStyle is given and its hasTextStyle flag is
     * set; otherwise the typeface does not change.
     */
    private void applyBoldTypeface(boolean selected, TabLayout.Tab tab, TabStyle tabStyle) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            TextView tabView = (TextView) customView;
            if (tabStyle != null && tabStyle.hasTextStyle) {
                tabView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    /**
     * With only a colour, this ends in setTextTabStyle(2, 0, false, 0, color, 0, 0, 0, 0, 0, 0,
     * 0): no indicator change, because the background is 0, no text-size change, and tabs filling
     * their slots.
     */
    public void setTabScaleStyle(@ColorRes int textColor) {
        setTabScaleStyle(textColor, 0, 0, 0, 0, 0, 0);
    }

    public void setTabScaleStyle(@ColorRes int textColor, int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        setTabScaleStyle(false, textColor, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void setTabScaleStyle(boolean indicatorVisible, @ColorRes int textColor, int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        setTabScaleStyle(0, indicatorVisible, 0, textColor, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
    }

    public void setTabScaleStyle(@IntegerRes int textSizeRes, boolean indicatorVisible, int indicatorColor, @ColorRes int textColor, int backgroundRes, int size,
                                 int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        setTextTabStyle(TAB_TYPE_PUT_TAB_BOTTOM, textSizeRes, indicatorVisible, indicatorColor, textColor, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical, 0);
    }

    public void setTextTabStyle(int tabType, boolean indicatorVisible, int indicatorColor, @ColorRes int textColor, @DrawableRes int backgroundRes, int size,
                                int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        setTextTabStyle(tabType, 0, indicatorVisible, indicatorColor, textColor, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical, 0);
    }

    public void setTextTabStyle(int tabType, boolean indicatorVisible, int indicatorColor, @ColorRes int textColor, @DrawableRes int backgroundRes, int size,
                                int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical, @DrawableRes int iconRes) {
        setTextTabStyle(tabType, 0, indicatorVisible, indicatorColor, textColor, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical, iconRes);
    }

    /**
     * Sets up the indicator, rebuilds the text tabs and installs one selection listener for the
     * given type. Each call adds another listener, so calling it twice makes every selection run
     * both.
     */
    public void setTextTabStyle(final int tabType, @IntegerRes int textSizeRes, boolean indicatorVisible, @ColorRes int indicatorColor, @ColorRes int textColor,
                                @DrawableRes int backgroundRes, int size, int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical,
                                @DrawableRes int iconRes) {
        if (indicatorVisible) {
            // A visible indicator uses indicatorColor, or the text colour when that is 0. A hidden
            // indicator is cleared only when a background resource is given; with both off and no
            // background, the indicator is left as it was.
            if (indicatorColor != 0) {
                tabLayout.setSelectedTabIndicatorColor(getColorValue(indicatorColor));
            } else {
                tabLayout.setSelectedTabIndicatorColor(getColorValue(textColor));
            }
        } else {
            if (backgroundRes != 0) {
                tabLayout.clearIndicatorColor();
            }
        }

        // Must come before setTextTabViews, because createCustomView builds views of the class
        // registered here.
        tabLayout.setCustomView(TextView.class);
        setTextTabViews(tabType, textSizeRes, textColor, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical, iconRes);

        if (tabType == TAB_TYPE_PUT_TAB_BOTTOM) {
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // super moves the pager to the tapped tab's position. Then the tab is bolded
                    // and scaled, any voice playback is stopped and released, and the provider's
                    // onExit is called.
                    super.onTabSelected(tab);
                    selectBoldTab(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTextTabStyle(tab, TAB_NORMAL_SCALE, Typeface.DEFAULT);
                }
            };

            addOnTabSelectedListener(listener);

            // The manual call runs the whole handler for the tab that is already selected,
            // including the pager move, stopping voice playback and onExit, and not only the
            // styling.
            TabLayout.Tab tabAt = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tabAt != null) {
                listener.onTabSelected(tabAt);
            }
        } else if (tabType == TAB_TYPE_CUSTOM_TAB) {
            // For type 3 the tabs are not restyled and the pager is not moved; selecting a tab
            // only stops voice playback and calls onExit.
            addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Same flow as setTextTabStyle, but with rounded TabTexRoundView tabs built by setTextTabs.
     * The indicator colour always comes from the text colour, and there is no text-size or icon
     * option.
     */
    public void setCustomTabIndicator(final int tabType, boolean indicatorVisible, @ColorRes int textColor, @DrawableRes int backgroundRes, int size,
                                      int paddingHorizontal, int paddingVertical, int marginHorizontal, int marginVertical) {
        if (indicatorVisible) {
            tabLayout.setSelectedTabIndicatorColor(getColorValue(textColor));
        } else {
            if (backgroundRes != 0) {
                tabLayout.clearIndicatorColor();
            }
        }
        // Registers the rounded class so that the cast in setTextTabs holds.
        tabLayout.setCustomView(TabTexRoundView.class);
        setTextTabs(tabType, textColor, backgroundRes, size, paddingHorizontal, paddingVertical, marginHorizontal, marginVertical);
        if (tabType == TAB_TYPE_PUT_TAB_BOTTOM) {
            TabLayout.ViewPagerOnTabSelectedListener selectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    applyRoundTabTextStyle(tab, TAB_BOLD_SCALE, Typeface.DEFAULT_BOLD);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyRoundTabTextStyle(tab, TAB_NORMAL_SCALE, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(selectedListener);
            TabLayout.Tab tabAt = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tabAt != null) {
                selectedListener.onTabSelected(tabAt);
            }
        } else if (tabType == TAB_TYPE_CUSTOM_TAB) {
            addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Same flow as setTextTabStyle, but all settings are read from a TabStyle, whose tabType is 3
     * unless it is changed. For type 3 the listener also bolds the selected tab when hasTextStyle
     * is set.
     */
    public void setTabStyle(TabStyle tabStyle) {
        int tabType = tabStyle.tabType;
        if (tabStyle.selectedIndicatorEnabled) {
            tabLayout.setSelectedTabIndicatorColor(getColorValue(tabStyle.textColorRes));
        } else if (tabStyle.bgRes != 0) {
            tabLayout.clearIndicatorColor();
        }
        // A null class keeps whatever custom view class the tab layout had registered before.
        Class<? extends View> customViewClass = tabStyle.getCustomViewClass();
        if (customViewClass != null) {
            tabLayout.setCustomView(customViewClass);
        }
        // This uses the layout's own tab type as its guard, not tabStyle.tabType, so a style of
        // type 3 still builds tabs when the layout's type is 2.
        setCustomTabView(tabStyle);
        if (tabType == TAB_TYPE_PUT_TAB_BOTTOM) {
            TabLayout.ViewPagerOnTabSelectedListener listener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    selectBoldTab(tab);
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    applyTextTabStyle(tab, TAB_NORMAL_SCALE, Typeface.DEFAULT);
                }
            };
            addOnTabSelectedListener(listener);
            TabLayout.Tab tabAt = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tabAt != null) {
                listener.onTabSelected(tabAt);
            }
        } else if (tabType == TAB_TYPE_CUSTOM_TAB) {
            // The TabStyle parameter is captured by the listener, so later changes to that object
            // affect how tabs are bolded on later selections.
            TabLayout.OnTabSelectedListener boldListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    VoicePlayer.getInstance().stopAndRelease();
                    CommonConfig.getProvider().onExit();
                    applyBoldTypeface(true, tab, tabStyle);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    applyBoldTypeface(false, tab, tabStyle);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
            addOnTabSelectedListener(boldListener);
            // Applies the bold typeface to the tab that is already selected; this also stops voice
            // playback and calls onExit at once.
            TabLayout.Tab tabAt = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (tabAt != null) {
                boldListener.onTabSelected(tabAt);
            }
        }
    }

    /**
     * Works like setTextTabViews but reads every value from the TabStyle. The text-size scaling
     * follows tabStyle's type, while the early return follows the layout's type.
     */
    private void setCustomTabView(TabStyle tabStyle) {
        if (tabLayout.getTabType() != TAB_TYPE_PUT_TAB_BOTTOM) {
            return;
        }
        int tabCount;
        try {
            tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                View tabView = tabLayout.createCustomView();
                applySquareLayoutParams(tabStyle.getSize(), tabStyle.getMarginHorizontal(), tabStyle.getMarginVertical(), tabView);
                View childAt = viewTabs.get(i);
                if (tabView instanceof TextView) {
                    applyTextViewStyle(tabStyle.getTabType(), tabStyle.getTextSizeRes(), tabStyle.getTextColorRes(), tabStyle.getBgRes(), tabStyle.getIconRes(), childAt, (TextView) tabView);
                }
                if (tabStyle.getPaddingHorizontal() != 0) {
                    tabView.setPadding(tabStyle.getPaddingHorizontal(), tabView.getPaddingTop(), tabStyle.getPaddingHorizontal(), tabView.getPaddingBottom());
                }
                if (tabStyle.getPaddingVertical() != 0) {
                    tabView.setPadding(tabView.getPaddingStart(), tabStyle.getPaddingVertical(), tabView.getPaddingEnd(), tabStyle.getPaddingVertical());
                }
                if (tabAt != null && tabView != null) {
                    tabAt.setCustomView(tabView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPagerScrollable(boolean scrollable) {
        viewPager.setScrollEnabled(scrollable);
    }

    /**
     * Chain: setTabViewsNoIndicator(true, null, list), then setTabViewsWithPageListener, then
     * setTabViewsInternal(true, true, null, null, list). It uses bold text on selection, keeps
     * tabs as they are and has no listeners.
     */
    public void setTabViews(List<View> list) {
        setTabViewsNoIndicator(true, null, list);
    }

    public void setTabViewsWithIndicator(boolean useBoldTextOnSelection, MViewPager.PageIdleListener pageListener, List<View> list) {
        setTabViewsWithPageListener(useBoldTextOnSelection, null, pageListener, list);
    }

    /**
     * The array is copied into an ArrayList so that setTabViewsInternal can remove null entries
     * from it.
     */
    public void setTabViewsWithPageListenerArray(boolean useBoldTextOnSelection, boolean keepTabsAsIs, MViewPager.PageTitleListener pageTitleListener, View... pages) {
        setTabViewsInternal(useBoldTextOnSelection, keepTabsAsIs, pageTitleListener, null, new ArrayList<>(Arrays.asList(pages)));
    }

    /**
     * Builds tabs directly from pages that implement TabItemProvider. Each tab inflates a custom
     * layout with white text over the item's drawable, and tabs and pager are kept in step in both
     * directions.
     */
    private void setUpSetCustomTab(List<View> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        tabLayout.setTabRippleColor(null);

        for (View view : list) {
            // Pages that do not implement the interface get no tab, so tab positions can differ
            // from page positions after the first such page.
            if (view instanceof TabItemProvider) {
                TabItemProvider provider = (TabItemProvider) view;
                TabItem tabItem = provider.getTabItem();
                int resId = tabItem.getIconRes();
                String title = tabItem.getTitle();
                TabLayout.Tab tab = tabLayout.newTab();
                // setCustomView with a layout id inflates the layout into the tab, and
                // getCustomView returns that inflated view.
                View customView = tab.setCustomView(R.layout.view_item_tab_custom).getCustomView();
                if (customView != null) {
                    TextView tvTabItem = customView.findViewById(R.id.tv_tab_item);
                    tvTabItem.setTextColor(Color.WHITE);
                    // The item's icon id is used as the background of the text view, not as a
                    // separate image.
                    tvTabItem.setBackgroundResource(resId);
                    tvTabItem.setText(title);
                }
                tabLayout.addTab(tab);
            }
        }
        // Swiping the pager selects the tab at the same position, and getTabAt returns null when
        // no tab exists there.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                TabLayout.Tab tabAt = tabLayout.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                }
            }
        });
        tabLayout.setSelectedTabIndicator(null);
        // super moves the pager to the tab's position. The first tab also sets item 0 again, and
        // any exception from that is only printed.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (tabLayout.getTabCount() > 0) {
                    if (tabLayout.getTabAt(0) == tab) {
                        try {
                            viewPager.setCurrentItem(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void setTabViewsNoCallback(boolean useBoldTextOnSelection, boolean keepTabsAsIs, List<View> pages) {
        setTabViewsInternal(useBoldTextOnSelection, keepTabsAsIs, null, null, pages);
    }

    public void setTabViewsFlag(boolean keepTabsAsIs, List<View> list) {
        setTabViewsInternal(true, keepTabsAsIs, null, null, list);
    }

    /**
     * Chain: setTabViewsArray2(true, listener, views), then setTabViewsNoIndicator, then
     * setTabViewsInternal with tabs kept as they are and no idle listener.
     */
    public void setPagerViews(MViewPager.PageTitleListener pageTitleListener, View... pageViews) {
        setTabViewsArray2(true, pageTitleListener, pageViews);
    }

    public void setTabViewsNoIndicator(boolean useBoldTextOnSelection, MViewPager.PageTitleListener pageTitleListener, List<View> pages) {
        setTabViewsWithPageListener(useBoldTextOnSelection, pageTitleListener, null, pages);
    }

    public void setTabViewsArray2(boolean useBoldTextOnSelection, MViewPager.PageTitleListener pageTitleListener, View... pages) {
        setTabViewsNoIndicator(useBoldTextOnSelection, pageTitleListener, new ArrayList<>(Arrays.asList(pages)));
    }

    private void setTabViewsWithPageListener(boolean useBoldTextOnSelection, MViewPager.PageTitleListener pageTitleListener,
                                             MViewPager.PageIdleListener pageListener, List<View> pages) {
        setTabViewsInternal(useBoldTextOnSelection, true, pageTitleListener, pageListener, pages);
    }

    /**
     * Removes nulls from the list in place, stores it in viewTabs and chooses between a tabbed
     * pager and a plain pager, depending on whether any page can label a tab.
     */
    private void setTabViewsInternal(boolean useBoldTextOnSelection, boolean keepTabsAsIs, MViewPager.PageTitleListener
            pageTitleListener, MViewPager.PageIdleListener pageListener, List<View> list) {
        // The list is changed in place. Because Arrays.asList returns a fixed-size list whose
        // iterator rejects remove with UnsupportedOperationException, the varargs overloads copy
        // into an ArrayList first.
        if (list.contains(null)) {
            Iterator<View> iterator = list.iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                if (view == null) {
                    iterator.remove();
                }
            }
        }

        // Stored by reference, so later outside changes to the list also change what the style
        // methods index.
        this.viewTabs = list;
        // One TitledPage or IconPage anywhere in the list is enough to bind the tab layout; the
        // loop goes on after a match, but the result is the same.
        boolean hasTabPages = false;
        for (View page : list) {
            if (page instanceof MViewPager.TitledPage || page instanceof MViewPager.IconPage) {
                hasTabPages = true;
            }
        }
        if (hasTabPages) {
            viewPager.bindTabLayout(tabLayout, useBoldTextOnSelection, keepTabsAsIs, pageTitleListener, pageListener, list);
        } else {
            // No method in this class makes the tab layout visible again, so a later call with
            // titled pages binds tabs that stay hidden.
            tabLayout.setVisibility(GONE);
            viewPager.setPageList(list);
        }
    }

    public void setTabViewsVarargs2(boolean useBoldTextOnSelection, View... pageViews) {
        setTabViewsNoIndicator(useBoldTextOnSelection, null, new ArrayList<>(Arrays.asList(pageViews)));
    }

    public void setTabViewsNoListener(View... pageViews) {
        setPagerViews(null, pageViews);
    }

    public void setTabViewsVarargs(boolean useBoldTextOnSelection, boolean keepTabsAsIs, View... pages) {
        List<View> pageList = new ArrayList<>(Arrays.asList(pages));
        setTabViewsInternal(useBoldTextOnSelection, keepTabsAsIs, null, null, pageList);
    }

    public void setTabViewsArray(boolean useBoldTextOnSelection, MViewPager.PageIdleListener listener, View... views) {
        List<View> resultList = new ArrayList<>(Arrays.asList(views));
        setTabViewsWithPageListener(useBoldTextOnSelection, null, listener, resultList);
    }

    public void setTabViewsWithIndicatorListener(boolean useBoldTextOnSelection, boolean keepTabsAsIs, MViewPager.PageIdleListener pageListener, View... pages) {
        List<View> pageList = new ArrayList<>(Arrays.asList(pages));
        setTabViewsInternal(useBoldTextOnSelection, keepTabsAsIs, null, pageListener, pageList);
    }

    public void setTabViewsList3(boolean useBoldTextOnSelection, boolean keepTabsAsIs, List<View> views) {
        setTabViewsInternal(useBoldTextOnSelection, keepTabsAsIs, null, null, views);
    }

    public void setTabViewsFlagArray(boolean useBoldTextOnSelection, boolean keepTabsAsIs, View... pages) {
        List<View> pageList = new ArrayList<>(Arrays.asList(pages));
        setTabViewsInternal(useBoldTextOnSelection, keepTabsAsIs, null, null, pageList);
    }

    public void setTabViewsForced(boolean keepTabsAsIs, View... pages) {
        List<View> pageList = new ArrayList<>(Arrays.asList(pages));
        setTabViewsInternal(true, keepTabsAsIs, null, null, pageList);
    }

    /**
     * Hands the list straight to the pager and builds tabs from TabItemProvider pages. It does not
     * update viewTabs or remove null pages.
     */
    public void setTabViewsAndStyle(List<View> list) {
        viewPager.setPageList(list);
        setUpSetCustomTab(list);
    }

    /**
     * A ViewStub loses its parent once it is inflated, so only the first call inflates the video
     * background; before that, getVideoViewBg returns null.
     */
    public void inflateVideoBg() {
        if (bgStub.getParent() != null) {
            bgStub.setLayoutResource(R.layout.view_sub_video_bg);
            bgVideoView = (VideoView) bgStub.inflate();
            bgVideoView.setLayoutParams(bgStub.getLayoutParams());
        }
    }

    public void addMiddleView(View view) {
        addMiddleViewWithBackground(view, false);
    }

    /**
     * Inserts the view at the pager's current child index, so the view comes just before the pager
     * in child order and the pager's index goes up by one.
     */
    public void addMiddleViewWithBackground(View view, boolean removeParentBackground) {
        if (view == null) {
            LogUtils.error("BaseView", "addMiddleView: view == null");
            return;
        }

        int index = parentLayout.indexOfChild(viewPager);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view without layout params gets match-parent width and wrap-content height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        if (removeParentBackground) {
            // Both the colour and the drawable are cleared, so no background of either kind is
            // left on the outer container.
            parentLayout.setBackgroundColor(0);
            parentLayout.setBackground(null);
        }
        parentLayout.addView(view, index, layoutParams);
    }

    /**
     * Index 0 makes the view the first child, so it is drawn below all the other children of the
     * container.
     */
    public void addMiddleViewAtStart(View view) {
        if (view == null) {
            LogUtils.error("BaseView", "addMiddleView: view == null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        parentLayout.addView(view, 0, layoutParams);
    }

    /**
     * Pins the pager's top to the parent's top and removes any top-to-bottom link to another view,
     * so the pager can extend up under the tab area.
     */
    public void resetPagerConstraint() {
        ViewGroup.LayoutParams pagerLayoutParams = viewPager.getLayoutParams();
        if (pagerLayoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) pagerLayoutParams;
            constraintParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            viewPager.setLayoutParams(constraintParams);
        }
    }

    /**
     * The cast needs ConstraintLayout params; if it fails, the exception is printed and the width
     * is left unchanged.
     */
    public void setTabLayoutMatchWidth() {
        try {
            ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            tabLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(tabLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTabLayoutWrapWidth() {
        try {
            ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            tabLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            tabLayout.setLayoutParams(tabLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tab layout becomes a fraction of the parent's width: 0.8 on a 1000 px parent gives 800
     * px, and the dp margin is applied on both sides. With keepConstraints false, the layout is
     * re-anchored to both parent edges instead of the side containers.
     */
    public void setTabLayoutWidth(int marginDp, float widthPercent, boolean keepConstraints) {
        try {
            ConstraintLayout.LayoutParams tabLayoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
            tabLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            tabLayoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            tabLayoutParams.leftMargin = CommonUtils.dpToPxInt(marginDp);
            tabLayoutParams.rightMargin = CommonUtils.dpToPxInt(marginDp);
            tabLayoutParams.matchConstraintPercentWidth = widthPercent;
            if (!keepConstraints) {
                tabLayoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
                tabLayoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
                tabLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                tabLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            }
            tabLayout.setLayoutParams(tabLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Padding goes on the tab area container, not on the tab layout itself.
     */
    public void setTabLayoutPadding(int left, int top, int right, int bottom) {
        tabParentLayout.setPadding(left, top, right, bottom);
    }

    public void setTabLayoutPercentWidth(int marginDp, float widthPercent) {
        setTabLayoutWidth(marginDp, widthPercent, true);
    }

    /**
     * The margin is applied only when the tab area's params support margins; otherwise the call
     * does nothing.
     */
    public void setTabLayoutBottomMargin() {
        int margin = getResources().getDimensionPixelSize(R.dimen.tab_layout_bottom_margin);
        ViewGroup.LayoutParams layoutParams = tabParentLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.bottomMargin = margin;
            tabParentLayout.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * The first visible call inflates the divider stub and later ones show the view again, then
     * set its percent width. Hiding before it was ever shown does nothing, because topLineView is
     * still null.
     */
    public void setTopLine(boolean visible, float matchConstraintPercentWidth) {
        if (visible) {
            if (topLineStub.getParent() != null) {
                topLineView = topLineStub.inflate();
            } else {
                topLineView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = topLineView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).matchConstraintPercentWidth = matchConstraintPercentWidth;
                topLineView.setLayoutParams(layoutParams);
            }
        } else {
            if (topLineView != null) {
                topLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same inflate-once-then-toggle pattern as setTopLine, for the divider under the tab
     * container.
     */
    public void setTabContainerLine(boolean visible, float matchConstraintPercentWidth) {
        if (visible) {
            if (containerLineStub.getParent() != null) {
                containerLineView = containerLineStub.inflate();
            } else {
                containerLineView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = containerLineView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).matchConstraintPercentWidth = matchConstraintPercentWidth;
                containerLineView.setLayoutParams(layoutParams);
            }
        } else {
            if (containerLineView != null) {
                containerLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears all three backgrounds, then sets the tab layout's colours from three colour
     * resources.
     */
    public void resetTabColors() {
        resetBackground();
        tabLayout.setIndicatorAndTextColorRes(R.color.white, R.color.bottom_tab_title, R.color.white);
    }

    /**
     * Makes the outer container, the tab area and the container's background resource transparent,
     * and also clears the tab layout's own background through setTabLayoutBackground.
     */
    public void resetBackground() {
        setBackground(R.color.transparent);
        setTabLayoutBackground(R.color.transparent);
        parentLayout.setBackgroundResource(R.color.transparent);
    }

    public void hideTabLayout() {
        if (tabLayout != null) {
            tabLayout.setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_page_tab_layout_2;
    }

    /**
     * Removes only the listener recorded by the last addOnTabSelectedListener call; listeners
     * registered directly on the tab layout are not affected.
     */
    public void removeTabListener() {
        if (tabLayout != null && tabListener != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
        }
    }

    public MTabLayout getTabLayout() {
        return tabLayout;
    }

    @Nullable
    public View getCurrentView() {
        return viewPager == null ? null : viewPager.getCurrentView();
    }

    /**
     * Falls back to the empty string also when the title is null or empty.
     */
    public String getTabTitle() {
        String tabName = "";
        // This returns an empty string when the current page's view has no title or is not a
        // TitledPage.
        View childAt = viewPager.getCurrentView();
        if (childAt instanceof MViewPager.TitledPage) {
            String pageTitle = ((MViewPager.TitledPage) childAt).getPageTitle();
            if (!TextUtils.isEmpty(pageTitle)) {
                tabName = pageTitle;
            }
        }
        return tabName;
    }

    public VideoView getVideoViewBg() {
        return bgVideoView;
    }

    public MViewPager getViewPager() {
        return viewPager;
    }

    public LinearLayout getLlTabRight() {
        return llTabRight;
    }

    public ConstraintLayout getViewParent() {
        return parentLayout;
    }

    /**
     * Copies the outer container's padding onto the tab area and adds the status bar height to the
     * top. For example, a top padding of 0 and a 72 px status bar give a top padding of 72 px; the
     * tab area's own earlier padding is replaced.
     */
    public void applyStatusBarPadding() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        ConstraintLayout constraintLayout = tabParentLayout;
        constraintLayout.setPadding(parentLayout.getPaddingStart(), parentLayout.getPaddingTop() + statusBarHeight, parentLayout.getPaddingEnd(), parentLayout.getPaddingBottom());
    }

    /**
     * Removes the tab layout from its parent and returns it so that the caller can place it
     * elsewhere. The field still points to it, so the other methods keep acting on it. A second
     * call finds no parent and throws.
     */
    public MTabLayout getRemoveTabLayout() {
        MTabLayout detachedLayout = getTabLayout();
        ((ViewGroup) detachedLayout.getParent()).removeView(detachedLayout);
        return detachedLayout;
    }

    public void setCurrentItemSmooth(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    /**
     * This int overload sets the background on the inner constraint layout, not on this view.
     */
    public void setBackground(@DrawableRes int resId) {
        parentLayout.setBackgroundResource(resId);
    }

    public void setBackgroundColorInt(@ColorInt int color) {
        parentLayout.setBackgroundColor(color);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setCurrentItemLazy(int item) {
        viewPager.setCurrentItemLazy(item);
    }

    public void setIndicatorColor(@ColorInt int color) {
        tabLayout.setSelectedTabIndicatorColor(color);
    }

    public void setMainColor(@ColorInt int color) {
        tabLayout.setMainColor(color);
    }

    /**
     * Resolves the colour resource to a colour value and passes it to setMainColor.
     */
    public void setMainColorId(@ColorRes int colorRes) {
        setMainColor(getResources().getColor(colorRes));
    }

    public void setMaxHeight(boolean maxHeight) {
        viewPager.setMaxHeight(maxHeight);
    }

    public void setPageMeasureListener(MViewPager.MeasureListener measureListener) {
        viewPager.setMeasureListener(measureListener);
    }

    /**
     * Gives the pager and the outer container the same height in pixels, so they stay the same
     * size.
     */
    public void setPageParams(int height) {
        ViewGroup.LayoutParams pagerLayoutParams = viewPager.getLayoutParams();
        pagerLayoutParams.height = height;
        viewPager.setLayoutParams(pagerLayoutParams);
        ViewGroup.LayoutParams parentLayoutParams = parentLayout.getLayoutParams();
        parentLayoutParams.height = height;
        parentLayout.setLayoutParams(parentLayoutParams);
    }

    public void setPagerListener(MViewPager.PageTitleListener pageListener) {
        if (viewPager != null) {
            viewPager.setPageListener(pageListener);
        }
    }

    public void setTabGravity(int gravity) {
        tabLayout.setTabGravity(gravity);
    }

    public void setTabIndicatorFullWidth(boolean fullWidth) {
        if (tabLayout != null) {
            tabLayout.setTabIndicatorFullWidth(fullWidth);
        }
    }

    /**
     * The tab area gets the drawable, and the tab layout's own background is cleared so that the
     * drawable shows through.
     */
    public void setTabLayoutBackground(@DrawableRes int resId) {
        tabParentLayout.setBackgroundResource(resId);
        tabLayout.clearBackground();
    }

    public void setWhiteInd(int value) {
        tabLayout.setRedTextAndWhiteInd(value);
    }

    /**
     * Settings object read by setTabStyle and setCustomTabView. Resource ids of 0 mean not set, a
     * size of 0 means the tab fills its slot, and tabType starts at 3.
     */
    public static class TabStyle {
        Class<? extends View> customViewClass;

        public Class<? extends View> getCustomViewClass() {
            return customViewClass;
        }

        @DrawableRes
        int iconRes;


        public int getIconRes() {
            return iconRes;
        }

        int bgRes;

        public int getBgRes() {
            return bgRes;
        }

        boolean selectedIndicatorEnabled;
        int marginHorizontal;
        int marginVertical;
        int paddingHorizontal;
        int paddingVertical;
        @IntegerRes
        int textSizeRes;
        @ColorRes
        int textColorRes;
        int size;
        boolean hasTextStyle;

        /**
         * Starts at 3, so a TabStyle that is not changed gets the custom-type listener in
         * setTabStyle, with no pager switching.
         */
        int tabType = TAB_TYPE_CUSTOM_TAB;

        public int getMarginHorizontal() {
            return marginHorizontal;
        }

        public int getMarginVertical() {
            return marginVertical;
        }

        public int getPaddingHorizontal() {
            return paddingHorizontal;
        }

        public int getPaddingVertical() {
            return paddingVertical;
        }

        public int getTextSizeRes() {
            return textSizeRes;
        }

        public int getTabType() {
            return tabType;
        }

        public int getTextColorRes() {
            return textColorRes;
        }

        public int getSize() {
            return size;
        }

        public boolean isSelectedIndicatorEnabled() {
            return selectedIndicatorEnabled;
        }

        public boolean hasTextStyle() {
            return hasTextStyle;
        }

        public void setCustomViewClass(Class<? extends View> customViewClass) {
            this.customViewClass = customViewClass;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setBgRes(int bgRes) {
            this.bgRes = bgRes;
        }

        public void setSelectedIndicatorEnabled(boolean selectedIndicatorEnabled) {
            this.selectedIndicatorEnabled = selectedIndicatorEnabled;
        }

        public void setMarginHorizontal(int marginHorizontal) {
            this.marginHorizontal = marginHorizontal;
        }

        public void setMarginVertical(int marginVertical) {
            this.marginVertical = marginVertical;
        }

        public void setPaddingHorizontal(int paddingHorizontal) {
            this.paddingHorizontal = paddingHorizontal;
        }

        public void setPaddingVertical(int paddingVertical) {
            this.paddingVertical = paddingVertical;
        }

        public void setTextSizeRes(@IntegerRes int textSizeRes) {
            this.textSizeRes = textSizeRes;
        }

        public void setHasTextStyle(boolean hasTextStyle) {
            this.hasTextStyle = hasTextStyle;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        public void setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * Implemented by page views that take part in setUpSetCustomTab; pages that do not implement
     * it get no tab there.
     */
    public interface TabItemProvider {
        TabItem getTabItem();
    }

    /**
     * Tab data for setUpSetCustomTab: the drawable becomes the background of the tab's text and
     * the title becomes its text.
     */
    public static class TabItem {

        @DrawableRes
        int iconRes;
        String title;

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
