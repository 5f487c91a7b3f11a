package com.pelvotec.cn.common.event;

/** Posted when a dynamic is deleted. */
public class DynamicDeletedEvent {
    private String dynamicId;

    public DynamicDeletedEvent(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicId() {
        return dynamicId;
    }
}
