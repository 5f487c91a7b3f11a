/*
 * Row model that is either a text row, with a label, click listener, optional callback, text color
 * and checkable flag, or a row wrapping a custom View; the constructor used fixes which.
 */
package com.ixrivex.common_data.test;

import android.view.View;

import androidx.annotation.ColorInt;

/**
 * 列表项
 *
 */
public class ListItem {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_CUSTOM_VIEW = 2;
    /**
     * Starts as TYPE_TEXT; only the View constructor switches it to TYPE_CUSTOM_VIEW.
     */
    private int viewType = TYPE_TEXT;

    //文本项属性
    public String text;
    public View.OnClickListener clickListener;
    private ClickCallback callback;
    /**
     * Stays 0 until setTextColor is called.
     */
    private int textColor;

    //自定View属性
    public View customView;

    private boolean checkable;

    public ListItem(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.clickListener = onClickListener;
        viewType = TYPE_TEXT;
    }

    public static ListItem create(String text, View.OnClickListener onClickListener) {
        return new ListItem(text, onClickListener);
    }

    public int getTextColor() {
        return textColor;
    }

    public ClickCallback getCallback() {
        return callback;
    }

    public int getViewType() {
        return viewType;
    }

    public View getCustomView() {
        return customView;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Setters return this so calls chain after create, as in create(text, l).setCheckable(true).
     */
    public ListItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    public ListItem setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ListItem setCallback(ClickCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Leaves text, listeners and color unset, so only customView carries content.
     */
    public ListItem(View customView) {
        this.customView = customView;
        viewType = TYPE_CUSTOM_VIEW;
    }

    public interface ClickCallback {
        void onClick(View v);
    }
}
