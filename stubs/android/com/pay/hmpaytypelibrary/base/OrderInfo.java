// Stands in for the hmpay library's OrderInfo: an order and its payment state, unpaid unless a test's own call sets it paid.
package com.pay.hmpaytypelibrary.base;

public class OrderInfo {

    private final String orderNo;
    private boolean paid;

    public OrderInfo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
