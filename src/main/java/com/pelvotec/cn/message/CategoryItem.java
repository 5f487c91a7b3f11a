/*
 * Models a category tree for a column view. CategoryItem is a top-level entry holding a list of
 * ChildCategory entries, and both classes implement ColumnItem by returning their child list and
 * using typeName as the column subtitle. ChildCategory's own child list may hold any ColumnItem,
 * so the tree can go deeper. Only the top level carries banner state (hasBanner, bannerIndex) and
 * an isDefault flag. All fields are set through plain setters with no checks.
 */
package com.pelvotec.cn.message;

import com.sysavia.common_lib.view.column.ColumnItem;

import java.util.List;

public class CategoryItem implements ColumnItem {
    /**
     * bannerIndex is a primitive, so it reads 0 until set, which cannot be told apart from a real
     * first index.
     */
    private int bannerIndex;//当前管理的banner 下标
    private List<ChildCategory> childList;
    private String createTime;
    /**
     * hasChild, isPk, isPlatform and status are Boolean objects, so their getters return null when
     * unset. Unboxing one in a condition such as if (item.getIsPk()) then throws
     * NullPointerException.
     */
    private Boolean hasChild;
    private Integer id;
    private Boolean isPk, isPlatform;
    /**
     * Unlike the Boolean fields, this and hasBanner are primitives, so they read false rather than
     * null when unset.
     */
    private boolean isDefault;
    private boolean hasBanner;
    private String nobleIds;
    private Integer pid;

    public int getBannerIndex() {
        return bannerIndex;
    }

    /**
     * Returns the list typed as ChildCategory, so callers holding a CategoryItem get the concrete
     * child type without casting. It is null until setChildList is called.
     */
    @Override
    public List<ChildCategory> getChildList() {
        return childList;
    }

    /**
     * The subtitle is the typeName field itself, so it is null when no type name was set and
     * follows every setTypeName call.
     */
    @Override
    public String getColumnSubTitle() {
        return typeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Boolean getHasChild() {
        return hasChild;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getIsPk() {
        return isPk;
    }

    public Boolean getIsPlatform() {
        return isPlatform;
    }

    public String getNobleIds() {
        return nobleIds;
    }

    public Integer getPid() {
        return pid;
    }

    public Integer getSort() {
        return sort;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isHasBanner() {
        return hasBanner;
    }

    public void setBannerIndex(int bannerIndex) {
        this.bannerIndex = bannerIndex;
    }

    public void setChildList(List<ChildCategory> childList) {
        this.childList = childList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    public void setHasChild(Boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsPk(Boolean isPk) {
        this.isPk = isPk;
    }

    public void setIsPlatform(Boolean isPlatform) {
        this.isPlatform = isPlatform;
    }

    public void setNobleIds(String nobleIds) {
        this.nobleIds = nobleIds;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * These fields are declared after the accessors. Java resolves field names across the whole
     * class body, so getColumnSubTitle and the getters above already read them.
     */
    private Integer sort;
    private Boolean status;
    private String typeName;
    private String updateTime;

    /**
     * A second-level entry with the same data fields as CategoryItem but without the banner and
     * default state. Its children can be any ColumnItem, which lets the same view recurse into
     * further levels.
     */
    public static class ChildCategory implements ColumnItem {
        private List<? extends ColumnItem> childList;
        private String createTime;
        private Boolean hasChild;
        private Integer id;
        private Boolean isPk;
        private Boolean isPlatform;
        private String nobleIds;
        private Integer pid;
        private Integer sort;
        private Boolean status;
        private String typeName;
        private String updateTime;

        @Override
        public List<? extends ColumnItem> getChildList() {
            return childList;
        }

        /**
         * Nullable because typeName may never have been set, so callers of this subtitle must
         * handle null.
         */
        @org.jetbrains.annotations.Nullable
        @Override
        public String getColumnSubTitle() {
            return typeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Boolean getHasChild() {
            return hasChild;
        }

        public Integer getId() {
            return id;
        }

        public Boolean getIsPk() {
            return isPk;
        }

        public Boolean getIsPlatform() {
            return isPlatform;
        }

        public String getNobleIds() {
            return nobleIds;
        }

        public Integer getPid() {
            return pid;
        }

        public Integer getSort() {
            return sort;
        }

        public Boolean getStatus() {
            return status;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Takes List<ColumnItem> exactly, while the field accepts any List<? extends ColumnItem>.
         * Because Java generics are invariant, a List<ChildCategory> cannot be passed here
         * directly.
         */
        public void setChildList(List<ColumnItem> childList) {
            this.childList = childList;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHasChild(Boolean hasChild) {
            this.hasChild = hasChild;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIsPk(Boolean isPk) {
            this.isPk = isPk;
        }

        public void setIsPlatform(Boolean isPlatform) {
            this.isPlatform = isPlatform;
        }

        public void setNobleIds(String nobleIds) {
            this.nobleIds = nobleIds;
        }

        public void setPid(Integer pid) {
            this.pid = pid;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
