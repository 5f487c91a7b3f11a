/*
 * Shows a popup list that wraps an external BaseAdapter. The content view is a common list layout
 * with a mipmap background. When that view is an MListView, the constructor adds 3dp padding and
 * drawable dividers between items. It then anchors the popup at top center, 150dp wide, drawn over
 * the status bar. refresh redraws the list from the adapter.
 */
package com.pelvotec.cn.activity.room.dialog.guard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.pelvotec.cn.R;
import com.pelvotec.cn.dialog.ScreenWidthDialog;

/**
 * 列表弹窗
 */
public class ListDialog<T> extends ScreenWidthDialog {
    private BaseAdapter<T> adapter;

    /**
     * The adapter is kept even when getContentView() is not an MListView. In that case the constructor returns
     * early and skips the gravity, size and flag setup below.
     */
    public ListDialog(Context context, BaseAdapter<T> adapter) {
        super(context);
        this.adapter = adapter;
        
        if (getContentView() instanceof MListView) {
            MListView mListView = (MListView) getContentView();
            int padding = CommonUtils.dpToPxInt(3);
            mListView.setPadding(padding, padding, padding, padding);
            mListView.addAdaptersWithSpacing(R.drawable.shape_line_divider_2, adapter);
        } else {

            return;
        }
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setWidth(CommonUtils.dipToPx(getContext(), 150));
        setOverlayStatusbar(true);
    }

    @Override
    public View onCreateContentView() {
        View listView = createPopupById(R.layout.view_common_list_1);
        listView.setBackgroundResource(R.mipmap.ic_fmg_tc_pic);
        return listView;
    }

    /**
     * Only notifies the adapter. The data itself must already have been changed in the adapter by
     * the caller.
     */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
