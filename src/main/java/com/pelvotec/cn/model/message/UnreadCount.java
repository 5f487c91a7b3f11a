/*
 * Declares an empty type; its instances hold no fields and expose no methods.
 */
package com.pelvotec.cn.model.message;

public class UnreadCount {

}
