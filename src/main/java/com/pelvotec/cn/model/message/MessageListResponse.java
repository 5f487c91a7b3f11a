/*
 * Pairs one BroadcastMessage held in chargeInfo with a list of further BroadcastMessage entries.
 * The two are stored separately, so the single entry is not part of the list, and both are null
 * until set.
 */
package com.pelvotec.cn.model.message;

import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import java.util.List;

public class MessageListResponse {

    private BroadcastMessage chargeInfo;
    private List<BroadcastMessage> list;

    public BroadcastMessage getChargeInfo() {
        return chargeInfo;
    }

    public void setChargeInfo(BroadcastMessage chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    public List<BroadcastMessage> getList() {
        return list;
    }

    public void setList(List<BroadcastMessage> list) {
        this.list = list;
    }
}
