/*
 * Connects a MineUserHeaderView to its child views. The two-argument constructor looks up each
 * required view by id inside source, writes it into the target's fields, and wires the copy row to
 * the target's onClick. unbind later reverses all of this. Construction must come before unbind,
 * and unbind may run only once.
 */
package com.pelvotec.cn.activity.main.page.minesub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;
import com.pelvotec.cn.tools.view.user.UserLabelView;

public class MineUserHeaderView_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind treats null here as a sign of a second call.
     */
    private MineUserHeaderView target;

    private View numberCopyView;

    @UiThread
    public MineUserHeaderView_ViewBinding(MineUserHeaderView target) {
        // The header view itself is used as the root searched for the child ids.
        this(target, target);
    }

    @UiThread
    public MineUserHeaderView_ViewBinding(MineUserHeaderView target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view is not of the given
        // type, so the layout must contain every one of these views.
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.ivPretty = Utils.findRequiredViewAsType(source, R.id.iv_pretty, "field 'ivPretty'", ImageView.class);
        // This id and tv_id come from the com.bobmiyu.kjnet R class rather than com.pelvotec.cn.R.
        target.iv_xb = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.iv_xb, "field 'iv_xb'", ImageView.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", UserImageSvgaView.class);
        target.tvId = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.tv_id, "field 'tvId'", TextView.class);
        target.userLabelView = Utils.findRequiredViewAsType(source, R.id.user_label_view, "field 'userLabelView'", UserLabelView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_number_copy, "method 'onClick'");
        // Kept so unbind can detach the listener later.
        numberCopyView = view;
        // The listener captures the target parameter, so it keeps the header view reachable until
        // unbind clears it. Debouncing ignores further taps until the main thread has handled the
        // first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MineUserHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeat call fails at the check above.
        this.target = null;

        target.imgHead = null;
        target.tvNickName = null;
        target.ivPretty = null;
        target.iv_xb = null;
        target.img_avatar = null;
        target.tvId = null;
        target.userLabelView = null;

        // Removing the listener drops the anonymous class's reference to the target.
        numberCopyView.setOnClickListener(null);
        numberCopyView = null;
    }
}
