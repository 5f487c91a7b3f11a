/*
 * DelegateAdapter section for vlayout that shows a status page (loading, empty, error, or a custom
 * icon with text) as its only item. One BaseStatusView is created from the configured provider and
 * reused: each bind moves it into the holder's FrameLayout and refreshes it. The show methods
 * write into that view directly and record mode and pageState. applyPending then steps pageState
 * from loading to empty, or from empty to error while replaying the recorded page. The item's
 * height is chosen when the holder is created, from the space the parent's existing children
 * leave.
 */
package com.ixrivex.common_data.view.list.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.view.BaseStatusView;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

public class StatusPageAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final String tag = "StatusPageAdapter";
    public static final int MODE_NONE = 0;
    public static final int MODE_CUSTOM = 1;
    public static final int MODE_TEXT = 2;

    /**
     * Records which show call ran last so applyPending can replay it: MODE_CUSTOM replays
     * showStatus, MODE_TEXT replays showCustomPage, and MODE_NONE replays nothing.
     */
    private int mode = MODE_NONE;

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    /**
     * Starts at STATUS_ERROR, where applyPending does nothing and updateStatus takes the non-empty
     * branch.
     */
    private int pageState = STATUS_ERROR;
    private BaseAdapter statusListener;
    private final BaseStatusView statusPage;

    /**
     * Last value passed to showStatus, shown again by updateStatus while the network is connected.
     */
    private int status;

    private int iconRes;
    private int textColor;
    private String text;

    public StatusPageAdapter(Context context) {
        // Built once per adapter and shared by every holder this adapter binds.
        statusPage = CommonConfig.getProvider().createStatusView(context);
    }

    /**
     * In STATUS_EMPTY the view's default status is applied. Otherwise the last showStatus value is
     * shown when connected, and the configured empty icon resource is passed to setStatus when
     * offline.
     */
    private void updateStatus(BaseStatusView itemView){
        if(itemView == null){
            LogUtils.info(tag, "refreshStatusPage: itemView null ");
            return;
        }

        if(pageState == STATUS_EMPTY){
            itemView.applyDefaultStatus();
        }else {
            if (NetStatusHelper.isConnected()) {
                itemView.setStatus(status);
            }else {
                itemView.setStatus(CommonConfig.getInstance().getEmptyIconRes());
            }
        }
    }

    public void clearStatusListener(){
        statusListener = null;
    }

    public BaseAdapter getStatusListener() {
        return statusListener;
    }

    public BaseStatusView getStatusPage() {
        return statusPage;
    }

    public boolean hasStatusListener() {
        return statusListener != null;
    }

    /**
     * Reapplies updateStatus to the shared view without waiting for a rebind.
     */
    public void refresh() {
        updateStatus(statusPage);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final View itemView = holder.itemView;
        // The one status view moves into the frame of the holder being bound.
        if(itemView instanceof FrameLayout && statusPage != null && statusPage.getParent() != itemView){
            // A view can have only one parent, so the page is detached from its previous frame
            // first; adding a view that still has a parent throws IllegalStateException.
            if (statusPage.getParent() instanceof ViewGroup) {
                ((ViewGroup) statusPage.getParent()).removeView(statusPage);
            }
            ((FrameLayout) itemView).addView(statusPage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Runs on every bind, even when the page was already in this frame.
        updateStatus(statusPage);
    }

    @Override
    public int getItemCount() {
        // Exactly one item: the status page.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int totalHeight;

        // Sums the heights of children the parent already holds; with no children the parent's own
        // height is used. Example: a parent 1000 px tall with children of 200 and 300 px gives
        // 500, so the last branch below makes the item 1000 - 500 = 500 px tall to fill the rest.
        if (parent.getChildCount() > 0) {
            totalHeight = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                totalHeight += parent.getChildAt(i).getHeight();
            }
        } else {
            totalHeight = parent.getHeight();
        }

        VirtualLayoutManager.LayoutParams params;

        // Zero covers an unmeasured parent or zero-height children, and then the item falls back
        // to the full screen height.
        if(totalHeight == 0){
             int screenHeight = CommonUtils.getScreenHeight(parent.getContext());
            params = new VirtualLayoutManager.LayoutParams(
                    VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                    screenHeight
            );
        }else{
            // The children already overflow the parent, so a fixed height is used: 500 dp when the
            // parent is unmeasured in both dimensions, otherwise 300 dp.
            if((totalHeight > parent.getHeight())){
                if(parent.getWidth() == 0 && parent.getHeight() == 0){
                    params = new VirtualLayoutManager.LayoutParams(
                            VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                            CommonUtils.dpToPxInt(500)
                    );
                }else{
                    params = new VirtualLayoutManager.LayoutParams(
                            VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                            CommonUtils.dpToPxInt(300)
                    );
                }
            }else if((totalHeight == parent.getHeight())){
                // The children exactly fill the parent, so the item takes the parent's full width
                // and height.
                params = new VirtualLayoutManager.LayoutParams(
                        parent.getWidth(),
                        parent.getHeight()
                );
            }else{
                params = new VirtualLayoutManager.LayoutParams(
                        parent.getWidth(),
                        parent.getHeight() - totalHeight
                );
            }
        }

        // Every call makes a new frame, so a second holder (a change animation asks for one) does not
        // add the same statusPage twice; binding moves statusPage into the frame.
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(params);
        return new SparseViewHolder(frame);
    }

    /**
     * Advances a two-step sequence. From LOADING, set by showDefaultLoading, it moves to EMPTY.
     * From EMPTY it replays the recorded custom status or text page into the view and ends at
     * ERROR, where further calls do nothing. The view's updateStatus only runs on the next bind or
     * refresh.
     */
    public void applyPending() {
        if(pageState == STATUS_LOADING){
            pageState = STATUS_EMPTY;
        }else if(pageState == STATUS_EMPTY){
            switch (mode) {
                case MODE_CUSTOM: {
                    showStatus(status);
                    break;
                }
                case MODE_TEXT: {
                    showCustomPage(textColor, iconRes, text);
                    break;
                }
            }
            pageState = STATUS_ERROR;
        }
    }

    public void setStatusListener(BaseAdapter statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Marks LOADING, so the next applyPending moves to EMPTY instead of replaying.
     */
    public void showDefaultLoading(@DrawableRes int res) {
        pageState = STATUS_LOADING;
        statusPage.setDefaultStatusPage(res);
    }

    /**
     * Records colour, icon and text for replay by applyPending, then applies them. A textColor of
     * 0 keeps the current colour. Any exception from the view is printed and swallowed, with mode
     * and the fields already updated.
     */
    public void showCustomPage(@ColorRes int textColor, @DrawableRes int res, String text) {
        mode = MODE_TEXT;
        this.textColor = textColor;
        this.iconRes = res;
        this.text = text;

        try {
            if(textColor != 0) statusPage.setTxtColor(textColor);
            statusPage.showStatusImageAndText(res, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showCustomPage with colour 0, so the text colour is left as it is.
     */
    public void showIconPage(@DrawableRes int res, String text) {
        showCustomPage(0, res, text);
    }

    /**
     * Sets mode so applyPending replays this status, and stores it for updateStatus when
     * connected.
     */
    public void showStatus(int status) {
        mode = MODE_CUSTOM;
        this.status = status;
        statusPage.setStatus(status);
    }

    /**
     * Makes the same view call as showDefaultLoading but marks EMPTY, so updateStatus applies the
     * default status and the next applyPending replays the recorded page.
     */
    public void showDefaultError(@DrawableRes int res) {
        pageState = STATUS_EMPTY;
        statusPage.setDefaultStatusPage(res);
    }

}
