/*
 * Binds one row of the all-platform ban duration dialog and wires its click. For type 3 (speech)
 * or 4 (microphone), the row label gets a (上次操作) suffix when the user is already banned that way
 * and the row's key equals the stored ban time. Taps go through ForbidItemClickListener to the
 * activity's forbidUser.
 */
package com.pelvotec.cn.activity;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;

class ForbidItemBinder implements DataBinder<DialogFragment, String> {
    final PersonHomeActivity activity;

    final int type;

    ForbidItemBinder(PersonHomeActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void bind(DialogFragment dialog, SparseViewHolder holder, String label, int position) {
        TextView itemTitle = (TextView) holder.findChildView(R.id.item_title);
        // Rows read the activity's forbidInfo and forbidKeys directly. forbidKeys is index-aligned
        // with the dialog labels, so position picks this row's key. When forbidInfo is still null,
        // no text is set here.
        if (activity.forbidInfo != null) {
            if (type == 3) {//禁言
                //是否禁言
                if (activity.forbidInfo.isAllPlatformForbidSay() &&
                        activity.forbidKeys.get(position) == activity.forbidInfo.getAllPlatformForbidSayTime()) {
                    itemTitle.setText(String.format("%s(上次操作)", label));
                } else {
                    itemTitle.setText(label);
                }
            } else if (type == 4) {//麦
                if (activity.forbidInfo.isAllPlatformForbidMicrophone() &&
                        activity.forbidKeys.get(position) == activity.forbidInfo.getAllPlatformForbidMicrophoneTime()) {
                    itemTitle.setText(String.format("%s(上次操作)", label));
                } else {
                    itemTitle.setText(label);
                }
            }
        }


        holder.itemView.setOnClickListener(new ForbidItemClickListener(this, dialog, position));
    }
}
