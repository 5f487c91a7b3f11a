/*
 * Subclasses FriendList without adding members, so it has exactly the same shape.
 */
package com.pelvotec.cn.model.note;

public class NoteListModel extends com.pelvotec.cn.module.friend.FriendList {

}
