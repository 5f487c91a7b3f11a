/*
 * Static helpers build Android views from resources or data lists and bind data into them. Image
 * URLs are loaded through CommonUtils.loadImage, either into newly inflated views or into existing
 * children of a parent. mapToViews turns a list into views through a ViewCreator. bindViews reuses
 * a parent's children, inflating more or hiding the extras, and then passes each item to a
 * ViewBinder. The text view factories apply colors, sizes and backgrounds from resources.
 */
package com.ixrivex.common_data.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.image.CheckImageView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.img.TitleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewHelper {

    public interface ViewCreator<T extends Object, V extends View> {
        /**
         * Builds one view for each data item; mapToViews calls it in list order.
         */
        V createItem(T data);
    }


    public interface ViewBinder<V, T> {
        /**
         * Puts one item's data into an existing view; the type parameters are the view first, then
         * the data.
         */
        void bindItem(V view, T data);
    }

    public static <T> List<CircleImageView> createCircleImages(final Context context, final int itemWidth, List<T> imageUrls, final ViewBinder<T, CircleImageView> binder) {
        // Trims if screen width is smaller than whole images width
        List<T> urls = trimToScreen(context, itemWidth, imageUrls);
        final int marginStart = CommonUtils.dpToPxInt(10);
        final int padding = CommonUtils.dpToPxInt(3);

        return mapToViews(CircleImageView.class, urls, new ViewCreator<T, CircleImageView>() {
            @Override
            public CircleImageView createItem(T url) {
                CircleImageView imageView = new CircleImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                layoutParams.setMarginStart(marginStart);
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(padding, 0, padding, 0);
                // The binder is declared as ViewBinder<T, CircleImageView>, so it receives the
                // data item first and the view second.
                binder.bindItem(url, imageView);
                return imageView;
            }
        });
    }

    public static ImageView createImageView(Context context, @DrawableRes final int pic) {
        ImageView view = new ImageView(context);
        view.setImageResource(pic);
        return view;
    }

    public static ImageView inflateImageView(Context context, ViewGroup parent, int picRes) {
        // The root of the inflated layout must be an ImageView, or the cast throws. attachToRoot
        // is false, so parent only supplies layout params and the view is not added to it.
        View view = LayoutInflater.from(context).inflate(picRes, parent, false);
        return (ImageView) view;
    }

    public static List<View> createImageViews(final Context context, final ViewGroup parent, int picRes, List<String> urls) {
        // Null or empty urls give an immutable empty list. Otherwise each url gets one inflated,
        // unattached image, in order, with its image load started.
        if (urls == null || urls.size() == 0) {
            return Collections.emptyList();
        }
        List<View> resultViews = new ArrayList<>();
        for (String urlItem : urls) {
            ImageView imageView = inflateImageView(context, parent, picRes);
            CommonUtils.loadImage(context, urlItem, imageView);
            resultViews.add(imageView);
        }
        return resultViews;
    }

    public static List<View> createDefaultImageViews(Context context, final ViewGroup parent, List<String> urls) {
        return createImageViews(context, parent, R.layout.view_item_image_1, urls);
    }

    public static TextView createTextView(Context context, String text, boolean enable) {
        return createStyledTextView(context, text, enable, 0);
    }

    public static TextView createStyledTextView(Context context, String text, boolean enable, @DrawableRes int resId) {
        TextView view = new TextView(context);
        view.setText(text);
        Resources resources = context.getResources();
        int marginEnd = resources.getDimensionPixelSize(R.dimen.common_margin_15dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(marginEnd);
        view.setLayoutParams(layoutParams);
        ColorStateList colorStateList = resources.getColorStateList(R.color.selector_radio_font_color_enable);
        view.setTextColor(colorStateList);
        // A resId of 0 selects the default pressed-state gray background. The enabled flag decides
        // which state the color selector and the background show.
        if (resId == 0) {
            resId = R.drawable.selector_round_rect_press_gray_state;
        }
        view.setBackgroundResource(resId);
        view.setEnabled(enable);
        return view;
    }

    public static TextView createHintTextView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(context.getResources().getColor(R.color.prompt_gray));
        // The font size is read as an integer resource and applied in sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.font_size_s));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @org.jetbrains.annotations.NotNull
    public static TextView createTextViewWithColor(Context context, @IntegerRes int fontSize, @ColorRes int fontColor, @DrawableRes int background) {
        TextView view = new TextView(context);
        Resources resources = context.getResources();
        ColorStateList colorStateList = resources.getColorStateList(fontColor);
        // A stateful color resource is applied as a selector; otherwise its single color is used.
        if (colorStateList.isStateful()) {
            view.setTextColor(colorStateList);
        } else {
            view.setTextColor(resources.getColor(fontColor));
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(fontSize));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(background);
        return view;
    }

    public static TitleImageView createTitleImageView(Context context, ViewGroup parent, ViewGroup.LayoutParams layoutParams, String url, String title, @DrawableRes int backgroundRes) {
        TitleImageView imageView = new TitleImageView(context);
        // The title is drawn before the view is added to parent, and then loading url into it
        // starts.
        imageView.drawTitleBitmap(title, backgroundRes);
        parent.addView(imageView, layoutParams);
        CommonUtils.loadImage(context, url, imageView);
        return imageView;
    }

    public static <T, V extends View> List<V> mapToViews(Class<V> clazz, List<T> items, ViewCreator<T, V> creator) {
        // Makes one view per item, in list order; each item goes to the creator as it is,
        // including null.
        List<V> views = new ArrayList<>();
        for (T item : items) {
            views.add(creator.createItem(item));
        }
        return views;
    }


    public static <T, V extends CheckImageView<T>> List<V> mapToCheckViews(Class<V> clazz, List<T> items, ViewCreator<T, V> creator) {
        // Same mapping, with the view type limited to a CheckImageView of the item type.
        return mapToViews(clazz, items, creator);
    }

    private static <T extends Object> List<T> trimToScreen(Context context, int sizePerItem, List<T> items) {
        // Cuts the list at the first item whose running total width would exceed the screen.
        // Example: a width of 1080 and 300 per item give 300, 600 and 900, then 1200 > 1080 at
        // index 3, so the first three items are kept. The result can be a subList view backed by
        // the caller's list.
        int width = CommonUtils.getScreenWidth(context);
        for (int i = 0; i < items.size(); i++) {
            int w = sizePerItem * (i + 1);
            if (w > width) {
                items = items.subList(0, i);
                break;
            }
        }
        return items;
    }

    public static <T extends Object, V extends View> void bindViews(int itemId, ViewGroup parent, List<T> values, ViewBinder<V, T> binder) {
        // A null parent or null or empty values do nothing, and the children keep their current
        // state.
        if (parent != null && values != null && values.size() != 0) {
            int size = values.size();
            int childCount = parent.getChildCount();
            if (size > childCount) {
                // inflate more child views
                for (int index = 0; index < size - childCount; index++) {
                    // Each new child is inflated from itemId as an ImageView and appended, so
                    // children 0 to size-1 exist afterwards. Example: 2 children and 4 values add
                    // 2.
                    parent.addView(inflateImageView(parent.getContext(), parent, itemId));
                }
            } else {
                // hide over count image views
                for (int index = childCount - (childCount - size); index <= childCount; index++) {
                    // The start index works out to size, so children from size onward are hidden.
                    // The loop also reaches childCount, which is past the end, and getChildAt
                    // returns null there. Example: 5 children and 3 values hide indices 3 and 4.
                    View imageView = parent.getChildAt(index);
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
            // Without a binder, children are added or hidden, but none are made visible or bound.
            if (binder == null) {
                return;
            }
            // bind items to views
            for (int index = 0; index < size; index++) {
                T url = values.get(index);
                View imageView = parent.getChildAt(index);
                // Made visible because an earlier call with fewer values may have hidden it.
                imageView.setVisibility(View.VISIBLE);
                // This cast is unchecked, so the caller must choose V to match the real class of
                // the children.
                binder.bindItem((V) imageView, url);
            }
        }
    }

    public static <T extends Object, V extends View> void bindDefaultViews(ViewGroup parent, List<T> values, ViewBinder<V, T> binder) {
        bindViews(R.layout.view_item_image_1, parent, values, binder);
    }

    public static void loadImagesWithLayout(@LayoutRes int itemId, ViewGroup parent, List<String> imageUrls) {
        // The binder skips any child that is not an ImageView.
        bindViews(itemId, parent, imageUrls, new ViewBinder<View, String>() {
            @Override
            public void bindItem(View imageView, String url) {
                if (imageView instanceof ImageView) {
                    CommonUtils.loadImage(parent.getContext(), url, (ImageView) imageView);
                }
            }
        });
    }

    public static void loadImages(ViewGroup parent, List<String> imageUrls) {
        // Same as loadImagesWithLayout, using the default item layout.
        bindDefaultViews(parent, imageUrls, new ViewBinder<View, String>() {
            @Override
            public void bindItem(View imageView, String url) {
                if (imageView instanceof ImageView) {
                    CommonUtils.loadImage(parent.getContext(), url, (ImageView) imageView);
                }
            }
        });
    }
}
