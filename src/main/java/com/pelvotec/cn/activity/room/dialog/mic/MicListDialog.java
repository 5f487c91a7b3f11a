/*
 * Base for mic list dialogs: each subclass supplies its layout and accepts user lists pushed in
 * through `updateUsers`.
 */
package com.pelvotec.cn.activity.room.dialog.mic;

import com.ixrivex.common_data.dialog.BaseDialog;
import com.pelvotec.cn.message.MicUser;

import java.util.List;

public abstract class MicListDialog extends BaseDialog {
    public abstract void updateUsers(List<MicUser> users);

    @Override
    protected abstract int getLayoutId2();
}
