package com.pelvotec.cn.common.event;

/**
 * A change to one dynamic. Posters set type (0 refresh, 1 like, 2 unlike); subscribers read it as
 * the change type or action.
 */
public class DynamicChangedEvent {
    private int type;
    private String dynamicId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChangeType() {
        return type;
    }

    public int getAction() {
        return type;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
