/*
 * Adds no fields or methods, so a ChatNoteList holds only what FriendList declares.
 */
package com.pelvotec.cn.model.chat;

public class ChatNoteList extends com.pelvotec.cn.module.friend.FriendList {

}
