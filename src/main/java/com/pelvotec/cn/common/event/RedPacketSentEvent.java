/*
 * Has no fields, so nothing about the sent packet travels with it.
 */
package com.pelvotec.cn.common.event;

public class RedPacketSentEvent {

}
