/*
 * Clickable span base that draws its text in the paint's link color with no underline; subclasses
 * must supply the click action.
 */
package com.ixrivex.common_data.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 去除下滑线的span
 */
public abstract  class NoUnderlineLinkSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
