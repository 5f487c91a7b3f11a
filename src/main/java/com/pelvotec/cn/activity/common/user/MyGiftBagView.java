/*
 * Shows the user's gift bag as a four-column paged grid. The constructor builds an adapter over
 * raw JSON gift objects, attaches it with item spacing and an empty-state style, and registers a
 * page listener. Each page request passes through the paging helper, which also shapes the
 * response, and the resulting items go to the adapter.
 */
package com.pelvotec.cn.activity.common.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.XCRoundRectImageView;
import com.ixrivex.common_data.decoration.MarginExDecoration;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;

import java.io.IOException;
import java.util.List;

public class MyGiftBagView extends BaseView {
    public MyGiftBagView(@NonNull Context context) {
        // Delegates with null attributes so both constructors run the same setup.
        this(context, null);
    }

    @BindView(R.id.rv_list)
    MListView mListView;

    public MyGiftBagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        GridLayoutHelper gridLayoutHelper= LayoutHelperFactory.createRawGridHelper(4);
        // With auto-expand off, a short last row keeps quarter-width cells, e.g. 6 gifts give a
        // full row of 4 and then 2 cells at normal width.
        gridLayoutHelper.setAutoExpand(false);
        CommonAdapter<JSONObject> adapter=CommonAdapter.createList(context,R.layout.view_item_gift_wall_mine, JSONObject.class
                , gridLayoutHelper,
                new StreamBinder<JSONObject>() {
            @Override
            public void bind(SparseViewHolder holder, JSONObject item, int position) throws IOException {
                XCRoundRectImageView roundImageView=(XCRoundRectImageView) holder.findChildView(R.id.iv_head);
                TextView tv_name=(TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                TextView tv_count=(TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_count);
                TextView tv_price=(TextView) holder.findChildView(R.id.tv_price);
                String url=item.getString("imgUrl");
                String price=item.getString("price");
                String count=item.getString("count");
                String title=item.getString("title");
                CommonUtils.loadImage(getContext(),url,roundImageView);
                tv_name.setText(title);
                tv_count.setText(count);
                tv_price.setText(String.format("%s钻石",price));

            }
        });
        // The empty state uses a white background and the no-data image with no message text.
        mListView.applyStatusPageStyle(R.color.white, R.mipmap.default_no_data, "");
        mListView.addAdapters(adapter);
        mListView.addItemDecoration(new MarginExDecoration(CommonUtils.dpToPxInt(10)));

        // The helper calls this for each page to load. The same pagingHelper is passed to both the
        // request and transformPagedList so they track the same page.
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {
                ApiHolder.getSharedApi().getMyGiftBag(pagingHelper)
                        .compose(ResponseTransformers.transformPagedList(getContext(), pagingHelper))
                        .subscribe(new SimpleObserver<List<JSONObject>>() {
                            @Override
                            public void onNext( List<JSONObject> jsonObjects) {
                                // Each page's items go to updateItems. Whether that appends to or
                                // replaces the list is decided inside the adapter.
                                adapter.updateItems(jsonObjects);
                            }
                        });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_list;
    }
}
