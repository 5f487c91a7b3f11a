/*
 * When the mic status page arrives, opens a MicEmbraceDialog with the list saved by
 * AdminArrangeMicCallback, this new list, and the parent's owner, index and flag.
 */
package com.pelvotec.cn.activity.helper;

import com.pelvotec.cn.activity.room.dialog.MicEmbraceDialog;
import com.pelvotec.cn.message.MicUser;
import com.pelvotec.cn.message.MicUserPage;

import io.reactivex.functions.Consumer;

import java.util.List;

class ShowArrangeDialogCallback implements Consumer<MicUserPage> {

    final AdminArrangeMicCallback parent;
    final List initialList;

    ShowArrangeDialogCallback(AdminArrangeMicCallback adminArrangeMicCallback,List oldList) {
        this.parent = adminArrangeMicCallback;
        this.initialList = oldList;
    }
    @Override
    public void accept(MicUserPage micUserPage) throws Exception {
        final List<MicUser> newList = micUserPage.getList();
        MicEmbraceDialog exchangeMicDialog = new MicEmbraceDialog();
        exchangeMicDialog.setData(parent.owner,
                parent.index, initialList, newList, parent.flag);
        // Shown on the owner's fragmentManager under a fixed tag.
        exchangeMicDialog.show(parent.owner.fragmentManager, "init_admin_arrange_mic_dialog");
    }
}
