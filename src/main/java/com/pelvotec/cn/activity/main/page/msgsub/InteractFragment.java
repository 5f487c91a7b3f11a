/*
 * Shows interaction messages under four tabs; each tab has its own adapter type, but all of them
 * share one item list. Selecting a tab, or selecting the current one again, clears the list and
 * installs a fresh adapter. It then requests the first page of up to 20 messages of that tab's
 * server type. The reply fills the shared list only if that adapter is still the one attached. The
 * starting tab comes from the "interact_tab" argument and falls back to the first tab when the
 * argument is missing or out of range.
 */
package com.pelvotec.cn.activity.main.page.msgsub;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.msgsub.adapter.InteractBroadAdapter;
import com.pelvotec.cn.activity.main.page.msgsub.adapter.InteractCommentAdapter;
import com.pelvotec.cn.activity.main.page.msgsub.adapter.InteractFansAdapter;
import com.pelvotec.cn.activity.main.page.msgsub.adapter.InteractLikeAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.bean.message.interact.InteractItem;
import com.pelvotec.cn.net.msg.view.BaseLayoutFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Interaction messages in four tabs: likes, comments, new fans and broadcast hall replies. The
 * "interact_tab" argument picks the first tab shown.
 */
public class InteractFragment extends BaseLayoutFragment {
    /**
     * The order here fixes the tab positions, which index TYPES and pick the adapter in
     * createAdapter, so the three must change together.
     */
    private static final String[] TITLES = {"点赞", "评论", "粉丝", "广播"};
    /** Message type the server takes for each tab (likes 2 and comments 3 as in LikeCommentListView). */
    private static final int[] TYPES = {2, 3, 1, 4};
    private static final int PAGE_SIZE = 20;

    private final List<InteractItem> items = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_interact;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(com.bobmiyu.kjnet.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        for (String title : TITLES) {
            // Tabs are added unselected so no request runs before the listener is attached; the
            // explicit select below then triggers the first load.
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting reloads the current tab from scratch.
                showTab(tab.getPosition());
            }
        });
        int tab = getArguments() == null ? 0 : getArguments().getInt("interact_tab", 0);
        // For example, an argument of 5 or -1 falls back to tab 0, while 2 opens the fans tab.
        TabLayout.Tab first = tabLayout.getTabAt(tab >= 0 && tab < TITLES.length ? tab : 0);
        if (first != null) {
            first.select();
        }
    }

    /**
     * Position 0 and any unexpected value get the likes adapter. Every adapter is given the same
     * items list, so it sees whatever showTab puts there.
     */
    private BaseQuickAdapter<InteractItem, BaseViewHolder> createAdapter(int tab) {
        switch (tab) {
            case 1:
                return new InteractCommentAdapter(items);
            case 2:
                return new InteractFansAdapter(items);
            case 3:
                return new InteractBroadAdapter(items);
            default:
                return new InteractLikeAdapter(items);
        }
    }

    private void showTab(int tab) {
        items.clear();
        BaseQuickAdapter<InteractItem, BaseViewHolder> adapter = createAdapter(tab);
        recyclerView.setAdapter(adapter);
        RxRequestKt.request(ApiHolder.getRadioApi().getInteractionMsg(TYPES[tab], PAGE_SIZE, 1), result -> {
            // If the user switched tabs before this reply came, another adapter is attached and
            // the list now belongs to that tab, so the stale result is dropped instead of mixing
            // message types.
            if (recyclerView.getAdapter() != adapter) {
                return null;
            }
            if (result.getList() != null) {
                items.addAll(result.getList());
            }
            adapter.notifyDataSetChanged();
            return null;
        });
    }
}
