/*
 * An empty class with no fields; inside RoomInfo the name resolves to RoomInfo's nested HomeInfo
 * instead.
 */
package com.pelvotec.cn.message;

public class HomeInfo {

}
