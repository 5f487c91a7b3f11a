/*
 * Plain data record for one gift effect; the queues match tasks by id when finishing or removing
 * them and by key when removing by name, so both should be non-null.
 */
package com.pelvotec.cn.activity.room.main.gift;

import com.pelvotec.cn.activity.room.dialog.GiftDialogFragment;

import java.util.List;

/*
特效
 */
public class GiftTask {

    public String id;

    //礼物
    public String key;

    //礼物和动效信息
    public GiftDialogFragment info;

    //发送人的名字
    public String senderName;

    //连击数量
    public int comboCount;

    //发送的礼物数量
    public int amount;

    //接收的人的名字
    public List<String> receivers;
    public int level;

}
