/*
 * Load-more footer that uses the nim_msg_list_fetch_load_more layout and the shared ids for its
 * loading, failed and end views.
 */
package com.pelvotec.cn.ui.loadmore;

import com.pelvotec.cn.R;

/**
 * fetch 加载更多 View
 */

public final class FetchLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.nim_msg_list_fetch_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        // Because this id is non-zero, the end view is toggled and isLoadEndShown depends on
        // setLoadEnd.
        return R.id.load_more_load_end_view;
    }

}
