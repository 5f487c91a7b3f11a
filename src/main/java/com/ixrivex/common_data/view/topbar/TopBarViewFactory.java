/*
 * Builds the views of a top bar. Instance methods use the factory's context and its settable item
 * padding, item size, text size and title colour. These are read when a view is created, so a
 * setter affects only views made afterwards. createLayout also adds the new container to the
 * TopbarView's top_bar_parent child, or to the TopbarView itself when there is no such child. The
 * static methods make standalone icons and text items with 8 dp side padding and leave adding them
 * to the caller. Click listeners go through setListener, so a null listener leaves the view
 * without one.
 */
package com.ixrivex.common_data.view.topbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.image.CheckImageView;

/**
 * Creates the items of the top bars: the left, middle and right containers of a TopbarView and
 * the icons, texts and layouts put into them. The static methods serve the tab pager bars, which
 * add the returned view to their own container.
 */
public class TopBarViewFactory {

    /**
     * Side padding, in dp, for the icons and texts the static methods make.
     */
    private static final int ICON_PADDING_DP = 8;

    private final Context context;
    private final TopbarView topbarView;
    /**
     * Padding in pixels around icons and on the sides of texts; 0 until set.
     */
    private int itemPadding;
    /**
     * Width and height of icons from createIconView; WRAP_CONTENT until a pixel size is set.
     */
    private int itemSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Text size for created texts; text buttons use two less, 14 by default.
     */
    private int textSize = 16;
    /**
     * Colour of text buttons and the value getDefaultTextColor reports; titles take their colour
     * from the caller instead.
     */
    @ColorInt
    private int titleColor = Color.BLACK;

    public TopBarViewFactory(Context context, TopbarView topbarView) {
        this.context = context;
        this.topbarView = topbarView;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * In sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
    }

    @ColorInt
    public int getDefaultTextColor() {
        return titleColor;
    }

    /**
     * A horizontal container added to the bar's ConstraintLayout: topbar_left at the start,
     * topbar_right at the end, topbar_middle centred, topbar_middle_bottom under the middle one.
     */
    public LinearLayout createLayout(@IdRes int id) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Each container wraps its content's width and fills the bar's height, except the
        // middle-bottom one, whose height is changed just below.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The middle-bottom container runs from below topbar_middle down to the parent's bottom,
        // and is centred horizontally by its start and end constraints.
        if (id == R.id.topbar_middle_bottom) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.topToBottom = R.id.topbar_middle;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            // Binding both top and bottom to the parent centres the other containers vertically.
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            if (id == R.id.topbar_left) {
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            } else if (id == R.id.topbar_right) {
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            } else {
                // Any id other than left, right and middle-bottom is treated as the middle: it is
                // constrained to both sides so it sits centred, and its content is centred too.
                layout.setGravity(Gravity.CENTER);
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            }
        }
        // When the bar has no top_bar_parent child, the container goes straight into the
        // TopbarView.
        ViewGroup parent = topbarView.findViewById(R.id.top_bar_parent);
        (parent != null ? parent : topbarView).addView(layout, lp);
        return layout;
    }

    public View createIconView(ImageView.ScaleType type, @DrawableRes int icon, View.OnClickListener listener) {
        ImageView imageView = new ImageView(context);
        // A null scale type keeps the ImageView's default.
        if (type != null) {
            imageView.setScaleType(type);
        }
        imageView.setImageResource(icon);
        // itemPadding sits inside the itemSize box: with size 48 and padding 8 the image gets a 32
        // px square.
        imageView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        setListener(imageView, listener);
        return imageView;
    }

    /**
     * An icon that keeps the image's own size, with only the item padding around it.
     */
    public View createScaledIconView(ImageView.ScaleType type, @DrawableRes int icon, View.OnClickListener listener) {
        // Built as a normal icon, then its layout params are replaced, so the image's own size
        // plus the padding decides the box.
        View view = createIconView(type, icon, listener);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public TextView createTextView(String text, @ColorInt int textColor) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        // Sizes are in sp, so they follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setGravity(Gravity.CENTER);
        // A single line with an end ellipsis cuts long text short with "…" instead of wrapping it.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(itemPadding, 0, itemPadding, 0);
        return textView;
    }

    /**
     * @param maxWidth at most this many pixels wide, any negative value for no limit
     * @param maxLines at most this many lines
     */
    public TextView createTitleView(int maxWidth, int maxLines, String title, @ColorInt int textColor, View.OnClickListener listener) {
        TextView textView = createTextView(title, textColor);
        // When more than one line is allowed, this undoes the single-line setting from
        // createTextView so that setMaxLines can wrap the title.
        textView.setSingleLine(maxLines == 1);
        textView.setMaxLines(maxLines);
        // Zero is kept as a limit; only negative values leave the width free.
        if (maxWidth >= 0) {
            textView.setMaxWidth(maxWidth);
        }
        // Fake bold thickens the strokes of the current typeface instead of switching to a bold
        // font.
        textView.getPaint().setFakeBoldText(true);
        setListener(textView, listener);
        return textView;
    }

    public View createClickableText(String text, View.OnClickListener listener) {
        // Gives the same view as createTextButton, typed as a plain View.
        return createTextButton(text, listener);
    }

    public TextView createTextButton(String text, View.OnClickListener listener) {
        TextView textView = createTextView(text, titleColor);
        // Replaces the size set by createTextView: with the default 16 sp a button gets 14 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
        setListener(textView, listener);
        return textView;
    }

    public View createInflatedView(@LayoutRes int layout, View.OnClickListener listener) {
        // No tag is set on this view.
        return createInflatedViewWithListener(layout, null, listener);
    }

    /** A layout that is one TextView shows the tag as its word (callers pass the entry's text, 创建公会 or 我的公会). */
    public View createInflatedViewWithTag(@LayoutRes int layout, String tag, View.OnClickListener listener) {
        View view = createInflatedViewWithListener(layout, tag, listener);
        // Only a layout whose root is a TextView gets the text; any other root keeps just the tag.
        if (view instanceof TextView) {
            ((TextView) view).setText(tag);
        }
        return view;
    }

    /**
     * @param tag set on the view when not null
     */
    public View createInflatedViewWithListener(@LayoutRes int layout, Object tag, View.OnClickListener listener) {
        // The layout is inflated without a parent, so the root's layout_ attributes are dropped
        // and the view gets layout params only when the caller adds it.
        View view = LayoutInflater.from(context).inflate(layout, null);
        if (tag != null) {
            view.setTag(tag);
        }
        setListener(view, listener);
        return view;
    }

    private static void setListener(View view, View.OnClickListener listener) {
        // Null is skipped rather than passed on, so it never replaces a listener.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    // Items for the tab pager bars; the caller adds them to its container.

    private static ImageView newIcon(Context context, @DrawableRes int icon, View.OnClickListener listener, int widthDp) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(icon);
        // Converted on each call, so the padding follows the current display density.
        int padding = CommonUtils.dpToPxInt(ICON_PADDING_DP);
        imageView.setPadding(padding, 0, padding, 0);
        // A positive width in dp gives a fixed width, while 0 wraps the image; the height always
        // fills the parent.
        int width = widthDp > 0 ? CommonUtils.dpToPxInt(widthDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        setListener(imageView, listener);
        return imageView;
    }

    public static ImageView createImageView(ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        // The context comes from the parent, but the view is not added to it.
        return newIcon(parent.getContext(), icon, listener, 0);
    }

    public static ImageView createImageIcon(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 0);
    }

    public static ImageView createIconItem(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 0);
    }

    public static ImageView createImageItem(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 0);
    }

    public static View createIconView(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 0);
    }

    public static View createItemView(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 0);
    }

    public static View createVisibleIcon(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 0);
    }

    public static View createTopBarView(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 0);
    }

    public static View createTopBarIconView(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 0);
    }

    /**
     * The delayed variants fill the 80 dp wide container their callers set up.
     */
    public static View createDelayedView(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        // At 80 dp wide with 8 dp padding on each side, 64 dp is left for the image.
        return newIcon(context, icon, listener, 80);
    }

    public static View createIconButton(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 80);
    }

    public static View createRightTopIconView(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 80);
    }

    public static View createCompactIconView(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(context, icon, listener, 80);
    }

    public static View createCenterView(ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        ImageView imageView = newIcon(parent.getContext(), icon, listener, 0);
        // Centre-inside keeps the whole image visible and shrinks it only when it is larger than
        // the padded box.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    public static View createIconInParent(ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        return newIcon(parent.getContext(), icon, listener, 0);
    }

    /**
     * A text button showing the icon to the left of the text.
     */
    public static View createTextView(Context context, ViewGroup parent, @DrawableRes int icon, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The icon goes on the left at its intrinsic size, and no text is set here, so the caller
        // sets it.
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        int padding = CommonUtils.dpToPxInt(ICON_PADDING_DP);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setListener(textView, listener);
        return textView;
    }

    /**
     * A square item of itemSize pixels with itemPadding around its icon, and the text under the
     * icon when one is given.
     */
    public static View createTextItem(Context context, int itemSize, int itemPadding, String text, @DrawableRes int icon, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        // The icon is drawn above the text, at its intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        // itemSize is in pixels and is used unchanged for both width and height.
        textView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        setListener(textView, listener);
        return textView;
    }

    public static CheckImageView createCheckImage(ViewGroup parent, @DrawableRes int icon, CheckImageView.CheckChangeListener listener) {
        // Made with Object as its type parameter, since the method returns the view with no type
        // argument.
        CheckImageView<Object> imageView = new CheckImageView<>(parent.getContext());
        imageView.setImageResource(icon);
        int padding = CommonUtils.dpToPxInt(ICON_PADDING_DP);
        // Only side padding is set; the view wraps its icon's width and fills the bar's height.
        imageView.setPadding(padding, 0, padding, 0);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener fires after each click that flips the state, since CheckImageView toggles
        // in performClick.
        imageView.setCheckChangeListener(listener);
        return imageView;
    }

    public static CheckImageView createCheckImageView(ViewGroup parent, @DrawableRes int icon, CheckImageView.CheckChangeListener listener) {
        // Same view as createCheckImage.
        return createCheckImage(parent, icon, listener);
    }
}
