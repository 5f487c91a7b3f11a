/*
 * Connects DressShowView's fields to the views under a root view, and later clears them. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which throws when a view is
 * missing or of another type and names the field in its message. unbind nulls every field and may
 * run only once.
 */
package com.pelvotec.cn.tools.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;

/**
 * Holds the target only between binding and unbind; a null target marks the binding as cleared.
 */
public class DressShowView_ViewBinding implements Unbinder {
    private DressShowView target;

    @UiThread
    public DressShowView_ViewBinding(DressShowView target) {
        this(target, target);
    }

    @UiThread
    public DressShowView_ViewBinding(DressShowView target, View source) {
        this.target = target;

        target.topic_detail_img = Utils.findRequiredViewAsType(source, R.id.topic_detail_img, "field 'topic_detail_img'", ImageView.class);
        target.zb_name = Utils.findRequiredViewAsType(source, R.id.zb_name, "field 'zb_name'", TextView.class);
        // The ids for tv_name and ivNoble come from another module's R class, matching their
        // BindView annotations.
        target.tv_name = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
        target.tv_qp_name = Utils.findRequiredViewAsType(source, R.id.tv_qp_name, "field 'tv_qp_name'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.topic_detail_img_fl = Utils.findRequiredViewAsType(source, R.id.topic_detail_img_fl, "field 'topic_detail_img_fl'", RelativeLayout.class);
        target.ziliao = Utils.findRequiredViewAsType(source, R.id.ziliao, "field 'ziliao'", RelativeLayout.class);
        target.qipao = Utils.findRequiredViewAsType(source, R.id.qipao, "field 'qipao'", RelativeLayout.class);
        target.piaoping = Utils.findRequiredViewAsType(source, R.id.piaoping, "field 'piaoping'", RelativeLayout.class);
        target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
        target.civ_image = Utils.findRequiredViewAsType(source, R.id.civ_image, "field 'civ_image'", CircleImageView.class);
        target.ivNoble = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.iv_noble, "field 'ivNoble'", ImageView.class);
        target.ivPlaneBg = Utils.findRequiredViewAsType(source, R.id.iv_plane_bg, "field 'ivPlaneBg'", ImageView.class);
        target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
        // ivGrader is looked up by the iv_gender id, exactly as its annotation declares.
        target.ivGrader = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGrader'", ImageView.class);
        target.person_frame = Utils.findRequiredViewAsType(source, R.id.person_home, "field 'person_frame'", UserImageSvgaView.class);
        target.person_db_home = Utils.findRequiredViewAsType(source, R.id.person_db_home, "field 'person_db_home'", UserImageSvgaView.class);
        target.mpbg = Utils.findRequiredViewAsType(source, R.id.mpbg, "field 'mpbg'", UserImageSvgaView.class);
        target.iv_new_user = Utils.findRequiredViewAsType(source, R.id.iv_new_user, "field 'iv_new_user'", ImageView.class);
        target.cs_mpbg = Utils.findRequiredViewAsType(source, R.id.cs_mpbg, "field 'cs_mpbg'", ImageView.class);
        target.cb_gender = Utils.findRequiredViewAsType(source, R.id.cb_gender, "field 'cb_gender'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DressShowView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Once these are null, any DressShowView method that touches these views throws
        // NullPointerException, so none of them should be called after unbind.
        target.topic_detail_img = null;
        target.zb_name = null;
        target.tv_name = null;
        target.tv_left = null;
        target.tv_qp_name = null;
        target.tv_content = null;
        target.tv_number = null;
        target.topic_detail_img_fl = null;
        target.ziliao = null;
        target.qipao = null;
        target.piaoping = null;
        target.civHead = null;
        target.civ_image = null;
        target.ivNoble = null;
        target.ivPlaneBg = null;
        target.ivGrade = null;
        target.ivGrader = null;
        target.person_frame = null;
        target.person_db_home = null;
        target.mpbg = null;
        target.iv_new_user = null;
        target.cs_mpbg = null;
        target.cb_gender = null;
    }
}
