/*
 * Declares a relay contract with a name constant and subscribe/release methods.
 */
package com.pelvotec.cn.activity.broadcast;

public interface BaseRelay2 {

    String relayName = "IBaseRelay";

    void subscribe();

    void release();

}
