/*
 * Shows the given adapter in a padded list view inside a popup that is anchored top-center, starts
 * 150dp tall and closes on an outside tap. If getContentView() is not an MListView, the
 * constructor returns early. In that case the adapter, padding, gravity, height and outside
 * dismissal are all left unset. refreshAdapter re-notifies the same adapter.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.pelvotec.cn.R;
import com.pelvotec.cn.dialog.ScreenWidthDialog;

public class GiftListDialog<T> extends ScreenWidthDialog {
    private BaseAdapter<T> adapter;

    public GiftListDialog(Context context, BaseAdapter<T> adapter) {
        super(context);
        this.adapter = adapter;
        // Everything after this check depends on the view that onCreateContentView inflated. Any
        // other content type skips all the setup below.
        if (!(getContentView() instanceof MListView)) {
            return;
        }
        MListView contentView = (MListView) getContentView();
        int dpToPxInt = CommonUtils.dpToPxInt(3);
        contentView.setPadding(dpToPxInt, dpToPxInt, dpToPxInt, dpToPxInt);
        contentView.addAdapters(adapter);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        //设置初始展开的视图高度
        setHeight(CommonUtils.dipToPx(getContext(), 150));
        //设置点击空白处取消展开视图
        setOutSideDismiss(true);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.view_common_list_1);
        view.setBackgroundResource(R.drawable.shape_dialog_round_rect_purple);
        return view;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
