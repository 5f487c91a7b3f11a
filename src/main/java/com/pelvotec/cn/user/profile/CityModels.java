/*
 * City picker data: a flat hot_list of cities plus city_list, which groups cities under titles.
 * Both lists hold the same CityBean type, so a city picked from either list can be handled the
 * same way.
 */
package com.pelvotec.cn.user.profile;

import java.util.List;

public class CityModels {

    private List<CityBean> hot_list;
    private List<CityGroup> city_list;

    public List<CityBean> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<CityBean> hot_list) {
        this.hot_list = hot_list;
    }

    public List<CityGroup> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<CityGroup> city_list) {
        this.city_list = city_list;
    }

    /**
     * Serializable, so a city can be put into an Intent or Bundle as one object.
     */
    public static class CityBean implements java.io.Serializable {

        /**
         * code is an int, while the coordinates are kept as Strings and are not parsed here.
         */
        private int code;
        private String latitude;
        private String longitude;
        private String short_name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        /**
         * Declared explicitly because the three-argument constructor would otherwise leave the
         * class without a no-argument constructor.
         */
        public CityBean() {
        }

        /**
         * Leaves code at 0, so a city built this way carries no code.
         */
        public CityBean(String short_name, String latitude, String longitude) {
            this.short_name = short_name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * One titled group of cities; data stays null until set.
     */
    public static class CityGroup {

        private String title;
        private List<CityBean> data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CityBean> getData() {
            return data;
        }

        public void setData(List<CityBean> data) {
            this.data = data;
        }
    }
}
