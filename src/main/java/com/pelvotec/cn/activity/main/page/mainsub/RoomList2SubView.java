/*
 * Shows one category's rooms as a paged two-column grid. The constructor stores categoryId and
 * runs onLazyLoad at once. That method builds the adapter, attaches it to mListView, turns off the
 * list's own pull-to-refresh and binds a page listener. Each page request goes to getRoomList with
 * that category and the paging helper, its results go to the adapter, and parentRefreshLayout is
 * handed to the response transformer. refreshList restarts paging on the adapter built there.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.dialog.roomlist.RoomPartAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.message.RoomItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.List;

public class RoomList2SubView extends MPagerSub1View {
    @BindView(R.id.rv_list)
    MListView mListView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout parentRefreshLayout;
    private CommonAdapter<RoomItem> adapter;
    /**
     * Fixed at construction and sent with every page request.
     */
    private final int categoryId;

    public RoomList2SubView(Context context, String title, int categoryId) {
        super(context, title);
        this.categoryId = categoryId;
        // categoryId is assigned before this call because the page listener reads it; each
        // onLazyLoad call creates a new adapter and replaces the field.
        onLazyLoad();
    }

    /**
     * Relies on the adapter made by onLazyLoad, which the constructor has already run.
     */
    public void refreshList() {
        adapter.reloadPage();
    }

    @Override
    public void onLazyLoad() {
        adapter = CommonAdapter.createList(getContext(), R.layout.item_part_room, RoomItem.class, new StreamBinder<RoomItem>() {
            @Override
            public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                RoomPartAdapter.bindItem(holder, item, true);
            }
        });
        mListView.addDefaultAdapters(adapter);
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        // Only the inner refresh is disabled; parentRefreshLayout is the one passed to the paged
        // transformer below.
        mListView.getSmartRefreshLayout().setEnableRefresh(false);

        // 设置分页加载监听，此时还未请求数据
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper pageHelper) {
                // 有了页码对象 pageHelper，加载数据并加载到页面容器中
                ApiHolder.getSharedApi().getRoomList(categoryId, pageHelper)
                        .compose(ResponseTransformers.transformPagedListWithRefresh(getContext(), pageHelper, parentRefreshLayout))
                        .subscribe(new SimpleObserver<List<RoomItem>>() {
                            @Override
                            public void onNext(@NonNull List<RoomItem> rooms) {
                                adapter.updateItems(rooms);
                            }
                        });
            }
        });
        // 启动页面容器，获取数据，加载到列表中
        adapter.reloadPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_tj_common_list;
    }
}
