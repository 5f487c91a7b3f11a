/*
 * Callback that receives a chosen start date, end date, label and flag.
 */
package com.pelvotec.cn.activity.assets.view;

public interface ResultCallback {
    void onResult(String startDate, String endDate, String dateName, boolean isDur);
}
