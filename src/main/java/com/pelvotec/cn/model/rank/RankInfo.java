/*
 * Holds two ranked lists, devote and charm, that share the Item type, which carries only an avatar
 * string.
 */
package com.pelvotec.cn.model.rank;

import java.util.List;

public class RankInfo {

    /**
     * Both lists are returned by reference and are null until set, so check for null before
     * iterating.
     */
    private List<Item> devoteList;
    private List<Item> charmList;

    public List<Item> getDevoteList() {
        return devoteList;
    }

    public void setDevoteList(List<Item> devoteList) {
        this.devoteList = devoteList;
    }

    public List<Item> getCharmList() {
        return charmList;
    }

    public void setCharmList(List<Item> charmList) {
        this.charmList = charmList;
    }

    /** One ranked user; the day-rank strip shows the avatars. */
    public static class Item {
        private String avator;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }
    }
}
