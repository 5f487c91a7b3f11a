// Stands in for the Chuanglan (Shanyan) one-key login SDK's InitListener.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
