/*
 * Connects CreateGuildView's annotated fields and its click handler to views found under a source
 * view. The constructor looks up each view by id and casts it to the field's type. For the five
 * clickable ids it also installs a debouncing listener that calls target.onClick, keeping each of
 * those views so unbind can detach them. unbind nulls every field and listener and refuses a
 * second call.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.EditBoxView;
import com.ixrivex.common_data.view.InputBoxView;
import com.ixrivex.common_data.view.image.MImageView;
import com.ixrivex.common_data.view.item.ItemCusView;
import com.ixrivex.common_data.view.media.MediaSelectView;

public class CreateGuildView_ViewBinding implements Unbinder {
	private CreateGuildView target;

	/**
	 * These references let unbind clear the listeners after the target's fields are set to null,
	 * and they include guild_type_introduce, which has no field.
	 */
	private View viewBgPicCover;
	private View viewGuildTypeIntroduce;
	private View viewBgPicLicense;
	private View viewIvDel;
	private View viewItemCreateType;

	@UiThread
	public CreateGuildView_ViewBinding(CreateGuildView target) {
		// CreateGuildView is itself a view, so it serves as both the target and the root searched
		// for ids.
		this(target, target);
	}

	@UiThread
	public CreateGuildView_ViewBinding(final CreateGuildView target, View source) {
		this.target = target;

		View view;
		// A required lookup fails with the quoted field description when the id is missing or the
		// view is of another type, so a layout mismatch surfaces at bind time.
		target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
		target.inputHomeName = Utils.findRequiredViewAsType(source, R.id.input_home_name, "field 'inputHomeName'", InputBoxView.class);
		target.itemCusRoomName = Utils.findRequiredViewAsType(source, R.id.item_cus_room_name, "field 'itemCusRoomName'", ItemCusView.class);
		// Clickable views are found as plain View first and then cast, so the same instance
		// receives both the field assignment and the listener.
		view = Utils.findRequiredView(source, R.id.bg_pic_cover, "field 'bgPicCover' and method 'onClick'");
		target.bgPicCover = Utils.castView(view, R.id.bg_pic_cover, "field 'bgPicCover'", MImageView.class);
		viewBgPicCover = view;
		// The debouncing listener ignores rapid repeat taps, on top of the three-second throttle
		// that CreateGuildView applies separately to the save button.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.guildCover = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.guild_cover, "field 'guildCover'", ItemCusView.class);
		view = Utils.findRequiredView(source, R.id.item_create_type, "field 'guildType' and method 'onClick'");
		target.guildType = Utils.castView(view, R.id.item_create_type, "field 'guildType'", ItemCusView.class);
		viewItemCreateType = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.guildIntroduce = Utils.findRequiredViewAsType(source, R.id.edit_box_view, "field 'guildIntroduce'", EditBoxView.class);
		target.inputPhone = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.input_phone, "field 'inputPhone'", InputBoxView.class);
		target.inputCode = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.input_code, "field 'inputCode'", InputBoxView.class);
		target.inputWechat = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.input_wechat, "field 'inputWechat'", InputBoxView.class);
		target.inputQQ = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.input_qq, "field 'inputQQ'", InputBoxView.class);
		target.inputCompanyName = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.input_company_name, "field 'inputCompanyName'", InputBoxView.class);
		view = Utils.findRequiredView(source, com.pelvotec.cn.R.id.bg_pic_license, "field 'bgPicLicense' and method 'onClick'");
		target.bgPicLicense = Utils.castView(view, com.pelvotec.cn.R.id.bg_pic_license, "field 'bgPicLicense'", MImageView.class);
		viewBgPicLicense = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mediaSelectView = Utils.findRequiredViewAsType(source, R.id.media_select_view, "field 'mediaSelectView'", MediaSelectView.class);
		target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
		target.guildInfo = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.guild_info, "field 'guildInfo'", ItemCusView.class);
		target.guildCompanyInfo = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.guild_company_info, "field 'guildCompanyInfo'", ItemCusView.class);
		target.itemCreateTypeFl = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.item_create_type_fl, "field 'itemCreateTypeFl'", FrameLayout.class);
		view = Utils.findRequiredView(source, com.pelvotec.cn.R.id.iv_del, "field 'delImg' and method 'onClick'");
		target.delImg = Utils.castView(view, com.pelvotec.cn.R.id.iv_del, "field 'delImg'", ImageView.class);
		viewIvDel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.bgPicCoverReplace = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.bg_pic_cover_replace, "field 'bgPicCoverReplace'", TextView.class);
		target.inputCompanyRemark = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.input_company_remark, "field 'inputCompanyRemark'", TextView.class);
		// This id is bound only for its click; the stored view exists solely so unbind can remove
		// the listener.
		view = Utils.findRequiredView(source, com.pelvotec.cn.R.id.guild_type_introduce, "method 'onClick'");
		viewGuildTypeIntroduce = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CreateGuildView target = this.target;
		// The target reference doubles as the bound flag, so a second unbind throws instead of
		// silently running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llParent = null;
		target.inputHomeName = null;
		target.itemCusRoomName = null;
		target.bgPicCover = null;
		target.guildCover = null;
		target.guildType = null;
		target.guildIntroduce = null;
		target.inputPhone = null;
		target.inputCode = null;
		target.inputWechat = null;
		target.inputQQ = null;
		target.inputCompanyName = null;
		target.bgPicLicense = null;
		target.mediaSelectView = null;
		target.tvSave = null;
		target.guildInfo = null;
		target.guildCompanyInfo = null;
		target.itemCreateTypeFl = null;
		target.delImg = null;
		target.bgPicCoverReplace = null;
		target.inputCompanyRemark = null;

		// Listeners are removed through the stored views because the target's fields were already
		// nulled above.
		viewBgPicCover.setOnClickListener(null);
		viewBgPicCover = null;
		viewItemCreateType.setOnClickListener(null);
		viewItemCreateType = null;
		viewBgPicLicense.setOnClickListener(null);
		viewBgPicLicense = null;
		viewIvDel.setOnClickListener(null);
		viewIvDel = null;
		viewGuildTypeIntroduce.setOnClickListener(null);
		viewGuildTypeIntroduce = null;
	}
}
