/*
 * Material TabLayout whose tabs can carry views built from a configured class, with colors, sizes,
 * padding and a scale-and-bold selected style applied on top. The constructor reads a main color
 * and a background flag from XML. initTabs then switches to custom-view mode, replaces each
 * existing tab's view with a new TextView titled from the matching page, and links tab selection
 * to a ViewPager. Tabs must already exist when initTabs runs, because setupCustomTabs only walks
 * the current tab list and pairs tab i with pageViews entry i. The badge helpers find tabs by
 * index and act only on custom views of their own view types.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.sysavia.common_lib.R;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MTabLayout extends TabLayout {


    private final String TAG = "MTabLayout";
    public static final int TYPE_PLAIN = 1;
    public static final int TYPE_CUSTOM_VIEW = 2;
    /**
     * Only TYPE_CUSTOM_VIEW lets setupCustomTabs do anything, and setCustomView is the only place
     * shown that changes it.
     */
    private int tabType = TYPE_PLAIN;
    private boolean bgColorClear = false;
    private Class<? extends View> customViewClass;
    /**
     * Page views indexed like the tabs: setupCustomTabs reads entry i for tab i to get its title,
     * so the list needs an entry for every tab that gets a TextView.
     */
    private List<View> pageViews = new ArrayList<>();

    public MTabLayout(Context context) {
        this(context, null);
    }

    private int tabMarginValue;

    public MTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTabLayout);
        // The default of 0 marks the attribute as absent, so a fully transparent main color given
        // in XML is ignored in the same way.
        int color = a.getColor(R.styleable.MTabLayout_tablayout_main_color, 0);
        bgColorClear = a.getBoolean(R.styleable.MTabLayout_tablayout_bg_color_clear, false);
        a.recycle();
        if (color != 0) {
            setMainColor(color);
        }
        // Unless tablayout_bg_color_clear is true, the bar gets an opaque white background;
        // clearBackground can still make it transparent later.
        if (!bgColorClear) {
            setBackgroundColor(Color.WHITE);
        }
        // Keeps the selected indicator as wide as the tab content instead of the whole tab.
        setTabIndicatorFullWidth(false);
    }


    /**
     * Sizes are in pixels. A size of 0 lets the view fill the tab, and any other value makes it a
     * size-by-size square. margin sets the start and end margins and marginv the top and bottom
     * ones, with 0 leaving them unset. Any exception ends the loop and is only printed, so tabs
     * after the failing one keep their old views.
     */
    private void setupCustomTabs(@ColorInt int textColor, int bgRes, int size, int padStart, int padTop, int margin, int marginv) {
        if (getTabType() != TYPE_CUSTOM_VIEW) return;
        try {
            final int tabCount = this.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                final TabLayout.Tab tabAt = this.getTabAt(i);
                final View customView = createCustomView();
                if (customView != null) {
                    if (size == 0) {
                        // The margins below are written into the params object already assigned to
                        // the view, so they still take effect at the next layout.
                        FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        customView.setLayoutParams(tabParams);
                        if (marginv != 0) {
                            tabParams.topMargin = marginv;
                            tabParams.bottomMargin = marginv;
                        }
                        if (margin != 0) {
                            tabParams.setMarginStart(margin);
                            tabParams.setMarginEnd(margin);
                        }
                    } else {
                        FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(size, size);
                        customView.setLayoutParams(tabParams);
                        if (marginv != 0) {
                            tabParams.topMargin = marginv;
                            tabParams.bottomMargin = marginv;
                        }
                        if (margin != 0) {
                            tabParams.setMarginStart(margin);
                            tabParams.setMarginEnd(margin);
                        }
                    }

                }


                if (customView instanceof TextView) {
                    final View pageViewItem = pageViews.get(i);
                    String text = null;
                    TextView textView = (TextView) customView;
                    // Title, gravity, color and background are set only for TitledPage entries,
                    // while the padding below applies to every TextView custom view.
                    if (pageViewItem instanceof MViewPager.TitledPage) {

                        text = ((MViewPager.TitledPage) pageViewItem).getPageTitle();
                        textView.setGravity(Gravity.CENTER);
                        // A text color of 0 falls back to black, so transparent text cannot be
                        // requested this way.
                        if (textColor == 0) {
                            textView.setTextColor(Color.BLACK);
                        } else {
                            textView.setTextColor(textColor);
                        }
                        // The background resource is set only on SDK levels newer than M; older
                        // devices keep the view's default background.
                        if (bgRes != 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            textView.setBackgroundResource(bgRes);
                        }
                        textView.setText(text);
                    }

                    // padStart is used for both horizontal sides and padTop for both vertical
                    // sides, and a 0 leaves that axis as it was. Example: padStart 12 and padTop 0
                    // give 12 px left and right and keep the view's own top and bottom padding.
                    if (padStart != 0) {
                        textView.setPadding(padStart, textView.getPaddingTop(), padStart, textView.getPaddingBottom());
                    }
                    if (padTop != 0) {
                        textView.setPadding(textView.getPaddingStart(), padTop, textView.getPaddingEnd(), padTop);
                    }
                } else if (customView instanceof ImageView) {
                    final View pageViewItem = pageViews.get(i);
                }


                // A tab missing at that index, or a null view when no class is set, leaves that
                // tab with whatever view it had.
                if (tabAt != null && customView != null) {
                    tabAt.setCustomView(customView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setTabType(final int type) {
        this.tabType = type;
    }

    public void clearBackground() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Nullable
    public View createCustomView() {
        // Returns null until setCustomView has supplied a class; otherwise
        // CommonUtils.newInstanceOf is called once per call, so each tab gets its own view.
        if (customViewClass == null) return null;
        return CommonUtils.newInstanceOf(getContext(), customViewClass);
    }

    /**
     * Grows the tab's TextView by 20% on both axes and makes it bold; a tab without a TextView
     * custom view is left unchanged.
     */
    public void applySelectedStyle(Tab tab) {
        applyTabStyle(tab, 1.20f, Typeface.DEFAULT_BOLD);
    }

    public void clearIndicatorColor() {
        setSelectedTabIndicatorColor(Color.TRANSPARENT);
    }

    /**
     * Resolves the three color resources through this view's resources; the text colors go to
     * setTabTextColors as normal first, then selected.
     */
    public void setIndicatorAndTextColorRes(@ColorRes int colorRes, @ColorRes int normalColorRes, @ColorRes int selectedColorRes) {
        int indicatorColor = getResources().getColor(colorRes);
        int normalColor = getResources().getColor(normalColorRes);
        int selectedColor = getResources().getColor(selectedColorRes);
        setSelectedTabIndicatorColor(indicatorColor);
        setTabTextColors(normalColor, selectedColor);
    }

    /**
     * color drives the indicator, and unselectedColor and selectedColor become the normal and
     * selected text colors, in that order for setTabTextColors.
     */
    public void setIndicatorAndTextColors(@ColorInt int color, @ColorInt int selectedColor, @ColorInt int unselectedColor) {
        setSelectedTabIndicatorColor(color);
        setTabTextColors(unselectedColor, selectedColor);
    }

    public int getTabType() {
        return tabType;
    }

    /**
     * setScaleX/Y changes only how the text is drawn, not its measured size, so neighbouring tabs
     * do not shift when one grows.
     */
    public void applyTabStyle(Tab tab, final float scale, final Typeface type) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            final TextView tv = (TextView) customView;
            tv.setScaleX(scale);
            tv.setScaleY(scale);
            tv.setTypeface(type);
        }
    }

    /**
     * Order matters: pageViews is stored first because setupCustomTabs reads it, and setCustomView
     * must run before setupCustomTabs so the type check passes and TextViews are created. The
     * indicator is forced to the white color resource, replacing any main color set earlier.
     */
    public void initTabs(@ColorInt int textColor, int bgRes, int size, int padStart, int padTop, int margin, int marginv, ViewPager viewPager, final List<View> pageViews) {
        this.pageViews = pageViews;
        setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        setCustomView(TextView.class);
        setupCustomTabs(textColor, bgRes, size, padStart, padTop, margin, marginv);
        // The library listener moves the ViewPager to the tapped tab. The overrides then grow the
        // new tab and reset the old one to scale 1 with the default typeface.
        this.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(Tab tab) {
                super.onTabSelected(tab);
                applySelectedStyle(tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                super.onTabUnselected(tab);
                applyTabStyle(tab, 1.00f, Typeface.DEFAULT);
            }
        });
        // The listener fires only on later changes, so the tab selected right now is styled here
        // by hand.
        Tab tabAt = getTabAt(getSelectedTabPosition());
        applySelectedStyle(tabAt);
    }

    /**
     * Only the tab at index tab is updated, and only when its custom view is a
     * TabTexRoundCountView; other tabs keep their counts. Null tabs are logged and skipped.
     */
    public void setTabRedCount(int tab, int count) {
        for (int i = 0, size = getTabCount(); i < size; i++) {
            Tab tabAt = getTabAt(i);
            if (tabAt == null) {
                LogUtils.error(TAG, "setTexRedCount: tabAt == null");
            } else {
                View customView = tabAt.getCustomView();
                if (customView instanceof TabTexRoundCountView) {
                    TabTexRoundCountView countTabView = (TabTexRoundCountView) customView;
                    if (i == tab) {
                        countTabView.setTabRedCount(count);
                    }
                }
            }

        }
    }

    /**
     * For every tab whose custom view is a TabTexRoundView, the red dot is shown or hidden on the
     * target index and hidden everywhere else, so at most one such dot stays visible after a call.
     */
    public void setTabRedVisible(int tab, boolean visible) {
        for (int i = 0, size = getTabCount(); i < size; i++) {
            Tab tabAt = getTabAt(i);
            if (tabAt == null) {
                LogUtils.error(TAG, "setTexRedVis: ");
            } else {
                View customView = tabAt.getCustomView();
                if (customView instanceof TabTexRoundView) {
                    TabTexRoundView roundTabView = (TabTexRoundView) customView;
                    ImageView redImageView = roundTabView.findViewById(R.id.iv_tab_red);
                    if (i == tab) {
                        redImageView.setVisibility(visible ? VISIBLE : GONE);
                    } else {
                        redImageView.setVisibility(GONE);
                    }

                }
            }

        }
    }


    /**
     * Switches the layout into custom-view mode; existing tabs are not rebuilt until
     * setupCustomTabs runs.
     */
    public void setCustomView(Class<? extends View> clazz) {
        customViewClass = clazz;
        setTabType(TYPE_CUSTOM_VIEW);
    }

    /**
     * The main color drives both the indicator and the selected text, while unselected text uses
     * the black color resource.
     */
    public void setMainColor(@ColorInt int color) {
        setIndicatorAndTextColors(color, color, getResources().getColor(R.color.black));
    }

    /**
     * White indicator, black text for unselected tabs and the given color for the selected tab.
     */
    public void setRedTextAndWhiteInd(int selectColor) {
        setIndicatorAndTextColors(getResources().getColor(R.color.white), selectColor, getResources().getColor(R.color.black));
    }


}
