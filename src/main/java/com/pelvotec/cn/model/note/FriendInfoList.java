/*
 * Reuses FriendList under a second name, adding no fields or methods.
 */
package com.pelvotec.cn.model.note;

public class FriendInfoList extends com.pelvotec.cn.module.friend.FriendList {

}
