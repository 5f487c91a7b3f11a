/*
 * Has no fields; the event's type is its only information.
 */
package com.pelvotec.cn.tools.eventbus;

public class PaySuccessEvent {

}
