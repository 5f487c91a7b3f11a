/*
 * Loads the first page of up to 50 comments for one dynamic and shows them in a RecyclerView
 * backed by a CommentAdapter. The hosting page calls setDetail to hand over the header whose
 * comment count is kept in step. It calls setRefreshLayout so a pull-to-refresh can be finished
 * once the request succeeds or fails. Both are optional, since each use checks for null. Every
 * call to loadComments replaces the whole list rather than appending to it.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.model.dynamic.CommentItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

/**
 * Comments of one dynamic on its detail page. Each load replaces the list and updates the comment
 * count shown by the detail header; a refresh layout set by the page is finished when it lands.
 */
public class CommentListView extends BaseView {
    /**
     * Only page 1 is ever requested, so at most this many comments are shown.
     */
    private static final int PAGE_SIZE = 50;

    private final CommentAdapter commentAdapter = new CommentAdapter(null);
    private DynamicDetailTopView topView;
    private SmartRefreshLayout refreshLayout;

    public CommentListView(@NonNull Context context) {
        this(context, null);
    }

    public CommentListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = findViewById(R.id.rv_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_comment_list;
    }

    /**
     * Shows the count the caller already has right away; the first loadComments result then
     * overwrites it with the server's total.
     */
    public void setDetail(boolean isOwn, DynamicDetailTopView topView, int commentCount) {
        this.topView = topView;
        topView.setComment(commentCount);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @SuppressLint("CheckResult")
    public void loadComments(String dynamicId) {
        commentAdapter.setDynamicId(dynamicId);
        ApiHolder.getSharedApi().getDynamicComments(dynamicId, PAGE_SIZE, 1)
                .compose(ResponseTransformers.defaultTransformer())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                })
                .subscribe(new Consumer<PageData<CommentItem>>() {
                    @Override
                    public void accept(PageData<CommentItem> page) throws Exception {
                        // setNewData swaps the adapter's data for this page's records instead of
                        // adding to them, so a reload never duplicates comments.
                        commentAdapter.setNewData(page.getRecords());
                        if (topView != null) {
                            topView.setComment(page.getTotal());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }
}
