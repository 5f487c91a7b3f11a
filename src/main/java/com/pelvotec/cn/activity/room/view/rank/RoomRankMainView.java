/*
 * Builds the room's two rank tabs when accept2 delivers a DataItem. It then swaps the background
 * of the iv_hell_bg view to match the tab title the pager reports. The page listener matches on
 * the same title strings passed to the RankListView constructors, so changing a title in one place
 * but not the other stops that tab's background from switching.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabLayout;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;

/**
 * Top-level rank view. It builds two RankListView tabs for the room id received in accept2:
 * rankType "0" for the first tab and "1" for the second.
 */
public class RoomRankMainView extends BaseView implements BaseView2.ValueCallback<DataItem>, BaseView2.ImageCallback{

    public static final String TAB_KEY_FIRST = "0";
    public static final String TAB_KEY_SECOND = "1";
    @BindView(com.bobmiyu.kjnet.R.id.tab_layout) MTabLayout tabLayout;
    @BindView(R.id.vp_content) MViewPager vpContent;
    //房间id
    private String roomId;
    //房间背景

    private ImageView background;

    /**
     * Only the background of this view is used; the page listener sets it per tab.
     */
    @BindView(R.id.iv_hell_bg) View llParent;

    public RoomRankMainView(@NonNull Context context) {
        this(context, null);
    }

    public RoomRankMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_room_left3;
    }

    /**
     * Each call creates fresh RankListView pages. Each of those builds its own two RankPageView
     * pages only when it is lazily loaded.
     */
    public void setupPages(String roomId) {
            RankListView rankListView = new RankListView(getContext(), "贡献榜", roomId, "0");
            RankListView charmListView = new RankListView(getContext(), "魅力榜", roomId, "1");

            vpContent.setupTabLayoutViews(tabLayout, rankListView, charmListView);
            // A title outside the two cases leaves the current background unchanged.
            vpContent.setPageListener(new MViewPager.PageTitleListener() {
                @Override
                public void onPageTitle(int index, String title) {
                    switch (title) {
                        case "贡献榜" :
                            llParent.setBackgroundResource(R.mipmap.fangjian_bang_li);
                            break;
                        case "魅力榜" :
                            llParent.setBackgroundResource(R.mipmap.fangjian_bang_ml);
                            break;
                    }
                }
            });
    }

    @Override
    public void accept2(DataItem data) {
        // The room id is carried in the DataItem's title field.
        roomId = data.getTitle();
        String classType = data.getSubtitle();
        //初始化tab对应页面
        setupPages(roomId);
    }

    @Override
    public void showImage(ImageView bg) {
        background = bg;
    }

}
