/*
 * Paged list of interaction messages, either likes or comments, built when a DataItem arrives
 * through accept2. The item's type picks both the text shown in each row and the category
 * requested from getInteractionMsgPage. Each page response goes to the adapter through
 * updateItems. Tapping a row clears its unread marker and opens the dynamic detail screen for that
 * entry.
 */
package com.pelvotec.cn.activity.common.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.message.InteractMessageList;

import java.io.IOException;
import java.util.List;

public class LikeCommentListView extends BaseView implements BaseView2.ValueCallback<DataItem> {
    /**
     * Values expected from DataItem.getType(): accept2 treats 1 as likes and 2 as comments.
     */
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_COMMENT = 2;
    @BindView(R.id.rv_list)
    MListView mListView;

    public LikeCommentListView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_list;
    }

    public LikeCommentListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void accept2(DataItem dataItem) {
        // The type is read once and used by both the row binder and the page loader, so one list
        // serves a single category.
        final int type = dataItem.getType();
        CommonAdapter<InteractMessageList.InteractItem> adapter = CommonAdapter.createList(getContext(), R.layout.adapter_interact_like_item, InteractMessageList.InteractItem.class, new StreamBinder<InteractMessageList.InteractItem>() {
            @Override
            public void bind(SparseViewHolder holder, InteractMessageList.InteractItem item, int position) throws IOException {
                // Every item is expected to have UserInfo. A non-empty local remark for the user
                // replaces the nickname.
                if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()))){
                    holder.setText4(R.id.tv_username, item.getUserInfo().getNickname());
                }else {
                    holder.setText4(R.id.tv_username, DbHelper.getRemarkByUserId(item.getUserInfo().getUserId()));
                }

                // Type 2 shows the reply text after 评论:, and any other type shows the user's own
                // content after 我:. The red dot follows item.isUnread().
                holder.setText4(R.id.tv_content, type == 2 ? (String.format("评论:%s", item.getReplyContent())) : String.format("我:%s", item.getContent()))
                        .setText4(R.id.tv_action, item.getTitle()).setText4(com.bobmiyu.kjnet.R.id.tv_time, item.getCreateTime())
                        .setVisible(R.id.view_red, item.isUnread());
                ImageView ivHead = holder.findView(R.id.iv_head);
                CommonUtils.loadImage(getContext(), item.getUserInfo().getAvator(), ivHead);
                // The unread flag is cleared on the item itself as well as the dot being hidden,
                // so the row still shows as read if it is bound again.
                holder.itemView.setOnClickListener(v -> {
                    item.setUnread(false);
                    holder.setVisible(R.id.view_red, false);
                    RouterBaseManager.navigateAndGetWithPairs("/module/DynamicDetailActivity", Pair.create("dynamic_id", item.getDynamicId()));
                });
            }
        });
        mListView.addAdapters(adapter);
        adapter.showPlaceholder(R.mipmap.default_no_data);
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {

                // Maps the view type to the API's category code: type 1 requests code 2 and any
                // other type requests code 3. The same PagingHelper is passed to the request and
                // to the paged transformer.
                ApiHolder.getRadioApi().getInteractionMsgPage(type == 1 ? 2 : 3, pagingHelper).compose(ResponseTransformers.transformPagedList(getContext(), pagingHelper))
                        .subscribe(new SimpleObserver<List<InteractMessageList.InteractItem>>() {
                            @Override
                            public void onNext(@NonNull List<InteractMessageList.InteractItem> list) {
                                adapter.updateItems(list);
                            }
                        });
            }
        });

    }
}
