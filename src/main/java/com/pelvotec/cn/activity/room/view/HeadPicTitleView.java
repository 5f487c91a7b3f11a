/*
 * Shows one seat of a voice room: a round avatar with frame, charm, PK and gift overlays, plus the
 * nickname, role label, reward counter, mic, countdown and selection indicators, all driven by a
 * RoomInfo.SeatUser model. Data arrives through bindModel or the base-class callbacks, which store
 * the model and call bindTexts. bindTexts derives the label text, bindSeatPlace picks a
 * placeholder image by seat number and template and hands off to bindSeatInfo, and then
 * updateOutWrapper and updateOtherWrapper redraw the overlays. The prefix and authorSign fields
 * keep the last bound values, so rebind, refreshInfo and refreshSeat can redraw without new
 * arguments.
 */
package com.pelvotec.cn.activity.room.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.check.MColorCheckView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.xq.XqPlaceLightView;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * DES: 房间内 - 头像上的封装头像框的view
 */

public class HeadPicTitleView extends RoomPlaceBaseView<RoomInfo.SeatUser> {


    /**
     * 头像框尺寸样式（1-9）。
     */
    public static final int STYLE_0 = 0;
    /**
     * STYLE_ALT_1 to STYLE_ALT_3 have the same values as STYLE_1 to STYLE_3. setSizeStyle uses
     * only the ALT names as case labels, because Java rejects two case labels with one value, so
     * passing either name reaches the same branch.
     */
    public static final int STYLE_ALT_1 = 1;
    public static final int STYLE_ALT_2 = 2;
    public static final int STYLE_ALT_3 = 3;
    /**
     * Style 9 is handled in setSizeStyle. getHeadSizePixels has no case for 9, so the per-part
     * size setters give it the default size instead.
     */
    public static final int STYLE_9 = 9;
    public static final int STYLE_4 = 4;
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_8 = 8;
    public static final int STYLE_3 = 3;
    public static final int STYLE_7 = 7;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;

    private final String logTag = "HeadPicTitleView";

    // 头像框 背景
    private FrameLayout headParent;

    // 头像根布局
    private ConstraintLayout portraitParent;
    // 圆形头像框
    private CircleImageView headPortrait;

    // svg 头像框
    private UserImageSvgaView avatarSvga;

    // 头像下方的昵称
    private TextView nameText;

    // 头像外层包装
    private ImageView outWrapper;
    // 头像上层包装（比如：魅力头像框）
    private ImageView placeWrapper;
    /**
     * Overlay above the avatar for PK state. updatePlaceByPkState and updateArmsImgSign load the
     * weapon image or the grave image into it, or give it a pulsing ring background.
     */
    private ImageView placeOtherWrapper;

    // 头像底部数量
    private TextView bottomCount;

    // 显示收益、礼物
    private TextView tvRewardStatistic;
    /**
     * Badge filled by updateSeatNumberBadge with the seat number, nickname, colours and checked
     * state. That method also sets it to GONE.
     */
    private MColorCheckView advLabel;

    // 禁用麦克风
    private ImageView forbidMicIcon;
    // 关闭麦克风
    private ImageView closeMicIcon;

    // 已选、未选等选择状态
    private TextView selectStateText;

    // 倒计时时间
    private TextView timeText;

    // 波纹
    private ImageView rippleView;

    /**
     * Returned to the base class by getSVGARippleView. setSizeStyle and setSizeStyleHeadRipple
     * size it together with rippleView.
     */
    private SVGAImageView rippleSvga;

    /**
     * Both GIF views are passed to the base class through getGifBrow and getGifBomb and are not
     * touched directly here.
     */
    private GifImageView browGif;
    private GifImageView bombGif;

    /**
     * Role label set by setAuthorSign. Some labels use an image background with no text, and the
     * rest show their text on a shape background.
     */
    private TextView authorSignText;
    /**
     * Container under the head. At run time it can also hold the XqPlaceLightView and the inflated
     * base view, each found again by its fixed id.
     */
    private LinearLayout bottomLayout;

    // 麦位序号
    private TextView placeNumberText;
    // 游戏准备状态
    private ImageView userGameStatusIcon;

    /**
     * updateSeatNumberBadge changes its image for seats 31 and 1 under template 8, but leaves it
     * GONE in every branch.
     */
    private ImageView authorSignBottomIcon;
    /**
     * updateXqUserBase switches its bottom margin between 15dp and 0, depending on whether the
     * seat-30 base is shown.
     */
    private Space headSpace;

    // 音效图标
    private ImageView lockView;


    private boolean headFrameHidden = false;
    /**
     * @see #setShowSelectState(boolean)
     */
    private boolean selectStateVisible = true;

    private final int STYLE_NONE = 0;
    private final int STYLE_ONE = 1;
    /**
     * defaultHeadRes and defaultName are read once from XML in the constructor and shown until a
     * model is bound.
     */
    private int defaultHeadRes;
    private String defaultName;
    /**
     * Style applied last. setSizeStyle returns early when it is asked for the same value, so with
     * the initial 0 the first call with any nonzero style always runs.
     */
    private int sizeStyle;

    /**
     * 波纹显示模式：0 默认波纹，1 显示音效图标
     */
    private int displayMode = 0;
    /**
     * 音效图标显示的最小间隔
     */
    private final long clickIntervalMs = 1500;
    /**
     * The only message code uiHandler reacts to. startRipple sends it with sendEmptyMessage.
     */
    private int messageWhat = 1;
    /**
     * Created on the first startRipple call in mode 1 and bound to the main looper, so lockView is
     * changed on the UI thread whichever thread calls startRipple.
     */
    private Handler uiHandler = null;

    /**
     * Kept after stopAlphaFadeAnim cancels it. onAttachedToWindow uses a non-null value as the
     * sign that the ring animation had been started.
     */
    private ValueAnimator alphaAnimator;

    public HeadPicTitleView(@NonNull Context context) {
        // Passing null attrs makes obtainStyledAttributes return defaults, so the default avatar
        // id is 0, the name is null, the size style is 0 and showName is true.
        this(context, null);
    }

    public HeadPicTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The indices are positions inside the HeadPicTitleView styleable, so the attribute order
        // there must stay: 0 default avatar, 1 show-name flag, 2 size style, 3 default name.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadPicTitleView);
        defaultHeadRes = typedArray.getResourceId(0, 0);
        defaultName = typedArray.getString(3);
        // The size style is read as an integer. When it is absent the result is 0.
        int sizeStyleAttr = typedArray.getInt(2, 0);
        boolean showName = typedArray.getBoolean(1,
                true);
        // Recycled only after all four reads, because reading a TypedArray after recycle is not
        // allowed.
        typedArray.recycle();


        // Each lookup is cast to a concrete widget class, so a layout whose view with that id has
        // another type fails here with ClassCastException.
        headParent = (FrameLayout) findView(R.id.fl_head_parent);
        portraitParent = (ConstraintLayout) findView(R.id.cl_head_portrait_parent);
        headPortrait = (CircleImageView) findView(R.id.civ_head_portrait);
        avatarSvga = (UserImageSvgaView) findView(R.id.iv_room_avatar);
        // nameText and timeText use ids from another module's R class rather than this package's
        // R.
        nameText = (TextView) findView(com.bobmiyu.kjnet.R.id.tv_name);
        outWrapper = (ImageView) findView(R.id.iv_out_wrapper);
        placeWrapper = (ImageView) findView(R.id.iv_place_wrapper);
        placeOtherWrapper = (ImageView) findView(R.id.iv_place_other_wrapper);
        bottomCount = (TextView) findView(R.id.tv_icon_bottom_count);
        tvRewardStatistic = (TextView) findView(R.id.tv_reward_statistic);
        advLabel = (MColorCheckView) findView(R.id.mcb_adv_label);
        forbidMicIcon = (ImageView) findView(R.id.iv_forbid_mic);
        closeMicIcon = (ImageView) findView(R.id.iv_close_mic);
        selectStateText = (TextView) findView(R.id.iv_select_state);
        timeText = (TextView) findView(com.bobmiyu.kjnet.R.id.tv_time);
        rippleView = (ImageView) findView(R.id.ripple_view);
        rippleSvga = (SVGAImageView) findView(R.id.ripple_view_svga);
        browGif = (GifImageView) findView(R.id.gif_brow);
        bombGif = (GifImageView) findView(R.id.gif_bomb);

        authorSignText = (TextView) findView(R.id.tv_author_sign);
        bottomLayout = (LinearLayout) findView(R.id.ll_head_bottom);
        placeNumberText = (TextView) findView(R.id.tv_icon_place_number);
        userGameStatusIcon = (ImageView) findView(R.id.user_game_status);
        authorSignBottomIcon = (ImageView) findView(R.id.iv_author_sign_bottom);
        headSpace = (Space) findView(R.id.space_head);

        initRipple();

        headPortrait.setImageResource(defaultHeadRes);
        nameText.setText(defaultName);

        // 设置尺寸
        if (sizeStyleAttr != 0) {
            setSizeStyle(sizeStyleAttr);
        } else {
            setRootSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 设置是否显示 用户名
        if (!showName) {
            setShowNickName(showName);
        }
    }

    /**
     * 无用户时刷新坟墓图标
     */
    public void refreshGraveSign() {
        // Exits early without a model, and occupied seats are skipped, so only empty seats get the
        // grave check. Occupied seats are handled by updatePlaceByPkState.
        if (!hasModel()) {
            LogUtils.info(logTag, "updateArmsImgSign: model == null");
            return;
        }
        if (checkHasUser()) {
            LogUtils.info(logTag, "updateGraveImgSign: 有用户略过");
        } else {
            updateArmsImgSign();
        }
    }

    /**
     * PK 中按需显示坟墓图标
     */
    private void updateArmsImgSign() {
        RoomInfo.SeatUser model = getModel();
        RoomInfo.HomeInfo roomInfo = model.getHomeInfoBean();
        if (roomInfo == null) {
            LogUtils.info(logTag, "updateArmsImgSign: homeInfoBean == null");
            return;
        }
        // The grave shows only when inside-PK status is 2 and the model requests it. In every
        // other case resource 0 is loaded, which removes a previous grave image.
        if (roomInfo.getInsidePkStatus() == 2 && getModel().isShowGravestone()) {
            // 添加坟墓的图片
            setPlaceOtherWrapper(R.mipmap.ic_pk_place_grave);
        } else {
            setPlaceOtherWrapper(0);
        }
    }

    /**
     * 更新pk状态下的麦位
     */
    private void updatePlaceByPkState() {
        // Decides what placeOtherWrapper shows for an occupied seat from the inside-PK status and
        // the charm number. When the status is not 2, the ring and any image are cleared.
        if (!hasModel()) {
            return;
        }
        RoomInfo.SeatUser model = getModel();
        RoomInfo.HomeInfo roomInfo = model.getHomeInfoBean();
        if (roomInfo == null) {
            return;
        }
        int insidePkStatus = roomInfo.getInsidePkStatus();
        if (insidePkStatus != 2) {
            resetPlaceBackground();
            // 移除旧的坟墓图片
            setPlaceOtherWrapper(0);
            return;
        }
        // Charm ranges: 0 or more shows the model's weapon image, or clears it when getArmImg is
        // empty. Between -99 and -1 a pulsing ring background is shown. -100 or lower shows the
        // grave. For example -50 gives the ring, -100 the grave, and 0 the weapon branch.
        int charmNum = model.getCharmNum();
        if (charmNum >= 0) {
            resetPlaceBackground();
            String armImg = getModel().getArmImg();
            if (!isEmptyText(armImg)) {
                setPlaceOtherWrapper(armImg);
            } else {
                // 移除旧的坟墓图片
                setPlaceOtherWrapper(0);
            }
        } else if (charmNum > -100) {
            // The ring is set as the background, not the image. Any old animator is stopped first,
            // so two animators never write alpha to one drawable, and the image source is then
            // cleared so the ring shows alone.
            placeOtherWrapper.setBackgroundResource(R.mipmap.ic_room_place_ring);
            Drawable background = placeOtherWrapper.getBackground();
            if (background != null) {
                stopAlphaFadeAnim();
                startAlphaFadeAnim(background);
            }
            setPlaceOtherWrapper(0);
        } else {
            resetPlaceBackground();
            // 添加坟墓的图片
            setPlaceOtherWrapper(R.mipmap.ic_pk_place_grave);
        }
    }

    private void showSelectLabel(String text, int background) {
        // When labels are switched off, a visible label is hidden rather than left showing stale
        // text.
        if (selectStateVisible) {
            selectStateText.setText(text);
            selectStateText.setBackgroundResource(background);
            selectStateText.setVisibility(VISIBLE);
        } else {
            if (selectStateText.getVisibility() == VISIBLE) {
                selectStateText.setVisibility(GONE);
            }
        }
    }

    private void startAlphaFadeAnim(final Drawable drawable) {
        // Alpha keyframes 0.68, 0.4, 0.48 and 0.68 are scaled by 255 and truncated, giving 173,
        // 102, 122 and 173. Each pass lasts 1400 ms, and REVERSE with INFINITE plays forward then
        // backward until cancel is called.
        alphaAnimator = ValueAnimator.ofFloat(0.68f, 0.4f, 0.48f, 0.68f);
        // The listener holds on to the drawable it was given, so if the background is later
        // replaced the animation keeps changing the old drawable. This is why every start is
        // preceded by a stop.
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                drawable.setAlpha((int) (value * 255));
            }
        });
        //周期
        alphaAnimator.setDuration(1400);
        //设置反转模式
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        //设置重复次数，-1，无限循环
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.start();
    }

    private void resetPlaceBackground() {
        // The animation is stopped before the background is cleared, so the update listener does
        // not keep changing a drawable that is no longer shown.
        stopAlphaFadeAnim();
        placeOtherWrapper.setBackground(null);
    }

    private String formatText(String format, Object... args) {
        // String.format uses the default locale. The only callers pass %s patterns, which are not
        // affected by it.
        return String.format(format, args);
    }

    private void stopAlphaFadeAnim() {
        if (alphaAnimator == null) {
            return;
        }
        // Listeners are removed before cancel, so cancel neither runs the update listener nor
        // notifies others. The field stays non-null afterwards.
        alphaAnimator.removeAllUpdateListeners();
        alphaAnimator.removeAllListeners();
        alphaAnimator.cancel();
    }


    /**
     * Chooses the placeholder image in a fixed order: seat 1 under template 8, then seat 30, then
     * seats -1 and 31, then locked, then boss, then the default. Earlier matches return before
     * later checks run.
     */
    private void bindSeatPlace(String prefix, String align, RoomInfo.SeatUser micListsBean,
                               String avator, String name,
                               String headFrameUrl) {

        if (micListsBean == null) {
            return;
        }
        RoomInfo.HomeInfo roomInfo = micListsBean.getHomeInfoBean();


        int seatNum = micListsBean.getSeatNum();
        // Seat 1 takes the special placeholder only under template 8. Under other templates it
        // falls through to the lock, boss and default checks.
        if (seatNum == 1) {

            if (null != roomInfo && roomInfo.getTemplateId() == 8) {
                bindSeatInfo(prefix, avator, name, align, R.mipmap.ic_room_place_xq_special, headFrameUrl);
                return;
            }
        }
        if (seatNum == 30) {
            bindSeatInfo(prefix, avator, name, align, R.mipmap.ic_xq_user_empty, headFrameUrl);
            return;
        }
        if (seatNum == -1 || seatNum == 31) {
            // 嘉宾麦位
            Object placeId;
            if (roomInfo != null && roomInfo.getTemplateId() == 8) {
                placeId = R.mipmap.ic_room_place_xq_special;
            } else {
                placeId = R.mipmap.ic_room_place_guest;
            }
            bindSeatInfo(prefix, avator, name, align, placeId, headFrameUrl);
            return;
        }

        // Locked and boss seats go through setPlaceUser, which passes an empty prefix, so the
        // prefix given to this method is dropped for them.
        if (micListsBean.isLock()) {
            setPlaceUser(avator, name, align, R.mipmap.room_icon21, headFrameUrl);
        } else {
            if (micListsBean.isBoss()) {
                setPlaceUser(avator, name, align, R.mipmap.room_icon20, headFrameUrl);
            } else {
                int defPlaceId = R.mipmap.room_icon22;
                if (!micListsBean.isHasUser()) {
                    // Occupied seats keep room_icon22. Empty seats vary by template: for example
                    // an empty seat under template 6 before the game starts gets
                    // ic_room_default_place_3, once started room_icon22, and under template 8
                    // ic_room_default_place_2.
                    int templateId = roomInfo != null ? roomInfo.getTemplateId() : 0;
                    // 无用户的麦位样式随模板变化
                    if (templateId == 6 || templateId == 7) {
                        // roomInfo is non-null here, because templateId can only be 6 or 7 when
                        // roomInfo was present.
                        if (!roomInfo.isGameStart()) {
                            defPlaceId = R.mipmap.ic_room_default_place_3;
                        }
                    } else if (templateId == 8) {
                        defPlaceId = R.mipmap.ic_room_default_place_2;
                    }
                }
                bindSeatInfo(prefix, avator, name, align, defPlaceId, headFrameUrl);

            }
        }
    }


    /**
     * 展示头像外层、底部
     *
     * @param micListsBean 麦位数据
     */
    private void updateOtherWrapper(RoomInfo.SeatUser micListsBean) {
        if (micListsBean == null) {
            LogUtils.info(logTag, "updateOtherWrapper: micListsBean == null");
            return;
        }

        String id = micListsBean.getHomeId();
        boolean isHasUser = micListsBean.isHasUser();
        boolean isBoss = micListsBean.isBoss();

        RoomInfo.HomeInfo roomInfo = micListsBean.getHomeInfoBean();
        if (roomInfo != null) {



            boolean isPkStatus = false;
            // pk 主播麦位禁用麦克风提示逻辑
            int outsidePkStatus = roomInfo.getOutsidePkStatus();
            // Outside-PK status 1 or 2 both count as being in PK. Any other value hides the
            // forbidden-mic icon through the final else.
            if (outsidePkStatus == 2 || outsidePkStatus == 1) {
                isPkStatus = true;
            }
            boolean isOthersWaiter = false;
            boolean isSelfWaiter = false;
            // 对方房间的主播麦位
            isOthersWaiter = !TextUtils.equals(roomInfo.getId(),
                    id) && micListsBean.isWaiter() && isPkStatus
                    && checkHasUser();
            // 自己所在的主播麦位
            isSelfWaiter = micListsBean.isWaiter() && isPkStatus && micListsBean.isSelf();
            // For example, in PK with the other side's mic disabled, the other side's occupied
            // host seat shows the icon. The user's own host seat follows isPkMicEnable instead.
            if (isOthersWaiter) {
                // 主播麦位
                setForbidMic(!roomInfo.isOtherPkMicEnable());
            } else if (isSelfWaiter) {
                setForbidMic(!roomInfo.isPkMicEnable());
            } else {
                setForbidMic(false);
            }

            if (roomInfo.getTemplateId() == 2) {
                int seatNum = micListsBean.getSeatNum();
                boolean isSpecial = AppConstants.SpecialCodes.isSpecialCode(seatNum);
                // Only special seat codes under template 2 are affected. Occupied non-boss seats
                // get their number, but it is made visible only while numberHidden is false. Boss
                // or empty seats hide it.
                if (isSpecial) {
                    if (isHasUser && !isBoss) {
                        placeNumberText.setText(String.valueOf(seatNum));
                        if (!numberHidden) {
                            placeNumberText.setVisibility(VISIBLE);
                        }
                    } else {
                        placeNumberText.setVisibility(GONE);
                    }
                }
            }
        }
        // Occupied seats get the PK overlay. Empty seats get the grave check, and the ring
        // background is then cleared, so an empty seat never keeps the pulsing ring.
        if (checkHasUser()) {
            updatePlaceByPkState();
        } else {
            updateArmsImgSign();
            resetPlaceBackground();
        }
        refreshCloseMic();
    }

    /**
     * 加载图片到 placeOtherWrapper
     *
     * @param rescouce 图片资源或地址
     */
    private void setPlaceOtherWrapper(Object rescouce) {
        CommonUtils.loadImage(this.getContext(), rescouce, this.placeOtherWrapper, 0);
    }

    /**
     * Always binds with an empty prefix, so the title shows the nickname without a prefix.
     */
    public void setPlaceUser(Object o, String s, String s1, @DrawableRes int id, String headFrameUrl) {
        bindSeatInfo("", o, s, s1, id, headFrameUrl);
    }

    /**
     * Binds with an empty prefix and empty align. An empty seat therefore hides the role label,
     * while an occupied seat still gets its label from micSeatName.
     */
    public void setPlaceUserWithoutSign(Object avator, String nickName, @DrawableRes int placeId, String headFrameUrl) {
        bindSeatInfo("", avator, nickName, "", placeId, headFrameUrl);
    }

    /**
     * 仅仅绑定基础信息
     *
     * @param prefix 昵称前缀
     * @param avator 头像
     * @param nickName 昵称
     * @param align 身份标签
     * @param placeId 占位图
     */
    public void bindUserInfo(String prefix, @Nullable Object avator, @NonNull String nickName,
                             @Nullable String align, @NonNull Object placeId) {
        this.prefix = prefix;
        this.authorSign = align;
        this.avatarPlaceholder = placeId;

        // A masked user gets shape mode 1 and the mask image in place of their avatar. Unmasked
        // users get shape mode 0, and empty seats mode 1.
        if (checkHasUser()) {
            if (getModel().isMask()) {
                headPortrait.setShapeMode(1);
                avator = R.mipmap.ic_xq_user_mask;
            } else {
                headPortrait.setShapeMode(0);
            }
        } else {
            headPortrait.setShapeMode(1);
        }

        if (checkHasUser()) {
            String micSeatName = getModel().getMicSeatName();
            // A seat name of "8" is shown as the 嘉宾 label. Any other name is passed to
            // setAuthorSign as it is, and setAuthorSign hides the label when the name is empty.
            if (micSeatName.equals("8")) {
                setAuthorSign("嘉宾");
            } else {
                setAuthorSign(micSeatName);
            }
            updateRewardStatistic(true);
        } else {
            setAuthorSign("");
            updateRewardStatistic(false);
        }

        CommonUtils.loadImage(this.getContext(), avator, this.headPortrait, placeId);
        if (hasModel()) {
            RoomInfo.HomeInfo homeBean = getModel().getHomeInfoBean();
            // Under template 8 the seat badge replaces the title, with a blue background only for
            // an occupied seat 30 and red otherwise. Other templates set the name line through
            // setPlaceTitle.
            if (homeBean != null && homeBean.getTemplateId() == 8) {
                updateSeatNumberBadge(R.color.white,
                        checkHasUser() && getModel().getSeatNum() == 30 ? R.drawable.shape_clrcle_number_blue_bg : R.drawable.shape_clrcle_number_red_bg,
                        0);
            } else {
                setPlaceTitle(prefix, nickName, align);
            }
        }
    }

    /**
     * Main binding step used by bindSeatPlace. headFrameUrl must not be null because isEmpty is
     * called on it directly; bindTexts passes "" when there is no model, but bindSeatPlace returns
     * before reaching here in that case.
     */
    public void bindSeatInfo(String prefix, @Nullable Object avator, @Nullable String nickName,
                             @Nullable String align, @NonNull Object placeId, String headFrameUrl) {
        this.prefix = prefix;
        this.authorSign = align;
        this.avatarPlaceholder = placeId;

        if (checkHasUser()) {
            if (getModel().isMask()) {
                headPortrait.setShapeMode(1);
                avator = R.mipmap.ic_xq_user_mask;
            } else {
                headPortrait.setShapeMode(0);
            }
        } else {
            headPortrait.setShapeMode(1);
        }

        if (checkHasUser()) {
            String micSeatName = getModel().getMicSeatName();
            if (micSeatName.equals("8")) {
                setAuthorSign("嘉宾");
            } else {
                setAuthorSign(micSeatName);
            }
            updateRewardStatistic(true);
        } else {
            // Empty seats show the align text passed in as their label, for example the seat label
            // computed in bindTexts. Occupied seats use micSeatName instead.
            setAuthorSign(align);
            updateRewardStatistic(false);
        }

        if (checkHasUser()) {
            // Occupied seats fall back to a gender-based placeholder from AppConstants.Gender,
            // while empty seats use the seat placeholder chosen by bindSeatPlace.
            CommonUtils.loadImage(this.getContext(), avator, this.headPortrait, AppConstants.Gender.getAvatarRes(getModel().getSex()));
        } else {
            CommonUtils.loadImage(this.getContext(), avator, this.headPortrait, placeId);
        }

        if (headFrameUrl.isEmpty()) {
            // INVISIBLE rather than GONE keeps the frame's space in the layout, so the avatar does
            // not shift when a frame appears or goes away.
            avatarSvga.setVisibility(INVISIBLE);
        } else {
            avatarSvga.setVisibility(VISIBLE);
            avatarSvga.setFrameUrl(headFrameUrl);
        }

        if (hasModel()) {
            RoomInfo.HomeInfo homeBean = getModel().getHomeInfoBean();
            if (homeBean != null && homeBean.getTemplateId() == 8) {
                updateSeatNumberBadge(R.color.white,
                        checkHasUser() && getModel().getSeatNum() == 30 ? R.drawable.shape_clrcle_number_blue_bg : R.drawable.shape_clrcle_number_red_bg,
                        0);
            } else {
                setPlaceTitle(prefix, nickName, align);
            }
        }
    }


    public void refreshModel(String prefix, String lockText) {
        // Redraws from the current model without replacing it. Unlike rebind, it takes a new
        // prefix and label text.
        bindTexts(prefix, lockText, getModel());
    }

    @Override
    public void onPlaceAttach() {
        // 游戏准备状态
        RoomInfo.SeatUser model = getModel();
        if (model != null) {
            int userGameStatus = model.getUserGameStatus();
            // A user game status of 2 means ready for this icon. Any other value hides it.
            userGameStatusIcon.setVisibility(userGameStatus == 2 ? VISIBLE : GONE);
        }
    }

    /**
     * Works out the label text from the seat, then binds the seat, the outer frame and the
     * overlays in that order. updateRewardStatistic sets an outWrapper background during binding
     * that updateOutWrapper can later replace.
     */
    public void bindTexts(String prefix, String lockText, RoomInfo.SeatUser model) {
        String avator = "";
        String nickname = "";
        if(model == null) {
            nickname = "";
            avator = "";
        }else {
            avator = model.getAvator();
            // A remark stored in DbHelper for this user, if any, takes the place of the nickname.
            nickname = TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(model.getUserId()))) ? model.getNickname() : DbHelper.getRemarkByUserId(String.valueOf(model.getUserId()));
            int seatNum = model.getSeatNum();

            RoomInfo.HomeInfo roomInfo = model.getHomeInfoBean();

            // Seat -1 keeps the caller's lockText and only clears the bottom padding. Seats 1 and
            // 88 get fixed labels, whatever the template.
            if (seatNum == -1) {
                bottomLayout.setPadding(0, 0, 0, 0);
            } else {
                if (seatNum == 1) {
                    lockText = "主持";
                } else if (seatNum == 88) {
                    lockText = "房主";
                } else {
                    // Templates 6 and 7 name seats by guard type 1 to 3. Other guard types produce
                    // "N号麦", for example seat 5 gives "5号麦".
                    if (roomInfo != null && (roomInfo.getTemplateId() == 7 || roomInfo.getTemplateId() == 6)) {
                        int guardTypeId = getModel().getGuardTypeId();
                        switch (guardTypeId) {
                            case 1: {
                                lockText = "黄金守护";
                            }
                            break;
                            case 2: {
                                lockText = "白银守护";
                            }
                            break;
                            case 3: {
                                lockText = "青铜守护";
                            }
                            break;
                            default:
                                int sn = model.getSeatNum();
                                // %s accepts the int through boxing, so the seat number is printed
                                // in decimal.
                                lockText = String.format("%s号麦", sn);
                        }
                    } else {
                        // Other templates label seat 8 with a fixed text and any other seat with
                        // its bare number, for example "5".
                        if (seatNum == 8) {
                            lockText = "贵宾位";
                        } else {
                            lockText = "" + model.getSeatNum();
                        }
                    }
                }
            }
        }


        // getAvator supplies the portrait and getAvatar the head-frame URL. Without a model both
        // are "", and bindSeatPlace returns at once.
        bindSeatPlace(prefix, lockText, model, avator, nickname,
                model != null ? model.getAvatar() : "");
        updateOutWrapper(model);
        updateOtherWrapper(model);
    }

    public boolean isGameStarted() {
        // False without a model or home info, so callers treat an unknown state as not started.
        return hasModel() && getModel().getHomeInfoBean() != null && getModel().getHomeInfoBean().isGameStart();
    }

    @Override
    public void onPlaceShow() {
        // The countdown is hidden once the game runs. onPlaceHide and updateCountDown apply the
        // same rule when they would show it.
        if (isGameStarted()) {
            timeText.setVisibility(GONE);
        }
    }


    /**
     * 更新外框与魅力框
     *
     * @param micListsBean 麦位数据
     */
    private void updateOutWrapper(RoomInfo.SeatUser micListsBean) {
        if (micListsBean == null) {
            return;
        }
        // Seat 30 shows its frame only for an unmasked user who is seated. Otherwise the
        // background is cleared with 0, though the view stays visible.
        if (micListsBean.getSeatNum() == -1) {
            setOutWrapperBackground(R.mipmap.ic_room_jiabin_box);
        } else if (micListsBean.getSeatNum() == 30) {
            if (checkHasUser() && !micListsBean.isMask()) {
                setOutWrapperBackground(R.mipmap.ic_xq_user_maiweikuang);
            } else {
                setOutWrapperBackground(0);
            }
        } else {
            // The boss frame needs both a seated user and the boss flag. An empty boss seat falls
            // into the guard-frame branch.
            if (micListsBean.isHasUser() && micListsBean.isBoss()) {
                setOutWrapperBackground(R.mipmap.ic_room_place_boss);
            } else {
                // 显示带框
                RoomInfo.HomeInfo homeInfo = micListsBean.getHomeInfoBean();
                // 游戏开始后不显示守护框
                if (homeInfo != null && !homeInfo.isGameStart() && micListsBean.getGuardTypeId() > 0) {
                    switch (micListsBean.getGuardTypeId()) {
                        case 1:
                            setOutWrapperBackground(R.mipmap.ic_fmg_gold_frame);
                            setSizeStyleHeadOutWrapper(HeadPicTitleView.STYLE_3);
                            break;
                        case 2:
                            setOutWrapperBackground(R.mipmap.ic_fmg_silver_frame);
                            setSizeStyleHeadOutWrapper(HeadPicTitleView.STYLE_3);
                            break;
                        case 3:
                            setOutWrapperBackground(R.mipmap.ic_fmg_bronze_frame);
                            setSizeStyleHeadOutWrapper(HeadPicTitleView.STYLE_3);
                            break;
                    }
                } else {
                    hideOutWrapper();
                }
            }
        }

        RoomInfo.HomeInfo homeInfoBean = micListsBean.getHomeInfoBean();
        if (homeInfoBean != null) {
            String credit = micListsBean.getCharmImg();
            // Under template 8, occupied seats 1 to 6 take a light image for states 3 or 2. Other
            // states leave outWrapper as it was, and placeWrapper is not hidden on this path.
            if (micListsBean.isHasUser() && homeInfoBean.getTemplateId() == 8) {
                int seatNum = micListsBean.getSeatNum();
                if (seatNum >= 1 && seatNum <= 6) {
                    int state = micListsBean.getLightState();
                    if (state == 3) {
                        setOutWrapper(R.mipmap.ic_xq_light_bd);
                    } else if (state == 2) {
                        setOutWrapper(R.mipmap.ic_xq_light_ld);
                    }
                }
            } else if (micListsBean.isHasUser() && !isEmptyText(credit) && homeInfoBean.isCharmImgShow()) {
                // 显示魅力框框
                setPlaceWrapper(credit);
            } else {
                // 隐藏魅力框框
                hidePlaceWrapper();
            }
        }
    }

    /**
     * The global hide flag wins over the argument. Otherwise the counter shows only when visible
     * is true and a user is seated.
     */
    private void updateRewardStatistic(boolean visible) {
        if (AppConstants.hideRewardStatistic) {
            tvRewardStatistic.setVisibility(INVISIBLE);
        } else {
            tvRewardStatistic.setVisibility((visible && checkHasUser()) ? VISIBLE : INVISIBLE);

            if (checkHasUser()) {
                // For seated users of sex 1 or 2 this also sets outWrapper's background. Other
                // values leave both the background and the icon as they were.
                switch (getModel().getSex()) {
                    case 1:
                        outWrapper.setBackgroundResource(R.drawable.nan_room_bk);
                        tvRewardStatistic.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_room_heart_red_2, 0, 0, 0);
                        break;
                    case 2:
                        outWrapper.setBackgroundResource(R.drawable.nv_room_bk);
                        tvRewardStatistic.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_room_heart_red_2, 0, 0, 0);
                        break;
                }
            }
        }
    }

    /**
     * 隐藏外框
     */
    public void hideOutWrapper() {
        // INVISIBLE keeps the frame's layout space. setOutWrapper and setOutWrapperBackground make
        // it visible again.
        outWrapper.setVisibility(INVISIBLE);
    }

    @Override
    public void onPlaceDetach() {
        RoomInfo.SeatUser model = getModel();
        if (model != null) {
            // The nickname is hidden while a game runs and shown otherwise. setShowNickName still
            // hides it under template 8.
            if (model.getHomeInfoBean() != null && model.getHomeInfoBean().isGameStart()) {
                setShowNickName(false);
            } else {
                setShowNickName(true);
            }
        }
    }

    /**
     * 隐藏魅力框
     */
    public void hidePlaceWrapper() {
        placeWrapper.setVisibility(INVISIBLE);
    }

    @Override
    public void onPlaceHide() {
        if (hasModel()) {
            // The countdown becomes visible only for a seated user with time left, the timing flag
            // set and no game running. It is never hidden here.
            if (checkHasUser()) {
                if (getModel().getCountDown() > 0) {
                    if (getModel().isTime()) {
                        if (!isGameStarted()) {
                            timeText.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }
    }


    /**
     * Fills advLabel for the current seat. Under template 8 seat 30 is shown as number 7, masked
     * users there read 神秘嘉宾, and seats 31 and 1 become -1 after their sign icon is set.
     */
    public void updateSeatNumberBadge(@ColorRes int borderColorRes, int backgroundRes, @DrawableRes int iconRes) {
        if (!hasModel()) {
            return;
        }
        boolean hasUse = (getModel()).isHasUser();
        int seatNum = (getModel()).getSeatNum();
        String nickname;
        if (hasUse) {
            nickname = getModel().getNickname();
        } else {
            // An empty seat shows the placeholder text in place of a nickname, and the badge's
            // checked state is set false.
            nickname = "虚位以待";
        }

        RoomInfo.HomeInfo homeBean = (getModel()).getHomeInfoBean();
        if (homeBean != null && homeBean.getTemplateId() == 8) {
            if (seatNum == 30) {
                seatNum = 7;
                nickname = getModel().isMask() ? "神秘嘉宾" : nickname;
            } else if (seatNum == 31) {
                authorSignBottomIcon.setImageResource(R.mipmap.ic_place_guest_sign);
                authorSignBottomIcon.setVisibility(GONE);
                seatNum = -1;
            } else if (seatNum == 1) {
                authorSignBottomIcon.setImageResource(R.mipmap.ic_place_host_sign);
                authorSignBottomIcon.setVisibility(GONE);
                seatNum = -1;
            } else {
                if (authorSignBottomIcon.getVisibility() == View.VISIBLE) {
                    authorSignBottomIcon.setVisibility(GONE);
                }
            }
        }
        advLabel.setVisibility(GONE);
        advLabel.setSeatInfo(seatNum, nickname, borderColorRes, backgroundRes, iconRes);
        advLabel.setChecked(hasUse);

        // The name line is hidden because the badge carries the nickname instead.
        nameText.setVisibility(GONE);
    }

    /**
     * True while the seat's user is speaking. updateOtherWrapper and setPlaceWrapper(String) check
     * it before making the seat number or charm frame visible.
     */
    private boolean numberHidden;

    @Override
    public void onSpeakingChanged(boolean speaking) {
        this.numberHidden = speaking;
    }

    @Override
    public void onMicStateChanged(boolean open) {
        // An open mic hides the charm frame. A closed mic shows it again only when a user is
        // seated, so empty seats keep whatever state they had.
        if (open) {
            placeWrapper.setVisibility(INVISIBLE);
        } else {
            if (checkHasUser()) {
                placeWrapper.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * model must be non-null, because its getters are called with no check.
     */
    @Override
    public void onModelUpdated(boolean micOpen, RoomInfo.SeatUser model) {
        onMicStateChanged(micOpen);
        int seatNum = model.getSeatNum();
        boolean hasUse = model.isHasUser();
        boolean boss = model.isBoss();

        // For special seat codes the number shows only for a seated non-boss user with the mic
        // closed. For example an open mic hides it, and closing the mic brings it back.
        boolean special = AppConstants.SpecialCodes.isSpecialCode(seatNum);
        if (special) {
            if (hasUse && !boss) {
                if (!micOpen) {
                    placeNumberText.setVisibility(VISIBLE);
                } else {
                    placeNumberText.setVisibility(GONE);
                }
            } else {
                placeNumberText.setVisibility(GONE);
            }
        }
    }

    public void setRootSize(int width, int height) {
        // Changes the existing params in place and sets them again so the parent lays out with the
        // new size.
        ViewGroup.LayoutParams layoutParams = portraitParent.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        portraitParent.setLayoutParams(layoutParams);
    }

    @Override
    public void onInit() {
        RoomInfo.SeatUser model = getModel();
        // Both calls read the same gift count, so the cover is created or updated first and then
        // told the have and remove counts.
        if (model != null) {
            onLevelChanged(model.getDouble11MastGiftNum());
            onGiftCountChanged(model.getDouble11MastGiftNum(), model.getDouble11RemoveGiftNum());
        }
    }

    @Override
    public void onDataUpdated(String s, RoomInfo.SeatUser data) {
        // The new text becomes the lock label, while the stored prefix from the last binding is
        // reused.
        bindModel(prefix, s, data);

    }

    @Override
    public void onEventReceived(RoomInfo.ReadyInfo readyInfo) {
        if (readyInfo == null) {
            return;
        }
        // Resets the ready status to 0 and sets it to 2 only when the user id is in the list, so
        // users dropped from the list lose their ready icon. A model must be bound when the list
        // is present.
        List<String> readyUserList = readyInfo.getReadyUserList();
        if (readyUserList != null) {
            RoomInfo.SeatUser model = getModel();
            model.setUserGameStatus(0);
            for (int i = 0; i < readyUserList.size(); i++) {
                if (readyUserList.get(i).equals(model.getUserId())) {
                    model.setUserGameStatus(2);
                }
            }
            // 更新游戏准备状态ui
            onPlaceAttach();
        }
    }


    public void rebind(RoomInfo.SeatUser model) {
        // Reuses the stored prefix and authorSign so the seat can be redrawn from a new model
        // alone.
        bindModel(prefix, authorSign, model);
    }

    private void bindModel(String prefix, String lockText, RoomInfo.SeatUser model) {
        // The model is stored before binding because the binding steps read it through getModel
        // and checkHasUser.
        setModel(model);
        bindTexts(prefix, lockText, model);
    }

    /**
     * Updated on every bindSeatInfo and bindUserInfo call. authorSign keeps the align argument
     * passed in, not the label derived from micSeatName.
     */
    private String prefix;
    private String authorSign;
    private Object avatarPlaceholder;

    /**
     * 模板 8 普通麦位上的心动灯 view
     *
     * @return 不适用时返回 null
     */
    @Override
    @Nullable
    public XqPlaceLightView getPlaceLightView() {
        if (!hasModel()) {
            return null;
        }

        RoomInfo.HomeInfo homeBean = getModel().getHomeInfoBean();

        if (homeBean == null || homeBean.getTemplateId() != 8) {
            return null;
        }
        int seatNum = getModel().getSeatNum();
        // Seats 30, 31 and 1 get no light under template 8. Any other seat gets one, created once
        // and found again by id, so repeated calls reuse the same view.
        if (seatNum == 30 || seatNum == 31 || seatNum == 1) {
            return null;
        }
        XqPlaceLightView placeLightView = (XqPlaceLightView) this.bottomLayout.findViewById(R.id.room_xq_place_light);
        if (placeLightView == null) {
            placeLightView = new XqPlaceLightView(getContext());
            placeLightView.setId(R.id.room_xq_place_light);
            // The light is 90dp wide and centred in the bottom column, below the views already
            // there.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPxInt(90), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            placeLightView.setLayoutParams(layoutParams);
            this.bottomLayout.addView(placeLightView);
        }
        int lightState = getModel().getLightState();
        String userId = getModel().getUserId();
        boolean heartbeatState = getModel().isHeartbeatState();
        boolean heartbeatFlag = getModel().isHeartbeatFlag();
        boolean pkStatus = false;
        boolean waiter = false;
        // PK and waiter status are checked only when hasTransferCall is true. Otherwise both stay
        // false and the heartbeat is off.
        if (hasTransferCall()) {
            boolean homePk = RoomInfo.isHomePk();
            boolean guestPk = RoomInfo.isGuestPk();
            int waiterSeat = RoomInfo.getWaiterSeatNum();
            waiter = waiterSeat == 30;
            pkStatus = homePk || guestPk;
        }
        // The heartbeat shows only when the model's state and flag are both true and the room is
        // in PK or the waiter seat is 30.
        placeLightView.bindState(lightState, userId, seatNum,
                heartbeatState && heartbeatFlag && (pkStatus || waiter), pkStatus);
        return placeLightView;
    }

    @Override
    protected ImageView getRippleView() {
        // These accessors give the inflated child views to RoomPlaceBaseView, which runs the
        // ripple, GIF and close-mic visuals through them.
        return rippleView;
    }

    @Override
    protected SVGAImageView getSVGARippleView() {
        return rippleSvga;
    }

    @Override
    public View getCloseMicView() {
        return closeMicIcon;
    }

    @Override
    protected GifImageView getGifBrow() {
        return browGif;
    }

    @Override
    protected GifImageView getGifBomb() {
        return bombGif;
    }

    @Override
    public View getHeadView() {
        return headPortrait;
    }

    @Override
    public void setRewardStatisticShow(boolean visible) {
    }

    public TextView getTvRewardStatistic() {
        return tvRewardStatistic;
    }

    public void setTvRewardStatistic(TextView tvRewardStatistic) {
        // Later calls in this class write to the replacement view, so it should have the layout
        // params the layout methods expect.
        this.tvRewardStatistic = tvRewardStatistic;
    }

    public void setAuthorSign(String authorSign) {
        // Empty text hides the label. The image-backed labels clear the text first so no old text
        // shows over the image.
        if (isEmptyText(authorSign)) {
            hideAuthorSign();
        } else {
            authorSignText.setText("");
            if (authorSign.equals("房主")) {
                authorSignText.setBackgroundResource(R.mipmap.ic_main_fz_bg);
            } else if (authorSign.equals("主持")) {
                authorSignText.setBackgroundResource(R.mipmap.ic_main_zc_bg);
            } else if (authorSign.equals("嘉宾")) {
                authorSignText.setBackgroundResource(R.mipmap.ic_main_jb_bg);
            } else {
                authorSignText.setText(authorSign);
                authorSignText.setBackgroundResource(R.drawable.shape_author_sign_bg);
            }
            authorSignText.setVisibility(VISIBLE);
        }
    }

    public void setAuthorSignBgRes(@DrawableRes int bgRes) {
    }

    @Override
    public void setBottomCount(int level) {
        // Zero or negative values hide the counter. For example 3 shows "3" and 0 hides it.
        if (level <= 0) {
            bottomCount.setVisibility(GONE);
        } else {
            bottomCount.setVisibility(VISIBLE);
            bottomCount.setText(String.valueOf(level));
        }
    }

    public void setAuthorSignMoveUp(int marginPx) {
        // If the params are not margin params the cast fails. The error is logged and the margin
        // is left unchanged.
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) authorSignText.getLayoutParams();
            layoutParams.bottomMargin = marginPx;
            authorSignText.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogUtils.error(logTag, "setAuthorSignMoveUp: ", e);
        }
    }

    /**
     * Same guard as setAuthorSignMoveUp, applied to the bottom column's top margin. The log text
     * names the other method.
     */
    public void setBottomMoveDown(int moveY) {
        try {
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            layoutParams1.topMargin = moveY;
            bottomLayout.setLayoutParams(layoutParams1);
        } catch (Exception e) {
            LogUtils.error(logTag, "setAuthorSignMoveUp: ", e);
        }
    }


    public void setCloseMicMargin(int margin) {
        // There is no guard, so this throws if the close-mic icon's params are not margin params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) closeMicIcon.getLayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);
        closeMicIcon.setLayoutParams(layoutParams);
    }

    public void setCloseMicMarginDefault() {
        // The default is 13dp, turned into pixels for the current screen density.
        setCloseMicMargin(CommonUtils.dpToPxInt(13));
    }

    public void setForbidMic(boolean visible) {
        forbidMicIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideAuthorSign() {
        authorSignText.setVisibility(GONE);
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(GONE);
    }

    /**
     * 显示或隐藏昵称
     */
    @Override
    public void setShowNickName(boolean show) {
        // Without a model nothing changes. Template 8 always hides the name because its badge
        // shows the nickname instead.
        if (hasModel()) {
            RoomInfo.HomeInfo homeBean = getModel().getHomeInfoBean();
            if (homeBean != null && homeBean.getTemplateId() == 8) {
                this.nameText.setVisibility(GONE);
            } else {
                this.nameText.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 麦上是否显示已选、未选标签
     *
     * @param visible 是否显示
     */
    public void setShowSelectState(boolean visible) {
        selectStateVisible = visible;
        // Only the flag changes now. Any visible label is hidden and stays hidden until
        // setSelectState runs again with labels on.
        if (selectStateText.getVisibility() == VISIBLE) {
            selectStateText.setVisibility(GONE);
        }
    }

    @Override
    public void setSelectState(int inputStatus) {
        // 0 hides the label, and 1 to 3 show a text label, with 1 needing a bound model. Any other
        // value leaves the label unchanged.
        switch (inputStatus) {
            case 0:
                selectStateText.setVisibility(GONE);
                break;
            case 1:
                if (hasModel()) {
                    showSelectLabel("投票中", R.drawable.test_drawable);
                } else {
                    LogUtils.warn(logTag, "setSelectState: model null !!!");
                }
                break;
            case 2:
                showSelectLabel("已选", R.drawable.test_drawable);
                break;
            case 3:
                showSelectLabel("未选", R.drawable.test_drawable);
                break;
        }


    }


    public void setHeadSize(int size, boolean setWrapper) {
        applyHeadSize(size, setWrapper, false);
    }

    /**
     * The avatar and the SVGA frame get the same square size. The flags also resize outWrapper and
     * placeOtherWrapper. Each view gets new FrameLayout params, so any margins they had are
     * dropped.
     */
    public void applyHeadSize(int size, boolean setWrapper, boolean setOther) {
        Resources resources = getResources();

        int headSize = getHeadSizePixels(size, resources);

        //设置遮罩框尺寸
        FrameLayout.LayoutParams headPortraitParams = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        headPortrait.setLayoutParams(headPortraitParams);
        //设置头像框尺寸
        FrameLayout.LayoutParams headPortraitSvgaParams = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        avatarSvga.setLayoutParams(headPortraitSvgaParams);

        // 外部光框
        if (setWrapper) {
            FrameLayout.LayoutParams headOutWrapper = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
            outWrapper.setLayoutParams(headOutWrapper);
        }
        if (setOther) {
            FrameLayout.LayoutParams headOtherWrapper = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
            placeOtherWrapper.setLayoutParams(headOtherWrapper);
        }

    }

    public void applyOutWrapperSize(int size, int expandSizePixels) {

        Resources resources = getResources();

        // The expansion is in pixels. For example style 3 with 20 gives the large head dimension
        // plus 20px, which lets the outer frame extend past the avatar.
        int headSize = getHeadSizePixels(size, resources) + expandSizePixels;

        FrameLayout.LayoutParams headPortraitSvgaParams = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        outWrapper.setLayoutParams(headPortraitSvgaParams);

    }

    /**
     * 光圈框框
     */
    public void setOutWrapper(Object out) {
        // Loads the frame as the image, with placeholder 0. setOutWrapperBackground sets the
        // background instead, so both can show at once.
        CommonUtils.loadImage(this.getContext(), out, this.outWrapper, 0);
        if (outWrapper.getVisibility() != VISIBLE) {
            outWrapper.setVisibility(VISIBLE);
        }
    }

    public void setOutWrapperBackground(@DrawableRes int out) {
        this.outWrapper.setBackgroundResource(out);
        if (outWrapper.getVisibility() != VISIBLE) {
            outWrapper.setVisibility(VISIBLE);
        }
    }

    /**
     * 魅力框框
     */
    public void setPlaceWrapper(String out) {
        // While the user is speaking the image is loaded but the frame is not made visible. The
        // resource overload below makes it visible in every case.
        CommonUtils.loadImage(this.getContext(), out, this.placeWrapper, 0);
        if (placeWrapper.getVisibility() != VISIBLE) {
            if (!numberHidden) {
                placeWrapper.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 魅力框背景
     */
    public void setPlaceWrapper(@DrawableRes int placeWrapperId) {
        this.placeWrapper.setBackgroundResource(placeWrapperId);
        if (placeWrapper.getVisibility() != VISIBLE) {
            placeWrapper.setVisibility(VISIBLE);
        }
    }

    public void setHeadIconPadding(int headIconPadding) {
        this.headPortrait.setPadding(headIconPadding, headIconPadding, headIconPadding, headIconPadding);
    }

    public void setHiddenHeadFrame(boolean hiddenHeadFrame) {
        this.headFrameHidden = hiddenHeadFrame;
    }

    /**
     * Applies a whole set of sizes in one call: avatar, SVGA frame, outer and charm frames, ripple
     * views and name text size. Values not listed fall back to the small set and log an error.
     */
    public void setSizeStyle(int style) {
        // This early return compares only the style, so a later call to a per-part setter is not
        // undone by calling setSizeStyle again with the same style.
        if (sizeStyle == style) {
            LogUtils.info(logTag, "setSizeStyle: headSizeStyle == style");
            return;
        }
        sizeStyle = style;
        setRootSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        int headSize = 0;
        int wrapperSize = 0;
        int number = 0;
        int labelSize = 0;
        int spinSize = 0;

        Resources resources = getResources();
        switch (style) {
            case STYLE_4:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_xs);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_xs);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_xs);
                labelSize = resources.getInteger(R.integer.font_size_xxs);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_xs);
                break;

            case STYLE_ALT_1:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_s_1);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_s);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_s);
                labelSize = resources.getInteger(R.integer.font_size_xs);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_s);
                break;
            case STYLE_ALT_2:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_m);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_m);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_m);
                labelSize = resources.getInteger(R.integer.font_size_s);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_m);
                break;
            case STYLE_ALT_3:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_l);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_l);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_l);
                labelSize = resources.getInteger(R.integer.font_size_s);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_l);
                break;

            case STYLE_5:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_xl);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_xl);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_xl);
                labelSize = resources.getInteger(R.integer.font_size_s);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_xl);
                break;
            case STYLE_6:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_xxl);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_xxl);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_xxl);
                labelSize = resources.getInteger(R.integer.font_size_m);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_xxl);
                break;
            case STYLE_7:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_l_s);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_l_s);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_l_s);
                labelSize = resources.getInteger(R.integer.font_size_s);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_l_s);
                break;

            case STYLE_8:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_m_1);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_m_1);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_m_1);
                labelSize = resources.getInteger(R.integer.font_size_s);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_m_1);
                break;
            case STYLE_9:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_xs_l);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_xs);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_xs);
                labelSize = resources.getInteger(R.integer.font_size_xxs);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_xs);
                break;
            default:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_s_1);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_wrapper_size_s);
                number = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_s);
                labelSize = resources.getInteger(R.integer.font_size_xs);
                spinSize = resources.getDimensionPixelSize(R.dimen.ripple_size_s);
                LogUtils.error(logTag, "setSizeStyle: 错误的麦位尺寸");
                break;

        }

        // headSize is 0 only if the chosen dimension resource is 0. All later layout changes are
        // then skipped.
        if (headSize == 0) {
            return;
        }

        //设置遮罩框尺寸
        FrameLayout.LayoutParams headPortraitParams = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        headPortrait.setLayoutParams(headPortraitParams);

        FrameLayout.LayoutParams headPortraitSvgaParams = new FrameLayout.LayoutParams(wrapperSize, wrapperSize, Gravity.CENTER);
        // The SVGA head frame gets the wrapper size, not the head size, so the frame extends past
        // the avatar. applyHeadSize uses the head size for both.
        avatarSvga.setLayoutParams(headPortraitSvgaParams);


        //设置光框尺寸
        FrameLayout.LayoutParams headOutWrapper = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        outWrapper.setLayoutParams(headOutWrapper);
        //魅力框框
        FrameLayout.LayoutParams headPlaceWrapper = new FrameLayout.LayoutParams(number, number, Gravity.CENTER);
        placeWrapper.setLayoutParams(headPlaceWrapper);

        //设置波纹尺寸
        FrameLayout.LayoutParams headRippleParams = new FrameLayout.LayoutParams(spinSize, spinSize, Gravity.CENTER);
        rippleView.setLayoutParams(headRippleParams);
        FrameLayout.LayoutParams headRippleSvgaParams = new FrameLayout.LayoutParams(spinSize, spinSize, Gravity.CENTER);
        rippleSvga.setLayoutParams(headRippleSvgaParams);

        // The integer resource is read as a value in sp, so the text scales with the user's font
        // setting.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
    }

    /**
     * 获取头像尺寸
     */
    private int getHeadSizePixels(int size, Resources resources) {
        int headSize = 0;
        // Styles 1 to 8 map to their head dimension. Style 9 and any other value get the s_1 size
        // and an error log.
        switch (size) {
            case 1:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_s_1);
                break;
            case 7:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_l_s);
                break;
            case 8:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_m_1);
                break;
            case 2:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_m);
                break;
            case 3:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_l);
                break;
            case 5:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_xl);
                break;
            case 4:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_xs);
                break;
            case 6:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_xxl);
                break;
            default:
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_s_1);
                LogUtils.error(logTag, "setSizeStyle: 错误的麦位尺寸");
                break;

        }
        return headSize;
    }

    public void setSizeStyleHead(int size) {
        // Resizes the avatar, the SVGA frame and the outer frame to the head size, leaving
        // placeOtherWrapper as it is.
        applyHeadSize(size, true, false);
    }

    /**
     * Same as applyHeadSize with both flags false: only the avatar and the SVGA frame change.
     */
    public void setSizeStyleHeadIcon(int size) {
        Resources resources = getResources();
        int headSize = getHeadSizePixels(size, resources);

        //设置遮罩框尺寸
        FrameLayout.LayoutParams headPortraitParams = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        headPortrait.setLayoutParams(headPortraitParams);
        //设置头像框尺寸
        FrameLayout.LayoutParams headPortraitSvgaParams = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        avatarSvga.setLayoutParams(headPortraitSvgaParams);
    }

    public void setSizeStyleHeadOtherWrapper(int size) {
        Resources resources = getResources();
        int headSize = getHeadSizePixels(size, resources);
        FrameLayout.LayoutParams headOtherWrapper = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        placeOtherWrapper.setLayoutParams(headOtherWrapper);

    }

    /**
     * 设置头像框 光圈尺寸
     */
    public void setSizeStyleHeadOutWrapper(int size) {
        // No expansion, so the outer frame matches the head size of the given style.
        applyOutWrapperSize(size, 0);

    }

    /**
     * 设置头像框 魅力框尺寸
     */
    public void setSizeStyleHeadPlaceWrapper(int size) {
        Resources resources = getResources();
        int headSize = getHeadSizePixels(size, resources);
        FrameLayout.LayoutParams headPlaceWrapper = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        placeWrapper.setLayoutParams(headPlaceWrapper);
    }

    public void setSizeStyleHeadRipple(int size) {
        Resources resources = getResources();
        // The ripple views take the head size here, while setSizeStyle uses the separate ripple
        // dimensions.
        int headSize = getHeadSizePixels(size, resources);
        //设置波纹尺寸
        FrameLayout.LayoutParams headRippleParams = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        rippleView.setLayoutParams(headRippleParams);

        FrameLayout.LayoutParams headRippleSvgaParams = new FrameLayout.LayoutParams(headSize, headSize, Gravity.CENTER);
        rippleSvga.setLayoutParams(headRippleSvgaParams);
    }


    @Override
    public void startRipple() {
        // Mode 0 uses the base ripple and mode 1 shows lockView briefly. Any other mode does
        // nothing here and in stopRipple.
        if (displayMode == 0) {
            super.startRipple();
        } else if (displayMode == 1) {
            if (uiHandler == null) {
                uiHandler = new Handler(Looper.getMainLooper()) {

                    private void hideIfTimeout() {
                        // Reads the time stored when the icon was last shown. The Long put there
                        // by autoboxing is unboxed by the cast.
                        long last = (long) lockView.getTag(R.id.tag_sound_effect_last_time);
                        long gap = System.currentTimeMillis() - last;
                        // The icon is hidden only if no newer show happened within 1500 ms. For
                        // example, shows at 0 and 1000 ms: the first check at 1500 sees a 500 ms
                        // gap and keeps it, and the second at 2500 sees 1500 and hides it.
                        if (gap < clickIntervalMs) {
                            LogUtils.info(logTag, "run: 拦截未达到间隔时间 " + gap);
                        } else {
                            // Only a selected icon is hidden, which setLock sets for unlocked
                            // seats. A locked seat's icon stays visible.
                            if (lockView.isSelected()) {
                                lockView.setVisibility(GONE);
                            }
                        }
                    }

                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == messageWhat) {
                            if (lockView != null) {
                                // A locked seat skips the flash. Otherwise each message stamps the
                                // time, shows the icon and posts the shared runnable again, and
                                // the time check stops older posts from hiding it early.
                                if (!isLocked()) {
                                    lockView.setTag(R.id.tag_sound_effect_last_time, System.currentTimeMillis());
                                    lockView.setVisibility(VISIBLE);
                                    if (hideRunnable == null) {
                                        hideRunnable = () -> hideIfTimeout();
                                    }
                                    lockView.postDelayed(hideRunnable, 1500);
                                }
                            }
                        }
                    }

                };
            }
            // Sending a message, even from the main thread, delays the UI work until the looper
            // next runs.
            uiHandler.sendEmptyMessage(messageWhat);

        }
    }

    @Override
    public void stopRipple() {
        if (displayMode == 0) {
            super.stopRipple();
        } else if (displayMode == 1) {
            // Hides the icon at once only when it is selected, meaning unlocked. Mode 0 stops the
            // base ripple instead.
            if (lockView != null && lockView.isSelected()) {
                lockView.setVisibility(GONE);
            }
        }
    }

    private Runnable hideRunnable;

    /**
     * Shows "Ns", for example 15 gives "15s", unless a game runs. For zero or negative time the
     * text is left as is but the model is still asked to time it. A null listener does nothing at
     * all.
     */
    public void updateCountDown(int timeLeftInSeconds, CountDownListener listener) {
        if (listener == null) {
            return;
        }
        if (timeLeftInSeconds > 0) {
            timeText.setText(String.format("%ds", timeLeftInSeconds));
            if (isGameStarted()) {
                timeText.setVisibility(GONE);
            } else {
                if (timeText.getVisibility() != VISIBLE) {
                    timeText.setVisibility(VISIBLE);
                }
            }
        }
        if (getModel() != null) {
            // The model runs the timing and calls the listener, so ticks and finish come from the
            // model's timer, not this view.
            getModel().timing(timeLeftInSeconds, listener);
        }
    }

    public void setTime(String s) {
        timeText.setText(s);
    }


    @Override
    public void refreshInfo() {
        // A full redraw: rebinding, the reward counter, the gift cover from the model's counts,
        // and creating or updating the template-8 light. The returned light view is not needed
        // here.
        RoomInfo.SeatUser model = getModel();
        bindModel(prefix, authorSign, model);
        if (model != null) {
            setRewardStatistic(model.getCharmNum());
        }
        onInit();
        getPlaceLightView();
    }

    /**
     * 模板 8 的 30 号麦位加载底座背景
     */
    public void updateXqUserBase() {
        if (!hasModel()) {
            return;
        }

        RoomInfo.HomeInfo roomInfo = getModel().getHomeInfoBean();
        if (roomInfo == null) {
            return;
        }

        // The negative elevation is set before the template check, so any seat with home info gets
        // it.
        bottomLayout.setElevation(-1f);

        // Only template 8 is affected. Seat 30 shows the base view, created once at index 0 so it
        // sits before the other children, and other seats hide it.
        if (roomInfo.getTemplateId() == 8) {
            if (getModel().getSeatNum() == 30) {
                View xqPlaceBase = this.bottomLayout.findViewById(R.id.room_xq_place_user_base);
                if (xqPlaceBase == null) {
                    ViewGroup root = this.bottomLayout;
                    // Inflated with attachToRoot false so it gets params matching the
                    // LinearLayout, then added by hand at the first position.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sub_xq_place_base,
                            root,
                            false);
                    view.setId(R.id.room_xq_place_user_base);
                    this.bottomLayout.addView(view, 0);
                    // The 15dp bottom margin on headSpace is set only when the base is first
                    // created. When the base already exists it is just made visible again.
                    ViewGroup.LayoutParams headSpaceLayoutParams = headSpace.getLayoutParams();
                    if (headSpaceLayoutParams instanceof ConstraintLayout.LayoutParams) {
                        ((ConstraintLayout.LayoutParams) headSpaceLayoutParams).bottomMargin = CommonUtils.dpToPxInt(15);
                    }
                } else {
                    xqPlaceBase.setVisibility(VISIBLE);
                }
            } else {
                // Non-30 seats reset the margin to 0 and hide any base left from an earlier
                // seat-30 binding.
                ViewGroup.LayoutParams headSpaceLayoutParams = headSpace.getLayoutParams();
                if (headSpaceLayoutParams instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) headSpaceLayoutParams).bottomMargin = 0;
                }
                View xqPlaceBase = this.bottomLayout.findViewById(R.id.room_xq_place_user_base);
                if (xqPlaceBase != null) {
                    xqPlaceBase.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClickHead() {
        if (getModel() != null) {
            // Releases the model's timer first so no later tick shows the countdown again after it
            // is hidden.
            getModel().releaseTimeHelper();
        }
        timeText.setVisibility(GONE);
    }

    @Override
    public void onLevelChanged(int level) {

        // Creates the gift cover only on a positive level, sized to the avatar and found again by
        // id. Existing covers are updated at any level.
        if (headParent == null) {
            return;
        }
        View giftCover = headParent.findViewById(R.id.view_head_title_cover_gift);
        if (giftCover == null) {

            if (level <= 0) {
                LogUtils.info(logTag, "initCoverGift: haveNum <= 0");
                return;
            }
            giftCover = new MicGifCoverView(getContext());
            ((MicGifCoverView) giftCover).setGifNumCallback(new MicGifCoverView.GifNumCallback() {
                @Override
                public int getGifNum() {
                    // The callback reads the live count from the current model, so a rebound model
                    // is picked up without rebuilding the cover. It returns 0 without a model.
                    RoomInfo.SeatUser model = getModel();
                    if (model != null) {
                        return model.getDouble11MastGiftNum();
                    }
                    return 0;
                }

            });
            giftCover.setId(R.id.view_head_title_cover_gift);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.CENTER;
            ViewGroup.LayoutParams layoutParams1 = headPortrait.getLayoutParams();
            if (layoutParams1 != null) {
                ((MicGifCoverView) giftCover).setCoverSize(layoutParams1.width);
                layoutParams.width = layoutParams1.width;
                layoutParams.height = layoutParams1.height;
            }
            giftCover.setLayoutParams(layoutParams);
            this.headParent.addView(giftCover);
        }

        // The cover shows only for a seated user. An empty seat hides it but keeps the view for
        // later use.
        if (checkHasUser()) {
            giftCover.setVisibility(View.VISIBLE);
            ((MicGifCoverView) giftCover).showCover(level);
        } else {
            giftCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGiftCountChanged(int haveNum, int removeNum) {
        if (headParent == null) {
            return;
        }
        View giftCover = headParent.findViewById(R.id.view_head_title_cover_gift);
        // Nothing happens until onLevelChanged has created the cover.
        if (giftCover instanceof MicGifCoverView) {
            ((MicGifCoverView) giftCover).updateGifState(haveNum, removeNum);
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the ring animation only if one was started before and a background is still
        // set. After resetPlaceBackground the background is null, so nothing restarts.
        Drawable background = placeOtherWrapper.getBackground();
        if (alphaAnimator != null && background != null) {
            stopAlphaFadeAnim();
            startAlphaFadeAnim(background);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the animator from running on a detached view. onAttachedToWindow
        // restarts it.
        stopAlphaFadeAnim();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_head_portrait_title;
    }

    @Override
    public void onReset() {
        RoomInfo.SeatUser model = getModel();
        // Only seated users with time left restart the countdown. The listener hides the text when
        // it finishes and writes each tick into it.
        if (model != null && model.isHasUser()) {

            int countDown = model.getCountDown();
            if (countDown > 0) {
                updateCountDown(countDown, new CountDownListener() {
                    @Override
                    public void onFinish() {
                        timeText.setVisibility(GONE);
                    }

                    @Override
                    public void onTick(String time) {
                        timeText.setText(time);
                    }
                });
            }
        }
    }

    @Override
    public void setRewardStatistic(int value) {
        // Negative values are formatted by absolute value with formatSigned, others with
        // formatWan. For example -1500 is passed as 1500 to formatSigned.
        String text;
        if (value < 0) {
            text = "" + AppConstants.NumberFormatter.formatSigned(Math.abs(value));
        } else {
            text = "" + AppConstants.NumberFormatter.formatWan(value);
        }
        tvRewardStatistic.setText(text);
        if (hasModel() && getModel().getHomeInfoBean() != null) {
            RoomInfo.HomeInfo homeBean = getModel().getHomeInfoBean();
            boolean logic = false;
            // Only templates 6 and 7 change visibility here: shown when seated, GONE when empty.
            // Other templates keep the visibility set elsewhere.
            if (homeBean.getTemplateId() == 6 || homeBean.getTemplateId() == 7) {
                logic = true;
            }
            if (logic) {
                if (!checkHasUser()) {
                    tvRewardStatistic.setVisibility(GONE);
                } else {
                    tvRewardStatistic.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void setRewardStatisticBgColor(int bgResColor) {
        // The value is used directly as an ARGB colour whose channels are added to the
        // background's pixels. A view with no background is left alone.
        Drawable background = tvRewardStatistic.getBackground();
        if (background != null) {
            background.setColorFilter(new PorterDuffColorFilter(bgResColor, PorterDuff.Mode.ADD));
        }
    }

    public void layoutRewardTop() {
        ViewGroup.LayoutParams layoutParams = tvRewardStatistic.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            // Sets the counter above the bottom column, starting at the parent's left edge, with
            // the small heart icon. The top-to-top link is cleared so it does not conflict.
            layoutParams2.topToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams2.bottomToTop = R.id.ll_head_bottom;
            layoutParams2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            tvRewardStatistic.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_room_heart_red, 0, 0, 0);
            tvRewardStatistic.setLayoutParams(layoutParams);
        }
    }

    public void layoutRewardRight() {
        ViewGroup.LayoutParams layoutParams = tvRewardStatistic.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            // Sets the counter at the top, aligned to the head's end edge, with the second heart
            // icon. Bottom and start links are cleared.
            layoutParams2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams2.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams2.endToEnd = R.id.fl_head_parent;
            layoutParams2.startToStart = ConstraintLayout.LayoutParams.UNSET;
            tvRewardStatistic.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_room_heart_red_2, 0, 0, 0);
            tvRewardStatistic.setLayoutParams(layoutParams);
        }
    }

    public void layoutBottomRight() {
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = headParent.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            // Places the bottom column to the right of the head, centred slightly low with bias
            // 0.6. The head is pinned to the parent's start and vertical edges, and its end link
            // is cleared.
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams2.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams2.topToTop = R.id.fl_head_parent;
            layoutParams2.startToEnd = R.id.fl_head_parent;
            layoutParams2.bottomToBottom = R.id.fl_head_parent;
            layoutParams2.verticalBias = 0.6f;
            layoutParams2.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            bottomLayout.setLayoutParams(layoutParams2);
        }
        if (layoutParams1 instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams1;
            layoutParams2.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams2.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            headParent.setLayoutParams(layoutParams2);
        }
    }

    public void layoutBottomLeft() {
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = headParent.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            // Mirror of layoutBottomRight: the column sits to the left of the head, and the head
            // is pinned to the parent's end.
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams2.topToTop = R.id.fl_head_parent;
            layoutParams2.endToStart = R.id.fl_head_parent;
            layoutParams2.bottomToBottom = R.id.fl_head_parent;
            layoutParams2.verticalBias = 0.6f;
            layoutParams2.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            bottomLayout.setLayoutParams(layoutParams2);
        }
        if (layoutParams1 instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams1;
            layoutParams2.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams2.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            headParent.setLayoutParams(layoutParams2);
        }
    }

    public void layoutRewardBelowHead() {
        ViewGroup.LayoutParams layoutParams = tvRewardStatistic.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            // Moves the counter below the bottom column by clearing its link to the column's top.
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams2.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams2.topToBottom = bottomLayout.getId();
            tvRewardStatistic.setLayoutParams(layoutParams);
        }
    }

    public void layoutRewardAboveBottom() {
        // There is no type check here, so the counter's and the bottom column's params must be
        // ConstraintLayout params or the casts throw.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) tvRewardStatistic.getLayoutParams();
        layoutParams1.topToBottom = ConstraintLayout.LayoutParams.UNSET;
        layoutParams1.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        layoutParams1.bottomToTop = R.id.ll_head_bottom;
        layoutParams1.verticalBias = 0f;

        tvRewardStatistic.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams2.topToBottom = R.id.fl_head_parent;

        bottomLayout.setLayoutParams(layoutParams2);
    }

    public void layoutRewardMid() {
        // The counter is placed over the lower part of the head with bias 0.7 between its top and
        // bottom, and the bottom column hangs below the counter. The same cast rule as
        // layoutRewardAboveBottom applies.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) tvRewardStatistic.getLayoutParams();
        layoutParams1.topToBottom = R.id.fl_head_parent;
        layoutParams1.bottomToBottom = R.id.fl_head_parent;
        layoutParams1.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutParams1.verticalBias = 0.7f;
        tvRewardStatistic.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams2.topToBottom = R.id.tv_reward_statistic;
        bottomLayout.setLayoutParams(layoutParams2);
    }

    /**
     * 设置心动灯的心跳显示
     *
     * @param heartbeatFlag 是否显示
     */
    public void setHeartbeatState(boolean heartbeatFlag) {
        // Does nothing until getPlaceLightView has created the light. Empty seats never show the
        // heartbeat, whatever the flag.
        XqPlaceLightView placeLightView = (XqPlaceLightView) this.bottomLayout.findViewById(R.id.room_xq_place_light);
        if (placeLightView != null) {
            if (checkHasUser()) {
                placeLightView.setShowHeartbeat(heartbeatFlag);
            } else {
                placeLightView.setShowHeartbeat(false);
            }
        }

    }

    @Override
    public void setLock(boolean lock) {
        super.setLock(lock);
        ImageView view = lockView;
        if (view != null) {
            // Locked seats show an unselected icon. Unlocked seats select and hide it, and the
            // selected state is what lets startRipple's timeout and stopRipple hide it.
            if (lock) {
                view.setSelected(false);
                lockView.setVisibility(VISIBLE);
            } else {
                view.setSelected(true);
                lockView.setVisibility(GONE);
            }
        } else {
            // Without lockView, the forbidden-mic icon shows the lock state instead.
            setForbidMic(lock);
        }
    }

    public void setXqLightVisible(boolean visible) {
        XqPlaceLightView placeLightView = (XqPlaceLightView) this.bottomLayout.findViewById(R.id.room_xq_place_light);
        if (placeLightView != null) {
            placeLightView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refreshSeat() {
        // Like refreshInfo but without setting the model again, updating the gift cover or the
        // light view.
        RoomInfo.SeatUser model = getModel();
        bindTexts(prefix, authorSign, model);
        if (model != null) {
            setRewardStatistic(model.getCharmNum());
        }
    }

    @Override
    protected void setPlaceTitle(String prefix, String nickName, String align) {
        // An empty nickname falls back to align with no prefix. For example an empty name with
        // align "5" gives "5". An empty seat still ends with a blank name line below.
        if (isEmptyText(nickName)) {
            if (isEmptyText(align)) {
                prefix = "";
                nickName = "";
            } else {
                nickName = align;
                prefix = "";
            }
        }
        if (!checkHasUser()) {
            nameText.setText("");
            return;
        }
        // Without a prefix the name is cut to the default length. With one it reads "prefix:name",
        // for example "A:Bob", cut to the shorter prefix length.
        if (TextUtils.isEmpty(prefix)) {
            nameText.setText(formatText("%s", CommonUtils.ellipsize(nickName, getResources().getInteger(R.integer.default_show_name_length))));
            return;
        }
        nameText.setText(formatText("%s:%s", prefix, CommonUtils.ellipsize(nickName, getResources().getInteger(R.integer.prefix_show_name_length))));
    }

    /**
     * Passed to updateCountDown and on to the model's timer. onTick receives already formatted
     * text and onFinish is called when the time runs out.
     */
    public interface CountDownListener {
        void onFinish();

        void onTick(String time);
    }


}
