/*
 * Shows one seat's avatar and a formatted title line in a side panel that slides partly off screen
 * and back when its collapse icon is tapped. bindModel is the entry point: it stores the seat
 * through the base class, fills the avatar and title through showHeadInfo, then applies the lock
 * state, which reuses the avatar source saved by showHeadInfo. The collapse listener is attached
 * only once showHeadInfo has run. An animating flag makes a tap during a slide do nothing.
 */
package com.pelvotec.cn.activity.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.RoomInfo;
import com.opensource.svgaplayer.SVGAImageView;

import pl.droidsonroids.gif.GifImageView;

public class RoomLeftSideView extends RoomPlaceBaseView<RoomInfo.SeatUser> {
    private final CircleImageView headImage;
    private final TextView nameText;
    private final ImageView rippleView;
    private final GifImageView gifBrow;
    private final ImageView collapseIcon;
    private final SVGAImageView rippleSvga;
    private final LinearLayout headParent;
    private final GifImageView gifBomb;
    /**
     * Pixel width converted from 10dp; the slide distance is the head container's width minus this
     * value.
     */
    private final int offset;
    private String topTitle;
    /**
     * Avatar source remembered by showHeadInfo so setLockState can load it again when the seat is
     * unlocked; it is null until showHeadInfo runs.
     */
    private Object headUrl;
    /**
     * True while a slide runs; each animation end listener clears it so the next tap can slide.
     */
    private boolean animating = false;

    public RoomLeftSideView(@NonNull Context context) {
        super(context);
        headImage = findViewById(R.id.civ_head_portrait);
        headParent = findViewById(R.id.ll_head_portrait_parent);
        nameText = findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        collapseIcon = findViewById(R.id.iv_collapse);
        rippleView = findViewById(R.id.ripple_view);
        gifBrow = findViewById(R.id.gif_brow);
        gifBomb = findViewById(R.id.gif_bomb);
        rippleSvga = findViewById(R.id.ripple_view_svga);
        // Runs after the views above are found, because the base ripple setup reads the ripple
        // view through getRippleView.
        initRipple();
        offset = CommonUtils.dipToPx(getContext(), 10);
    }


    private void onCollapseClick(View view) {
        toggleCollapse(view);
    }

    private void toggleCollapse(View view) {
        if (animating) return;

        animating = true;
        // A negative x means the panel is currently slid to the left, so it moves right; otherwise
        // it moves left. Both directions move by the head container width minus offset. For
        // example, a 120px container with a 30px offset gives a 90px slide, so two taps bring it
        // back to where it started.
        if (getX() < 0) {
            animate().translationXBy(headParent.getWidth() - offset).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    collapseIcon.setImageResource(com.pelvotec.cn.R.mipmap.ic_launcher_test);
                    animating = false;
                }
            });
        } else {
            animate().translationXBy(-headParent.getWidth() + offset).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    collapseIcon.setImageResource(com.pelvotec.cn.R.mipmap.ic_launcher_test);
                    animating = false;
                }
            });
        }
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
    public int getLayoutId() {
        return R.layout.view_room_left_head_title_fold;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void setShowNickName(boolean showNickName) {

    }

    @Override
    public void setRewardStatistic(int charmNum) {

    }

    @Override
    public void setRewardStatisticShow(boolean show) {

    }

    @Override
    public void setLockState(boolean isLock) {
        int defaultHead = com.pelvotec.cn.R.mipmap.ic_launcher_test;
        // When locked, the saved avatar is not passed and only the default resource is supplied as
        // fallback; when unlocked, the avatar from the last showHeadInfo call is loaded again.
        if (isLock) {
            CommonUtils.loadImage(getContext(), "", headImage, defaultHead);
        } else {
            CommonUtils.loadImage(getContext(), headUrl, headImage, defaultHead);
        }
    }

    public void showHeadInfo(Object headUrl, String name, String houseNum) {
        // A null or empty house number becomes an empty string before it is formatted and
        // shortened.
        if (TextUtils.isEmpty(houseNum)) {
            houseNum = "";
        }
        String houseInfo = getResources().getString(R.string.house_title);
        this.headUrl = headUrl;
        CommonUtils.loadImage(getContext(), headUrl, headImage, com.pelvotec.cn.R.mipmap.ic_launcher_test);
        // house_title is a format string: name fills its first argument, and houseNum fills the
        // second after CommonUtils.ellipsize shortens it with a limit of 5.
        nameText.setText(String.format(houseInfo, name, CommonUtils.ellipsize(houseNum, 5)));
        collapseIcon.setOnClickListener(this::onCollapseClick);
    }

    public void setTopTitle(String title) {
        this.topTitle = title;
    }

    /**
     * Order matters: setModel links this view to the seat and may run pending hide tasks, and
     * showHeadInfo saves the avatar that setLockState then reads. The stored top title goes into
     * the name slot and the seat nickname into the house-number slot.
     */
    public void bindModel(RoomInfo.SeatUser head) {
        setModel(head);
        showHeadInfo(head.getAvator(), topTitle, head.getNickname());
        setLockState(head.isLock());
    }
}
