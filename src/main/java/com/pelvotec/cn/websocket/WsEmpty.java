package com.pelvotec.cn.websocket;

/**
 * Declares a public class with no fields, no explicit constructor and no methods.
 */
public class WsEmpty {
}
