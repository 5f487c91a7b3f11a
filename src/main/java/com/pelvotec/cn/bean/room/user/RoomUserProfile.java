/*
 * Declares nothing: no fields, methods or nested types.
 */
package com.pelvotec.cn.bean.room.user;

public class RoomUserProfile {

}
