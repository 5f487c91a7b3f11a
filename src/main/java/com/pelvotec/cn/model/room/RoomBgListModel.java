/*
 * Wraps the BgBean type for room backgrounds; the outer class holds no fields of its own.
 */
package com.pelvotec.cn.model.room;

public class RoomBgListModel {

    /**
     * Implements Checkable, so the selected state lives on each bean as a plain field, not on any
     * view.
     */
    public static class BgBean implements android.widget.Checkable {

        private String homeImg;
        private int id;
        private int type;
        private int state;
        private boolean checked;

        public String getHomeImg() {
            return homeImg;
        }

        public void setHomeImg(String homeImg) {
            this.homeImg = homeImg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void toggle() {
            // Flips the flag, so a second call restores it; to keep a single selection, callers
            // must clear the other beans themselves.
            checked = !checked;
        }
    }
}
