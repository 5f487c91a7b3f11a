/*
 * A full-screen search page that looks up a chat user by the typed text and shows the result in a
 * list managed by ListStateHelper. The search button, the keyboard search action and any page-load
 * request all call getSearchData. That method reads the current text from the search box each
 * time, so there is no separate query state to keep in sync.
 */
package com.pelvotec.cn.activity.common.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.search.user.SearchUserAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.user.profile.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;

public class SearchChatUserView extends BaseView {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private ListStateHelper listStateHelper;
    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;
    @BindView(R.id.ll_top_search)
    LinearLayout llTopSearch;
    private SearchUserAdapter adapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.search_chat_user_rv)
    RecyclerView searchChatUserRv;

    public SearchChatUserView(@NonNull Context context) {
        super(context);
        // Uses llTopSearch straight after super, so the bound views must already be set when the
        // base constructor returns.
        CommonUtils.applyStatusBarPadding(context, this.llTopSearch);

        this.initSearchView();
        this.initList();

        this.back.setOnClickListener(this::onBackClick);

    }

    private void initList() {
        // Pull-to-refresh is off; the list changes only through a search.
        this.refreshLayout.setEnableRefresh(false);
        this.layoutManager = new LinearLayoutManager(this.getContext());
        // Starts with no data. The helper then shows the empty state with the no-data picture
        // until the first search answers.
        adapter = new SearchUserAdapter(null);
        this.listStateHelper = ListStateHelper.create(
                this.getContext(),
                this.searchChatUserRv,
                this.refreshLayout,
                adapter
        );
        this.listStateHelper.setLayoutManager(this.layoutManager);
        this.listStateHelper.showState("", R.mipmap.default_no_data, false);
        // The page number is ignored. Any page request reruns the same search, and a result never
        // holds more than one user, so there is no real paging.
        this.listStateHelper.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                SearchChatUserView.this.getSearchData();
            }
        });
    }

    private void initSearchView() {
        this.searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        // Input is capped at 10 characters. The keyboard opens right away when the edit text
        // exists.
        this.searchView.setEditTextMaxLength(10);
        this.searchView.setSearchTvClickListener(this::onSearchClick);
        this.searchView.setImSearchListener(this::onSearchImeAction);
        if (this.searchView.getEditText() != null) {
            CommonUtils.showSoftInput(this.searchView.getEditText(), this.getContext());
        }
    }

    private void onSearchClick(View view) {
        getSearchData();
    }

    private void onSearchImeAction(String text) {
        getSearchData();
    }

    /**
     * Looks the typed user up; the one found fills the list, a miss empties it (the empty state).
     */
    @SuppressLint("CheckResult")
    private void getSearchData() {
        // The found object is written to a JSON string and parsed back with fastjson into
        // UserInfo, which converts the API's type field by field name. The single user is wrapped
        // in an immutable one-item list.
        ApiHolder.getSharedApi().searchUser(this.searchView.getContent())
                .compose(ResponseTransformers.transformWithListener(msg -> this.listStateHelper.loadData(new ArrayList<>())))
                .subscribe(user -> this.listStateHelper.loadData(Collections.singletonList(JSON.parseObject(JSON.toJSONString(user), UserInfo.class))));
    }

    /**
     * Closes the hosting activity rather than only hiding this view.
     */
    private void onBackClick(View view) {
        this.closeActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_search_chat_user;
    }
}
