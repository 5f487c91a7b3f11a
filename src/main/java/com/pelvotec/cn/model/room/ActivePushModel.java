/*
 * Subclasses GiftInfo without adding members, so it carries the same data.
 */
package com.pelvotec.cn.model.room;

public class ActivePushModel extends com.pelvotec.cn.model.message.GiftInfo {

}
