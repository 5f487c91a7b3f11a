/*
 * Plain mutable holder for one level entry: a numeric level, a name, a count, a description and an
 * enabled flag. The constructor sets all five together, and getters and setters read or replace
 * them one at a time. No value is checked, so nulls and any int pass through unchanged.
 */
package com.pelvotec.cn.activity.assets;

public class LevelInfo {

    private int level;

    private String name;

    private int count;

    private String desc;

    private boolean enabled;


    public LevelInfo(int level, String name, int count, String desc, boolean enabled) {
        this.level = level;
        this.name = name;
        this.count = count;
        this.desc = desc;
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
