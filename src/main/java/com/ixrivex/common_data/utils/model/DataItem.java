/*
 * Holds one generic display entry: three int dimensions, an int type, a long time, a free Object
 * payload, five strings and a boolean flag. Instances come only from the static factories, because
 * the constructor is private. Each factory sets its own subset of fields and leaves the rest at
 * Java defaults (0, 0L, false, null). Callers read the fields through getters and may change most
 * of them later through public setters, but data and description can only be given at creation
 * because their setters are private.
 */
package com.ixrivex.common_data.utils.model;

import java.io.Serializable;

public class DataItem implements Serializable {
    /**
     * Dimensions are in whatever unit the caller passes, and no factory checks their sign or
     * range; depth is set only by ofTextSizeDepth.
     */
    private int width;
    private int height;
    private int depth;

    /**
     * The type code is chosen by the caller; factories that omit it leave 0, so a type of 0 cannot
     * be told apart from an unset one.
     */
    private int type;
    private long time;
    /**
     * Set only by factories that take an Object. The payload must itself be serializable for the
     * whole item to serialize; otherwise Java serialization fails with NotSerializableException.
     */
    private Object data;//泛型存放

    /**
     * Private, so every instance goes through one of the of... factories.
     */
    private DataItem() {
    }

    private void setData(Object data) {
        this.data = data;
    }

    private String title;
    private String subtitle;
    private String description;
    private String tag;
    private String text;
    private boolean flag;

    /**
     * Private like setData; only ofFull and the ofTitleSubtitleDescription factories fill
     * description.
     */
    private void setDescription(String description) {
        this.description = description;
    }

    public static DataItem ofType(int type) {
        DataItem item = new DataItem();
        item.setType(type);
        return item;
    }

    public static DataItem ofSize(int width, int height) {
        DataItem item = new DataItem();
        item.setWidth(width);
        item.setHeight(height);
        return item;
    }

    public static DataItem ofTypeData(int type, Object t) {
        DataItem item = new DataItem();
        item.setType(type);
        item.setData(t);
        return item;
    }

    public static DataItem ofTypeText(int type, String text) {
        DataItem item = new DataItem();
        item.setType(type);
        item.setText(text);
        return item;
    }

    /**
     * Sets the same fields as ofTextTypeFlag but takes them in a different order: type, flag, then
     * text.
     */
    public static DataItem ofFlagText(int type, boolean isSelected, String text) {
        DataItem item = new DataItem();
        item.setType(type);
        item.setFlag(isSelected);
        item.setText(text);
        return item;
    }

    public static DataItem ofFlagTextData(int type, boolean isSelected, String text, Object t) {
        DataItem item = new DataItem();
        item.setType(type);
        item.setFlag(isSelected);
        item.setText(text);
        item.setData(t);
        return item;
    }

    public static DataItem ofFlagTextTitle(int type, boolean isSelected, String text, String title) {
        DataItem item = new DataItem();
        item.setType(type);
        item.setFlag(isSelected);
        item.setText(text);
        item.setTitle(title);
        return item;
    }

    public static DataItem ofTime(long time) {
        DataItem item = new DataItem();
        item.setTime(time);
        return item;
    }

    public static DataItem ofData(Object t) {
        DataItem item = new DataItem();
        item.setData(t);
        return item;
    }

    public static DataItem ofText(String text) {
        DataItem item = new DataItem();
        item.setText(text);
        return item;
    }

    public static DataItem ofTextType(String text, int type) {
        DataItem item = new DataItem();
        item.setText(text);
        item.setType(type);
        return item;
    }

    public static DataItem ofTextSize(String text, int width, int height) {
        DataItem item = new DataItem();
        item.setText(text);
        item.setWidth(width);
        item.setHeight(height);
        return item;
    }

    public static DataItem ofTextSizeDepth(String text, int width, int height, int depth) {
        DataItem item = new DataItem();
        item.setText(text);
        item.setWidth(width);
        item.setHeight(height);
        item.setDepth(depth);
        return item;
    }

    public static DataItem ofTextTypeData(String text, int type, Object t) {
        DataItem item = new DataItem();
        item.setText(text);
        item.setType(type);
        item.setData(t);
        return item;
    }

    public static DataItem ofTextTypeDataFlag(String text, int type, Object t, boolean flag) {
        DataItem item = new DataItem();
        item.setText(text);
        item.setType(type);
        item.setData(t);
        item.setFlag(flag);
        return item;
    }

    /**
     * Sets text, type, subtitle, description, tag and data. Title, flag, time and the three
     * dimensions stay at their defaults, so getTitle() returns null for such an item.
     */
    public static DataItem ofFull(String text, int type, String subtitle, String description, String tag, Object data) {
        DataItem item = new DataItem();
        item.setText(text);
        item.setType(type);
        item.setSubtitle(subtitle);
        item.setDescription(description);
        item.setTag(tag);
        item.setData(data);
        return item;
    }

    public static DataItem ofTextTypeFlag(String text, int type, boolean flag) {
        DataItem item = new DataItem();
        item.setText(text);
        item.setType(type);
        item.setFlag(flag);
        return item;
    }

    public static DataItem ofTextData(String text, Object t) {
        DataItem item = new DataItem();
        item.setText(text);
        item.setData(t);
        return item;
    }

    public static DataItem ofTitleSubtitle(String title, String subtitle) {
        DataItem item = new DataItem();
        item.setTitle(title);
        item.setSubtitle(subtitle);
        return item;
    }

    public static DataItem ofTitleSubtitleDescription(String title, String subtitle, String description) {
        DataItem item = new DataItem();
        item.setTitle(title);
        item.setSubtitle(subtitle);
        item.setDescription(description);
        return item;
    }

    public static DataItem ofTitleSubtitleDescriptionData(String title, String subtitle, String description, Object data) {
        DataItem item = new DataItem();
        item.setTitle(title);
        item.setSubtitle(subtitle);
        item.setDescription(description);
        item.setData(data);
        return item;
    }

    public static DataItem ofTitleSubtitleDescriptionTag(String title, String subtitle, String description, String tag) {
        DataItem item = new DataItem();
        item.setTitle(title);
        item.setSubtitle(subtitle);
        item.setDescription(description);
        item.setTag(tag);
        return item;
    }

    /**
     * Writes the field directly, which has the same effect as setFlag; type stays 0.
     */
    public static DataItem ofFlag(boolean isSelected) {
        DataItem item = new DataItem();
        item.flag = isSelected;
        return item;
    }

    public static DataItem ofFlagData(boolean isSelected, Object data) {
        DataItem item = new DataItem();
        item.setFlag(isSelected);
        item.setData(data);
        return item;
    }

    /**
     * Unlike ofFlagText, this takes no type, so the item's type is 0.
     */
    public static DataItem ofFlagText2(boolean isSelected, String text) {
        DataItem item = new DataItem();
        item.flag = isSelected;
        item.text = text;
        return item;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public Object getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns null when data is null; otherwise it casts without a check, because the type
     * argument is erased and the class object is never consulted. A mismatched payload therefore
     * throws ClassCastException where the caller assigns the result, not here. Example: data
     * holding a String, with getDataAs(Integer.class) assigned to an Integer, throws at that
     * assignment.
     */
    public <T> T getDataAs(Class<T> type) {
        if (data == null) {
            return null;
        }
        return (T) data;
    }
}
