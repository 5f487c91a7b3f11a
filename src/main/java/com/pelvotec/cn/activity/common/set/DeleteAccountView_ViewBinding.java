/*
 * Fills DeleteAccountView's four widget fields by id from a view hierarchy and clears them on
 * unbind, following the ButterKnife binder pattern.
 */
package com.pelvotec.cn.activity.common.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.pelvotec.cn.R;

public class DeleteAccountView_ViewBinding implements Unbinder {
    private DeleteAccountView target;

    @UiThread
    public DeleteAccountView_ViewBinding(DeleteAccountView target) {
        // Searches the target's own view hierarchy for the widgets.
        this(target, target);
    }

    @UiThread
    public DeleteAccountView_ViewBinding(DeleteAccountView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, and the
        // message names the field, so a layout mismatch shows up at bind time rather than as a
        // later null.
        target.nextBt = Utils.findRequiredViewAsType(source, R.id.next_bt, "field 'nextBt'", CommonButton.class);
        target.tvPhoneInfo = Utils.findRequiredViewAsType(source, R.id.tv_phone_info, "field 'tvPhoneInfo'", TextView.class);
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayoutCompat.class);
        target.tcConfirm = Utils.findRequiredViewAsType(source, R.id.tc_confirm, "field 'tcConfirm'", TreatyConfirmView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteAccountView target = this.target;
        // Because target is cleared first, a second unbind throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextBt = null;
        target.tvPhoneInfo = null;
        target.llInfo = null;
        target.tcConfirm = null;
    }
}
