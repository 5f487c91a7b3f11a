/*
 * Static factories that each return a new vertical LineItemDecoration for a RecyclerView. They
 * differ only in which divider drawable they pass, or pass none and leave the decoration's own
 * default, and in whether an extra int (marginStart or offset) is forwarded.
 */
package com.ixrivex.common_data.view.divider;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.decoration.LineItemDecoration;

public class ListDividers {
    public static RecyclerView.ItemDecoration lineDivider(Context context) {
        return new LineItemDecoration(context, LinearLayout.VERTICAL);
    }

    public static RecyclerView.ItemDecoration shapeLineDivider(Context context) {
        return new LineItemDecoration(context, R.drawable.shape_line_divider, LinearLayout.VERTICAL);
    }

    /**
     * This and thinDividerWithOffset forward their int as the fourth constructor argument; the two
     * differ only in drawable.
     */
    public static RecyclerView.ItemDecoration translucentGrayDivider(Context context, int marginStart) {
        return new LineItemDecoration(context, R.drawable.shape_line_divider_gray_translucent, LinearLayout.VERTICAL,marginStart);
    }


    public static RecyclerView.ItemDecoration thinDivider(Context context) {
        return new LineItemDecoration(context, R.drawable.shape_line_divider_1, LinearLayout.VERTICAL);
    }

    public static RecyclerView.ItemDecoration thinDividerWithOffset(Context context,int offset) {
        return new LineItemDecoration(context, R.drawable.shape_line_divider_1, LinearLayout.VERTICAL,offset);
    }
}
