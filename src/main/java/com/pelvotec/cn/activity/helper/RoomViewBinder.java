/*
 * Lets a component receive the RoomView it should call into.
 */
package com.pelvotec.cn.activity.helper;

public interface RoomViewBinder {
    void bind(RoomView helper);
}
