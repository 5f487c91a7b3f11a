/*
 * Describes a user's guard state: the current guard id, the number of guard days, which guard ids
 * are opened, a rank summary and the guard types on offer. Each GuardItem lists purchase options,
 * each with a price, a validity and an item id. GuardRankInfo holds the rankings. All values are
 * plain fields filled through setters, with no validation or derived state.
 */
package com.pelvotec.cn.model.message.guard;

import java.util.List;

public class GuardInfo {

    /**
     * An int, so an unset value reads as 0 and can't be told apart from an id of 0.
     */
    private int currentGuardId;
    private GuardRankInfo rankInfo;
    private List<GuardItem> guardList;
    private int guardDays;
    /**
     * Boxed Integers. contains(currentGuardId) autoboxes and compares by value, but remove(int)
     * removes by index, so remove(3) drops the fourth entry rather than the id 3; use
     * remove(Integer.valueOf(3)) to remove the id.
     */
    private List<Integer> openedGuardIds;

    public int getCurrentGuardId() {
        return currentGuardId;
    }

    public void setCurrentGuardId(int currentGuardId) {
        this.currentGuardId = currentGuardId;
    }

    public GuardRankInfo getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(GuardRankInfo rankInfo) {
        this.rankInfo = rankInfo;
    }

    public List<GuardItem> getGuardList() {
        return guardList;
    }

    public void setGuardList(List<GuardItem> guardList) {
        this.guardList = guardList;
    }

    public int getGuardDays() {
        return guardDays;
    }

    public void setGuardDays(int guardDays) {
        this.guardDays = guardDays;
    }

    public List<Integer> getOpenedGuardIds() {
        return openedGuardIds;
    }

    public void setOpenedGuardIds(List<Integer> openedGuardIds) {
        this.openedGuardIds = openedGuardIds;
    }

    public static class GuardItem {

        private int typeId;
        private String name;
        private String endTime;
        private String descImg;
        /**
         * Each option pairs a price with a validity and an item id; the list is null until options
         * are set.
         */
        private List<GuardItem.GuardOption> options;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDescImg() {
            return descImg;
        }

        public void setDescImg(String descImg) {
            this.descImg = descImg;
        }

        public List<GuardItem.GuardOption> getOptions() {
            return options;
        }

        public void setOptions(List<GuardItem.GuardOption> options) {
            this.options = options;
        }

        public static class GuardOption {

            /**
             * Kept as strings, so parse price before comparing options, since "100" sorts before
             * "20" as text.
             */
            private String price;
            private String validity;
            private String itemId;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }
        }

        /**
         * Like GuardOption but without validity; the two are separate types, so a GuardOption
         * can't be passed where a PriceOption is expected.
         */
        public static class PriceOption {

            private String price;
            private String itemId;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }
        }
    }

    public static class GuardRankInfo {

        /**
         * The ranks are ints that read 0 when unset, while the week value and the guard count are
         * strings.
         */
        private int guardRankIng;
        private String weekGuardValue;
        private String guardCount;
        /**
         * myTotalRanking and myWeekRanking are set independently, and nothing ties one to the
         * other.
         */
        private int myTotalRanking;
        private int myWeekRanking;

        public int getGuardRankIng() {
            return guardRankIng;
        }

        public void setGuardRankIng(int guardRankIng) {
            this.guardRankIng = guardRankIng;
        }

        public String getWeekGuardValue() {
            return weekGuardValue;
        }

        public void setWeekGuardValue(String weekGuardValue) {
            this.weekGuardValue = weekGuardValue;
        }

        public String getGuardCount() {
            return guardCount;
        }

        public void setGuardCount(String guardCount) {
            this.guardCount = guardCount;
        }

        public int getMyTotalRanking() {
            return myTotalRanking;
        }

        public void setMyTotalRanking(int myTotalRanking) {
            this.myTotalRanking = myTotalRanking;
        }

        public int getMyWeekRanking() {
            return myWeekRanking;
        }

        public void setMyWeekRanking(int myWeekRanking) {
            this.myWeekRanking = myWeekRanking;
        }
    }
}
