/*
 * Binds system notice rows with title, date and a new-marker, and opens a notice on tap.
 * openNotice routes to an in-app page when the notice has no URL and to a web page otherwise.
 */
package com.pelvotec.cn.activity.main.page.msgsub.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.bean.message.NoticeItem;
import com.pelvotec.cn.helper.ImHelper;

import java.util.List;

public class NewNoticeAdapter extends BaseQuickAdapter<NoticeItem, BaseViewHolder> {

    public NewNoticeAdapter(@Nullable List<NoticeItem> data) {
        super(R.layout.adapter_new_notice_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeItem item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(com.bobmiyu.kjnet.R.id.tv_time, item.getCreateDate());
        ViewExtensionsKt.ifShow(helper.getView(R.id.iv_new), item.isUnread());
        helper.itemView.setOnClickListener(v -> openNotice(item, helper, v));
    }

    private void openNotice(NoticeItem item, BaseViewHolder helper, View v) {
        String url = item.getUrl();
        if (TextUtils.isEmpty(url)) {
            RouterBaseManager.navigateWithObjectNoContext(item.getTitle(), 25, item);
        } else {
            RouterBaseManager.openWebPage(mContext, item.getTitle(), url);
        }
        // This unread check runs before the flag is cleared below. As a result, only the first
        // open of an unread notice sends the status update and records its creation time as the
        // last notice time.
        if (item.isUnread()) {
            ImHelper.sendStatus(true, -1);
            CommonUtils.getInstance().setLastNoticeTime(item.getCreateTime());
        }
        item.setUnread(false);
        // Rebinding the row makes convert hide the new-marker now that isUnread is false.
        notifyItemChanged(helper.getAdapterPosition());
    }
}
