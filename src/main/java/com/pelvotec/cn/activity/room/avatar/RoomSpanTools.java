/*
 * Static helpers that append parts of a line of text to a CharacterHelper: coloured or scaled
 * text, fixed-size LabelDrawable boxes for icons, titles and level badges, and boxes that an image
 * fills later. Each call appends at the helper's current end, so the order of calls sets the order
 * in the line. Most sizes are multiples of the medium font size. The image methods append the
 * empty box first so its place in the text is fixed, then give it and a view to a
 * NetDrawableTarget that the image loader fills.
 */
package com.pelvotec.cn.activity.room.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.ColorResolver;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.AppConstants;

public class RoomSpanTools {
    private static final String TAG = "RoomSpanTools";

    /**
     * The colour comes from the VIP level table; a null or empty message appends nothing, although
     * the colour is still looked up first.
     */
    public static void addTextSpan(Context context, int vipLevel, String msg, CharacterHelper helper) {
        ColorResolver colorResolver = AppConstants.VipLevels.getLevelColor(vipLevel);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        helper.appendColorRes(msg, colorResolver);
    }

    /**
     * The colour is always the level-0 colour whatever the arguments. A null or empty message is
     * logged and appends nothing.
     */
    public static void addChatMsgSpanBg(Context context, int beautiful, int gender, String msg, Object span, CharacterHelper helper) {
        ColorResolver colorResolver = AppConstants.VipLevels.getLevelColor(0);
        if (TextUtils.isEmpty(msg)) {
            LogUtils.info(TAG, "addChatMsgSpanBg: msg empty");
            return;
        }
        helper.appendStretchBackground(context, beautiful, msg, colorResolver, span);
    }

    public static void addClickableSpan(Context context, int labelHeight, String imageUrl, View view, CharacterHelper helper) {
        // A destroyed activity appends nothing at all, not even the trailing space.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // A square box with labelHeight on each side; it is appended empty and gets its image when
        // loading finishes.
        CharacterHelper.LabelDrawable drawable = new CharacterHelper.LabelDrawable(context, labelHeight, labelHeight);
        drawable.setFlush();
        helper.appendDrawable(drawable);
        CharacterHelper.NetDrawableTarget target = new CharacterHelper.NetDrawableTarget();
        target.setTarget(drawable, view);
        // A failure thrown by loadImage is only printed, so the empty box and the trailing space
        // stay in the text.
        try {
            CommonUtils.loadImage(context, imageUrl, false, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.append(" ");
    }

    public static void addSizeSpan(Context context, int levelLabel, CharacterHelper helper) {
        // Only labels 1, 2 and 3 produce a box; any other value returns without appending.
        switch (levelLabel) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                return;
        }
        int fontSize = getMediumFontSize(context);
        // Width is 2 and height 1.2 times the medium font size, truncated to int; a 36 px font
        // gives 72 by 43.
        CharacterHelper.LabelDrawable drawable = new CharacterHelper.LabelDrawable(context, (int) (fontSize * 2.0f), (int) (fontSize * 1.2f));
        drawable.setIconRes(0);
        helper.appendDrawable(drawable);
    }

    public static void addColorSpan(Context context, String msg, @ColorRes int colorRes, CharacterHelper helper) {
        // The text is appended at 0.90 of its size, followed by a space; msg is not checked for
        // empty here.
        int color = context.getResources().getColor(colorRes);
        helper.appendColorScaled(msg, color, 0.90f);
        helper.append(" ");
    }

    public static void addTitleSpan(Context context, String title, CharacterHelper helper) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        int fontSize = getMediumFontSize(context);
        // A box twice the font size wide and one font size high, with the title drawn inside it.
        CharacterHelper.LabelDrawable drawable = new CharacterHelper.LabelDrawable(context, fontSize * 2, fontSize);
        drawable.setText(title);
        drawable.setTextColor(Color.WHITE);
        helper.appendDrawable(drawable);
    }

    public static void addLinkSpan(Context context, int labelHeight, String imageUrl, View view, CharacterHelper helper) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // Same flow as addClickableSpan, except that setFlush is not called on the box.
        CharacterHelper.LabelDrawable drawable = new CharacterHelper.LabelDrawable(context, labelHeight, labelHeight);
        helper.appendDrawable(drawable);
        CharacterHelper.NetDrawableTarget target = new CharacterHelper.NetDrawableTarget();
        target.setTarget(drawable, view);
        try {
            CommonUtils.loadImage(context, imageUrl, false, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.append(" ");
    }

    public static void addActionSpan(Context context, int iconWidth, int iconHeight, int iconRes, CharacterHelper helper, TextView view) {
        // The icon comes from a local resource id rather than a URL; there is no
        // destroyed-activity check and no trailing space.
        CharacterHelper.LabelDrawable iconDrawable = new CharacterHelper.LabelDrawable(context, iconWidth, iconHeight, true);
        helper.appendDrawable(iconDrawable);
        CharacterHelper.NetDrawableTarget target = new CharacterHelper.NetDrawableTarget();
        target.setTarget(iconDrawable, view);
        CommonUtils.loadImageRes(context, iconRes, false, target);
    }

    public static void addLinkSpanWithView(Context context, int iconWidth, int iconHeight, String iconUrl, CharacterHelper helper, TextView iconView) {
        // Unlike addLinkSpan, loadImage is not wrapped, so an exception from it reaches the caller
        // after the box has been appended.
        CharacterHelper.LabelDrawable iconDrawable = new CharacterHelper.LabelDrawable(context, iconWidth, iconHeight, true);
        helper.appendDrawable(iconDrawable);
        CharacterHelper.NetDrawableTarget target = new CharacterHelper.NetDrawableTarget();
        target.setTarget(iconDrawable, iconView);
        CommonUtils.loadImage(context, iconUrl, false, target);
    }

    public static void addClickableSpanWithView(Context context, int iconWidth, int iconHeight, String imageUrl, View view, CharacterHelper helper) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // Like addClickableSpan, but with separate width and height and the four-argument
        // LabelDrawable constructor.
        CharacterHelper.LabelDrawable drawable = new CharacterHelper.LabelDrawable(context, iconWidth, iconHeight, true);
        drawable.setFlush();
        helper.appendDrawable(drawable);
        CharacterHelper.NetDrawableTarget target = new CharacterHelper.NetDrawableTarget();
        target.setTarget(drawable, view);
        try {
            CommonUtils.loadImage(context, imageUrl, false, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.append(" ");
    }

    public static void addLevelIcon(Context context, int level, CharacterHelper helper) {
        if (level == 0) {
            return;
        }
        int mediumFontSize = getMediumFontSize(context);
        // The box is three font sizes wide and 1.67 high; a 36 px font gives 108 by 60.
        int levelHeight = (int) (mediumFontSize * 1.67f);
        CharacterHelper.LabelDrawable drawable = new CharacterHelper.LabelDrawable(context, mediumFontSize * 3, levelHeight);
        // When a level URL pattern is set, a placeholder shows until this level's image loads, and
        // the target view comes from the helper.
        if (AppConstants.VipLevels.isLevelUrlSet()) {
            drawable.setImage(context.getDrawable(R.drawable.layer_level_place_holder));
            helper.appendDrawable(drawable);
            CharacterHelper.NetDrawableTarget target = new CharacterHelper.NetDrawableTarget();
            target.setTarget(drawable, helper.getView());
            CommonUtils.loadImage(context, AppConstants.VipLevels.formatLevelUrl(level), false, target);
        } else {
            // Otherwise a local icon is used; a level whose icon is 0 appends nothing.
            int levelIcon = AppConstants.VipLevels.getLevelIcon(level);
            if (levelIcon != 0) {
                drawable.setOverlayFitted(context.getResources().getDrawable(levelIcon));
                helper.appendDrawable(drawable);
            }
        }
    }

    public static void addBadgeSpan(Context context, int gender, boolean vip, CharacterHelper helper) {
        int fontSize = getMediumFontSize(context);
        // The icon is chosen from gender and VIP status; 0 means no badge, and the method returns
        // before appending.
        int labelIcon = AppConstants.NobleLevels.resolveLevel(gender, vip);
        if (labelIcon == 0) {
            return;
        }
        CharacterHelper.LabelDrawable drawable = new CharacterHelper.LabelDrawable(context, fontSize * 2, fontSize * 2);
        drawable.setIconRes(labelIcon);
        helper.appendDrawable(drawable);
    }

    public static void addPlaceholderSpan(Context context, CharacterHelper helper) {
        int fontSize = getMediumFontSize(context);
        // An empty square box that only reserves space; with a 36 px font, 46.8 truncates to 46.
        int size = (int) (fontSize * 1.3);
        helper.appendDrawable(new CharacterHelper.LabelDrawable(context, size, size));
    }

    public static void addLevelTextSpan(Context context, int vipLevel, String msg, CharacterHelper helper) {
        ColorResolver colorResolver = AppConstants.VipLevels.getLevelColor(vipLevel);
        addStyledSpan(context, msg, colorResolver, helper);
    }

    public static void addColoredText(Context context, String msg, @ColorRes int colorRes, CharacterHelper helper) {
        // The empty check comes before the leading space, so an empty message leaves the line
        // untouched.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        helper.append(" ");
        // The text is cut by CommonUtils.ellipsize with 12 and padded with a space on each side.
        helper.appendColorScaled(CommonUtils.ellipsize(msg, 12), CommonUtils.getColorRes(colorRes), 1.0f);
        helper.append(" ");
    }

    public static void addDefaultText(Context context, String msg, CharacterHelper helper) {
        addColoredText(context, msg, R.color.white, helper);
    }

    public static void addStyledSpan(Context context, String msg, ColorResolver colorResolver, CharacterHelper helper) {
        // Mirrors addColoredText but takes a ColorResolver instead of a resource id, with the same
        // cut and padding.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        helper.append(" ");
        helper.appendColorResScaled(CommonUtils.ellipsize(msg, 12), colorResolver, 1.0f);
        helper.append(" ");
    }

    public static void addTestText(Context context, String msg, CharacterHelper helper) {
        addColoredText(context, msg, R.color.test_color, helper);
    }

    private static int getMediumFontSize(Context context) {
        // getDimensionPixelSize gives font_size_m in whole pixels; every size above scales from
        // this value.
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(R.dimen.font_size_m);
    }

    private static int getLabelHeight(Context context) {
        Resources res = context.getResources();
        return res.getDimensionPixelSize(R.dimen.common_label_height_1);
    }
}
