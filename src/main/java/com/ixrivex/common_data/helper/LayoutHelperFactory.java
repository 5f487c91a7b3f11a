/*
 * Builds vlayout layout helpers with preset gaps, margins, paddings and background colors. The
 * grid factories funnel into createBaseGridHelper, which sets the background and turns auto-expand
 * off, and that in turn calls createRawGridHelper. The linear factories start from a plain
 * LinearLayoutHelper. Where one padding value drives both spacing and padding, the space between
 * items is half of it, using integer division: a padding of 15 gives 7.
 */
package com.ixrivex.common_data.helper;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;

import com.alibaba.android.vlayout.layout.FixAreaLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.ScrollFixLayoutHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class LayoutHelperFactory {
    /**
     * Retained only in source and allowed only on parameters, so it has no effect on the built
     * helpers.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface ParamAnnotation { }

    /**
     * The result is typed as its FixAreaLayoutHelper base, so callers can only see the base API.
     */
    public static FixAreaLayoutHelper createScrollFixHelper(int anchor, int startOffset, int endOffset) {
        return new ScrollFixLayoutHelper(anchor,startOffset,endOffset);
    }

    /**
     * Uses the gap both between cells and as the margin on all four sides, with a transparent
     * background.
     */
    public static GridLayoutHelper createGridHelper(int spanCount, int gap) {
        return createGridHelperFull(spanCount, gap, gap, Color.TRANSPARENT);
    }

    /**
     * Same as createGridHelperFull, with a white background.
     */
    public static GridLayoutHelper createGridHelperWithMargin(int spanCount, int gap, int margin) {
        return createGridHelperFull(spanCount, gap, margin, Color.WHITE);
    }

    public static GridLayoutHelper createGridHelperFull(int spanCount, int gap, int margin, @ColorInt int bgColor) {
        final GridLayoutHelper gridLayoutHelper = createBaseGridHelper(spanCount, bgColor);
        gridLayoutHelper.setGap(gap);
        gridLayoutHelper.setMargin(margin, margin, margin, margin);
        return gridLayoutHelper;
    }

    public static GridLayoutHelper createGridHelperWithInsets(int spanCount, int gap,
                                                              int left, int right, int bottom, @ColorInt int bgColor) {
        final GridLayoutHelper gridLayoutHelper = createBaseGridHelper(spanCount, bgColor);
        gridLayoutHelper.setGap(gap);
        // The top margin is fixed at 0; left, right and bottom come from the caller.
        gridLayoutHelper.setMargin(left, 0, right, bottom);
        return gridLayoutHelper;
    }

    public static GridLayoutHelper createSimpleGridHelper(int spanCount) {
        // Sets no gap, margin or padding, so the library defaults apply.
        return createBaseGridHelper(spanCount,Color.WHITE);
    }

    public static GridLayoutHelper createPaddedGridHelper(int spanCount, int padding) {
        return createPaddedGridHelperWithBg(spanCount, Color.TRANSPARENT, padding);
    }

    public static GridLayoutHelper createPaddedGridHelperWithBg(int spanCount, @ColorInt int bgColor,
                                                                int padding) {
        final GridLayoutHelper gridLayoutHelper = createBaseGridHelper(spanCount, bgColor);
        // Half of the padding goes between cells, and the full padding goes on the left and right
        // edges.
        gridLayoutHelper.setGap(padding / 2);
        gridLayoutHelper.setPaddingLeft(padding);
        gridLayoutHelper.setPaddingRight(padding);
        return gridLayoutHelper;
    }

    public static GridLayoutHelper createBaseGridHelper(int spanCount, @ColorInt int bgColor) {
        final GridLayoutHelper gridLayoutHelper = createRawGridHelper(spanCount);
        gridLayoutHelper.setBgColor(bgColor);
        // Turned off so that a last row with fewer items keeps its span width instead of
        // stretching to fill the row.
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    public static GridLayoutHelper createRawGridHelper(int spanCount) {
        return new GridLayoutHelper(spanCount);
    }

    public static LinearLayoutHelper createLinearHelper() {
        return new LinearLayoutHelper();
    }

    public static LinearLayoutHelper createPaddedLinearHelper(int padding) {
        return createPaddedLinearHelperWithBg(padding, Color.WHITE);
    }

    public static LinearLayoutHelper createPaddedLinearHelperWithBg(int padding, @ColorInt int bgColor) {
        final LinearLayoutHelper layoutHelper = createLinearHelper();
        // Like the grid variant: half of the padding between items, the full padding on the left
        // and right.
        layoutHelper.setDividerHeight(padding / 2);
        layoutHelper.setBgColor(bgColor);
        layoutHelper.setPaddingLeft(padding);
        layoutHelper.setPaddingRight(padding);
        return layoutHelper;
    }

    public static LinearLayoutHelper createLinearHelperFromDimen(final Context context, @DimenRes int res) {
        // Converts the dimension resource to whole pixels before it is used.
        final int dimen = context.getResources().getDimensionPixelSize(res);
        return createSpacerLinearHelper(dimen);
    }

    public static LinearLayoutHelper createSpacerLinearHelper(@Dimension int padding) {
        final LinearLayoutHelper linearLayoutHelper = createLinearHelper();
        // The same value is used as the divider height and as the bottom margin.
        linearLayoutHelper.setDividerHeight(padding);
        linearLayoutHelper.setMarginBottom(padding);
        return linearLayoutHelper;
    }

    public static LinearLayoutHelper createVerticalLinearHelper(int padding) {
        return createVerticalLinearHelperWithBg(padding, Color.WHITE);
    }

    /**
     * Pads the top and bottom instead of the sides, with half of the padding between items.
     */
    public static LinearLayoutHelper createVerticalLinearHelperWithBg(int padding, @ColorInt int bgColor) {
        final LinearLayoutHelper layoutHelper = createLinearHelper();
        layoutHelper.setDividerHeight(padding / 2);
        layoutHelper.setBgColor(bgColor);
        layoutHelper.setPaddingTop(padding);
        layoutHelper.setPaddingBottom(padding);
        return layoutHelper;
    }

}
