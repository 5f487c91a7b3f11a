package com.pelvotec.cn.data.message.users;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class RoomUsersResult {

}
