/*
 * Binds the thirteen view fields of CreateGuildStatusView by id from a source view and clears them
 * again in unbind. Each lookup is required, so a layout missing any id fails during construction.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class CreateGuildStatusView_ViewBinding implements Unbinder {
    private CreateGuildStatusView target;

    @UiThread
    public CreateGuildStatusView_ViewBinding(CreateGuildStatusView target) {
        // Passes the view as its own source, so the lookups search its child views.
        this(target, target);
    }

    @UiThread
    public CreateGuildStatusView_ViewBinding(CreateGuildStatusView target, View source) {
        this.target = target;

        // Each call casts the found view to the field's class and throws if the id is absent or
        // the class does not match.
        target.guildAuditStatusImg = Utils.findRequiredViewAsType(source, R.id.guild_audit_status_img, "field 'guildAuditStatusImg'", ImageView.class);
        target.guildAuditStatusTv = Utils.findRequiredViewAsType(source, R.id.guild_audit_status_tv, "field 'guildAuditStatusTv'", TextView.class);
        target.guildRefusedReason = Utils.findRequiredViewAsType(source, R.id.guild_refused_reason, "field 'guildRefusedReason'", TextView.class);
        // findRequiredView does no cast because the field is declared as a plain View.
        target.guildRefusedReasonView = Utils.findRequiredView(source, R.id.guild_refused_reason_view, "field 'guildRefusedReasonView'");
        target.guildInfo = Utils.findRequiredViewAsType(source, R.id.guild_info, "field 'guildInfo'", TextView.class);
        target.guildCoverImg = Utils.findRequiredViewAsType(source, R.id.guild_cover_img, "field 'guildCoverImg'", ImageView.class);
        target.guildCoverCard = Utils.findRequiredViewAsType(source, R.id.guild_cover_card, "field 'guildCoverCard'", CardView.class);
        // This id comes from com.bobmiyu.kjnet.R, not com.pelvotec.cn.R, to match the @BindView
        // annotation. The same holds for tv_ensure. Changing one side means changing the other.
        target.guildName = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.guild_name, "field 'guildName'", TextView.class);
        // The rest of the ids use com.pelvotec.cn.R again, matching their @BindView annotations.
        target.guildId = Utils.findRequiredViewAsType(source, R.id.guild_id, "field 'guildId'", TextView.class);
        target.guildInfoDetail = Utils.findRequiredViewAsType(source, R.id.guild_info_detail, "field 'guildInfoDetail'", TextView.class);
        target.guildIntroduce = Utils.findRequiredViewAsType(source, R.id.guild_introduce, "field 'guildIntroduce'", TextView.class);
        target.guildIntroduceNum = Utils.findRequiredViewAsType(source, R.id.guild_introduce_num, "field 'guildIntroduceNum'", TextView.class);
        target.tvEnsure = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.tv_ensure, "field 'tvEnsure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateGuildStatusView target = this.target;
        if (target == null) {
            // A second call to unbind throws, because target is cleared on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that a later call fails at the check above.
        this.target = null;

        // Each bound field goes back to null, so the view stops holding these references once it
        // is unbound.
        target.guildAuditStatusImg = null;
        target.guildAuditStatusTv = null;
        target.guildRefusedReason = null;
        target.guildRefusedReasonView = null;
        target.guildInfo = null;
        target.guildCoverImg = null;
        target.guildCoverCard = null;
        target.guildName = null;
        target.guildId = null;
        target.guildInfoDetail = null;
        target.guildIntroduce = null;
        target.guildIntroduceNum = null;
        target.tvEnsure = null;
    }
}
