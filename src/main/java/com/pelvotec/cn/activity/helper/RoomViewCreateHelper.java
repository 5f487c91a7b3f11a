/*
 * Static factories that build the small views of a room screen: badges, tags, text items, icons,
 * image buttons, checkable items, rank views and head-picture title views. Most take the parent
 * ViewGroup, inflate or construct the view with that parent's context, give it fresh layout params
 * from the shared margin helpers, wire the click listener and add it to the parent. The others
 * return a detached view for the caller to place. Many public methods are short chains that fill
 * in defaults and hand off to one fuller method, so changing the fuller method changes every
 * caller above it. Nothing is kept between calls.
 */
package com.pelvotec.cn.activity.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.img.DotImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.entity.rank.RankItem;
import com.pelvotec.cn.activity.room.view.HeadPicTitleView;
import com.pelvotec.cn.activity.room.view.RoomLeftSideView;
import com.pelvotec.cn.activity.room.view.RoomTopBarPlaceView;
import com.pelvotec.cn.activity.room.view.rank.RoomRankView;

import java.util.List;

import androidx.annotation.Keep;

public class RoomViewCreateHelper {
    private static final String LOG_TAG = "RoomViewCreateHelper";

    /**
     * Callback used by createCheckableItem, which passes the item's CheckBox after its checked
     * state has already been flipped.
     */
    public interface ViewCallback<V extends View> {
        void onItemClick(V view);
    }

    /**
     * Builds a detached, centered TextView with white text (-1 is the ARGB int 0xFFFFFFFF), the
     * size taken in sp and the given background. No layout params are set, so the parent's
     * defaults apply once a caller adds it.
     */
    public static View createBackgroundTextView(Context context, @DrawableRes int backgroundRes, @DrawableRes int iconRes, String text, int textSize, int height) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(-1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setBackgroundResource(backgroundRes);
        return textView;
    }

    /**
     * Gives the view new MarginLayoutParams of the requested size with only a right margin of
     * common_margin_5dp. Any params the view already had are replaced, not merged.
     */
    private static void applyRightMargin(ViewGroup viewGroup, View view, int width, int height) {
        Resources resources = viewGroup.getContext().getResources();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, height);
        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.common_margin_5dp);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Makes the view a square of item_head_portrait_size pixels with common_margin_5dp on the left
     * and right. createCheckableItem and createImageTextItem both use it, so both kinds of item
     * get the same footprint.
     */
    private static void applyHeadPortraitLayout(ViewGroup viewGroup, View view) {
        Resources resources = viewGroup.getContext().getResources();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.item_head_portrait_size);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(dimensionPixelSize, dimensionPixelSize);
        int margin = resources.getDimensionPixelSize(R.dimen.common_margin_5dp);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Like applyRightMargin, but puts common_margin_5dp on both sides. createIconBadgeAt and
     * createImageButton use it with a WRAP_CONTENT width and the caller's pixel height.
     */
    private static void applyHorizontalMargin(ViewGroup viewGroup, View view, int width, int height) {
        Resources resources = viewGroup.getContext().getResources();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, height);
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.common_margin_5dp);
        layoutParams.rightMargin = dimensionPixelSize;
        layoutParams.leftMargin = dimensionPixelSize;
        view.setLayoutParams(layoutParams);
    }

    /**
     * When showName is false the name is set to GONE rather than INVISIBLE, so it takes no space
     * in the wrap-content view.
     */
    public static RoomTopBarPlaceView createTopBarPlaceView(Context context, boolean showName) {
        RoomTopBarPlaceView roomTopBarPlaceView = new RoomTopBarPlaceView(context);
        roomTopBarPlaceView.setNameVisible(showName ? View.VISIBLE : View.GONE);
        roomTopBarPlaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return roomTopBarPlaceView;
    }

    /**
     * Inflates view_item_textview_5 against the parent only to resolve its layout attributes
     * (attachToRoot false), then swaps in constraint params pinned to the parent's top-end corner.
     * The view is not added. The constraint fields only take effect in a ConstraintLayout parent.
     */
    public static TextView createBadgeTextView(ViewGroup viewGroup, @IdRes int id, String text, @DrawableRes int backgroundRes, View.OnClickListener onClickListener) {
        TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_textview_5, viewGroup, false);
        // A value of zero means "not given": the background, id and listener are applied only when
        // supplied, so otherwise the inflated layout's own values stay.
        if (backgroundRes != 0) {
            textView.setBackgroundResource(backgroundRes);
        }
        textView.setText(text);
        if (id != 0) {
            textView.setId(id);
        }
        if (onClickListener != null) {
            textView.setOnClickListener(onClickListener);
        }
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightMargin = CommonUtils.dpToPxInt(5);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Builds a 10sp centered TextView with 8dp horizontal and 3dp vertical padding, then gives it
     * a WRAP_CONTENT width, the given pixel height and a right margin. index goes straight to
     * addView: 0 puts the badge first, getChildCount() appends it, and -1 skips adding so the
     * caller places it.
     */
    public static View createBadgeView(int index, ViewGroup viewGroup, int height, @DrawableRes int iconRes, @DrawableRes int backgroundRes, @ColorInt int textColor, String text, View.OnClickListener onClickListener) {
        Context context = viewGroup.getContext();
        TextView textView = new TextView(context);
        textView.setPadding(CommonUtils.dpToPxInt(8), CommonUtils.dpToPxInt(3),
                CommonUtils.dpToPxInt(8), CommonUtils.dpToPxInt(3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        textView.setGravity(Gravity.CENTER);
        // Each optional input is skipped at its empty value. An iconRes or backgroundRes of 0, a
        // textColor of 0 (fully transparent black, which therefore can't be chosen here) or empty
        // text leaves the TextView default.
        if (iconRes != 0) {
            Drawable drawable = context.getResources().getDrawable(iconRes);
            // The icon keeps its intrinsic size, sits left of the text, and has a 3dp gap before
            // the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
            textView.setCompoundDrawablePadding(CommonUtils.dpToPxInt(3));
        }
        if (backgroundRes != 0) {
            textView.setBackgroundResource(backgroundRes);
        }
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        textView.setOnClickListener(onClickListener);
        applyRightMargin(viewGroup, textView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // An index of -1 leaves the view detached
        if (index != -1) {
            viewGroup.addView(textView, index);
        }
        return textView;
    }

    /**
     * Inflates view_item_room_top_icon and loads the drawable through CommonUtils.loadImage. It
     * fixes the icon at a 20dp square with a left margin of common_margin_5dp, appends it to the
     * parent, and only then wires the click.
     */
    public static ImageView createTopIcon(ViewGroup viewGroup, @DrawableRes int iconRes, View.OnClickListener onClickListener) {
        ImageView imageView = (ImageView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_room_top_icon, viewGroup, false);
        Context context = viewGroup.getContext();
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.common_margin_5dp);
        CommonUtils.loadImage(context, iconRes, imageView);
        int size = CommonUtils.dipToPx(context, 20);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(size, size);
        layoutParams.leftMargin = dimensionPixelSize;
        imageView.setLayoutParams(layoutParams);
        viewGroup.addView(imageView);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }

    /**
     * Builds wrap-content params with common_margin_5dp on the left and a 2dp top offset, then
     * delegates. Callers that need other params can call createTopTagView directly.
     */
    public static TextView createTopTag(ViewGroup viewGroup, @DrawableRes int iconRes, String text, View.OnClickListener onClickListener) {
        int dimensionPixelSize = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_5dp);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dimensionPixelSize;
        layoutParams.topMargin = CommonUtils.dpToPxInt(2);
        return createTopTagView(viewGroup, iconRes, text, onClickListener, layoutParams);
    }

    /**
     * Inflates view_item_room_top_tag, puts the icon left of the text, applies the caller's params
     * and appends the tag. iconRes must name a real drawable, because unlike createBadgeView there
     * is no zero check before the resource is loaded.
     */
    @Keep
    public static TextView createTopTagView(ViewGroup viewGroup, @DrawableRes int iconRes, String text, View.OnClickListener onClickListener, ViewGroup.LayoutParams layoutParams) {
        TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_room_top_tag, viewGroup, false);
        textView.setCompoundDrawablesWithIntrinsicBounds(viewGroup.getContext().getResources().getDrawable(iconRes), (Drawable) null, (Drawable) null, (Drawable) null);
        textView.setText(text);
        textView.setLayoutParams(layoutParams);
        viewGroup.addView(textView);
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    /**
     * Appends a view_item_textview_4 text with a left margin of common_margin_5dp. The listener is
     * attached only when non-null, so a null leaves the layout's own click settings.
     */
    public static TextView createTextItem(ViewGroup viewGroup, String text, View.OnClickListener onClickListener) {
        TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_textview_4, viewGroup, false);
        textView.setText(text);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_5dp);
        textView.setLayoutParams(layoutParams);
        viewGroup.addView(textView);
        if (onClickListener != null) {
            textView.setOnClickListener(onClickListener);
        }
        return textView;
    }

    /**
     * End of the chain createWireframeTag → createTextViewLayout → createTextViewWithMargin →
     * createTextViewWithParams → here. It inflates the caller's layout, applies the params, sets
     * the id, appends the view and wires the click. The id is set unconditionally, so any id from
     * the inflated layout is overwritten, including when createTextViewWithParams passes 0.
     */
    public static TextView createTextViewWithId(ViewGroup viewGroup, @IdRes int id, ViewGroup.LayoutParams layoutParams, @LayoutRes int layoutRes, String text, View.OnClickListener onClickListener) {
        TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
        textView.setText(text);
        textView.setLayoutParams(layoutParams);
        textView.setId(id);
        viewGroup.addView(textView);
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    /**
     * The margin is read from a dimen resource, so its pixel value follows screen density, and it
     * is placed on the left only.
     */
    public static TextView createTextViewWithMargin(ViewGroup viewGroup, @DimenRes int marginRes, String text, @LayoutRes int layoutRes, View.OnClickListener onClickListener) {
        int dimensionPixelSize = viewGroup.getContext().getResources().getDimensionPixelSize(marginRes);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dimensionPixelSize;
        return createTextViewWithParams(viewGroup, layoutParams, layoutRes, text, onClickListener);
    }

    public static TextView createTextViewWithParams(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, @LayoutRes int layoutRes, String text, View.OnClickListener onClickListener) {
        return createTextViewWithId(viewGroup, 0, layoutParams, layoutRes, text, onClickListener);
    }

    /**
     * Fixes the margin at common_margin_5dp. createWireframeTag in turn fixes the layout, so a
     * wireframe tag goes through four calls before the view is built.
     */
    public static TextView createTextViewLayout(ViewGroup viewGroup, String text, @LayoutRes int layoutRes, View.OnClickListener onClickListener) {
        return createTextViewWithMargin(viewGroup, R.dimen.common_margin_5dp, text, layoutRes, onClickListener);
    }

    public static TextView createWireframeTag(ViewGroup viewGroup, String text, View.OnClickListener onClickListener) {
        return createTextViewLayout(viewGroup, text, R.layout.view_item_room_top_tag_wireframe, onClickListener);
    }

    /**
     * Delegates to createBadgeView with a 20dp height and text color -1, so this badge always has
     * white text. index keeps createBadgeView's meaning, where -1 leaves the badge detached.
     */
    public static View createIconBadge(int index, ViewGroup viewGroup, @DrawableRes int iconRes, @DrawableRes int backgroundRes, String text, View.OnClickListener onClickListener) {
        int height = CommonUtils.dpToPxInt(20);
        return createBadgeView(index, viewGroup, height, iconRes, backgroundRes, -1, text, onClickListener);
    }

    /**
     * Builds the same badge as createBadgeView, but with margins on both sides, and always inserts
     * it at index 0. Each new badge therefore appears before the ones added earlier.
     */
    public static View createIconBadgeAt(ViewGroup viewGroup, int height, @DrawableRes int iconRes, @DrawableRes int backgroundRes, @ColorInt int textColor, String text, View.OnClickListener onClickListener) {
        Context context = viewGroup.getContext();
        TextView textView = new TextView(context);
        textView.setPadding(CommonUtils.dpToPxInt(8), CommonUtils.dpToPxInt(3),
                CommonUtils.dpToPxInt(8), CommonUtils.dpToPxInt(3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        textView.setGravity(Gravity.CENTER);
        if (iconRes != 0) {
            Drawable drawable = context.getResources().getDrawable(iconRes);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
            textView.setCompoundDrawablePadding(CommonUtils.dpToPxInt(3));
        }
        if (backgroundRes != 0) {
            textView.setBackgroundResource(backgroundRes);
        }
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        textView.setOnClickListener(onClickListener);
        applyHorizontalMargin(viewGroup, textView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        viewGroup.addView(textView, 0);
        return textView;
    }

    /**
     * Passes the current child count as the index, which appends at the end; on an empty parent
     * that count is 0.
     */
    public static View createIconBadgeAppend(ViewGroup viewGroup, @DrawableRes int iconRes, @DrawableRes int backgroundRes, String text, View.OnClickListener onClickListener) {
        return createIconBadge(viewGroup.getChildCount(), viewGroup, iconRes, backgroundRes, text, onClickListener);
    }

    public static View createIconItem(ViewGroup viewGroup, @DrawableRes int backgroundRes, String text, View.OnClickListener onClickListener) {
        // No icon (0) and white text (-1), 20dp high, inserted first via createIconBadgeAt.
        return createIconBadgeAt(viewGroup, CommonUtils.dpToPxInt(20), 0, backgroundRes, -1, text, onClickListener);
    }

    /**
     * The mode depends on the arguments. With both params and a parent it calls onHeaderClick,
     * applies the params and adds itself. If either is null it calls onJumpClick and is returned
     * detached. In both cases clicks go to roomView.showProfile().
     */
    public static RoomRankView createRankView(Context context, ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, final RoomView roomView) {
        final RoomRankView roomRankView = new RoomRankView(context);
        if (layoutParams == null || viewGroup == null) {
            roomRankView.onJumpClick();
        } else {
            roomRankView.onHeaderClick();
            roomRankView.setLayoutParams(layoutParams);
            viewGroup.addView(roomRankView);
        }
        // roomView is dereferenced without a check, so it must be non-null even when the rank view
        // stays detached.
        List<RankItem.UserInfo> rankList = roomView.getRoomData().getRankList();
        // The rank list is bound together with the seat count only when it is non-null and
        // non-empty; otherwise the view keeps what it shows by default.
        if (rankList != null && !rankList.isEmpty()) {
            roomRankView.bindImages(rankList, roomView.getSeatCount());
        }
        roomRankView.setOnClickListener(view -> roomView.showProfile());
        return roomRankView;
    }

    /**
     * Detached square icon of head_portrait_icon_wrapper_size_xs pixels. FIT_XY stretches the
     * image to fill that square whatever its aspect ratio.
     */
    public static ImageView createScaledIcon(Context context, @DrawableRes int imageRes) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imageRes);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_xs);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(dimensionPixelSize, dimensionPixelSize));
        return imageView;
    }

    /**
     * Creates a detached DotImageView stretched with FIT_XY, passing dotGravity straight to
     * setDotGravity. Only the parent's context is used; the view is not added.
     */
    @Keep
    private static DotImageView createDotImage(ViewGroup viewGroup, int dotGravity, @DrawableRes int imageRes) {
        DotImageView dotImageView = new DotImageView(viewGroup.getContext());
        dotImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        dotImageView.setImageResource(imageRes);
        dotImageView.setDotGravity(dotGravity);
        return dotImageView;
    }

    /**
     * Width and height are given in dp and converted through CommonUtils.dpToPxInt. The view is
     * returned without being added, so the caller chooses the parent and position.
     */
    public static DotImageView createDotImageView(ViewGroup viewGroup, int dotGravity, int widthDp, int heightDp, @DrawableRes int imageRes, View.OnClickListener onClickListener) {
        DotImageView dotImageView = createDotImage(viewGroup, dotGravity, imageRes);
        dotImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtils.dpToPxInt(widthDp), CommonUtils.dpToPxInt(heightDp)));
        dotImageView.setOnClickListener(onClickListener);
        return dotImageView;
    }

    public static View createImageButtonAt(ViewGroup viewGroup, @DrawableRes int backgroundRes, @DrawableRes int imageRes, View.OnClickListener onClickListener) {
        // Fixes the height at 35dp.
        return createImageButton(viewGroup, CommonUtils.dpToPxInt(35), backgroundRes, imageRes, onClickListener);
    }

    /**
     * Appends a plain ImageView with an optional background and image, each skipped at 0. It has
     * margins on both sides, a wrap-content width and the given pixel height.
     */
    public static View createImageButton(ViewGroup viewGroup, int height, @DrawableRes int backgroundRes, @DrawableRes int imageRes, View.OnClickListener onClickListener) {
        ImageView imageView = new ImageView(viewGroup.getContext());
        if (backgroundRes != 0) {
            imageView.setBackgroundResource(backgroundRes);
        }
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        imageView.setOnClickListener(onClickListener);
        applyHorizontalMargin(viewGroup, imageView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        viewGroup.addView(imageView);
        return imageView;
    }

    /**
     * The size style is set before the model and texts. seatUser is passed both as the model and
     * to bindTexts.
     */
    @Keep
    public static HeadPicTitleView createHeadPicTitle(Context context, RoomInfo.SeatUser seatUser, int sizeStyle, String title, String subtitle) {
        HeadPicTitleView headPicTitleView = new HeadPicTitleView(context);
        headPicTitleView.setSizeStyle(sizeStyle);
        headPicTitleView.setModel(seatUser);
        headPicTitleView.bindTexts(title, subtitle, seatUser);
        return headPicTitleView;
    }

    public static View createMusicButton(Context context, @IdRes int anchorId, View.OnClickListener onClickListener) {
        // Inflated with a null parent, so the layout root's layout attributes are dropped and
        // replaced by the constraint params built below. The view is returned for the caller to
        // add to a ConstraintLayout.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_item_sub_music_blue, (ViewGroup) null);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        // Centers vertically on the anchor when one is given, else sticks to the parent's top
        if (anchorId != 0) {
            layoutParams.topToTop = anchorId;
            layoutParams.bottomToBottom = anchorId;
        } else {
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }

    /**
     * Appends a FIT_XY image with the caller's params. On click it reads the current user from
     * roomView at click time, not creation time, and navigates with flag 8 and a text-type
     * DataItem built from the home image and home type id.
     */
    public static ImageView createMusicIcon(final Context context, ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, @DrawableRes int imageRes, final RoomView roomView) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        viewGroup.addView(imageView);
        imageView.setOnClickListener(view -> {
            // Any exception, such as one from a null current user, is logged, and the click then
            // does nothing else.
            try {
                RoomInfo.HomeInfo currentUser = roomView.getCurrentUser();
                RouterBaseManager.navigateWithFlag(context, "", 8, DataItem.ofTextType(currentUser.getHomeImg(), currentUser.getHomeTypeId()));
            } catch (Exception e) {
                LogUtils.error(LOG_TAG, "createMusicIcon: ", e);
            }
        });
        return imageView;
    }

    public static RoomLeftSideView createLeftSideView(Context context) {
        // Detached and wrap-content in both directions.
        RoomLeftSideView roomLeftSideView = new RoomLeftSideView(context);
        roomLeftSideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return roomLeftSideView;
    }

    /**
     * A fixed 35dp square with 6dp padding on each side, which leaves 23dp for the image, plus a
     * 15dp right margin. LinearLayout params are used, so the margin applies inside a LinearLayout
     * parent.
     */
    public static View createLauncherIcon(Context context, View.OnClickListener onClickListener) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.ic_launcher_test);
        int size = CommonUtils.dipToPx(context, 35);
        int padding = CommonUtils.dipToPx(context, 6);
        int rightMargin = CommonUtils.dipToPx(context, 15);
        imageView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMargins(0, 0, rightMargin, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }

    /**
     * Fills in an empty subtitle; createHeadPicTitleWithSub then fills in an empty label, so both
     * end in createHeadPicTitleFull.
     */
    public static HeadPicTitleView createHeadPicTitleDefault(Context context, Object model, int sizeStyle, String title, @DrawableRes int iconRes) {
        return createHeadPicTitleWithSub(context, model, sizeStyle, title, "", iconRes);
    }

    public static HeadPicTitleView createHeadPicTitleWithSub(Context context, Object model, int sizeStyle, String title, String subtitle, @DrawableRes int iconRes) {
        return createHeadPicTitleFull(context, model, sizeStyle, "", title, subtitle, iconRes);
    }

    /**
     * Unlike createHeadPicTitle, the model here can be any Object, and everything goes through one
     * bindUserInfo call made after the size style is set.
     */
    public static HeadPicTitleView createHeadPicTitleFull(Context context, Object model, int sizeStyle, String label, String title, String subtitle, @DrawableRes int iconRes) {
        HeadPicTitleView headPicTitleView = new HeadPicTitleView(context);
        headPicTitleView.setSizeStyle(sizeStyle);
        headPicTitleView.bindUserInfo(label, model, title, subtitle, iconRes);
        return headPicTitleView;
    }

    /**
     * Gives the view the fixed id room_net_status so it can be found again later. It is sized by
     * WindowManager params to the full screen width (read from the app context, not the passed
     * one) and 40dp high.
     */
    public static TextView createNetStatusView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(R.id.room_net_status);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.parseColor(""));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = CommonUtils.getScreenWidth(AppBase.getAppContext());
        layoutParams.height = CommonUtils.dpToPxInt(40);
        textView.setLayoutParams(layoutParams);
        // setY moves the view 100dp down by translation, not by margin, so its layout position is
        // unchanged.
        textView.setY(CommonUtils.dpToPxInt(100));
        return textView;
    }

    /**
     * Inflates view_item_multi_state, gives it the square head-portrait footprint, and inserts it
     * at index or appends it when index is -1. A click anywhere on the item toggles the inner
     * cb_item CheckBox.
     */
    public static View createCheckableItem(final ViewGroup viewGroup, int index, @DrawableRes int backgroundRes, final ViewCallback<CompoundButton> callback) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_multi_state, viewGroup, false);
        final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
        checkBox.setBackgroundResource(backgroundRes);
        applyHeadPortraitLayout(viewGroup, itemView);
        if (index == -1) {
            viewGroup.addView(itemView);
        } else {
            viewGroup.addView(itemView, index);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox box = checkBox;
                // Toggling before the callback means onItemClick reads the already-flipped
                // isChecked() value.
                box.setChecked(!box.isChecked());
                ViewCallback viewCallback = callback;
                // callback may be null; the toggle still happens.
                if (viewCallback != null) {
                    viewCallback.onItemClick(checkBox);
                }
            }
        });
        return itemView;
    }

    public static View createCheckableItemDefault(ViewGroup viewGroup, @DrawableRes int backgroundRes, ViewCallback<CompoundButton> viewCallback) {
        // -1 makes createCheckableItem append at the end.
        return createCheckableItem(viewGroup, -1, backgroundRes, viewCallback);
    }

    public static View createImageItem(ViewGroup viewGroup, @DrawableRes int backgroundRes, @DrawableRes int imageRes, View.OnClickListener onClickListener) {
        return createImageTextItem(viewGroup, backgroundRes, imageRes, "", onClickListener);
    }

    /**
     * Inflates view_item_textview_2 and fills its iv_bg image (background and image each skipped
     * at 0) and its tv_item text. The whole item takes the click and the square head-portrait
     * footprint before it is appended. iv_bg is looked up through a different R class than
     * tv_item.
     */
    public static View createImageTextItem(ViewGroup viewGroup, @DrawableRes int backgroundRes, @DrawableRes int imageRes, String text, View.OnClickListener onClickListener) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_textview_2, viewGroup, false);
        ImageView imageView = (ImageView) itemView.findViewById(com.bobmiyu.kjnet.R.id.iv_bg);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_item);
        if (backgroundRes != 0) {
            imageView.setBackgroundResource(backgroundRes);
        }
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        // Text is always set, so the empty string passed by the image-only wrappers clears any
        // text from the layout.
        textView.setText(text);
        itemView.setOnClickListener(onClickListener);
        applyHeadPortraitLayout(viewGroup, itemView);
        viewGroup.addView(itemView);
        return itemView;
    }

    public static View createTextOnlyItem(ViewGroup viewGroup, String text, View.OnClickListener onClickListener) {
        // Zero background and zero image leave iv_bg as inflated.
        return createImageTextItem(viewGroup, 0, 0, text, onClickListener);
    }

    public static View createImageOnlyItem(ViewGroup viewGroup, @DrawableRes int backgroundRes, View.OnClickListener onClickListener) {
        return createImageTextItem(viewGroup, backgroundRes, 0, "", onClickListener);
    }

    public static View createImageLabelItem(ViewGroup viewGroup, @DrawableRes int backgroundRes, String text, View.OnClickListener onClickListener) {
        // backgroundRes becomes iv_bg's background, not its image.
        return createImageTextItem(viewGroup, backgroundRes, 0, text, onClickListener);
    }

    public static View createImageButtonItem(ViewGroup viewGroup, @DrawableRes int imageRes, View.OnClickListener onClickListener) {
        // imageRes goes into the image slot; the background stays as inflated.
        return createImageTextItem(viewGroup, 0, imageRes, "", onClickListener);
    }
}
