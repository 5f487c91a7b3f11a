/*
 * Renders one global gift broadcast banner. A caller picks a STYLE_ constant, and setBgInfo turns
 * it into a background image, side padding, and whether the gift picture and count are shown. The
 * matching show method then fills leftText with a sequence of colored pieces built by one of the
 * private build methods. Every public show method calls setBgInfo first and then writes some of
 * leftText, giftPic and giftCount. Any view a later call leaves alone keeps what an earlier call
 * set. Most builders cut user and gift names to a few characters plus "..", and a null name throws
 * NullPointerException at length().
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.avatar.RoomSpanTools;

public class PlaneGlobalView extends BaseView implements PlaneViewable {
    /**
     * Style ids shared by setBgInfo and buildMessage. setBgInfo handles all seventeen, but
     * buildMessage accepts only 2, 3, 4, 5, 7, 8, 16 and 17 and throws for the rest.
     */
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    public static final int STYLE_4 = 4;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;
    public static final int STYLE_7 = 7;
    public static final int STYLE_8 = 8;
    public static final int STYLE_9 = 9;
    public static final int STYLE_10 = 10;
    public static final int STYLE_11 = 11;
    public static final int STYLE_12 = 12;
    public static final int STYLE_13 = 13;
    public static final int STYLE_14 = 14;
    public static final int STYLE_15 = 15;
    public static final int STYLE_16 = 16;
    public static final int STYLE_17 = 17;
    /**
     * Outer container. Only STYLE_5 puts its background here; every other style sets the
     * background on contentParent.
     */
    private final View planeParent = findView(R.id.cl_plane_parent);
    /**
     * Holds the text and gift views. setBgInfo sets its padding and background, and showGiftFull
     * also changes its start and end margins, which no later call resets.
     */
    private final View contentParent = findView(R.id.cl_plane_content_parent);
    /**
     * These lookups are field initializers, which Java runs after super(context) returns, so they
     * see the view tree as the BaseView constructor leaves it.
     */
    private final TextView leftText = (TextView) findView(R.id.tv_left);
    private final ImageView giftPic = (ImageView) findView(R.id.iv_gift_pic);
    /**
     * Shows the "x" count. The giftCount parameters of several methods share this name and shadow
     * the field inside them.
     */
    private final TextView giftCount = (TextView) findView(R.id.iv_gift_count);

    public PlaneGlobalView(@NonNull Context context) {
        super(context);
    }

    /**
     * The user name is cut past 4 characters and the gift past 3, each followed by "..", while
     * roomName is kept whole. For "Alexander" the yellow part becomes "Alex.. ". Through
     * showPlaneNotice the gift slot receives "", so it adds just a space.
     */
    private CharacterHelper buildRoomWinText(String userName, String roomName, String gift) {
        CharacterHelper helper = new CharacterHelper();
        helper.appendColor("恭喜 ", Color.WHITE);
        if (userName.length() > 4) {
            helper.appendColor(userName.substring(0, 4) + ".. ", Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(userName + " ", Color.parseColor("#FFF222"));
        }
        helper.appendColor("在 " + roomName + " 中获得 ", Color.WHITE);
        if (gift.length() > 3) {
            helper.appendColor(gift.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(gift + " ", Color.parseColor("#FFF222"));
        }
        return helper;
    }

    /**
     * Used by showDrawInfo. The user is cut past 3 characters, userId appears after "ID:" in
     * yellow, gift follows "开启", and the text ends in "获得" with no trailing space.
     */
    private CharacterHelper buildIdOpenText(String userName, String userId, String gift) {
        CharacterHelper helper = new CharacterHelper();
        if (userName.length() > 3) {
            helper.appendColor(userName.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            helper.appendColor(userName + " ", Color.parseColor("#FFF222"));
        }
        helper.appendColor("在", Color.WHITE);
        helper.appendColor("ID:" + userId + " ", Color.parseColor("#FFF222"));
        helper.appendColor("开启" + gift + " ", Color.parseColor("#FFF222"));
        helper.appendColor("获得", Color.WHITE);
        return helper;
    }

    /**
     * Routes each style to its builder and places the generic arguments into that builder's own
     * slots. STYLE_16 and STYLE_8 pass gift as the room name and level as the gift, STYLE_17
     * passes userId and level, and STYLE_2 passes level as the gift name. Any other style throws
     * IllegalStateException.
     */
    private CharacterHelper buildMessage(int type, String user, String level, String userId, String gift, String giftCount) {
        CharacterHelper info;
        switch (type) {
            case STYLE_5:
                info = buildDoubleRewardText(user, gift, giftCount);
                break;
            case STYLE_16:
                info = buildRoomWinText(user, gift, level);
                break;
            case STYLE_8:
                info = buildRoomGetText(user, gift, level);
                break;
            case STYLE_17:
                info = buildFullServerText(user, userId, level);
                break;
            case STYLE_3:
                info = buildGetInShortText(user, gift);
                break;
            case STYLE_4:
                info = buildGiftReceivedText(user, userId, gift, level);
                break;
            case STYLE_7:
                info = buildGetInText(user, gift);
                break;
            case STYLE_2:
                info = buildBeastKillText(user, level);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        return info;
    }

    /**
     * addClickableSpan receives the still-empty helper, leftText and a 19 dp width before any text
     * is appended, so whatever it adds for the gift string comes first. The user name here is
     * never shortened and uses a different yellow from the other builders.
     */
    private CharacterHelper buildDoubleRewardText(String user, String gift, String giftCount) {
        int pxWidth = CommonUtils.dpToPxInt(19);
        CharacterHelper info = new CharacterHelper();
        RoomSpanTools.addClickableSpan(getContext(), pxWidth, gift, leftText, info);
        info.appendColor("恭喜 ", Color.WHITE);
        info.appendColor(user + " ", Color.parseColor("#FFEA00"));
        info.appendColor("奖励翻倍获得", Color.WHITE);
        return info;
    }

    /**
     * Both user and giftCount are cut past 3 characters plus "..". guardCount follows "守护*", so
     * guardCount 5 yields "守护*5 ".
     */
    private CharacterHelper buildGoddessGuardText(String user, String gift, String giftCount, int guardCount) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 3) {
            info.appendColor(user.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("为女神 ", Color.WHITE);
        if (giftCount.length() > 3) {
            info.appendColor(giftCount.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(giftCount + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("守护*" + guardCount + " ", Color.WHITE);
        return info;
    }

    /**
     * Same shape as buildGetInShortText but cuts the user at 3 characters instead of 4. The gift
     * is inserted whole between "在" and "中获得".
     */
    private CharacterHelper buildGetInText(String user, String gift) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 3) {
            info.appendColor(user.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("在" + gift + "中获得 ", Color.WHITE);
        return info;
    }

    /**
     * Only the user name is shortened. The room name appears in full in white, and the gift
     * appears in full in yellow.
     */
    private CharacterHelper buildRoomGetText(String user, String roomName, String gift) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 3) {
            info.appendColor(user.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("在 " + roomName + " 中获得 ", Color.WHITE);
        info.appendColor(gift + " ", Color.parseColor("#FFF222"));
        return info;
    }

    /**
     * Allows longer user names, cutting only past 7 characters. The verb depends on type: 2 gives
     * "续费", 3 gives "升级", and any other value, including 0 or negatives, gives "开通". Each is
     * followed by gift and a space.
     */
    private CharacterHelper buildRenewText(String user, int type, String gift) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 7) {
            info.appendColor(user.substring(0, 7) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }

        if (type == 2) {
            info.appendColor("续费" + gift + " ", Color.WHITE);
        } else if (type == 3) {
            info.appendColor("升级" + gift + " ", Color.WHITE);
        } else {
            info.appendColor("开通" + gift + " ", Color.WHITE);
        }
        return info;
    }

    /**
     * Used by showTipInfo for STYLE_9. User and giftType are cut past 3 characters, and userId
     * shows after "ID:" in yellow. giftName stays whole and white, ending in "中开出 ".
     */
    private CharacterHelper buildTipText(String user, String userId, String giftType, String giftName) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 3) {
            info.appendColor(user.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("在 ", Color.WHITE);
        info.appendColor("ID:" + userId + " ", Color.parseColor("#FFF222"));
        info.appendColor("打赏 ", Color.WHITE);
        if (giftType.length() > 3) {
            info.appendColor(giftType.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(giftType + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor(giftName + "中开出 ", Color.WHITE);
        return info;
    }

    /**
     * Reached through buildMessage for STYLE_2 with the level argument as giftName. The user is
     * cut past 4 characters, and giftName is shown whole in yellow.
     */
    private CharacterHelper buildBeastKillText(String user, String giftName) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 4) {
            info.appendColor(user.substring(0, 4) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("击杀神兽 获得了 ", Color.WHITE);
        info.appendColor(giftName + " ", Color.parseColor("#FFF222"));
        return info;
    }

    /**
     * Cuts the user at 4 characters, so "Alexander" becomes "Alex.. " here but "Ale.. " in
     * buildGetInText.
     */
    private CharacterHelper buildGetInShortText(String user, String gift) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 4) {
            info.appendColor(user.substring(0, 4) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("在" + gift + "中获得 ", Color.WHITE);
        return info;
    }

    /**
     * Unlike the other builders, the giftCount piece gets no trailing space, so the text ends
     * right after it. For "1000" the tail is "100..". Via buildMessage for STYLE_4, the level
     * argument lands in giftCount.
     */
    private CharacterHelper buildGiftReceivedText(String user, String userid, String gift, String giftCount) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 3) {
            info.appendColor(user.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("在 ", Color.WHITE);
        info.appendColor("ID:" + userid + " ", Color.parseColor("#FFF222"));
        info.appendColor(gift + " 获得了", Color.WHITE);
        if (giftCount.length() > 3) {
            info.appendColor(giftCount.substring(0, 3) + "..", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(giftCount, Color.parseColor("#FFF222"));
        }
        return info;
    }

    /**
     * titleLevel 0 opens with "恭喜 ", and any other value, including negatives, opens with
     * getTitlePrefix. gift is white with two trailing spaces, giftName is yellow, and both are cut
     * past 3 characters.
     */
    private CharacterHelper buildGiftSentText(int titleLevel, String user, String userid, String gift, String giftName) {
        CharacterHelper info = new CharacterHelper();
        if (titleLevel == 0) {
            info.appendColor("恭喜 ", Color.WHITE);
        } else {
            info.appendColor(getTitlePrefix(titleLevel), Color.WHITE);
        }

        if (user.length() > 3) {
            info.appendColor(user.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("在 ", Color.WHITE);
        info.appendColor("ID:" + userid + " ", Color.parseColor("#FFF222"));
        info.appendColor("赠送给 ", Color.WHITE);
        if (gift.length() > 3) {
            info.appendColor(gift.substring(0, 3) + "..  ", Color.WHITE);
        } else {
            info.appendColor(gift + "  ", Color.WHITE);
        }
        if (giftName.length() > 3) {
            info.appendColor(giftName.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(giftName + " ", Color.parseColor("#FFF222"));
        }
        return info;
    }

    /**
     * Same order as buildGiftSentText but with no title prefix. giftName is never cut and is
     * wrapped in spaces on both sides, so a short gift is followed by two spaces.
     */
    private CharacterHelper buildGiftSentRawText(String user, String userid, String gift, String giftName) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 3) {
            info.appendColor(user.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }
        info.appendColor("在 ", Color.WHITE);
        info.appendColor("ID:" + userid + " ", Color.parseColor("#FFF222"));
        info.appendColor("赠送给 ", Color.WHITE);
        if (gift.length() > 3) {
            info.appendColor(gift.substring(0, 3) + ".. ", Color.WHITE);
        } else {
            info.appendColor(gift + " ", Color.WHITE);
        }
        info.appendColor(" " + giftName + " ", Color.parseColor("#FFF222"));
        return info;
    }

    /**
     * Uses brown and orange instead of white and yellow, matching the STYLE_17 count color. Only
     * the user is cut, at 4 characters. From showPlaneNotice both gift and giftCount are "",
     * giving "恭喜 user 赠送  房间全麦  ".
     */
    private CharacterHelper buildFullServerText(String user, String gift, String giftCount) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.parseColor("#924E01"));
        if (user.length() > 4) {
            info.appendColor(user.substring(0, 4) + ".. ", Color.parseColor("#FA6F1D"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FA6F1D"));
        }
        info.appendColor("赠送 ", Color.parseColor("#924E01"));

        info.appendColor(gift + " ", Color.parseColor("#FA6F1D"));
        info.appendColor("房间全麦 ", Color.parseColor("#924E01"));
        info.appendColor(giftCount + " ", Color.parseColor("#924E01"));
        return info;
    }

    /**
     * gift follows the user name in white, and giftCount is yellow before the closing "紫金石", which
     * has no trailing space.
     */
    private CharacterHelper buildPurpleStoneText(String user, String gift, String giftCount) {
        CharacterHelper info = new CharacterHelper();
        info.appendColor("恭喜 ", Color.WHITE);
        if (user.length() > 3) {
            info.appendColor(user.substring(0, 3) + ".. ", Color.parseColor("#FFF222"));
        } else {
            info.appendColor(user + " ", Color.parseColor("#FFF222"));
        }

        info.appendColor(gift + " 获得 ", Color.WHITE);
        info.appendColor(giftCount + " ", Color.parseColor("#FFF222"));
        info.appendColor("紫金石", Color.WHITE);
        return info;
    }

    /**
     * Styles 1, 6 and 15 hide the gift picture and count, and the rest show them. Style 6 uses 20
     * dp side padding; all others use 30 dp. A type outside 1 to 17 matches no case and leaves
     * every view as it was.
     */
    private void setBgInfo(int type) {
        switch (type) {
            case STYLE_1:
                ViewExtensionsKt.goneViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.juewei_ppbg);
                break;
            case STYLE_2:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.ssjs_ppbg);
                break;
            case STYLE_3:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.sslx_ppbg);
                break;
            case STYLE_4:
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.tkxb_ppbg);
                ViewExtensionsKt.visViews(giftPic, giftCount);
                break;
            case STYLE_5:
                // this style sets the background on the outer parent
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                // contentParent's background is not touched here, so it keeps whatever an earlier
                // style set. The image on planeParent also stays through later calls, since other
                // styles only set contentParent.
                planeParent.setBackgroundResource(R.mipmap.clsl_ppbg2);
                break;
            case STYLE_6:
                ViewExtensionsKt.goneViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(20), 0, CommonUtils.dpToPxInt(20), 0);
                contentParent.setBackgroundResource(R.mipmap.zjzd_ppbg);
                break;
            case STYLE_7:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.hhj_ppbg);
                break;
            case STYLE_8:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.mfsj_ppbg);
                break;
            // Styles 9 and 10 share one background; showTipInfo then picks the text by type.
            case STYLE_9:
            case STYLE_10:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.lihebaoxiang_ppbg);
                break;
            case STYLE_11:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.yhzy_ppbg);
                break;
            case STYLE_12:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.daliwu_ppbg);
                break;
            case STYLE_13:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.xlw_ppbg);
                break;
            case STYLE_14:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.jjsl_ppbg);
                break;
            case STYLE_15:
                ViewExtensionsKt.goneViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.nsyy_ppbg);
                break;
            case STYLE_16:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.awmgc_ppbg);
                break;
            case STYLE_17:
                ViewExtensionsKt.visViews(giftPic, giftCount);
                contentParent.setPadding(CommonUtils.dpToPxInt(30), 0, CommonUtils.dpToPxInt(30), 0);
                contentParent.setBackgroundResource(R.mipmap.anim_plane_time_turn_motian);
                break;
        }
    }

    /**
     * setBgInfo runs before buildMessage, so for an unsupported bgType the background has already
     * changed when buildMessage throws. The empty strings fill level, userId and giftCount. The
     * picture is a fixed local resource, only STYLE_17 gets the brown count color, and the count
     * text itself is not set here.
     */
    public void showPlaneNotice(int bgType, String user, String gift) {
        setBgInfo(bgType);
        leftText.setText(buildMessage(bgType, user, "", "", gift, "").getBuilder());
        CommonUtils.loadImage(getContext(), R.mipmap.wulianjieshi_icon, giftPic);
        if (bgType == STYLE_17)
            giftCount.setTextColor(Color.parseColor("#924E01"));
        else
            giftCount.setTextColor(Color.parseColor("#FFF222"));
    }

    /**
     * Passes userId into showGiftFull's level slot and leaves userId, toUser, gift and giftCount
     * empty.
     */
    public void showGift(int bgType, String user, String userId, String url, int count) {
        showGiftFull(bgType, user, userId, url, count, "", "", "", "");
    }

    /**
     * Like showGift, but passes extra into showGiftFull's toUser slot.
     */
    public void showGiftWithExtra(int bgType, String user, String userId, String url, int count, String extra) {
        showGiftFull(bgType, user, userId, url, count, "", extra, "", "");
    }

    public void showGiftFull(int bgType, String user, String level, String url, int count, String userId, String toUser, String gift, String giftCount) {
        setBgInfo(bgType);
        int pxWidth = CommonUtils.dpToPxInt(19);
        CharacterHelper info = new CharacterHelper();
        RoomSpanTools.addClickableSpan(getContext(), pxWidth, level, leftText, info);
        info.appendColor(user, Color.parseColor("#FD4F8D"));
        info.appendColor("在", Color.WHITE);
        info.appendColor(toUser, Color.parseColor("#FD4F8D"));
        info.appendColor("中获得了", Color.WHITE);
        CommonUtils.loadImage(getContext(), url, giftPic);
        // this. is needed because the giftCount parameter shadows the field. A count of 12 shows
        // "x12".
        this.giftCount.setText(String.format("x%s", count));

        // The cast means contentParent must sit in a ConstraintLayout, or a ClassCastException
        // follows. The 55 dp start and 35 dp end margins persist for every later call on this
        // view.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentParent.getLayoutParams();
        layoutParams.setMarginEnd(CommonUtils.dpToPxInt(35));
        layoutParams.setMarginStart(CommonUtils.dpToPxInt(55));
        // Reassigning the params makes the view pick up the changed margins.
        contentParent.setLayoutParams(layoutParams);
    }

    /**
     * userId1 is passed as the gift name of buildIdOpenText, so it appears after "开启".
     */
    public void showDrawInfo(int type, String user, String userId, String userId1, String url, int count) {
        setBgInfo(type);
        leftText.setText(buildIdOpenText(user, userId, userId1).getBuilder());
        CommonUtils.loadImage(getContext(), url, giftPic);
        giftCount.setText(String.format("x%s", count));
    }

    /**
     * Any positive titleLevel forces the STYLE_14 background and ignores type; zero or negative
     * uses type.
     */
    public void showMultiGift(int type, String fromUser, String toUser, String userId, String giftName, String url, int multi, int titleLevel) {
        if (titleLevel > 0){
            setBgInfo(STYLE_14);
        }else {
            setBgInfo(type);
        }
        // Arguments fill buildGiftSentText's slots in order, so toUser appears after "ID:" and
        // userId goes into the white gift slot.
        leftText.setText(buildGiftSentText(titleLevel, fromUser, toUser, userId, giftName).getBuilder());
        CommonUtils.loadImage(getContext(), url, giftPic);
        giftCount.setText(String.format("x%s", multi));
    }

    //守护

    public void showGuardInfo(int type, String user, String gift, String giftCount, int guardCount) {
        // Sets only the text. giftPic and giftCount keep whatever an earlier call put there,
        // although styles 1, 6 and 15 hide them.
        setBgInfo(type);
        leftText.setText(buildGoddessGuardText(user, gift, giftCount, guardCount).getBuilder());
    }

    public void showRenew(int type, String user, int contentType, String gift) {
        setBgInfo(type);
        // Like showGuardInfo, only the background and text change; contentType picks the verb in
        // buildRenewText.
        leftText.setText(buildRenewText(user, contentType, gift).getBuilder());
    }

    /**
     * Only STYLE_9 and STYLE_11 set the text. For STYLE_10 or any other type, leftText keeps its
     * previous content while the background, picture and count still change.
     */
    public void showTipInfo(int type, String user, String userId, String giftType, String giftName, String url, int count) {
        setBgInfo(type);
        if (type == STYLE_9) {
            leftText.setText(buildTipText(user, userId, giftType, giftName).getBuilder());
        } else if (type == STYLE_11) {
            leftText.setText(buildGiftSentRawText(user, userId, giftType, giftName).getBuilder());
        }
        CommonUtils.loadImage(getContext(), url, giftPic);
        giftCount.setText(String.format("x%s", count));
    }

    public void showPurpleStone(int type, String user, String gift, String giftCount) {
        setBgInfo(type);
        // Leaves giftPic and giftCount untouched, like showGuardInfo.
        leftText.setText(buildPurpleStoneText(user, gift, giftCount).getBuilder());
    }

    /**
     * Levels 2 to 8 each have their own title. 1 and every other value, such as 9 or -1, fall
     * through to the level-1 title. Each title ends in a space.
     */
    private String getTitlePrefix(int titleLevel) {
        String title;
        switch (titleLevel) {
            case 2:
                title = "子爵 ";
                break;
            case 3:
                title = "伯爵 ";
                break;
            case 4:
                title = "侯爵 ";
                break;
            case 5:
                title = "公爵 ";
                break;
            case 6:
                title = "国王 ";
                break;
            case 7:
                title = "神爵 ";
                break;
            case 8:
                title = "神皇 ";
                break;
            case 1:
            default:
                title = "男爵 ";
                break;
        }
        return title;
    }


    @Override
    public int getLayoutId() {
        // Layout resource for this view; the ids looked up in the fields refer to it.
        return R.layout.view_plane_global;
    }

    @Override
    public View getView() {
        // Satisfies PlaneViewable by handing back this view itself.
        return this;
    }
}
