/*
 * Carries no data, so only its class tells receivers anything.
 */
package com.pelvotec.cn.tools.event;

public class DynamicRefreshEvent {

}
