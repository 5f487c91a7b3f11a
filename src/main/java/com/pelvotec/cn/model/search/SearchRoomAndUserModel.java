/*
 * Combines the two halves of one search result: a page of matched users as PageData of
 * SearchUserBean.DataBean.UserBean, and a HomeSearchVO with the matched rooms as a RoomItem list
 * and a total. Either half stays null if never set, so readers should check each before use.
 */
package com.pelvotec.cn.model.search;

import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.bean.user.SearchUserBean;
import java.util.List;

public class SearchRoomAndUserModel {

    private PageData<SearchUserBean.DataBean.UserBean> userSearchVO;
    private HomeSearchVO homeSearchVO;

    public PageData<SearchUserBean.DataBean.UserBean> getUserSearchVO() {
        return userSearchVO;
    }

    public void setUserSearchVO(PageData<SearchUserBean.DataBean.UserBean> userSearchVO) {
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
        /**
         * total is stored on its own and is not derived from homeList; nothing here keeps it equal
         * to homeList.size(), so a list holding one page of rooms can sit beside a larger total.
         */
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
