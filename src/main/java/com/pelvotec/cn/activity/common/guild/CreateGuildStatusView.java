/*
 * Shows the review status of a guild application from a FlagResponse. accept2 takes the response
 * out of the DataItem and bindGuild fills the views: status 1 shows the under-review image and
 * text, and status 2 shows the failed image plus the refusal reason. Any other status leaves the
 * status views as the layout set them. The icon, name, id and introduction are filled in every
 * case. setTopBar only turns off the bar shadow.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.FlagResponse;

public class CreateGuildStatusView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {


    @BindView(R.id.guild_audit_status_img)
    ImageView guildAuditStatusImg;
    @BindView(R.id.guild_audit_status_tv)
    TextView guildAuditStatusTv;
    @BindView(R.id.guild_refused_reason)
    TextView guildRefusedReason;
    @BindView(R.id.guild_refused_reason_view)
    View guildRefusedReasonView;
    @BindView(R.id.guild_info)
    TextView guildInfo;
    @BindView(R.id.guild_cover_img)
    ImageView guildCoverImg;
    @BindView(R.id.guild_cover_card)
    CardView guildCoverCard;
    /**
     * This id comes from com.bobmiyu.kjnet.R, unlike most ids here, and must match the lookup in
     * the binding class.
     */
    @BindView(com.bobmiyu.kjnet.R.id.guild_name)
    TextView guildName;
    @BindView(R.id.guild_id)
    TextView guildId;
    @BindView(R.id.guild_info_detail)
    TextView guildInfoDetail;
    @BindView(R.id.guild_introduce)
    TextView guildIntroduce;
    @BindView(R.id.guild_introduce_num)
    TextView guildIntroduceNum;
    @BindView(com.bobmiyu.kjnet.R.id.tv_ensure)
    TextView tvEnsure;

    /**
     * Set by accept2 before bindGuild reads it; bindGuild cannot run before that.
     */
    private FlagResponse guild;

    public CreateGuildStatusView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_create_guild_status;
    }


    @Override
    public void accept2(DataItem dataItem) {
        // The cast throws ClassCastException if the DataItem holds anything other than a
        // FlagResponse.
        guild = (FlagResponse) dataItem.getData();
        bindGuild();
    }

    @Override
    public void setTopBar(TopbarView topbarView) {
        topbarView.setShadow(false);
    }
    @SuppressLint("CheckResult")
    private void onRefusedReasonShown() {

    }



    private void bindGuild() {
        if (guild.getGuildStatus() == 1) {//审核中
            guildAuditStatusImg.setBackgroundResource(R.mipmap.guild_under_review_pic);
            guildAuditStatusTv.setText("审核中");
        } else if (guild.getGuildStatus() == 2) {//平台审核失败
            guildAuditStatusImg.setBackgroundResource(R.mipmap.guild_failed_pic);
            guildAuditStatusTv.setText("平台审核失败");
            // Both the reason text and its view are made visible together, only for status 2.
            guildRefusedReason.setVisibility(VISIBLE);
            guildRefusedReasonView.setVisibility(VISIBLE);
            guildRefusedReason.setText("失败原因:" + guild.getGuildRemark());
            onRefusedReasonShown();
        }
        CommonUtils.loadImage(getContext(), guild.getGuildIcon(), guildCoverImg);
        guildName.setText(guild.getGuildName());
        // %d needs guildNumber to be an integer type; a value of 1024 prints "公会ID:1024".
        guildId.setText(String.format("公会ID:%d", guild.getGuildNumber()));
        guildIntroduce.setText(guild.getGuildIntroduction());
        // Shows the introduction length against 200: an introduction of 57 characters prints
        // "57/200". A null introduction throws here.
        guildIntroduceNum.setText(String.format("%d/200", guild.getGuildIntroduction().length()));
    }

}
