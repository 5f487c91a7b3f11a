/*
 * Pairs a canSend flag with a payload of any type T. Neither field has a default beyond Java's
 * false and null.
 */
package com.pelvotec.cn.model;

public class DynamicResult<T> {

    private boolean canSend;

    private T dynamicVOPage;

    public T getDynamicVOPage() {
        return dynamicVOPage;
    }

    public boolean isCanSend() {
        return canSend;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public void setDynamicVOPage(T dynamicVOPage) {
        this.dynamicVOPage = dynamicVOPage;
    }
}
