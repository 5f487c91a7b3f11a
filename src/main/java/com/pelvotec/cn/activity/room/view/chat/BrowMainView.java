/*
 * Builds a grid of selectable BrowInfo images for a room chat panel and reports the chosen image's
 * small URL to a listener. The constructor sets up a five-column grid one third of the screen
 * tall. It fills the grid from the list cached on the RoomInfo obtained through ARouter's
 * IRoomSubService, or, when that list is empty, from a network request whose result is also stored
 * back on the RoomInfo. A click hands the URL to BrowClickListener and then asks the host to close
 * through the OnDismissListener. Both listeners are read only at click time, so they can be set
 * after construction.
 */
package com.pelvotec.cn.activity.room.view.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.entity.room.BrowInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.helper.LifeCycleHelper;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BrowMainView extends BaseView {

    public static boolean visible = false;
    private CommonAdapter<BrowInfo> browAdapter;
    private DialogInterface.OnDismissListener dismissListener;
    private BrowClickListener browClickListener;
    private int pendingCount;
    private String title = "";
    private TextView titleView;
    /**
     * Used only by pickRandom.
     */
    private Random random;
    private MListView browList;

    public BrowMainView(@NonNull Context context) {
        this(context, null);
    }

    public BrowMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        random = new Random();
        // These lookups must come before initBrowGrid, which configures browList.
        titleView = findViewById(R.id.tv_title);
        browList = findViewById(R.id.m_list_view_brow);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        initBrowGrid();

        // Inside a room, a missing RoomInfo ends construction here: the grid keeps status code 1
        // and no data is loaded. Outside a room, a null RoomInfo is treated as an empty cache and
        // leads to the network load.
        RoomInfo roomInfo = getRoomInfoModel();
        if (LifeCycleHelper.getInstance2().isInRoom()) {
            if (roomInfo == null) {
                LogUtils.debug("BaseView", "BrowMainView: roomInfoModel == null");
                return;
            }
        }
        List<BrowInfo> browList = null;
        if (roomInfo == null) {
            browList = new ArrayList<>();
        } else {
            browList = roomInfo.getBrowList();
        }
        // A non-empty cached list is shown directly; a null or empty one triggers the request. An
        // empty response is cached too, so the next view built for that room requests again.
        if (browList != null && !browList.isEmpty()) {
            browAdapter.replaceItems(browList);
        } else {
            RoomNetRequest.loadOnlineUsers(new Consumer<List<BrowInfo>>() {
                @Override
                public void accept(List<BrowInfo> browInfos) throws Exception {
                    // Items are replaced whenever the callback arrives. roomInfo is captured from
                    // the constructor, so the result is cached on that same instance.
                    browAdapter.replaceItems(browInfos);
                    if (roomInfo != null) {
                        roomInfo.setBrowList(browInfos);
                    }
                }
            });
        }
    }


    private void initBrowGrid() {
        browList.showStatusCode(1);
        // Five columns with auto-expand off, so items in a short last row are not widened to fill
        // it.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
        gridLayoutHelper.setAutoExpand(false);
        browAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_brow, BrowInfo.class, gridLayoutHelper, new StreamBinder<BrowInfo>() {

            @Override
            public void bind(SparseViewHolder sparseViewHolder, final BrowInfo info, int position) throws IOException {
                ImageView iconView = sparseViewHolder.findChildView(R.id.iv_item_icon);
                TextView titleView = sparseViewHolder.findChildView(R.id.tv_item_title);
                String title = info.getTitle();
                String smallImg = info.getSmallImg();
                CommonUtils.loadImage(getContext(), smallImg, iconView);
                titleView.setText(title);
                // Each bind sets a new listener that captures this position's info, so a recycled
                // holder reports the item it currently shows.
                sparseViewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (browClickListener != null) {
                            browClickListener.onItemClick(BrowMainView.this, info.getSmallImg());
                        }
                        // Dismissal is requested even when no click listener is set.
                        notifyDismiss();
                    }
                });
            }
        });
        browList.addAdapters(browAdapter);

        ViewGroup.LayoutParams layoutParams = browList.getRecyclerLayoutParams();
        // Example: a screen height of 1920 px gives a 640 px tall list; integer division drops any
        // remainder.
        layoutParams.height = CommonUtils.getScreenHeightDefault() / 3;
        browList.setRecyclerLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dialog_brow_1;
    }

    @Nullable
    private RoomInfo getRoomInfoModel() {
        // Returns null when ARouter finds no IRoomSubService provider; the constructor then treats
        // the cache as absent.
        IRoomSubService serviceProvider = ARouter.getInstance().navigation(IRoomSubService.class);
        if (serviceProvider != null) {
            return serviceProvider.getChatMsgListener();
        }
        return null;
    }

    public void notifyDismiss() {
        if (dismissListener != null) {
            // null is passed because no DialogInterface is involved, so listeners must not rely on
            // the argument.
            dismissListener.onDismiss(null);
        }
    }

    /**
     * Picks uniformly among all entries. An empty list makes Random.nextInt(0) throw
     * IllegalArgumentException, and a null list throws NullPointerException.
     */
    public String pickRandom(List<String> bitmaps) {
        return bitmaps.get(random.nextInt(bitmaps.size()));
    }

    public void setBrowClickListener(BrowClickListener browClickListener) {
        this.browClickListener = browClickListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * A null or empty title is stored but leaves the previous text on screen.
     */
    public void setTitle(String title) {
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * url is the clicked item's BrowInfo.getSmallImg() value.
     */
    public interface BrowClickListener {
        void onItemClick(BrowMainView view, String url);
    }

    /**
     * Plain holder. count is not set by the constructor and stays 0 until setCount is called.
     */
    public static class BrowOption {
        @DrawableRes
        private int iconRes;
        private String label;
        private int count;

        public BrowOption(@DrawableRes int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getCount() {
            return count;
        }

        public String getLabel() {
            return label;
        }

        public void setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Plain holder. count stays 0 until setCount is called.
     */
    public static class BrowItem {

        private String title;
        private String subtitle;
        private int count;

        public BrowItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public int getCount() {
            return count;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
