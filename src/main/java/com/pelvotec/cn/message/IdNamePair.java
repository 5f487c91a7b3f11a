/*
 * Pairs a boxed Integer key with a String value; the key may be null, so unboxing it without a
 * check throws NullPointerException.
 */
package com.pelvotec.cn.message;

public class IdNamePair {

    private String value;
    private Integer key;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }
}
