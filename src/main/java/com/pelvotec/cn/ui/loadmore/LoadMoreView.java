/*
 * Base class for a list footer that shows a loading, load-failed or all-loaded view. Subclasses
 * supply a layout and the ids of the three state views. Callers pick a state with setState and
 * then call updateVisibility with the footer's CommonViewHolder, which toggles those views. A
 * separate loadEnd flag, set through setLoadEnd, feeds isLoadEndShown and is independent of the
 * state field.
 */
package com.pelvotec.cn.ui.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.pelvotec.cn.net.msg.list.holder.CommonViewHolder;

public abstract class LoadMoreView {

    public static final int STATE_NORMAL = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_LOAD_FAIL = 3;
    public static final int STATE_LOAD_END = 4;

    /**
     * Starts at STATE_NORMAL, so updateVisibility changes nothing until setState picks another
     * state.
     */
    private int state = STATE_NORMAL;
    private boolean loadEnd = false;

    /**
     * 获取布局 id
     *
     * @return 布局 ID
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 获取正在加载布局视图的 ID
     *
     * @return 正在加载布局视图的 ID
     */
    @IdRes
    protected abstract int getLoadingViewId();

    /**
     * 获取加载失败布局视图的 ID
     *
     * @return 加载失败布局视图的 ID
     */
    @IdRes
    protected abstract int getLoadFailViewId();

    /**
     * 获取加载全部布局视图的 ID
     *
     * @return 加载全部布局视图的 ID
     */
    @IdRes
    protected abstract int getLoadEndViewId();

    /**
     * STATE_NORMAL, and any value outside 1..4, leaves the views untouched. The other three states
     * show their own state view and hide the other two.
     */
    public void updateVisibility(CommonViewHolder viewHolder) {
        switch (state) {
            case STATE_LOADING:
            case STATE_LOAD_FAIL:
            case STATE_LOAD_END:
                // Each line passes true only for the view that matches the current state, so the
                // other two views are hidden in the same call.
                applyLoading(viewHolder, state == STATE_LOADING);
                applyLoadFail(viewHolder, state == STATE_LOAD_FAIL);
                applyLoadEnd(viewHolder, state == STATE_LOAD_END);
                break;
        }
    }

    private void applyLoading(CommonViewHolder viewHolder, boolean visible) {
        viewHolder.setVisible(getLoadingViewId(), visible);
    }

    private void applyLoadFail(CommonViewHolder viewHolder, boolean visible) {
        viewHolder.setVisible(getLoadFailViewId(), visible);
    }

    private void applyLoadEnd(CommonViewHolder viewHolder, boolean visible) {
        // A subclass returns 0 to have no end view. Then the view is never toggled and
        // isLoadEndShown reports true whatever the flag holds.
        int viewId = getLoadEndViewId();
        if (viewId != 0) {
            viewHolder.setVisible(viewId, visible);
        }
    }

    public int getState() {
        return state;
    }

    @Deprecated
    public boolean getLoadEnd() {
        return loadEnd;
    }

    public final boolean isLoadEndShown() {
        return getLoadEndViewId() == 0 || loadEnd;
    }

    public final void setLoadEnd(boolean end) {
        loadEnd = end;
    }

    public void setState(int state) {
        // No range check is made, so any int is stored as given.
        this.state = state;
    }
}
