/*
 * Shows a one-column list of users inside a titled pager sub-page. The constructor calls
 * onLazyLoad at once. onLazyLoad sets a vertical layout, attaches an empty UserRecordAdapter and
 * appends whatever list the shared API's getUserList request delivers.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.MRecyclerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.user.UserItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class MAinUserList2SubView extends MPagerSub1View {
    private UserRecordAdapter adapter;
    
    @BindView(R.id.cus_list_view)
    MRecyclerView mListView;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout parentRefreshLayout;

    public MAinUserList2SubView(Context context, String title) {
        super(context, title);


        // Loads now instead of waiting for the pager. onLazyLoad dereferences mListView, so that
        // field must already be bound when super(context, title) returns.
        onLazyLoad();
    }
     

    @Override
    public int getLayoutId() {
        return R.layout.view_user_list_view2;
    }

    @Override
    public void onLazyLoad() {
        // With a span count of 1, GridLayoutManager lays rows out like a plain vertical list.
        this.mListView.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false));
        this.adapter = new UserRecordAdapter(null);
        this.mListView.setAdapter(this.adapter);

        ApiHolder.getSharedApi()
                .getUserList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<List<UserItem>>() {
                    @Override
                    public void onNext(@NonNull List<UserItem> list) {
                        // Appends the delivered users. The field adapter is read when the response
                        // arrives, not when the request is made.
                        adapter.addData(list);
                    }
                });
    }
}
