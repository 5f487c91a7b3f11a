/*
 * Builds a list dialog, anchored at the bottom by default, whose rows come from up to three
 * sources: icon menu items, typed items and plain extra option strings. Callers set titles,
 * listeners, style and row sources through the setters before the dialog is shown. onViewCreated
 * then reads those fields, applies layout options and adds the rows in that order into one options
 * layout. Taps on typed items and extra options go through onClick to the result or item listener.
 * Taps on menu items go to that item's own click listener. Each tap, including cancel, dismisses
 * the dialog.
 */
package com.ixrivex.common_data.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.helper.ViewHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.CommonButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomListDialog<T> extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "ListDialogFragment";
    /**
     * Returned by getGravity; changed only through setGravity.
     */
    private int gravity = Gravity.BOTTOM;
    protected LinearLayout container;
    private String title;
    protected LinearLayout dialogLayout;
    private boolean showCancel = false;
    protected CommonButton cancelButton;
    protected View grayView;
    /**
     * Despite its name, this value is what getWidth returns and setWidth stores; onViewCreated
     * narrows the dialog and cancel button to wrap content when it equals WRAP_CONTENT.
     */
    private int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Row sources; each stays null until set, and onViewCreated skips a source that is null.
     */
    private List<IconItem> menuItems;
    private List<T> items;
    private List<String> extraOptions;
    protected ItemSelectListener<T> itemListener;
    private BottomListListener resultListener;
    /**
     * Every text view made by createTextView, handed to the ready listener once all rows exist;
     * created in onViewCreated, so createTextView must not run before it.
     */
    private List<TextView> textViews;
    private OnViewsReadyListener readyListener;
    /**
     * Applied to the options layout in onViewCreated, so rows stack vertically unless a caller
     * passes a horizontal orientation first.
     */
    private int orientation = LinearLayoutCompat.VERTICAL;
    protected LinearLayoutCompat optionsLayout;
    private boolean showDivider = false;
    private IconListConfig listStyle;
    private NestedScrollView scrollView;

    private void showCancelButton(@NonNull View view) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void showTitle(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
    }

    /**
     * Dismisses first and then tells the result listener, so the listener runs with the dialog
     * already going away.
     */
    private void onCancelClicked(View v) {
        dismiss();
        if (resultListener != null) {
            resultListener.onCancel();
        }
    }

    /**
     * The drawable is looked up for every item, but it is used only on text rows; an icon item
     * gets an image view built from the resource id instead.
     */
    private void addMenuItems(LinearLayoutCompat parent) {
        for (IconItem menuItem : menuItems) {
            String title = menuItem.getTitle();
            Drawable drawable = null;
            int iconRes = menuItem.getIconRes();
            View itemView;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getActivity().getDrawable(iconRes);
                } else {
                    drawable = getActivity().getResources().getDrawable(iconRes);
                }
            } catch (Resources.NotFoundException e) {
                LogUtils.error(TAG, e);
            }
            if (menuItem.hasIcon) {
                itemView = createIconView(parent, iconRes);
            } else {
                TextView textView = createTextView(parent, title);
                itemView = textView;
                textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.common_padding));
                if (drawable != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
            if (itemView != null) {
                // Menu rows bypass onClick: they dismiss and call the item's own listener, never
                // the result or item listener.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (menuItem.clickListener != null) {
                            menuItem.clickListener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    public void setMenuItems(List<IconItem> menuItems) {
        this.menuItems = menuItems;
    }

    public BottomListDialog setItems(List<T> items) {
        this.items = items;
        return this;
    }

    public BottomListDialog setExtraOptions(String... extras) {
        // Replaces any earlier extras; the list is fixed-size, backed by the varargs array.
        this.extraOptions = Arrays.asList(extras);
        return this;
    }


    public void setResultListener(BottomListListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setItemListener(ItemSelectListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    public void setListStyle(IconListConfig listStyle) {
        this.listStyle = listStyle;
    }

    /**
     * Writes straight to the scroll view's layout params, so it works only after onViewCreated has
     * assigned scrollView.
     */
    public void setDialogHeight(int height) {
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = height;
        scrollView.setLayoutParams(layoutParams);
    }

    public BottomListDialog enableCancel() {
        this.showCancel = true;
        return this;
    }

    public BottomListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected int getGravity() {
        return gravity;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_list;
    }

    @Override
    protected int getWidth() {
        return dialogHeight;
    }

    @Override
    public void setWidth(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    protected ImageView createIconView(LinearLayoutCompat parent, @DrawableRes int icon) {
        ImageView imageView = ViewHelper.createImageView(getContext(), icon);
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                CommonUtils.dpToPxInt(60), -2);
        layoutParams.leftMargin = layoutParams.rightMargin = CommonUtils.dpToPxInt(10);
        imageView.setLayoutParams(layoutParams);
        parent.addView(imageView);
        return imageView;
    }

    /**
     * Shared by typed item rows and extra options; the result listener wins when both listeners
     * are set, and it receives the row's text rather than the item.
     */
    @Override
    public void onClick(View v) {
        if (resultListener != null) {
            String title = ((TextView) v).getText().toString();
            resultListener.onResult(title);
        } else if (itemListener != null) {
            try {
                Object tag = v.getTag();
                // The tag is the item stored by addItemViews, cast unchecked; a failure is printed
                // and the dialog still closes.
                itemListener.onItemSelected((T) tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViews = new ArrayList<>();
        optionsLayout = view.findViewById(R.id.ll_pay_way);
        container = view.findViewById(R.id.dialog_cons);
        dialogLayout = view.findViewById(R.id.dialog_ll);
        cancelButton = view.findViewById(R.id.common_cancel);
        grayView = view.findViewById(R.id.gray_view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        scrollView = view.findViewById(R.id.scroll_view);
        // An empty or null title leaves the title view as the layout defines it.
        if (!TextUtils.isEmpty(title))
            showTitle(tvTitle);

        if (showCancel)
            showCancelButton(view);

        if (listStyle != null) {
            int padding = listStyle.horizontalPadding;
            int vPadding = listStyle.verticalPadding;
            optionsLayout.setPadding(padding, vPadding, padding, vPadding);
        }
        // With showDivider false (the default) any divider the layout defines is removed.
        if (!showDivider)
            optionsLayout.setDividerDrawable(null);
        optionsLayout.setOrientation(orientation);
        // Only the WRAP_CONTENT value (-2) changes widths; any other value leaves the layout
        // widths as inflated.
        if (dialogHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams cLp = cancelButton.getLayoutParams();
            cLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cancelButton.setLayoutParams(cLp);
        }

        // Sources are appended in a fixed order, so menu items always appear above typed items,
        // which appear above extra options.
        if (menuItems != null) {
            addMenuItems(optionsLayout);
        }
        if (items != null) {
            addItemViews(optionsLayout);
        }
        if (extraOptions != null) {
            for (String extra : extraOptions) {
                createTextView(optionsLayout, extra).setOnClickListener(this);
            }
        }
        // Called after all rows are added, so the list holds the text views of every text row in
        // display order; icon-only rows are not included.
        if (readyListener != null)
            readyListener.onViewsReady(textViews);
    }

    protected TextView createTextView(LinearLayoutCompat parent, String title) {
        FragmentActivity activity = getActivity();
        // Inflated without attaching so the whole row root, not just the text view, is added to
        // parent below.
        View root = LayoutInflater.from(activity).inflate(R.layout.view_item_room_menu, parent, false);
        TextView textView = root.findViewById(R.id.item_title);
        // A title equal to this exact literal gets a red text color; any other title keeps the
        // layout's color.
        if (title.equals("删除")){
            textView.setTextColor(Color.parseColor("#FF7C7D"));
        }
        textView.setText(title);
        textViews.add(textView);
        parent.addView(root);
        return textView;
    }

    public void addMenuItem(int ico, String title) {
        if (menuItems == null)
            menuItems = new ArrayList<>();
        menuItems.add(new IconItem(ico, title));
    }

    public IconListConfig getListStyle() {
        return listStyle;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    /**
     * Each row shows item.toString() and carries the item itself as its tag for onClick.
     */
    public void addItemViews(LinearLayoutCompat parent) {
        for (T item : items) {
            boolean itemBinder = item instanceof ListItem;
            TextView textView = createTextView(parent, item.toString());
            textView.setOnClickListener(this);
            textView.setTag(item);
            textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.common_padding));
            // ListItem rows get the text view bound so a later swapLabel can update it.
            if (itemBinder) {
                ListItem binder = (ListItem) item;
                binder.bindView(textView);
                // When the item asks for it, the text view's parent is removed from the options
                // layout and bound instead, so the item keeps a handle to the detached row.
                if (binder.shouldRemoveParent()) {
                    ViewGroup parentView = (ViewGroup) textView.getParent();
                    parent.removeView(parentView);
                    binder.bindView(parentView);
                }
                // Visibility is applied to the text view, so an item built with visible false is
                // GONE while its row container stays in place.
                textView.setVisibility(binder.getVisibility());
            }
        }
    }

    public BottomListDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void setOnViewsReadyListener(OnViewsReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public interface OnViewsReadyListener {

        void onViewsReady(List<TextView> textViews);
    }

    /**
     * Only the two padding values are read by the dialog, as left/right and top/bottom padding of
     * the options layout; radius and alpha are just stored here.
     */
    public static class IconListConfig {
        int horizontalPadding;
        int verticalPadding;
        private int radius;
        private float alpha;

        public int getRadius() {
            return radius;
        }

        public float getAlpha() {
            return alpha;
        }

        public void setHorizontalPadding(int horizontalPadding) {
            this.horizontalPadding = horizontalPadding;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setVerticalPadding(int verticalPadding) {
            this.verticalPadding = verticalPadding;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }

    public interface ItemBinder {
        int getVisibility();

        void bindView(View view);
    }


    /**
     * A row label for addItemViews that can hold a second label and the view it was bound to.
     */
    public static class ListItem implements ItemBinder {
        private View view;
        private boolean removeParent = false;
        private boolean bound = false;
        private String label;
        private String subLabel;
        private boolean visible;

        public static ListItem ofLabel(String label) {
            return new ListItem(label);
        }

        public static ListItem ofLabels(String label, String subLabel) {
            return new ListItem(label, subLabel);
        }

        public static ListItem ofLabelVisible(String label, boolean visible) {
            return new ListItem(label, visible);
        }

        /**
         * A one-label item is visible and has a null second label.
         */
        public ListItem(String label) {
            this(label, true);
        }

        public ListItem(String label, boolean visible) {
            this.label = label;
            this.visible = visible;
        }

        public ListItem(String label, String subLabel) {
            this.label = label;
            this.subLabel = subLabel;
            this.visible = true;
        }

        @Override
        public int getVisibility() {
            return visible ? View.VISIBLE : View.GONE;
        }

        @Override
        public void bindView(View view) {
            this.view = view;
            this.bound = true;
        }

        public View getView() {
            return view;
        }

        public String getLabel() {
            return label;
        }

        public boolean isBound() {
            return bound;
        }

        public boolean shouldRemoveParent() {
            return removeParent;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setRemoveParent(boolean removeParent) {
            this.removeParent = removeParent;
        }

        /**
         * Swaps the two labels and, if the bound view is a TextView, shows the new label; e.g.
         * ofLabels("A", "B") shows "B" after one swap and "A" after two. For a one-label item the
         * label becomes null.
         */
        public void swapLabel() {
            String t = this.label;
            this.label = subLabel;
            this.subLabel = t;
            View v = view;
            if (v instanceof TextView) {
                ((TextView) v).setText(label);
            }
        }

        @NonNull
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * A menu row: either an icon-only image row or a text row with an optional icon drawn to the
     * left of the title.
     */
    public static class IconItem {
        @DrawableRes
        private int iconRes;
        private boolean hasIcon;
        private String title;
        private View.OnClickListener clickListener;

        /**
         * This form sets hasIcon and no title, so addMenuItems builds an image view for it.
         */
        public IconItem(@DrawableRes int iconRes, View.OnClickListener onClickListener) {
            this.iconRes = iconRes;
            this.hasIcon = true;
            this.clickListener = onClickListener;
        }

        /**
         * This form leaves hasIcon false, giving a text row with the icon to its left; addMenuItem
         * uses it.
         */
        public IconItem(@DrawableRes int iconRes, String title) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public boolean isHasIcon() {
            return hasIcon;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public IconItem setHasIcon(boolean hasIcon) {
            this.hasIcon = hasIcon;
            return this;
        }

        public void setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public IconItem(int iconRes, String title, View.OnClickListener clickListener) {
            this(iconRes, title);
            this.clickListener = clickListener;
        }
    }

    public interface ItemSelectListener<T> {
        void onItemSelected(T item);
    }

    /**
     * onResult receives the tapped row's text; onCancel is called only from the cancel button.
     */
    public interface BottomListListener {
        void onResult(String result);

        void onCancel();
    }

}
