/*
 * Sets the ten bound view fields of a MainTabSubView from a source view and clears them on unbind.
 * Each lookup goes through Utils.findRequiredViewAsType with the field's description. The instance
 * keeps the target only until unbind, which can succeed once.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainTabSubView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private MainTabSubView target;

    @UiThread
    public MainTabSubView_ViewBinding(MainTabSubView target) {
        // Uses the target view itself as the source, so every id is searched in its own hierarchy.
        this(target, target);
    }

    /**
     * Each lookup throws an exception naming the field when its id is absent or the view has
     * another type, so the source must contain all ten views.
     */
    @UiThread
    public MainTabSubView_ViewBinding(MainTabSubView target, View source) {
        this.target = target;

        // refresh_layout resolves through com.bobmiyu.kjnet.R, matching that field's @BindView.
        // The other ids use com.pelvotec.cn.R.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rl_botton = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.rl_botton, "field 'rl_botton'", RecyclerView.class);
        target.m_top_banner_view = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.m_top_banner_view, "field 'm_top_banner_view'", MListView.class);
        target.sjjf = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.sjjf, "field 'sjjf'", RelativeLayout.class);
        target.suijiliaot = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.suijiliaot, "field 'suijiliaot'", RelativeLayout.class);
        target.rl_hot = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.rl_hot, "field 'rl_hot'", RecyclerView.class);
        target.bottomHeadRl = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.bottom_head_rl, "field 'bottomHeadRl'", RelativeLayout.class);
        target.iv_head = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.iv_head, "field 'iv_head'", CircleImageView.class);
        target.tv_username = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.tv_username, "field 'tv_username'", TextView.class);
        target.iv_cpq = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.iv_cpq, "field 'iv_cpq'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainTabSubView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached first; then each field is set back to null, so the views are no
        // longer referenced through it.
        this.target = null;

        target.refreshLayout = null;
        target.rl_botton = null;
        target.m_top_banner_view = null;
        target.sjjf = null;
        target.suijiliaot = null;
        target.rl_hot = null;
        target.bottomHeadRl = null;
        target.iv_head = null;
        target.tv_username = null;
        target.iv_cpq = null;
    }
}
