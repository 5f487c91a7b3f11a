/*
 * Builds the PK ranking panel: three PkRankListView tabs for day, week and month inside an
 * MTabPagerView2, styled one of two ways by showBack. setArgs must be called before onLazyLoad.
 * setupTabs reads showBack, isInside and pkId at that moment, and later changes don't reach the
 * tabs already built.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.tabpager.MTabPagerView2;
import com.pelvotec.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示PK 排行，
 * 里面是一个tabview
 */
public class PkRankView extends MPagerSub1View {
    private boolean showBack;
    private View.OnClickListener backClickListener;

    public PkRankView(@NonNull Context context) {
        super(context, "PK榜");
    }


    private void setupTabs() {
        final List<View> list = new ArrayList<>();
        // Each tab passes "1", "2" or "3" in the list view's roomId slot, alongside the shared
        // isInside and pkId.
        list.add(new PkRankListView(getContext(), "日榜", "1",isInside,pkId));
        list.add(new PkRankListView(getContext(), "周榜", "2",isInside,pkId));
        list.add(new PkRankListView(getContext(), "月榜", "3",isInside,pkId));
        mTabPagerView.setTabViewsFlag(false,list);
        mTabPagerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mTabPagerView.setTabLayoutWidth(0, 0.6f, false);
        // With showBack, a back arrow is added and its click is forwarded to backClickListener,
        // which is read at click time. Without it, a top line and padded selector tabs are used
        // instead.
        if (showBack) {
            mTabPagerView.addLeftTextItem(R.mipmap.ic_arrow_back_black, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backClickListener != null) {
                        backClickListener.onClick(v);
                    }
                }
            });
            mTabPagerView.setTextTabStyle(3, true, R.color.main_color, R.color.selector_tab_select_font_black_gray_color_2, 0, -2, 0, 0, 0, 0);
        } else {
            mTabPagerView.setTopLine(true, 0.9f);
            final int pading = getResources().getDimensionPixelSize(R.dimen.common_padding);

            mTabPagerView.setTextTabStyle(3, false, 0, R.color.selector_tab_select_font_color, R.drawable.selector_select_tab, -2, pading, pading / 2, CommonUtils.dpToPxInt(8), 0);
        }
        // The background goes on the pager's parent view, giving the panel its top-rounded dialog
        // shape.
        mTabPagerView.getViewParent().setBackground(getResources().getDrawable(R.drawable.shape_dialog_round_rect_top));
    }

    @BindView(R.id.m_tab_pager_view)
    MTabPagerView2 mTabPagerView;
    private boolean isInside;
    private String pkId;

    public void setArgs(boolean showBack, boolean isInside,String pkId) {
        this.showBack = showBack;
        this.isInside = isInside;
        this.pkId = pkId;
    }

    @Override
    public void onLazyLoad() {
        setupTabs();
    }

    /**
     * May be set after onLazyLoad, since the arrow looks the listener up on each click.
     */
    public void setBackClickListener(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mtab_view_pager_2;
    }
}
