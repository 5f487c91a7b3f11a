/*
 * Shows official messages in two tabs that toggle between two views in one layout. Tab 0 is a
 * container holding a child SystemNoticeFragment. Tab 1 is a notice list, fetched from the shared
 * API each time that tab is selected. The back button works only when the page is hosted by
 * FrameContentActivity and is hidden elsewhere. The starting tab comes from the OFFICIAL_SKIP_TAB
 * argument.
 */
package com.pelvotec.cn.activity.main.page.msgsub;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.msgsub.adapter.NewNoticeAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.bean.message.NoticeItem;
import com.pelvotec.cn.net.msg.view.BaseLayoutFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Official messages in two tabs: the system news (SystemNoticeFragment) and the official notices.
 * The OFFICIAL_SKIP_TAB argument picks the first tab shown. In FrameContentActivity it shows its
 * own back button, since that screen hides its title bar for this page.
 */
public class OfficialFragment extends BaseLayoutFragment {
    private final List<NoticeItem> notices = new ArrayList<>();
    private NewNoticeAdapter noticeAdapter;
    private View newsContainer;
    private RecyclerView noticeList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_official;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View back = view.findViewById(R.id.iv_back);
        if (requireActivity() instanceof FrameContentActivity) {
            back.setOnClickListener(v -> requireActivity().finish());
        } else {
            back.setVisibility(View.GONE);
        }
        newsContainer = view.findViewById(R.id.fl_content);
        noticeList = view.findViewById(com.bobmiyu.kjnet.R.id.recycler_view);
        noticeList.setLayoutManager(new LinearLayoutManager(getContext()));
        noticeAdapter = new NewNoticeAdapter(notices);
        noticeList.setAdapter(noticeAdapter);
        // The child is added only on a fresh start; after recreation the fragment manager restores
        // it into the container, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_content, new SystemNoticeFragment()).commit();
        }
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // Added unselected so the listener, attached next, receives the initial selection and sets
        // which view is visible.
        tabLayout.addTab(tabLayout.newTab().setText("系统通知"), false);
        tabLayout.addTab(tabLayout.newTab().setText("官方公告"), false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselection is ignored here, unlike on the interactions page, so tapping the current
            // tab does not refetch notices.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int tab = getArguments() == null ? 0 : getArguments().getInt(FrameContentConstantsKt.OFFICIAL_SKIP_TAB, 0);
        // Only 1 opens the notices tab; 0, a missing argument or any other value such as 2 opens
        // the system news tab.
        TabLayout.Tab first = tabLayout.getTabAt(tab == 1 ? 1 : 0);
        if (first != null) {
            first.select();
        }
    }

    private void showTab(int tab) {
        newsContainer.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        noticeList.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        if (tab == 1) {
            // The request passes the system notice time stored in CommonUtils. Each reply replaces
            // the whole list rather than appending to it.
            RxRequestKt.request(ApiHolder.getSharedApi().getNoticeList(CommonUtils.getInstance().getSystemNoticeTime()), list -> {
                notices.clear();
                notices.addAll(list);
                noticeAdapter.notifyDataSetChanged();
                return null;
            });
        }
    }
}
