/*
 * When a MicUserPage arrives, its list is kept as the old list and the owner's roomApi is asked
 * for the room mic status. ShowArrangeDialogCallback receives that reply, carrying this object's
 * owner, index and flag plus the old list.
 */
package com.pelvotec.cn.activity.helper;

import com.pelvotec.cn.message.MicUser;
import com.pelvotec.cn.message.MicUserPage;

import io.reactivex.functions.Consumer;

import java.util.List;

class AdminArrangeMicCallback implements Consumer<MicUserPage> {

    AdminArrangeMicCallback(RoomMidListenerImpl roomMidListener, int micIndex,
                            boolean isExchange) {
        this.owner = roomMidListener;
        this.index = micIndex;
        this.flag = isExchange;
    }

    final RoomMidListenerImpl owner;
    final int index;
    final boolean flag;
    @Override
    public void accept(MicUserPage page) throws Exception {
        List<MicUser> oldList = page.getList();
        owner.roomApi.getRoomMicStatus(new ShowArrangeDialogCallback(this,oldList));
    }
}
