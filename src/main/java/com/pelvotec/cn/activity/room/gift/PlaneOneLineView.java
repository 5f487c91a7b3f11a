/*
 * Shows a one-line banner: a background picked by type, a scrolling coloured text on the left, and
 * a gift icon with a count on the right. Types 1–8 come in as plain strings through show,
 * showSimple, showWithCount or showQuick, which all go through buildText. buildText picks the text
 * template and the icon visibility and stores a side margin in marginDp, which the caller then
 * applies. Object types go through showMessage and bindMessage, which set fixed margins of their
 * own. Every entry point first calls setBgInfo, which also resizes the banner to a height taken
 * from the screen width.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.avatar.RoomSpanTools;
import com.pelvotec.cn.activity.room.view.CeshiView;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.message.ActivityConfig;
import com.pelvotec.cn.message.BannerConfig;
import com.pelvotec.cn.message.GiftNotice;

/**
 * 单行飞屏视图，左侧为滚动文字，右侧为礼物图标及数量。
 */
public class PlaneOneLineView extends BaseView implements PlaneViewable {
    /**
     * Side margin in dp, applied to contentParent at both start and end by show and showQuick
     * after buildText has written it. It keeps the last type's value between calls, so it only
     * starts at 40 before the first call.
     */
    private int marginDp = 40;
    /**
     * Types 11–20 are object-based: setBgInfo gives each of them a background and bindMessage
     * builds their text. Types 16 and 17 reach bindMessage's default branch and produce an empty
     * text.
     */
    public static final int TYPE_SMALL_GIFT_ALT = 14;
    public static final int TYPE_BLIND_GIFT = 15;
    public static final int TYPE_BLIND_GIFT_2 = 16;
    public static final int TYPE_BLIND_GIFT_3 = 17;

    /**
     * Types 1–8 are the string-based banners built by buildText. setBgInfo has no case for them,
     * so the background from the layout or from the previous call stays.
     */
    public static final int TYPE_ROOM_GIFT_SINGLE = 1;
    public static final int TYPE_ROOM_GIFT_COMBO = 2;
    public static final int TYPE_LUCKY_GIFT = 3;
    public static final int TYPE_ROOM_OPEN = 4;
    public static final int TYPE_HERO_WIN = 5;
    public static final int TYPE_GIFT_COMBO_SHORT = 6;
    public static final int TYPE_ZIJIN_WIN = 7;
    public static final int TYPE_HERO_ACTION = 8;
    public static final int TYPE_SUN_FIELD = 11;
    public static final int TYPE_SUN_FIELD_ALT = 12;
    public static final int TYPE_TIME_MOTION = 18;
    public static final int TYPE_TIME_TURN = 19;
    public static final int TYPE_SMALL_GIFT = 13;
    public static final int TYPE_TIME_SPACE = 20;

    private final View planeParent;
    private final View contentParent;
    private final ImageView bgImage;
    /**
     * show and showMessage pause this text's scrolling when they replace it, then restart it with
     * initScroll one second later.
     */
    private final CeshiView leftText;

    private final ImageView giftImage;
    private final TextView giftCount;

    /**
     * Visible only when a win builder gets index 2, in which case the "恭喜 " prefix is left out.
     * Otherwise each builder or buildText hides it.
     */
    private final View luckImage;

    /**
     * Picks a background for types 11–20 and leaves the image untouched for any other type. On
     * every call it then resets the parent's height.
     */
    private void setBgInfo(int type) {
        switch (type) {
            case TYPE_SUN_FIELD:
            case TYPE_SUN_FIELD_ALT:
                loadImageWithPlaceholder(R.mipmap.anim_plane_sun_field, bgImage, 0);
                break;
            case TYPE_SMALL_GIFT:
            case TYPE_SMALL_GIFT_ALT:
                loadImageWithPlaceholder(R.mipmap.anim_plane_small_gift_1, bgImage, 0);
                break;
            case TYPE_BLIND_GIFT:
                loadImageWithPlaceholder(R.mipmap.anim_plane_blind_gift_1, bgImage, 0);
                break;
            case TYPE_BLIND_GIFT_2:
                loadImageWithPlaceholder(R.mipmap.anim_plane_blind_gift_2, bgImage, 0);
                break;
            case TYPE_BLIND_GIFT_3:
                loadImageWithPlaceholder(R.mipmap.anim_plane_blind_gift_3, bgImage, 0);
                break;
            case TYPE_TIME_MOTION:
                loadImageWithPlaceholder(R.mipmap.anim_plane_time_for_motian, bgImage, 0);
                break;
            case TYPE_TIME_TURN:
                loadImageWithPlaceholder(R.mipmap.anim_plane_time_turn_motian, bgImage, 0);
                break;
            case TYPE_TIME_SPACE:
                loadImageWithPlaceholder(R.mipmap.anim_plane_time_turn_xingkong, bgImage, 0);
                break;
            default:
                break;
        }

        // The height is a fixed fraction of the screen width: a 1080 px wide screen gives 1080 /
        // 7.5 = 144 px.
        int planeHeight = (int) (CommonUtils.getScreenWidthDefault() / 7.5f);
        ViewGroup.LayoutParams layoutParams = planeParent.getLayoutParams();
        layoutParams.height = planeHeight;
        planeParent.setLayoutParams(layoutParams);
    }

    //恭喜 A 在 B 中获得
    private CharacterHelper buildLongWin(String nick, int index, String room) {
        // Builds: optional "恭喜 ", the nickname in yellow, then "在<room>中获得". buildText passes its
        // description argument in as room.
        CharacterHelper helper = new CharacterHelper();
        if (index == 2) {
            luckImage.setVisibility(VISIBLE);
        } else {
            luckImage.setVisibility(GONE);
            helper.appendColor("恭喜 ", Color.WHITE);
        }

        if (nick.length() > 4) {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        }
        helper.appendColor("在" + room + "中获得  ", Color.WHITE);

        return helper;
    }

    //勇士
    private CharacterHelper buildHeroText(String content1, String content2, String content3) {
        // Builds "勇士! <nick> 在<content2>中狩猎 <content3> 获得". It never touches luckImage; buildText
        // hides it for TYPE_HERO_WIN. buildText fills content2 with description and content3 with
        // gift.
        CharacterHelper helper = new CharacterHelper();
        helper.appendColor("勇士! ", Color.WHITE);

        if (content1.length() > 4) {
            helper.appendColor(content1, Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(content1, Color.parseColor("#FFF222"));
        }
        helper.appendColor("在" + content2 + "中狩猎 ", Color.WHITE);
        helper.appendColor(content3 + " ", Color.parseColor("#FFF222"));
        helper.appendColor("获得  ", Color.WHITE);
        return helper;
    }

    //恭喜 A 在 B 中获得
    private CharacterHelper buildComboWin(String nick, int index, String room) {
        // Gives the same text and luck-image state as buildLongWin and is used for
        // TYPE_ROOM_GIFT_COMBO.
        CharacterHelper helper = new CharacterHelper();

        if (index == 2) {
            luckImage.setVisibility(VISIBLE);
        } else {
            luckImage.setVisibility(GONE);
            helper.appendColor("恭喜 ", Color.WHITE);
        }

        if (nick.length() > 4) {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        }
        helper.appendColor("在" + room + "中获得  ", Color.WHITE);
        return helper;
    }

    //恭喜 A 在 B 中获得
    private CharacterHelper buildObtainText(String nick, String room) {
        // Ignores index: it always hides the luck image and always starts with "恭喜 ".
        CharacterHelper helper = new CharacterHelper();
        luckImage.setVisibility(GONE);
        helper.appendColor("恭喜 ", Color.WHITE);
        if (nick.length() > 4) {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        }
        helper.appendColor("在" + room + "中获得 ", Color.WHITE);
        return helper;
    }

    private CharacterHelper buildRoomWelcome(String nick, String district, String room) {
        // Uses #ffe400 instead of the other builders' #FFF222 and leaves luckImage alone.
        // buildText passes description in as district, which is printed after the room.
        CharacterHelper helper = new CharacterHelper();
        helper.appendColor("恭喜 ", Color.WHITE);
        if (nick.length() > 4) {
            helper.appendColor(nick, Color.parseColor("#ffe400"));
        } else {
            helper.appendColor(nick, Color.parseColor("#ffe400"));
        }
        helper.appendColor("在房间" + room + " ", Color.WHITE);
        helper.appendColor(district + " ", Color.parseColor("#ffe400"));
        return helper;
    }


    //恭喜 A 在 B 中获得
    private CharacterHelper buildShortWin(String nick, int index, String room) {
        // Same layout as buildLongWin, with a single trailing space after "获得".
        CharacterHelper helper = new CharacterHelper();
        if (index == 2) {
            luckImage.setVisibility(VISIBLE);
        } else {
            luckImage.setVisibility(GONE);
            helper.appendColor("恭喜 ", Color.WHITE);
        }

        if (nick.length() > 6) {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        }
        helper.appendColor("在" + room + "中获得 ", Color.WHITE);
        return helper;
    }

    //A 在房间（房间号）开启 B 获得
    private CharacterHelper buildOpenText(String nick, String item, String room) {
        // Has no "恭喜 " prefix and leaves luckImage alone; buildText hides it for TYPE_ROOM_OPEN.
        // The item is printed in yellow after "开启".
        CharacterHelper helper = new CharacterHelper();
        if (nick.length() > 4) {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        }
        helper.appendColor("在房间" + room + " ", Color.WHITE);
        helper.appendColor("开启" + item + " ", Color.parseColor("#FFF222"));
        helper.appendColor("获得 ", Color.WHITE);
        return helper;
    }

    private CharacterHelper buildSimpleWin(String nick, int index, String gift) {
        // Here the third argument is named gift, but buildText passes description into it, so the
        // text reads "在<description>中获得".
        CharacterHelper helper = new CharacterHelper();
        if (index == 2) {
            luckImage.setVisibility(VISIBLE);
        } else {
            luckImage.setVisibility(GONE);
            helper.appendColor("恭喜 ", Color.WHITE);
        }
        if (nick.length() > 6) {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(nick, Color.parseColor("#FFF222"));
        }
        helper.appendColor("在" + gift + "中获得  ", Color.WHITE);
        return helper;
    }

    public PlaneOneLineView(@NonNull Context context) {
        super(context);
        // All child views are looked up once here and kept in final fields. Every show method
        // writes to them without null checks.
        planeParent = findView(R.id.cl_plane_parent);
        contentParent = findView(R.id.cl_plane_content_parent);
        bgImage = (ImageView) findView(R.id.iv_plane_bg);
        leftText = (CeshiView) findView(R.id.tv_left);
        giftImage = (ImageView) findView(R.id.iv_gift_pic);
        giftCount = (TextView) findView(R.id.iv_gift_count);
        luckImage = findView(R.id.luck_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plane_one_line;
    }


    @Override
    public View getView() {
        // Returns the banner itself, so PlaneViewable users add this view directly.
        return this;
    }

    /**
     * Types 1–8 only. Besides choosing the template, it writes marginDp and the visibility of the
     * gift icon and the count as side effects, and for types 4, 5 and 8 it also hides the luck
     * image. Any other type throws IllegalStateException, so object types must go through
     * showMessage.
     */
    private CharacterHelper buildText(int type, String nick, int index, String item, String room, String nick2, String description, String gift) {
        CharacterHelper builder;
        switch (type) {
            case TYPE_ROOM_GIFT_SINGLE:
                // For example, type 1 gives 40dp on each side and type 3 gives 15dp; show converts
                // these to pixels afterwards.
                marginDp = 40;
                giftImage.setVisibility(VISIBLE);
                giftCount.setVisibility(VISIBLE);
                builder = buildLongWin(nick, index, description);
                break;

            case TYPE_ROOM_GIFT_COMBO:
                marginDp = 30;
                giftImage.setVisibility(VISIBLE);
                giftCount.setVisibility(VISIBLE);
                builder = buildComboWin(nick, index, description);
                break;
            case TYPE_LUCKY_GIFT:
                marginDp = 15;
                giftImage.setVisibility(VISIBLE);
                giftCount.setVisibility(VISIBLE);
                builder = buildSimpleWin(nick, index, description);
                break;

            case TYPE_ROOM_OPEN:
                marginDp = 30;
                giftImage.setVisibility(VISIBLE);
                giftCount.setVisibility(VISIBLE);
                luckImage.setVisibility(GONE);
                builder = buildOpenText(nick, item, room);
                break;

            // The gift argument becomes the hunted item in the text. Only the icon stays visible;
            // the count is hidden.
            case TYPE_HERO_WIN:
                marginDp = 15;
                giftImage.setVisibility(VISIBLE);
                giftCount.setVisibility(GONE);
                luckImage.setVisibility(GONE);

                builder = buildHeroText(nick, description, gift);
                break;

            case TYPE_GIFT_COMBO_SHORT:
                marginDp = 30;
                giftImage.setVisibility(VISIBLE);
                giftCount.setVisibility(VISIBLE);
                builder = buildShortWin(nick, index, description);
                break;
            case TYPE_ZIJIN_WIN:
                marginDp = 30;
                giftImage.setVisibility(VISIBLE);
                giftCount.setVisibility(VISIBLE);
                builder = buildObtainText(nick, description);
                break;

            // Both gift views are hidden, so only the welcome text shows, with description as the
            // district.
            case TYPE_HERO_ACTION:
                marginDp = 15;
                giftImage.setVisibility(GONE);
                giftCount.setVisibility(GONE);
                luckImage.setVisibility(GONE);
                builder = buildRoomWelcome(nick, description, room);
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        return builder;
    }


    public void showSimple(int type, String nick, String image, String description, String gift) {
        // Count, item and room are empty, so the count reads just "*". Index 1 keeps the "恭喜 "
        // prefix and hides the luck image.
        show(type, nick, image, "", description, "", 1, "", "", gift);
    }


    public void showWithCount(int type, String nick, String image, String count, String description, int index) {
        // Item, room and gift are empty here, so only types whose builder reads nick, index and
        // description give complete text.
        show(type, nick, image, count, description, "", index, "", "", "");
    }

    /**
     * The order matters: setBgInfo sizes the banner, buildText must set marginDp before the
     * margins are applied at the end, and the text is set before its scroll is paused.
     */
    public void show(int type, String nick, String image, String count, String description, String nick2, int index, String item, String room, String gift) {
        setBgInfo(type);

        CharacterHelper builder = buildText(type, nick, index, item, room, nick2, description, gift);
        leftText.setText(builder.getBuilder());
        leftText.pauseScroll();


        CommonUtils.loadImage(getContext(), image, giftImage);
        // The count is prefixed with "*", so "5" shows as "*5". bindMessage uses "x" instead.
        giftCount.setText(String.format("*%s", count));
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread. The posted restart is never cancelled, so a second show within
        // one second still gets the first restart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                leftText.initScroll();
            }
        }, 1000);

        // The cast requires contentParent to sit in a ConstraintLayout. marginDp comes from the
        // buildText call above, so type 2 gets 30dp on both sides.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
        marginLayoutParams.setMarginEnd(CommonUtils.dpToPxInt(marginDp));
        marginLayoutParams.setMarginStart(CommonUtils.dpToPxInt(marginDp));
        contentParent.setLayoutParams(marginLayoutParams);
    }

    public void showMessage(int type, Object object) {
        // The gift icon and count are made visible and the luck image is hidden before bindMessage
        // runs. marginDp is not used; only bindMessage's matched branches set margins. If the
        // object does not match, the text comes out empty and the old image, count and margins
        // remain.
        setBgInfo(type);
        giftImage.setVisibility(VISIBLE);
        giftCount.setVisibility(VISIBLE);
        luckImage.setVisibility(GONE);

        CharacterHelper builder = bindMessage(type, object);
        leftText.setText(builder.getBuilder());
        leftText.pauseScroll();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                leftText.initScroll();
            }
        }, 1000);
    }

    public void showQuick(int type, String nick, String description, String room) {
        // Index is fixed at 1. Unlike show, it loads no gift image, sets no count and does not
        // pause or restart scrolling. Only the text, background and marginDp-based margins change.
        setBgInfo(type);
        CharacterHelper builder = buildText(type, nick, 1, "", room, "", description, "");
        leftText.setText(builder.getBuilder());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
        marginLayoutParams.setMarginEnd(CommonUtils.dpToPxInt(marginDp));
        marginLayoutParams.setMarginStart(CommonUtils.dpToPxInt(marginDp));
        contentParent.setLayoutParams(marginLayoutParams);
    }

    /**
     * Both the type and the runtime class of the object must match for a branch to build anything.
     * Any other pairing returns an empty helper and leaves the icon, count and margins as they
     * were.
     */
    private CharacterHelper bindMessage(int type, Object object) {
        CharacterHelper builder = new CharacterHelper();
        switch (type) {
            case TYPE_TIME_TURN:
                if (object instanceof ActiveNotice) {
                    ActiveNotice activeNotice = (ActiveNotice) object;
                    // A 19dp size is passed with the avatar URL to RoomSpanTools.addLinkSpan
                    // before the pink username is appended.
                    int head = CommonUtils.dpToPxInt(19);
                    RoomSpanTools.addLinkSpan(getContext(), head, activeNotice.getPushModel().getAvatar(), leftText, builder);
                    builder.appendColor(activeNotice.getPushModel().getUsername(), Color.parseColor("#FD4F8D"));
                    builder.appendColor("在", Color.WHITE);
                    builder.appendColor(activeNotice.getActivename(), Color.parseColor("#FD4F8D"));
                    builder.appendColor("中获得了", Color.WHITE);
                    CommonUtils.loadImage(getContext(), activeNotice.getGiftImg(), giftImage);
                    // A gift count of 3 shows as "x3".
                    giftCount.setText(String.format("x%s", activeNotice.getPushModel().getGiftNum()));
                    // These margins are fixed at 55dp start and 35dp end, independent of marginDp.
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
                    marginLayoutParams.setMarginEnd(CommonUtils.dpToPxInt(35));
                    marginLayoutParams.setMarginStart(CommonUtils.dpToPxInt(55));
                    contentParent.setLayoutParams(marginLayoutParams);
                }
                if (object instanceof ActivityConfig) {
                    ActivityConfig activeNotice = (ActivityConfig) object;
                    int head = CommonUtils.dpToPxInt(19);
                    RoomSpanTools.addLinkSpan(getContext(), head, activeNotice.getPushBean().getAvatar(), leftText, builder);
                    builder.appendColor(activeNotice.getPushBean().getUsername(), Color.parseColor("#FD4F8D"));
                    builder.appendColor("在", Color.WHITE);
                    // For ActivityConfig, the activity name and the boss name are joined without a
                    // separator.
                    builder.appendColor(activeNotice.getActiveName() + activeNotice.getPushBean().getBossName(), Color.parseColor("#FD4F8D"));
                    builder.appendColor("中获得了", Color.WHITE);
                    CommonUtils.loadImage(getContext(), activeNotice.getGiftImg(), giftImage);
                    giftCount.setText(String.format("x%s", activeNotice.getPushBean().getGiftNum()));
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
                    marginLayoutParams.setMarginEnd(CommonUtils.dpToPxInt(35));
                    marginLayoutParams.setMarginStart(CommonUtils.dpToPxInt(55));
                    contentParent.setLayoutParams(marginLayoutParams);
                }
                break;

            case TYPE_SUN_FIELD:
            case TYPE_SUN_FIELD_ALT:
            case TYPE_TIME_MOTION:
            case TYPE_TIME_SPACE:
                if (object instanceof ActiveNotice) {
                    // For these types the avatar, name and count are read straight from
                    // ActiveNotice rather than through getPushModel as in TYPE_TIME_TURN.
                    ActiveNotice activeNotice = (ActiveNotice) object;
                    int head = CommonUtils.dpToPxInt(19);
                    RoomSpanTools.addLinkSpan(getContext(), head, activeNotice.getAvatar(), leftText, builder);
                    builder.appendColor(activeNotice.getUsername(), Color.parseColor("#FD4F8D"));
                    builder.appendColor("在", Color.WHITE);
                    builder.appendColor(activeNotice.getActivename(), Color.parseColor("#FD4F8D"));
                    builder.appendColor("中获得了", Color.WHITE);
                    CommonUtils.loadImage(getContext(), activeNotice.getGiftImg(), giftImage);
                    giftCount.setText(String.format("x%s", activeNotice.getCount()));
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
                    marginLayoutParams.setMarginEnd(CommonUtils.dpToPxInt(35));
                    marginLayoutParams.setMarginStart(CommonUtils.dpToPxInt(55));
                    contentParent.setLayoutParams(marginLayoutParams);
                }
                break;

            case TYPE_SMALL_GIFT:
            case TYPE_SMALL_GIFT_ALT:
                if (object instanceof GiftNotice) {
                    GiftNotice giftNotice = (GiftNotice) object;
                    GiftNotice.GiftUserData userData = giftNotice.getUserData();
                    GiftNotice.GiftItem giftItem = giftNotice.getGiftItem();
                    // 送礼人头像+昵称 赠送给 收礼人头像+昵称
                    String auser = userData.getAvator();
                    String ausername = userData.getNickname();
                    String buser = giftItem.getUserAvator();
                    String busername = giftItem.getUserName();
                    // This local int shadows the giftCount field, which is why the field is
                    // reached through this.giftCount below.
                    int giftCount = giftItem.getGiftNum();
                    String gift = giftItem.getGiftImg();
                    int head = CommonUtils.dpToPxInt(19);
                    // The sender's avatar and name come first, then " 赠送给 ", then the receiver's
                    // avatar and name, all in white.
                    RoomSpanTools.addLinkSpan(getContext(), head, auser, leftText, builder);
                    builder.appendColor(ausername, Color.WHITE);
                    builder.appendColor(" 赠送给 ", Color.WHITE);
                    RoomSpanTools.addLinkSpan(getContext(), head, buser, leftText, builder);
                    builder.appendColor(busername, Color.WHITE);
                    CommonUtils.loadImage(getContext(), gift, this.giftImage);
                    this.giftCount.setText(String.format("x%s", giftCount));
                    // The start margin is 60dp here, against 55dp in the other object branches.
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
                    marginLayoutParams.setMarginEnd(CommonUtils.dpToPxInt(35));
                    marginLayoutParams.setMarginStart(CommonUtils.dpToPxInt(60));
                    contentParent.setLayoutParams(marginLayoutParams);
                }
                break;
            case TYPE_BLIND_GIFT:
                if (object instanceof BannerConfig) {
                    BannerConfig bannerConfig = (BannerConfig) object;
                    // A bgImg of 3 switches to the third blind-gift background, and any other value
                    // except 1 to the second. With 1, the first blind-gift background already
                    // loaded by showMessage stays.
                    if (bannerConfig.getBgImg() == 3) {
                        setBgInfo(TYPE_BLIND_GIFT_3);
                    } else if (bannerConfig.getBgImg() != 1) {
                        setBgInfo(TYPE_BLIND_GIFT_2);
                    }
                    int head = CommonUtils.dpToPxInt(19);

                    RoomSpanTools.addLinkSpan(getContext(), head, bannerConfig.getUserData().getAvator(), leftText, builder);
                    builder.appendColor(bannerConfig.getUserData().getNickname(), Color.parseColor("#FD4F8D"));
                    builder.appendColor(" 给 ", Color.WHITE);
                    RoomSpanTools.addLinkSpan(getContext(), head, bannerConfig.getGift().getUserAvator(), leftText, builder);
                    builder.appendColor(bannerConfig.getGift().getUserName(), Color.WHITE);
                    builder.appendColor("  赠送  ", Color.WHITE);
                    builder.appendColor(bannerConfig.getTitle(), Color.parseColor("#FD4F8D"));
                    builder.appendColor("开出了", Color.WHITE);

                    builder.appendColor(bannerConfig.getGift().getGiftName(), Color.WHITE);
                    // A price of 520 prints as "(520钻石)".
                    builder.appendColor("(" + bannerConfig.getGift().getPrice() + "钻石)", Color.WHITE);

                    CommonUtils.loadImage(getContext(), bannerConfig.getGift().getGiftImg(), giftImage);
                    giftCount.setText(String.format("x%s", bannerConfig.getGift().getGiftNum()));

                    ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
                    marginLayoutParams.setMarginEnd(CommonUtils.dpToPxInt(35));
                    marginLayoutParams.setMarginStart(CommonUtils.dpToPxInt(55));
                    contentParent.setLayoutParams(marginLayoutParams);

                }
                break;
            default:
                break;
        }
        return builder;
    }

    public void setViewElevation(float elevation) {
        // Sets the elevation on the banner itself, so it controls the banner's stacking order
        // among siblings.
        setElevation(elevation);
    }
}
