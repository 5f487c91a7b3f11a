/*
 * Bottom-anchored dialog that shows the items of a given BaseAdapter in an MListView, 90% of the
 * screen wide. The constructor builds the content view and configures the list only when that view
 * is an MListView. refreshList later redraws the adapter's items.
 */
package com.pelvotec.cn.activity.common.mine.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.pelvotec.cn.R;
import com.pelvotec.cn.dialog.ScreenWidthDialog;

public class ListDialog<T> extends ScreenWidthDialog {
    private BaseAdapter<T> adapter;

    public ListDialog(Context context, BaseAdapter<T> adapter) {
        super(context);
        this.adapter = adapter;
        // onCreateContentView is called from the constructor, so an override runs before the
        // subclass's own fields are initialized.
        setContentView(onCreateContentView());
        View listView = getContentView();
        // If the content view is not an MListView, the constructor returns early: the adapter is
        // never attached, and the gravity, width and status bar overlay setting are skipped.
        if (!(listView instanceof MListView)) {
            return;
        }

        MListView mListView = ((MListView) listView);
        int padding = CommonUtils.dpToPxInt(3);
        mListView.setPadding(padding, padding, padding, padding);
        mListView.addAdaptersWithSpacing(R.drawable.shape_line_divider_2, adapter);
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The width is 90% of the default screen width, truncated to an int: a 1080 px screen
        // gives 972 px.
        setWidth((int) (CommonUtils.getScreenWidthDefault() * 0.9F));
        setOverlayStatusbar(true);
    }

    public View onCreateContentView() {
        View view = createPopupById(R.layout.view_common_list_1);
        view.setBackgroundResource(R.drawable.shape_dialog_round_rect);
        return view;
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
