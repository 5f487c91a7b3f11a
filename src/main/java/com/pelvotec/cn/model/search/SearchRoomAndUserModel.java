package com.pelvotec.cn.model.search;

import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.model.user.FansFollowItemModel;
import java.util.List;

public class SearchRoomAndUserModel {

    private PageData<FansFollowItemModel> userSearchVO;
    private HomeSearchVO homeSearchVO;

    public PageData<FansFollowItemModel> getUserSearchVO() {
        return userSearchVO;
    }

    public void setUserSearchVO(PageData<FansFollowItemModel> userSearchVO) {
        this.userSearchVO = userSearchVO;
    }

    public HomeSearchVO getHomeSearchVO() {
        return homeSearchVO;
    }

    public void setHomeSearchVO(HomeSearchVO homeSearchVO) {
        this.homeSearchVO = homeSearchVO;
    }

    public static class HomeSearchVO {

        private List<RoomItem> homeList;
        private int total;

        public List<RoomItem> getHomeList() {
            return homeList;
        }

        public void setHomeList(List<RoomItem> homeList) {
            this.homeList = homeList;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
