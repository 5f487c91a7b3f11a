/*
 * Connects TopicDetailActivity's view fields to the views of its layout. It also routes clicks on
 * the back arrow, follow button and publish button to the activity's OnClick method. The
 * constructor looks up each view by id and casts it, throwing at once if a view is missing or of
 * the wrong type. unbind clears every field and listener and may run only once. Views that carry a
 * listener are kept here so unbind can detach them.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ixrivex.common_data.XCRoundRectImageView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicDetailActivity_ViewBinding implements Unbinder {
    private TopicDetailActivity target;

    /**
     * These three are held only so unbind can remove their click listeners.
     */
    private View topBackView;
    private View focusView;
    private View publishView;
    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view has
        // another type.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.dynamicRv = Utils.findRequiredViewAsType(source, R.id.dynamic_rv, "field 'dynamicRv'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appBarLayout'", AppBarLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivTopBack, "field 'topBack' and method 'OnClick'");
        target.topBack = Utils.castView(view, R.id.ivTopBack, "field 'topBack'", ImageView.class);
        topBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled
        // the previous one, so a fast double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.iv_default = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'iv_default'", ImageView.class);
        target.topicDetailImg = Utils.findRequiredViewAsType(source, R.id.topic_detail_img, "field 'topicDetailImg'", XCRoundRectImageView.class);
        target.topicDetailTitle = Utils.findRequiredViewAsType(source, R.id.topic_detail_title, "field 'topicDetailTitle'", TextView.class);
        target.topicContentNum = Utils.findRequiredViewAsType(source, R.id.topic_content_num, "field 'topicContentNum'", TextView.class);
        target.topicDetail = Utils.findRequiredViewAsType(source, R.id.topic_detail, "field 'topicDetail'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.dynamicFl = Utils.findRequiredViewAsType(source, R.id.m_dynamic_fl, "field 'dynamicFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_top_focus, "field 'ivTopFocus' and method 'OnClick'");
        target.ivTopFocus = Utils.castView(view, R.id.iv_top_focus, "field 'ivTopFocus'", TextView.class);
        focusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The publish button has no field on the activity; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.publish_topic_dynamic, "method 'OnClick'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    /**
     * Nulls every view field on the activity, then detaches the three click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        TopicDetailActivity target = this.target;
        // A second call throws instead of passing silently, because target is cleared on the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.dynamicRv = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.topBack = null;
        target.iv_default = null;
        target.topicDetailImg = null;
        target.topicDetailTitle = null;
        target.topicContentNum = null;
        target.topicDetail = null;
        target.tvTitle = null;
        target.dynamicFl = null;
        target.ivTopFocus = null;

        // Removing the listeners stops the views from keeping a reference to the activity through
        // this binding.
        topBackView.setOnClickListener(null);
        topBackView = null;
        focusView.setOnClickListener(null);
        focusView = null;
        publishView.setOnClickListener(null);
        publishView = null;
    }
}
