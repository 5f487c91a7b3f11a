/*
 * Abstract dialog base whose subclasses supply a layout id and refresh their content from two
 * MicUser lists, newAttendList and newWheatList.
 */
package com.pelvotec.cn.activity.room.dialog;

import com.ixrivex.common_data.dialog.BaseDialog;
import com.pelvotec.cn.message.MicUser;

import java.util.List;

public abstract class BaseListDialog extends BaseDialog {

    @Override
    protected abstract int getLayoutId2();

    public abstract void updateLists(List<MicUser> newAttendList, List<MicUser> newWheatList);

}
