/*
 * Shows one seat's avatar, ripple and emoji effects in the room top bar. The text label is fixed
 * and does not come from the user. It supplies its own child views to RoomPlaceBaseView through
 * the getter overrides. The constructor looks those views up after the superclass constructor
 * returns, so they must already be in the view tree by then. A styled boolean decides whether the
 * label starts visible. refreshInfo rebinds from the current model through bindPlaceInfo, which
 * only changes the avatar and the label.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.RoomInfo;
import com.opensource.svgaplayer.SVGAImageView;

import pl.droidsonroids.gif.GifImageView;

public class RoomTopBarPlaceView extends RoomPlaceBaseView<RoomInfo.SeatUser> {
    private final CircleImageView headView;
    private final SVGAImageView rippleSvgaView;
    private final TextView nameView;
    private final ImageView rippleImageView;
    private final GifImageView browGifView;
    private final GifImageView bombGifView;

    public RoomTopBarPlaceView(@NonNull Context context) {
        this(context, null);
    }

    public RoomTopBarPlaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 0 of the RoomTopBarPlaceView styleable is read with a default of true,
        // so a layout that omits it shows the label. The TypedArray is recycled once the value has
        // been read and must not be used afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomTopBarPlaceView);
        boolean showName = a.getBoolean(0, true);
        a.recycle();

        headView = (CircleImageView) findViewById(R.id.civ_head_portrait);
        nameView = (TextView) findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        rippleSvgaView = (SVGAImageView) findViewById(R.id.ripple_view_svga);
        rippleImageView = (ImageView) findViewById(R.id.ripple_view);
        browGifView = (GifImageView) findViewById(R.id.gif_brow);
        bombGifView = (GifImageView) findViewById(R.id.gif_bomb);
        // Called only after both ripple fields are assigned, so the ripple getter overrides return
        // the found views rather than null if the base setup reads them.
        initRipple();
        nameView.setVisibility(showName ? VISIBLE : GONE);
    }

    @Override
    protected GifImageView getGifBomb() {
        return bombGifView;
    }

    @Override
    protected GifImageView getGifBrow() {
        return browGifView;
    }

    @Override
    public View getHeadView() {
        return headView;
    }

    @Override
    public void onPlaceHide() {

    }

    @Override
    protected SVGAImageView getSVGARippleView() {
        return rippleSvgaView;
    }

    @Override
    protected void initRipple() {
        super.initRipple();
    }

    @Override
    public void onPlaceShow() {

    }

    @Override
    public void onReset() {
    }

    @Override
    protected ImageView getRippleView() {
        return rippleImageView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_top_bar_head;
    }

    @Override
    public void refreshInfo() {
        // Uses whatever model the base class holds. A null model ends in the logged early return
        // below.
        bindPlaceInfo(getModel());
    }

    /**
     * A null bean logs and returns without clearing anything, so the previous avatar and label
     * stay on screen. Otherwise the avatar URL is loaded into the circular head view. The label is
     * always set to the same fixed text, whatever the user's name is.
     */
    public void bindPlaceInfo(RoomInfo.SeatUser micListsBean) {
        if (micListsBean == null) {
            LogUtils.info("RoomPlaceBaseView", "initInfo: micListsBean == null ");
            return;
        }
        String avator = micListsBean.getAvator();
        CommonUtils.loadImage(getContext(), avator, headView);
        nameView.setText("房主");
    }

    @Override
    public void setShowNickName(boolean showNickName) {

    }

    @Override
    public void setRewardStatisticShow(boolean show) {

    }

    @Override
    public void setRewardStatistic(int rewardStar) {

    }


    /**
     * Takes a View visibility constant such as VISIBLE or GONE, and overrides the choice the
     * constructor made from the styled attribute.
     */
    public void setNameVisible(int visible) {
        nameView.setVisibility(visible);
    }


}
