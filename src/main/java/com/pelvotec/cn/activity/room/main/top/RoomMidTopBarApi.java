/*
 * Declares what the room screen's top strip offers the rest of the room: title, id, tag,
 * popularity, collect button, rank displays, flow-row badges and top-bar buttons, plus access to
 * its view and measured height.
 */
package com.pelvotec.cn.activity.room.main.top;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.entity.rank.RankItem;

import java.util.List;

/**
 * 房间界面最上方的UI显示
 */
public interface RoomMidTopBarApi {


    void onPlaceReady();

    void applyTemplateStyle();

    void setFlowLayoutVis(boolean show);

    void setCharmInfo(String popularity);

    void setOrderCount(int orderCount);

    void createRankView();

    /**
     * The implementation in this document first creates its rank view if none exists yet.
     */
    void updateRankList(List<RankItem.UserInfo> rankBeanList);

    void setPlaceViewGameStatus(int status);

    void refreshTitle();

    View getView();

    /**
     * In the implementation, this only refreshes an hourly-rank display that was already added;
     * hideHoursRank removes that display.
     */
    void updateHoursRank(HomeStatInfo homeStatInfo);

    void hideHoursRank();

    void setPlaying(boolean playing);

    void setTagText(String tag);


    void setId(int id);

    void setPlaceStatus(int number);

    void setTopBarButton(@DrawableRes int closeIconLevel, View.OnClickListener onClickListener);

    void postFlowRefresh(boolean flowRefresh);


    void setCollectVisible(boolean show);

    void setLatency(String delay);

    int getMeasuredHeight();
}
