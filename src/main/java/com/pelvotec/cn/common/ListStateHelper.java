/*
 * Adapts the shared list refresh helper so that a list's empty and status states are shown through
 * the adapter's empty view. Static factories choose among three constructors, each of which
 * forwards its arguments unchanged to BaseRefreshHelper: one with a RecyclerView and one refresh
 * layout, one that adds a page-level refresh layout, and one with no RecyclerView. Each show or
 * set method builds a new view and hands it to adapter.setEmptyView, so the latest call decides
 * what is shown.
 */
package com.pelvotec.cn.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.tools.view.StatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 列表的空状态/状态视图展示
 */
public class ListStateHelper<T> extends BaseRefreshHelper<T> {

    protected ListStateHelper(Context context,
                              RecyclerView recyclerView,
                              SmartRefreshLayout refreshLayout,
                              BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
        super(context, recyclerView, refreshLayout, adapter);
    }

    /**
     * Returns the raw ListStateHelper type, so callers lose the element type M and get unchecked
     * warnings when they assign the result to a typed variable.
     */
    public static <M> ListStateHelper create(
            Context context,
            RecyclerView recyclerView,
            SmartRefreshLayout refreshLayout,
            BaseQuickAdapter<M, ? extends BaseViewHolder> adapter) {
        return new ListStateHelper<>(context, recyclerView, refreshLayout, adapter);
    }

    /**
     * Same as create, plus a second SmartRefreshLayout that is passed to the base helper as
     * pageRefreshLayout.
     */
    public static <M> ListStateHelper createWithTwoRefreshLayouts(
            Context context,
            RecyclerView recyclerView,
            SmartRefreshLayout refreshLayout,
            SmartRefreshLayout pageRefreshLayout,
            BaseQuickAdapter<M, ? extends BaseViewHolder> adapter) {
        return new ListStateHelper<>(context, recyclerView, refreshLayout, pageRefreshLayout, adapter);
    }


    protected ListStateHelper(Context context,
                              RecyclerView recyclerView,
                              SmartRefreshLayout refreshLayout,
                              SmartRefreshLayout pageRefreshLayout,
                              BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
        super(context, recyclerView, refreshLayout, pageRefreshLayout, adapter);
    }

    protected ListStateHelper(Context context,
                              SmartRefreshLayout refreshLayout,
                              BaseQuickAdapter<T, BaseViewHolder> adapter) {
        super(context, refreshLayout, adapter);
    }

    /**
     * For lists without a RecyclerView. The adapter must be declared exactly as BaseQuickAdapter<M, BaseViewHolder>, not
     * with a subtype of BaseViewHolder.
     */
    public static <M> ListStateHelper createWithoutRecycler(Context context, SmartRefreshLayout refreshLayout, BaseQuickAdapter<M, BaseViewHolder> adapter) {
        return new ListStateHelper<>(context, refreshLayout, adapter);
    }

    @Override
    public void showState(String msg, @DrawableRes int resId, boolean isShowMsg) {
        // Inflates a fresh empty_list view on every call. With a null parent, the root's layout
        // params from the XML are not applied. The result is handed to adapter.setEmptyView.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_list, null);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.empty_msg);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        // Visibility depends only on isShowMsg, so text set below is kept even when the label is
        // hidden.
        if (isShowMsg) {
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            tv_msg.setVisibility(View.GONE);
        }
        // A null or empty msg leaves the text from the empty_list layout in place.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
        }
        // A resId of 0 means no resource, so the layout's own image is kept; a nonzero id is set
        // as the ImageView's background, not as its image source.
        if (resId != 0) {
            emptyImg.setBackgroundResource(resId);
        }

        adapter.setEmptyView(emptyView);
    }

    /**
     * Follows the same flow as showState, except that Color is applied to the text only when msg
     * is non-empty; with an empty msg the layout's text keeps its own colour.
     */
    @Override
    public void showStateColored(String msg, int resId, boolean isShowMsg, int Color) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_list, null);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.empty_msg);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        if (isShowMsg) {
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            tv_msg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setTextColor(Color);
            tv_msg.setText(msg);
        }
        if (resId != 0) {
            emptyImg.setBackgroundResource(resId);
        }

        adapter.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyLayout(Context context, int state) {
        // Uses the context argument rather than the helper's inherited field, and passes state to
        // StatusView unchanged.
        StatusView statusView = new StatusView(context);
        statusView.setStatus(state);
        adapter.setEmptyView(statusView);
    }

    @Override
    public void setErrorLayout(Context context, int state, int space) {
        StatusView statusView = new StatusView(context);
        statusView.setStatus(state);
        // Explicit FrameLayout params make the error view span the full width and take only its
        // own height, unlike setEmptyLayout, which sets no params.
        statusView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // space is converted with CommonUtils.dpToPxInt and applied as top padding only; left,
        // right and bottom padding stay 0.
        statusView.setPadding(0, CommonUtils.dpToPxInt(space), 0, 0);
        adapter.setEmptyView(statusView);
    }


}
