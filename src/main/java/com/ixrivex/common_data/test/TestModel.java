/*
 * Data model for list items: a checkable, expandable entry with paging counters, size, rank, text
 * and image fields, and a nested list of SubBean entries. Checkable keeps selection state on the
 * item, and Parcelable lets the whole item, sub-list included, travel in a Bundle or Intent.
 * writeToParcel and the Parcel constructor must write and read fields in exactly the same order
 * and types; SubBean follows the same rule for its four strings.
 */
package com.ixrivex.common_data.test;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

public class TestModel implements Checkable, Parcelable {


    /**
     * Selection state behind Checkable; it is parceled, so it survives a round trip.
     */
    boolean checked = false;

    /**
     * Paging values; pageNumber can also come from the (int, String) constructor.
     */
    int pageNumber;
    int pageCount;

    /**
     * Defaults to 0 and is parceled right after checked.
     */
    int total = 0;
    /**
     * Expansion state, written last in the parcel.
     */
    boolean expanded = false;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotal() {
        return total;
    }

    public List<SubBean> getSubBeans() {
        return subBeans;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Flips checked, the same as setChecked(!isChecked()).
     */
    @Override
    public void toggle() {
        checked = !checked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSubBeans(List<SubBean> subBeans) {
        this.subBeans = subBeans;
    }

    /**
     * Sub-entry parceled as four strings in the order title, subtitle, url, extra; its Parcel
     * constructor must read them back in that order.
     */
    public static class SubBean implements Parcelable {
        String title;
        String subtitle;
        String url;
        String extra;

        public String getExtra() {
            return extra;
        }

        public String getUrl() {
            return url;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public SubBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeString(this.url);
            dest.writeString(this.extra);
        }

        protected SubBean(Parcel in) {
            this.title = in.readString();
            this.subtitle = in.readString();
            this.url = in.readString();
            this.extra = in.readString();
        }

        /**
         * Android finds CREATOR by reflection to rebuild SubBean items, including those TestModel
         * reads back with readList.
         */
        public static final Creator<SubBean> CREATOR = new Creator<SubBean>() {
            @Override
            public SubBean createFromParcel(Parcel source) {
                return new SubBean(source);
            }

            @Override
            public SubBean[] newArray(int size) {
                return new SubBean[size];
            }
        };
    }

    String description;

    public static final String TEST_IMAGE_URL = "https://www.baidu.com/img/baidu_resultlogo@2.png";
    String imageUrl;

    String name;
    String avatar;
    String cover;

    int width;
    int height;
    int rank;
    String label;

    List<SubBean> subBeans;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Every other field keeps its default: 0, false or null.
     */
    public TestModel(int pageNumber, String imageUrl) {
        this.pageNumber = pageNumber;
        this.imageUrl = imageUrl;
    }

    /**
     * Sets label and image URL; pageNumber stays 0.
     */
    public TestModel(String label, String imageUrl) {
        this.label = label;
        this.imageUrl = imageUrl;
    }

    public TestModel() {
    }


    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: five ints, six strings, checked, total, the sub-list,
     * expanded; a new field must go at the same position here and in the Parcel constructor, or
     * every later read is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNumber);
        dest.writeInt(this.pageCount);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.rank);
        dest.writeString(this.label);
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.cover);
        dest.writeString(this.description);
        // Booleans go out as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.total);
        // writeList records each element's class along with its data, so readList can find
        // SubBean.CREATOR.
        dest.writeList(this.subBeans);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
    }

    protected TestModel(Parcel in) {
        this.pageNumber = in.readInt();
        this.pageCount = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.rank = in.readInt();
        this.label = in.readString();
        this.imageUrl = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.cover = in.readString();
        this.description = in.readString();
        this.checked = in.readByte() != 0;
        this.total = in.readInt();
        // A fresh ArrayList is filled from the parcel, so subBeans is never null after restore and
        // never shares the list with the sender.
        this.subBeans = new ArrayList<SubBean>();
        // SubBean's class loader lets readList resolve the SubBean class written for each element.
        in.readList(this.subBeans, SubBean.class.getClassLoader());
        this.expanded = in.readByte() != 0;
    }

    /**
     * Rebuilds a TestModel through the Parcel constructor; newArray supplies typed arrays.
     */
    public static final Creator<TestModel> CREATOR = new Creator<TestModel>() {
        @Override
        public TestModel createFromParcel(Parcel source) {
            return new TestModel(source);
        }

        @Override
        public TestModel[] newArray(int size) {
            return new TestModel[size];
        }
    };
}
