/*
 * Binds RoomMidView's view fields to child views of a source view, in the generated ButterKnife
 * style. The constructor looks up each id with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind nulls the same fields and drops the target, so a second
 * unbind throws.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.banner.BannerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.main.gift.RoomEffectView;
import com.pelvotec.cn.activity.room.view.CircleProgressBar;
import com.pelvotec.cn.activity.room.view.RoomCommentBarrageView;

public class RoomMidView_ViewBinding implements Unbinder {
    /**
     * Bound target; set to null by unbind, which marks the bindings as cleared.
     */
    private RoomMidView room;

    /**
     * Uses the target itself as the source view, so the lookups search its own children.
     */
    @UiThread
    public RoomMidView_ViewBinding(RoomMidView target) {
        this(target, target);
    }

    @UiThread
    public RoomMidView_ViewBinding(RoomMidView target, View source) {
        this.room = target;
        // Each string names the field and appears in the exception if the lookup fails.
        target.topBarStub = Utils.findRequiredViewAsType(source, R.id.top_title_bar_stub, "field 'topBarStub'", ViewStub.class);
        target.mRoomMidUserViewStub = Utils.findRequiredViewAsType(source, R.id.room_user_view_stub, "field 'mRoomMidUserViewStub'", ViewStub.class);
        target.rl_lianji = Utils.findRequiredViewAsType(source, R.id.rl_lianji, "field 'rl_lianji'", LinearLayout.class);
        target.tv_lian_num = Utils.findRequiredViewAsType(source, R.id.tv_lian_num, "field 'tv_lian_num'", TextView.class);
        target.rotating_image = Utils.findRequiredViewAsType(source, R.id.rotating_image, "field 'rotating_image'", CircleProgressBar.class);
        target.roomPlaceView = Utils.findRequiredViewAsType(source, R.id.room_place_view, "field 'roomPlaceView'", RoomMidPlaceView.class);
        target.roomCommentBarrageView = Utils.findRequiredViewAsType(source, R.id.comment_barrage_view, "field 'roomCommentBarrageView'", RoomCommentBarrageView.class);
        target.mVpChatView = Utils.findRequiredViewAsType(source, R.id.vp_room_chat_view, "field 'mVpChatView'", MidChatParentView.class);
        target.roomBottomBar = Utils.findRequiredViewAsType(source, R.id.room_bottom_bar, "field 'roomBottomBar'", RoomMidBottomBarView.class);
        target.parentRoomMiddleView = Utils.findRequiredViewAsType(source, R.id.parent_room_middle_view, "field 'parentRoomMiddleView'", ViewGroup.class);
        target.roomEffectAnim = Utils.findRequiredViewAsType(source, R.id.room_effect_anim, "field 'roomEffectAnim'", RoomEffectView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.action_banner, "field 'banner'", BannerView.class);
        target.bannerLucky = Utils.findRequiredViewAsType(source, R.id.lucky_banner, "field 'bannerLucky'", BannerView.class);
        target.vpRoom_genduo = Utils.findRequiredViewAsType(source, R.id.vp_room_genduo, "field 'vpRoom_genduo'", ImageView.class);
        target.gameContainer = Utils.findRequiredViewAsType(source, R.id.game_container, "field 'gameContainer'", FrameLayout.class);
    }

    /**
     * Subclasses overriding this must call super, so that these fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        RoomMidView target = this.room;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a second call reaches the
        // check above.
        this.room = null;
        target.topBarStub = null;
        target.mRoomMidUserViewStub = null;
        target.rl_lianji = null;
        target.tv_lian_num = null;
        target.rotating_image = null;
        target.roomPlaceView = null;
        target.roomCommentBarrageView = null;
        target.mVpChatView = null;
        target.roomBottomBar = null;
        target.parentRoomMiddleView = null;
        target.roomEffectAnim = null;
        target.banner = null;
        target.bannerLucky = null;
        target.vpRoom_genduo = null;
        target.gameContainer = null;
    }
}
