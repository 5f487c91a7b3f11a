// Stands in for the hmpay library's OnPayResultListener.
package com.pay.hmpaytypelibrary.base;

public interface OnPayResultListener {
    void onSuccess(OrderInfo orderInfo);

    void onError(String retMsg);
}
