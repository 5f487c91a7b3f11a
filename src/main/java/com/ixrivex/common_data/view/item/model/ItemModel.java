/*
 * Holds what one menu entry shows, plus a cycle of alternative states for it. The constructor
 * stores the given states under keys 0, 1, 2 and so on, and copies state 0 into the model's own
 * fields. moveToNextState, moveToLastState and reset later copy another stored state in the same
 * way. refreshView pushes those fields to the bound MenuItemView, so nothing is drawn until
 * bindMenuItem supplies one. After release the states are gone, and the state-changing methods
 * only log and return.
 */
package com.ixrivex.common_data.view.item.model;

import android.util.SparseArray;

import androidx.annotation.DrawableRes;

import com.ixrivex.common_data.popup.sub.MenuItemView;
import com.ixrivex.common_data.utils.LogUtils;

public class ItemModel {
    private static final String TAG = "ItemModel";
    /**
     * One snapshot of an entry; a non-null url makes it show a picture instead of the icon
     * resource.
     */
    public static class ItemState {
        @DrawableRes private int iconRes;
        private long timestamp;
        private String status;
        private String desc;
        private boolean selected;
        private ItemClickListener listener;
        private String url;

        public static ItemState createState(int iconRes, String desc, ItemClickListener listener) {
            return createStateFull(iconRes, desc, false, "", listener);
        }

        /**
         * The hint text is stored as the state's status.
         */
        public static ItemState createStateWithHint(int iconRes, String desc, String hint, ItemClickListener listener) {
            return createStateFull(iconRes, desc, false, hint, listener);
        }

        public static ItemState createStateFull(int iconRes, String desc, boolean selected, String status, ItemClickListener listener) {
            ItemState state = new ItemState();
            state.setIconRes(iconRes);
            state.setDesc(desc);
            state.setStatus(status);
            state.setSelected(selected);
            state.setListener(listener);
            return state;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getStatus() {
            return status;
        }

        public ItemClickListener getListener() {
            return listener;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSelected() {
            return selected;
        }

        public void clearListener() {
            this.listener = null;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @DrawableRes
    private int iconRes ;
    @DrawableRes
    private int defaultPicRes =-1;
    private long timestamp;
    private String desc;
    private boolean selected;
    private String status;
    private String url;

    private ItemClickListener itemListener;
    private MenuItemView menuItem;
    /**
     * Key of the state currently applied; keys run from 0 to the number of states minus one.
     */
    private int currentIndex;
    /**
     * Set to null in release, and the navigation methods check for that before use.
     */
    SparseArray<ItemState> states = new SparseArray<>();
    private ItemActionListener actionListener;
    private ItemBindListener bindListener;

    /**
     * At least one state is required and the first must be non-null; otherwise states.get(0)
     * yields null and the url check throws NullPointerException. No view is bound yet, so the
     * fields are only set, not shown.
     */
    public ItemModel(ItemState... states) {
        for (int i = 0; i < states.length; i++) {
            this.states.put(i,states[i]);
        }
        ItemModel.ItemState state =  this.states.get(0);
        if (state.getUrl()==null){
            applyState(state.iconRes, state.desc, state.selected, state.status, state.listener);
        }else {
            applyStateWithPic(state.url,state.timestamp, state.desc, state.selected, state.status, state.listener);
        }

    }

    public static ItemModel createSingle(int iconRes, String desc, ItemClickListener listener){
        return createSingleWithFlag(iconRes, desc, false,listener);
    }
    public static ItemModel createSingleWithFlag(int iconRes, String desc, boolean selected, ItemClickListener listener){
        ItemState state = new ItemState();
        state.setIconRes(iconRes);
        state.setDesc(desc);
        state.setListener(listener);
        state.setSelected(selected);
        state.setStatus("");
        return new ItemModel(state);
    }

    public static ItemModel createFromStates(ItemState...states){
        return new ItemModel(states);
    }
    /**
     * Picture-backed entry: status stays null and iconRes stays 0, and the url selects the picture
     * path in refreshView.
     */
    public static ItemModel createTimed(String url,long timestamp, String desc, ItemClickListener listener){
        ItemState state = new ItemState();
        state.setUrl(url);
        state.setTimestamp(timestamp);
        state.setDesc(desc);
        state.setListener(listener);
        state.setSelected(false);
        return new ItemModel(state);
    }


    /**
     * Each applied state also overwrites this listener, so a listener set here lasts only until
     * the next state change.
     */
    public void setItemListener(ItemClickListener itemListener) {
        if (this.itemListener!=null){
            this.itemListener =null;
        }
        this.itemListener = itemListener;
    }

    public void setRedCount(int redCount) {
        if (menuItem != null) {
            menuItem.setRedCount(redCount);
        }
    }
    /**
     * Changes only the field; call refreshView to show it.
     */
    public void setDesc(String desc){
        this.desc=desc;
    }

    /**
     * moveToLastState already refreshes when it applies a state; this second refresh also runs
     * when it returned early.
     */
    public void showLastState() {
        moveToLastState();
        refreshView();
    }

    public void showNextState() {
        moveToNextState();
        refreshView();
    }

    /**
     * Binds the url when one is set, otherwise the icon resource. Selected calls resetRedCount and
     * unselected calls hideRedCount. Returns at once while no view is bound.
     */
    public void refreshView() {
        if (menuItem == null) {
            return;
        }
        menuItem.setDefaultHolderPicRes(defaultPicRes);
        if (null==url) {
            menuItem.bindItem(iconRes, desc);
        } else {
            menuItem.bindItem(url, desc);
        }
        if (selected) {
            menuItem.resetRedCount();
        } else {
            menuItem.hideRedCount();
        }
        menuItem.setTv_zhuangtai(status);
    }


    public void notifyAction() {
        if (actionListener != null) {
            actionListener.onItemAction(this);
        }
    }

    public int getDefaultPicRes() {
        return defaultPicRes;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public MenuItemView getMenuItem() {
        return menuItem;
    }

    public ItemClickListener getItemListener() {
        return itemListener;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Clears the selection both in the current fields and in the stored state at currentIndex, so
     * cycling back to that state keeps it unselected.
     */
    public void deselect() {
        selected = false;
        if (menuItem != null) {
            menuItem.hideRedCount();
        }
        if (states != null) {
            final ItemState state = states.get(currentIndex);
            if (state != null) {
                state.setSelected(false);
            }
        }

    }

    /**
     * Always unselected. The url is left untouched, so if a picture url is set, refreshView keeps
     * binding it instead of iconRes.
     */
    public void setState(@DrawableRes int iconRes, final String desc, String status, final ItemClickListener listener) {
        applyState(iconRes, desc, false, status, listener);
    }

    public void applyState(int iconRes, String desc, boolean selected, String status, ItemClickListener listener) {
        this.iconRes = iconRes;
        this.desc = desc;
        this.selected = selected;
        this.status = status;
        this.itemListener = listener;
    }
    /**
     * iconRes is left as it was; only url decides which of the two refreshView uses.
     */
    public void applyStateWithPic(String url, long timestamp,String desc, boolean selected, String status, ItemClickListener listener) {
        this.url = url;
        this.desc = desc;
        this.timestamp = timestamp;
        this.selected = selected;
        this.status = status;
        this.itemListener = listener;
    }

    /**
     * A state without a url clears the url of an earlier one; a state with a url shows its picture.
     */
    private void applyStoredState(ItemState state) {
        if (state.getUrl()==null){
            this.url = null;
            applyState(state.iconRes, state.desc, state.selected, state.status, state.listener);
        }else {
            applyStateWithPic(state.url,state.timestamp, state.desc, state.selected, state.status, state.listener);
        }
    }

    /**
     * With three states the index jumps to 2; with a single state it stays where it is. A missing
     * state returns before any refresh.
     */
    public void moveToLastState(){
        if (null == states) {
            LogUtils.info(TAG, "initLastState: map array null");
            return;
        }
        if (states.size() > 1) {
            currentIndex = states.size() - 1;
        }
        ItemState state =  states.get(currentIndex);
        if (isNullState(state)) return;
        applyStoredState(state);

        refreshView();
    }

    /**
     * Advances and wraps: with three states, index 2 becomes 3, which exceeds 2, so it resets to
     * 0. The constructor stores contiguous keys, so the index can be used as a key.
     */
    public void moveToNextState() {
        if (null == states) {
            LogUtils.info(TAG, "initNextState: map array null");
            return;
        }
        currentIndex = currentIndex + 1;
        if (currentIndex > (states.size() - 1)) {
            currentIndex = 0;
        }
        ItemState state =  states.get(currentIndex);
        if (isNullState(state)) return;
        applyStoredState(state);
        refreshView();
    }

    private boolean isNullState(ItemState state) {
        return state == null;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Drops the click listeners held by every stored state, then the states themselves and the
     * view and listener references; bindListener is kept.
     */
    public void release() {
        if (states != null) {
            int size = states.size();
            for (int i = 0; i < size; i++) {
                ItemState state = states.valueAt(i);
                if (state != null) {
                    state.clearListener();
                }
            }

            states = null;
        }
        menuItem = null;
        itemListener = null;
        actionListener=null;
        clearMenuItem();
    }

    public void clearMenuItem() {
        this.menuItem = null;
    }

    /**
     * valueAt(0) is the state with the smallest key, which is key 0 as stored by the constructor.
     */
    public void reset() {
        if (null == states) {
            LogUtils.info(TAG, "reset: map array null");
            return;
        }
        currentIndex = 0;
        ItemState state =  states.valueAt(0);
        applyStoredState(state);
        refreshView();

    }

    public void setDefaultPicRes(@DrawableRes int defaultPicRes) {
        this.defaultPicRes = defaultPicRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Replaces any previous action listener; passing null removes it, and notifyAction then does
     * nothing.
     */
    public void setActionListener(ItemActionListener actionListener) {
        if (this.actionListener!=null){
            this.actionListener =null;
        }
        this.actionListener = actionListener;
    }

    public void setBindListener(ItemBindListener bindListener) {
        if (this.bindListener!=null){
            this.bindListener =null;
        }
        this.bindListener = bindListener;
    }

    /**
     * Passing null unbinds the view and skips the bind callback. Otherwise the callback runs
     * before refreshView pushes the current fields to the new view.
     */
    public void bindMenuItem(MenuItemView menuItem) {
        if (this.menuItem!=null){
            this.menuItem =null;
        }
        this.menuItem = menuItem;
        if (bindListener != null&&menuItem!=null) {
            bindListener.onItemBind(this);
        }
        refreshView();
    }
}
