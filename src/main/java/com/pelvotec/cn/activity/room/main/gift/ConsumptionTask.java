package com.pelvotec.cn.activity.room.main.gift;

import com.pelvotec.cn.activity.room.dialog.GiftDialogFragment;

import java.util.List;

/*
送礼消费任务：一次点击发送排队执行
 */
public class ConsumptionTask extends GiftTask {

    //礼物id
    public String giftId;

    //发起发送的礼物面板
    public GiftDialogFragment dialogFragment;

    //接收人的用户id
    public List<String> userIds;
}
