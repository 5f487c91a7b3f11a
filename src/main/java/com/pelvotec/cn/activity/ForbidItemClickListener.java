/*
 * Click handler for a ban duration row. It sends an all-platform ban of the binder's type with the
 * key of the option at this row's position, and passes the dialog so forbidUser can dismiss it on
 * success.
 */
package com.pelvotec.cn.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.DialogFragment;

class ForbidItemClickListener implements View.OnClickListener {
    final ForbidItemBinder binder;

    final DialogFragment fragment;

    final int position;

    ForbidItemClickListener(ForbidItemBinder binder, DialogFragment fragment, int position) {
        this.binder = binder;
        this.fragment = fragment;
        this.position = position;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        binder.activity.forbidUser(fragment, binder.type, binder.activity.forbidOptions.get(position).getKey());
    }
}
