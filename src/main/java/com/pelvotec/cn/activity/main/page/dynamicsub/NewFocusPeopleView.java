/*
 * Shows a batch of recommended people and lets the user follow the whole batch or swap it for
 * another. loadRecommend fetches a page of people into users and splits it between a three-column
 * grid and a four-column grid. The batch button and the pull-to-refresh gesture both advance page,
 * which cycles from 1 to 3. Pulling down first checks for followed posts through loadMore and
 * loads another batch only when there are none. Following all, or finding posts, calls
 * refreshDynamicView on the owning TabDynamicFocusView.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.dynamicsub.n0.PeopleRectangleAdapter;
import com.pelvotec.cn.activity.user.adapter.PeopleCircleAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.data.model.CirclePerson;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewFocusPeopleView extends BaseView {
    @BindView(R.id.recommend_focus_people_rectangle_rv)
    RecyclerView rectangleRv;
    @BindView(R.id.recommend_focus_people_circle_rv)
    RecyclerView circleRv;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout refreshLayout;

    private PeopleRectangleAdapter rectangleAdapter;
    private PeopleCircleAdapter circleAdapter;

    private TabDynamicFocusView tabView;

    /**
     * Recommendation page, kept in 1..3 by the wrap-around in loadMore and OnClick: from 3 the
     * next step gives 4, which is reset to 1.
     */
    private int page = 1;

    /**
     * The current batch as last returned by the server, replaced on each successful load even by
     * an empty list; followAll sends every id in it, covering both grids.
     */
    private List<CirclePerson> users = new ArrayList<>();

    public NewFocusPeopleView(@NonNull Context context, TabDynamicFocusView tabView) {
        super(context);
        this.tabView = tabView;
        // Load-more is turned off, so pull-to-refresh is the only gesture, and it is routed to
        // loadMore instead of reloading the same batch.
        refreshLayout.setEnableLoadMore(false);
        setupRectangleList();
        setupCircleList();
        loadRecommend();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout pRefreshLayout) {
                loadMore();
            }

        });


    }

    @SuppressLint("CheckResult")
    private void followAll(){
        HashMap<String, Object> param = new HashMap<>();
        // The ids go into a fastjson JSONArray sent under the key userId; on success the tab view
        // switches to the followed posts.
        JSONArray array = new JSONArray();
        for (CirclePerson user : users){
            array.add(user.getUserId());
        }
        param.put("userId", array);
        ApiHolder.getSharedApi().followUsers(param)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tabView.refreshDynamicView();
                    }
                });
    }


    private void setupCircleList(){
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        circleRv.setLayoutManager(manager);
        circleAdapter = new PeopleCircleAdapter(null, tabView);
        circleRv.setAdapter(circleAdapter);
    }


    private void setupRectangleList(){
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rectangleRv.setLayoutManager(manager);
        rectangleAdapter =  new PeopleRectangleAdapter(null, tabView);
        rectangleRv.setAdapter(rectangleAdapter);
    }

    // The first three users go to the rectangle list, the rest to the circle list
    @SuppressLint("CheckResult")
    private void loadRecommend(){
        ApiHolder.getSharedApi().getRecommendUsers(7, page)
                .compose(ResponseTransformers.defaultTransformer())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishRefresh();
                    }
                })
                .subscribe(new Consumer<PageData<CirclePerson>>() {
                    @Override
                    public void accept(PageData<CirclePerson> people) throws Exception {
                        refreshLayout.finishRefresh();
                        users = people.getRecords();
                        // An empty result replaces users but leaves both grids showing the
                        // previous batch, and the follow-all button then does nothing.
                        if (!users.isEmpty()){
                            // Example: with 7 records, indexes 0 to 2 go to the rectangle grid and
                            // 3 to 6 to the circle grid. With 3 or fewer, only the rectangle grid
                            // is updated and the circle grid keeps its earlier contents.
                            if (users.size() <= 3){
                                rectangleAdapter.setNewData(users.subList(0, users.size()));
                            } else {
                                rectangleAdapter.setNewData(users.subList(0, 3));
                                circleAdapter.setNewData(users.subList(3, users.size()));
                            }
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadMore(){
        // Always checks the first page of followed dynamics. If there are any, it switches to the
        // dynamic list; otherwise it loads the next recommendation batch. In the empty branch, finishRefresh()
        // is reached through loadRecommend's success callback.
        ApiHolder.getSharedApi().getFocusDynamics(20, 1)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<PageData<DynamicBean>>() {
                    @Override
                    public void accept(PageData<DynamicBean> dynamics) throws Exception {
                        if (!dynamics.getRecords().isEmpty()) {
                            tabView.refreshDynamicView();
                            refreshLayout.finishRefresh();
                        } else {
                            // still nothing to show: move on to the next recommendation page
                            page++;
                            if (page > 3) {
                                page = 1;
                            }
                            loadRecommend();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the indicator is closed and neither grid changes.
                        refreshLayout.finishRefresh();
                    }
                });
    }


    @OnClick({R.id.in_a_batch, R.id.a_key_focus})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.a_key_focus:
                // Follow-all is skipped when the current batch is empty, so no request with an
                // empty id array is sent.
                if (users.isEmpty()){
                    return;
                }
                followAll();
                break;
            case R.id.in_a_batch:
                // Same 1..3 cycle as in loadMore, but without first checking for followed posts.
                page++;
                if (page > 3){
                    page = 1;
                }
                loadRecommend();
                break;
        }
    }


    /**
     * Used by the tab view when it shows this instance again, so the recommendations restart at
     * the first page.
     */
    public void resetAndLoad(){
        page = 1;
        loadRecommend();
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_new_focus_people;
    }
}
