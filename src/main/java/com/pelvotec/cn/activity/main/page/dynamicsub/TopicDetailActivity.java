/*
 * Screen for one topic. A collapsing header holds a blurred cover, title, content count,
 * description and follow button. Below it sits a paged, pull-to-refresh list of the topic's
 * dynamics whose videos play and pause with scrolling. initView reads topicId from the intent and
 * then wires refresh, the header listener, the detail request, the list scroll listener and the
 * first page load; every request uses topicId, so it must be read first. pageNum is shared by
 * refresh, load-more and the response handler, which uses it to choose between replacing and
 * appending. topicInfo stays null until the detail arrives, and publishing is ignored until then.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.ixrivex.common_data.XCRoundRectImageView;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.user.adapter.DynamicListAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.VideoAutoPlayHelper;
import com.pelvotec.cn.common.event.FocusChangedEvent;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.pelvotec.cn.user.profile.TopicInfo;
import com.pelvotec.cn.user.profile.TopicPublishParam;
import com.pelvotec.cn.tools.view.StatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.functions.Consumer;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;

public class TopicDetailActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.dynamic_rv)
    RecyclerView dynamicRv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ivTopBack)
    ImageView topBack;
    @BindView(R.id.iv_default)
    ImageView iv_default;
    @BindView(R.id.topic_detail_img)
    XCRoundRectImageView topicDetailImg;
    @BindView(R.id.topic_detail_title)
    TextView topicDetailTitle;
    @BindView(R.id.topic_content_num)
    TextView topicContentNum;
    @BindView(R.id.topic_detail)
    TextView topicDetail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.m_dynamic_fl)
    FrameLayout dynamicFl;
    @BindView(R.id.iv_top_focus)
    TextView ivTopFocus;

    /**
     * Page to request, counted from 1. Refresh resets it to 1 and load-more increments it before
     * the call; an empty or failed later page steps it back.
     */
    private int pageNum = 1;
    /**
     * Stays -1 when the intent has no topicId extra, and requests then go out with -1.
     */
    private int topicId = -1;
    private LinearLayoutManager layoutManager;
    private DynamicListAdapter dynamicAdapter;
    /**
     * Latest topic detail; it is null until loadTopicDetail succeeds, which gates the publish
     * button.
     */
    private TopicInfo topicInfo;

    /**
     * Asks the server to flip the follow state. Only when the reply is a Boolean does it post a
     * FocusChangedEvent to the default EventBus and set the button text, where true means
     * followed. Any other reply changes nothing on screen.
     */
    @SuppressLint("CheckResult")
    private void toggleFollow() {
        ApiHolder.getSharedApi().toggleTopicFollow(topicId)
                .compose(ResponseTransformers.transformPagedListWithDialog(this))
                .subscribe(o -> {
                    if (o instanceof Boolean) {
                        FocusChangedEvent focusChangedEvent = new FocusChangedEvent();
                        EventBus.getDefault().post(focusChangedEvent);
                        ivTopFocus.setText((boolean) o ? "已关注" : "+ 关注");
                    }
                });

    }

    /**
     * Maps header collapse to toolbar opacity. verticalOffset runs from 0 when expanded down to
     * minus getTotalScrollRange when collapsed, so alpha is |offset / range|; for example, -150
     * with a range of 300 gives 0.5.
     */
    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            float scale = 1f * verticalOffset / appBarLayout.getTotalScrollRange() * 1f;
            float alpha = Math.abs(scale);
            // Fully expanded: the toolbar is hidden, with the white back arrow, the 15-radius list
            // top and the white follow button over the cover.
            if (verticalOffset == 0) {
                toolbar.setAlpha(0);
                toolbar.setVisibility(View.GONE);
                topBack.setImageResource(R.mipmap.ic_arrow_back_white);
                dynamicFl.setBackground(getDrawable(R.drawable.top_radius_15_white));
                ivTopFocus.setBackgroundResource(R.drawable.topic_detail_focus_white);
                ivTopFocus.setTextColor(Color.parseColor("#8D7AFB"));
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                toolbar.setAlpha(1);
                toolbar.setVisibility(View.VISIBLE);
                topBack.setImageResource(R.mipmap.ic_arrow_back_black);
                dynamicFl.setBackground(getDrawable(R.drawable.top_radius_white));
                ivTopFocus.setBackgroundResource(R.drawable.topic_detail_focus_color);
                ivTopFocus.setTextColor(Color.parseColor("#ffffff"));
            } else {
                toolbar.setAlpha(alpha);
                topBack.setImageResource(R.mipmap.ic_arrow_back_white);
                dynamicFl.setBackground(getDrawable(R.drawable.top_radius_15_white));
                ivTopFocus.setBackgroundResource(R.drawable.topic_detail_focus_white);
                ivTopFocus.setTextColor(Color.parseColor("#8D7AFB"));
            }
        });
    }

    /**
     * The adapter starts with no data and a StatusView set to status 11 as the empty view, shown
     * while the list has no items. The first page is requested only after the adapter is attached,
     * so the response always has an adapter to fill.
     */
    private void initDynamicList() {
        layoutManager = new LinearLayoutManager(this);
        dynamicRv.setLayoutManager(layoutManager);
        dynamicAdapter = new DynamicListAdapter(null, getSupportFragmentManager());
        dynamicRv.setAdapter(dynamicAdapter);
        StatusView statusView = new StatusView(this);
        statusView.setStatus(11);
        statusView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        dynamicAdapter.setEmptyView(statusView);
        loadDynamics();
    }

    private void setupScrollListener() {

        // Playback starts only once scrolling stops. Every vertical movement hands the current
        // visible range to pauseVideoIfOffscreen.
        dynamicRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                /**
                 * 列表停止滚动RecyclerView.SCROLL_STATE_IDLE
                 * 列表开始滑动 RecyclerView.SCROLL_STATE_DRAGGING
                 * 列表开始惯性滑动 RecyclerView.SCROLL_STATE_SETTLING
                 */
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // 滑动停止自动播放
                    VideoAutoPlayHelper.autoPlayVisibleVideo(recyclerView, R.id.jzvd_std, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled also fires with dy 0 after layout changes and horizontal moves; those
                // calls do not touch playback.
                if (dy != 0) {
                    VideoAutoPlayHelper.pauseVideoIfOffscreen(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), 0.2f);
                }
            }

        });
    }

    /**
     * Both gestures funnel into loadDynamics, which reads pageNum, so pageNum is set before the
     * call.
     */
    private void initRefresh() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                loadDynamics();
            }

            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                pageNum++;
                loadDynamics();
            }
        });
    }

    /**
     * Requests 20 dynamics for pageNum. Page 1 replaces the list, and a later page is appended. An
     * empty later page undoes the increment so the next load-more asks for the same page again.
     * Example: pages 1 and 2 are loaded, load-more asks for 3, it comes back empty, and pageNum
     * returns to 2. finishRefresh runs on every response because one handler serves both gestures.
     */
    @SuppressLint("CheckResult")
    private void loadDynamics() {
        ApiHolder.getSharedApi().getTopicDynamics(20, pageNum, topicId)
                .compose(ResponseTransformers.transformPagedListWithDialog(this))
                .subscribe(new Consumer<PageData<DynamicBean>>() {
                    @Override
                    public void accept(PageData<DynamicBean> data) throws Exception {
                        smartRefreshLayout.finishRefresh();
                        if (pageNum == 1) {
                            dynamicAdapter.setNewData(data.getRecords());
                        } else {
                            if (data.getRecords().isEmpty()) {
                                smartRefreshLayout.finishLoadMore();
                                pageNum--;
                            } else {
                                dynamicAdapter.addData(data.getRecords());
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // On error both indicators stop and a load-more increment is rolled back; page
                    // 1 never drops below 1.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Stores the detail for the publish button and fills the header. The big image is loaded
     * blurred into the background with a placeholder and an error image. The small image goes into
     * the rounded view. The title appears in both the header and the toolbar. The follow label
     * mirrors isAttention.
     */
    @SuppressLint("CheckResult")
    private void loadTopicDetail() {
        ApiHolder.getSharedApi().getTopicDetail(topicId)
                .compose(ResponseTransformers.transformPagedListWithDialog(this))
                .subscribe(new Consumer<TopicInfo>() {
                    @Override
                    public void accept(TopicInfo topicInfo) throws Exception {
                        TopicDetailActivity.this.topicInfo = topicInfo;
                        RequestBuilder<Drawable> requestBuilder = Glide.with(TopicDetailActivity.this).load(topicInfo.getBigImgUrl())
                                .placeholder(R.mipmap.ic_default_pic_l)
                                .error(R.mipmap.ic_default_pic_l);

                        requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 4))).into(iv_default);
                        CommonUtils.loadImage(TopicDetailActivity.this, topicInfo.getImgUrl(), topicDetailImg);
                        topicDetailTitle.setText(topicInfo.getTitle());
                        tvTitle.setText(topicInfo.getTitle());
                        topicContentNum.setText(String.format("%s条内容",topicInfo.getDynamicNum()));
                        topicDetail.setText(topicInfo.getRemark());
                        ivTopFocus.setText(topicInfo.isAttention() ? "已关注" : "+ 关注");
                    }
                });
    }

    /**
     * Publishing is refused until the topic detail has loaded, and for users flagged as banned
     * from speaking, who see a toast. Otherwise the topic id as text and a TopicPublishParam
     * carrying the id and title go to the 发动态 route.
     */
    @OnClick({R.id.ivTopBack, R.id.iv_top_focus, R.id.publish_topic_dynamic})
    public void OnClick(View view) {
        switch (view.getId()) {

            case R.id.ivTopBack:
                finish();
                break;
            case R.id.iv_top_focus:
                toggleFollow();
                break;
            case R.id.publish_topic_dynamic:
                if (topicInfo == null) return;
                if (CommonUtils.getInstance().isBannedSpeak()) {
                    showToast("您已被管理员禁言");
                    return;
                }
                TopicPublishParam topicPublishParam = new TopicPublishParam();
                topicPublishParam.setTopicId(topicId);
                topicPublishParam.setTitle(topicInfo.getTitle());
                RouterBaseManager.navigateWithObjectNoContext("发动态", 1, DataItem.ofFlagTextData(1, true, String.valueOf(topicId), topicPublishParam));
                break;
        }
    }

    /**
     * topicId is read before any request is made. The detail request and the first page load then
     * run independently of each other.
     */
    @Override
    public void initView() {
        super.initView();
        applyStatusBar(true, 0);
        topicId = getIntent().getIntExtra("topicId", -1);
        initRefresh();
        setupAppBarListener();
        loadTopicDetail();
        setupScrollListener();
        initDynamicList();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.view_topic_detail;
    }

}
