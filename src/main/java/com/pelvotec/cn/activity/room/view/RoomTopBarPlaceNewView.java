/*
 * Top-bar seat avatar: it finds its head, ripple, close-mic, emoji, bomb, SVGA ripple and
 * game-status views and hands most of them to the base class for effects. bindPlaceInfo, also
 * reached through refreshInfo with the current model, loads the avatar and updates the close-mic
 * marker. When the room has statistics enabled, it also forwards the charm number to the place
 * change listener. setSizeHeadStyle resizes the head, the ripple and the mute margins for one of
 * two size styles.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.RoomInfo;
import com.opensource.svgaplayer.SVGAImageView;

import pl.droidsonroids.gif.GifImageView;

public class RoomTopBarPlaceNewView extends RoomPlaceBaseView<RoomInfo.SeatUser> {
    /**
     * The only size style with its own branch in setSizeHeadStyle; any other value takes the
     * smaller sizes.
     */
    public static final int STYLE_MEDIUM = 1;
    private final CircleImageView headImage;
    private final ImageView rippleView;
    private final ImageView closeMicIcon;
    private final GifImageView gifBrow;
    private final GifImageView gifBomb;
    private final SVGAImageView rippleSvga;
    /**
     * Starts at 0, so a first call to setSizeHeadStyle(0) returns early and leaves the sizes
     * untouched.
     */
    private int headSizeStyle;
    private ImageView gameStatusIcon;

    public RoomTopBarPlaceNewView(@NonNull Context context) {
        this(context, null);
    }

    public RoomTopBarPlaceNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        headImage = findViewById(R.id.civ_head_portrait);
        rippleView = findViewById(R.id.ripple_view);
        gifBrow = findViewById(R.id.gif_brow);
        closeMicIcon = findViewById(R.id.iv_close_mic);
        gifBomb = findViewById(R.id.gif_bomb);
        gameStatusIcon = findViewById(R.id.user_game_status);
        rippleSvga = findViewById(R.id.ripple_view_svga);
        // Called after the fields are assigned so the base ripple setup sees this class's ripple
        // view.
        initRipple();
    }

    @Override
    protected void initRipple() {
        super.initRipple();
    }


    @Override
    public View getCloseMicView() {
        return closeMicIcon;
    }

    @Override
    protected GifImageView getGifBomb() {
        return gifBomb;
    }

    @Override
    protected GifImageView getGifBrow() {
        return gifBrow;
    }

    @Override
    public View getHeadView() {
        return headImage;
    }

    @Override
    protected SVGAImageView getSVGARippleView() {
        return rippleSvga;
    }

    @Override
    protected ImageView getRippleView() {
        return rippleView;
    }

    @Override
    public void onPlaceShow() {

    }

    @Override
    public void onPlaceHide() {

    }

    @Override
    public void refreshInfo() {
        bindPlaceInfo(getModel());

    }

    @Override
    protected void setPlaceTitle(String prefix, String nickName, String fallbackName) {


    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_top_bar_head_new;
    }

    @Override
    public void setShowNickName(boolean showNicknames) {

    }

    /**
     * The charm number goes to the listener as its display count; with no listener it is dropped.
     */
    @Override
    public void setRewardStatistic(int charmNum) {
        if (placeChangeListener != null) {
            placeChangeListener.onPlaceChanged(charmNum);
        }
    }

    @Override
    public void setRewardStatisticShow(boolean display) {

    }

    @Override
    public void onReset() {

    }

    /**
     * A null seat is only logged. The avatar is loaded and the close-mic marker updated before the
     * home info checks, which are skipped entirely when the seat has no home info.
     */
    public void bindPlaceInfo(RoomInfo.SeatUser micListsBean) {
        if (micListsBean == null) {
            LogUtils.error(tag, "initInfo: micListsBean == null ");
            return;
        }
        String name = micListsBean.getAvator();
        CommonUtils.loadImage(getContext(), name, headImage);

        refreshCloseMic();
        RoomInfo.HomeInfo home = micListsBean.getHomeInfoBean();
        if (home != null) {
            // With statistics enabled, the charm number goes through setRewardStatistic to the
            // place change listener.
            boolean isOpen = home.isStatistics();
            setRewardStatisticShow(isOpen);
            if (isOpen) {
                setRewardStatistic(micListsBean.getCharmNum());
            }
            // An author value of 1 marks the host; only then is a title with the fallback name
            // passed and nicknames shown.
            boolean isHost = micListsBean.getAuthor() == 1;
            if (isHost) {
                setPlaceTitle("", "", "房主");
                setShowNickName(isHost);
            } else {
                setShowNickName(false);
            }
        }

    }

    public void setSizeHeadStyle(int style) {
        // A repeated call with the current style does no work.
        if (headSizeStyle == style) {
            LogUtils.debug(tag, "setSizeStyle: headSizeStyle == style");
            return;
        }
        // The style is recorded before the size check, so after a zero head size, later calls with
        // the same style also return early.
        headSizeStyle = style;
        Resources resources = getResources();
        int headSize;
        int wrapperSize;
        int muteSize;
        switch (style) {
            case STYLE_MEDIUM: {
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_m);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_s);
                // Mute margin in dp, converted to pixels for all four sides below: 8 for medium, 7
                // otherwise.
                muteSize = 8;
                break;
            }
            default: {
                headSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_size_s);
                wrapperSize = resources.getDimensionPixelSize(R.dimen.head_portrait_icon_place_wrapper_size_xs);
                muteSize = 7;
            }
        }
        if (headSize == 0) {
            return;
        }
        // New FrameLayout params centre the head and the ripple, replacing their previous params,
        // including any margins.
        FrameLayout.LayoutParams headLp = new FrameLayout.LayoutParams(
                headSize, headSize, Gravity.CENTER);
        headImage.setLayoutParams(headLp);
        FrameLayout.LayoutParams rippleLp = new FrameLayout.LayoutParams(
                wrapperSize, wrapperSize, Gravity.CENTER);
        rippleView.setLayoutParams(rippleLp);
        // The mute margins go on the close-mic icon's own layout params, which are set back on it
        // so they apply from its next layout pass.
        if (closeMicIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams muteLp = (ViewGroup.MarginLayoutParams) closeMicIcon.getLayoutParams();
            muteLp.setMargins(CommonUtils.dpToPxInt(muteSize), CommonUtils.dpToPxInt(muteSize), CommonUtils.dpToPxInt(muteSize), CommonUtils.dpToPxInt(muteSize));
            closeMicIcon.setLayoutParams(muteLp);
        }

    }

    /**
     * The game status icon shows only for mode 2; every other mode hides it with GONE.
     */
    public void setUserGameStatusVis(int mode) {
        gameStatusIcon.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }
}
