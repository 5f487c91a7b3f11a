/*
 * Holds one ranking category for a room as two pages built on demand. onLazyLoad creates two
 * RankPageView instances that share this view's roomId and rankType and differ only in pageType
 * ("0" and "1"). It registers them with the pager and tab layout, then picks the tab indicator
 * color from rankType. getPageTitle gives the label the parent pager shows for this view, so
 * roomId and rankType must be fixed at construction, before the first lazy load.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabLayout;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;

public class RankListView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage {

    public static final String TAB_KEY_FIRST = "0";
    public static final String TAB_KEY_SECOND = "1";
    public static final String TAB_KEY_THIRD = "2";

    @BindView(com.bobmiyu.kjnet.R.id.tab_layout) MTabLayout tabLayout;
    @BindView(R.id.vp_content) MViewPager vpContent;

    @BindView(R.id.ribang) TextView ribang;
    @BindView(R.id.zhoubang) TextView zhoubang;
    @BindView(R.id.zuori) TextView zuori;

    private String title = "";

    private final String roomId;
    private final String rankType;

    /**
     * The shorter constructors pass empty strings, so rankType is "" and every rankType check
     * falls to its non-"0" branch.
     */
    public RankListView(@NonNull Context context) {
        this(context, "");
    }

    public RankListView(@NonNull Context context, String title) {
        this(context, title, "", "");
    }

    public RankListView(@NonNull Context context, String title, String roomId, String rankType) {
        super(context);
        this.title = title;
        this.roomId = roomId;
        this.rankType = rankType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_rank_list;
    }

    @Override
    public void onLazyLoad() {
        // RankPageView combines pageType with rankType into a request type. For rankType "0" these
        // two pages request types 1 and 3; for any other rankType they request types 2 and 4.
        RankPageView todayView = new RankPageView(getContext(), "今日", roomId, rankType, "0");
        RankPageView weekView = new RankPageView(getContext(), "本周", roomId, rankType, "1");
        vpContent.setupTabLayoutViews(tabLayout, todayView, weekView);
        // Any rankType other than "0", including "" from the short constructors, gets the main
        // color.
        if ("0".equals(rankType)) {
            tabLayout.setSelectedTabIndicatorColor(getContext().getColor(R.color.theme_rank_color_b366ff));
        } else {
            tabLayout.setSelectedTabIndicatorColor(getContext().getColor(R.color.main_color));
        }
        vpContent.setPageListener(new MViewPager.PageTitleListener() {
            @Override
            public void onPageTitle(int index, String title) {
                // no tab needs extra styling when selected
                switch (title) {
                    case "今日":
                        break;
                    case "本周":
                        break;
                    case "昨日":
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public String getPageTitle() {
        return title;
    }


}
