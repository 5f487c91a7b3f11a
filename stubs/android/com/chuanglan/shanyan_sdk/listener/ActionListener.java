// Stands in for the Chuanglan (Shanyan) one-key login SDK's ActionListener.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
