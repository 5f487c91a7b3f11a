/*
 * Loads one page of collected rooms whenever the paging helper asks. The request takes the helper,
 * and transformPagedList uses the view context and the helper. CollectListConsumer then pushes the
 * resulting list into the adapter; the subscription is not kept, so nothing here cancels it.
 */
package com.pelvotec.cn.activity.room.view;

import android.annotation.SuppressLint;

import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.api.ApiHolder;

class CollectRefreshListener implements PagingHelper.PageListener {
    final CollectListView listView;

    CollectRefreshListener(CollectListView listView) {
        this.listView = listView;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPageLoad(PagingHelper helper) {
        ApiHolder.getSharedApi().getCollectedRooms(helper)
                .compose(ResponseTransformers.transformPagedList(listView.viewContext, helper))
                .subscribe(new CollectListConsumer(this));
    }
}
