/*
 * Binds each option row of the role list dialog: it shows the option's label and attaches a click
 * listener that holds this binder and the dialog. Through the binder, the listener reads the
 * shared room id, user id and result callback.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import androidx.fragment.app.DialogFragment;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;

class AuthorOptionBinder implements DataBinder<DialogFragment, AuthorManageDialog.AuthorOption> {

    final String roomId;
    final String userId;
    final SimpleObserver callback;

    AuthorOptionBinder(String roomId, String userId, SimpleObserver callback) {
        this.roomId = roomId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void bind(DialogFragment dialog, SparseViewHolder holder, AuthorManageDialog.AuthorOption option, int position) {
        String label = option.label;
        holder.setText4(R.id.item_title, label);
        holder.itemView.setOnClickListener(new AuthorOptionClickListener(this, label, dialog));
    }
}
