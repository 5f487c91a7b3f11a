/*
 * Shows a full-height bottom dialog with guard information for one seat user. setData must supply
 * guardInfo and user before the view is created; if either is null the dialog dismisses itself at
 * once. GuardInfoFirstView receives the data and two listeners. The rank listener overlays a
 * lazily created rank view inside the root layout. The privilege listener moves users onto or off
 * the mic through the presenter, or buys a guard option. A purchase checks the locally stored
 * diamond balance, calls openGuard, syncs balances and reloads guard info into the info view.
 * Tapping the root layout dismisses the dialog, and onDestroy releases both child views.
 */
package com.pelvotec.cn.activity.room.dialog.guard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.BuyOrExchangeDiamondActivity;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.view.fm.GuardInfoFirstView;
import com.pelvotec.cn.activity.room.view.fm.GuardRankSecondView;
import com.pelvotec.cn.activity.room.view.fm.SubGuardPrivilegeView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.message.guard.GuardInfo;

import io.reactivex.functions.Consumer;

public class GuardDialog extends BaseDialogFragment {
    private final String TAG24 = "FmGuardDialog";
    private GuardInfo guardInfo;
    private RoomInfo.SeatUser user;
    private GuardInfoFirstView infoView;
    private ViewGroup rootView;
    private GuardRankSecondView rankView;
    private RoomView presenter;
    /**
     * May be null. When it is null, the up-mic path always clears the seat highlight.
     */
    @Nullable
    private RoomInfo.SeatUser currentGuard;
    /**
     * Runs on view creation and again after each guard-info reload. Both listeners are set again
     * each time.
     */
    private void bindInfoView() {
        infoView.bindGuardInfo(guardInfo, user, currentGuard, presenter);
        infoView.setTopRankClickListener(rankClickListener);
        infoView.setPrivilegeActionListener(privilegeListener);
    }
    /**
     * The rank view is created on the first click and reused after that. It receives the current
     * guardInfo and the info view's measured height at click time.
     */
    View.OnClickListener rankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 确保 rankView 初始化完成
            if (rankView == null) {
                rankView = new GuardRankSecondView(getContext());
            }
            rankView.showIn(rootView, guardInfo, user, infoView.getMeasuredHeight());
        }
    };
    SubGuardPrivilegeView.GuardActionListener privilegeListener = new SubGuardPrivilegeView.GuardActionListener() {
        @Override
        public void onUpMicRequested(int guardTypeId) {
            // The dialog is dismissed before the presenter acts, so it closes even when presenter
            // is null.
            dismissAllowingStateLoss();
            if (presenter != null) {
                // Highlights only when the requested type matches the current guard. For example,
                // current type 2 with a request for 2 highlights currentGuard, while a request for
                // 3 passes null.
                boolean highlight = currentGuard != null && currentGuard.getGuardTypeId() == guardTypeId;
                presenter.setSeatHighlight(highlight ? currentGuard : null);
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onPurchase(GuardInfo.GuardItem.GuardOption item) {
            // 守护购买
            if (item == null) {
                LogUtils.debug(TAG24, "guardOpen: ");
                return;
            }
            // The balance comes from local storage and is compared with the option's price parsed
            // as a long. For example, a balance of 500 with a price of 500 proceeds, while a
            // balance of 499 opens the diamond purchase screen.
            long diamond = DbHelper.getDiamond2();
            long price = Long.parseLong(item.getPrice());
            if (diamond >= price) {
                String roomId = user.getHomeId();
                String userId = user.getUserId();
                ApiHolder.getGuildDetailApi().openGuard(roomId, item.getItemId(), userId)
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // On success, balances are synced and the guard info is reloaded,
                                // so the info view shows the new guard state.
                                DbHelper.syncCharmAndDiamond();
                                showToast3("购买成功");
                                reloadGuardInfo();
                            }
                        });
            } else {
                BuyOrExchangeDiamondActivity.Companion.start(getContext());
            }
        }
        @Override
        public void onDownMic(int guardTypeId) {
            dismissAllowingStateLoss();
            if (presenter != null) {
                presenter.kickSeatUser(null);
            }
        }
    };
    /**
     * Does nothing without a presenter. Otherwise it stores the returned current guard id on the
     * presenter's user info, replaces guardInfo and rebinds the info view.
     */
    private void reloadGuardInfo() {
        if (presenter != null) {
            presenter.getSeatManager().getGuardInfo(user.getUserId(), new Consumer<GuardInfo>() {
                @Override
                public void accept(GuardInfo guardInfo) throws Exception {
                    int currentGuardId = guardInfo.getCurrentGuardId();
                    presenter.getUserInfo().setCurrentGuardId(currentGuardId);
                    GuardDialog.this.guardInfo = guardInfo;
                    bindInfoView();
                }
            });
        }
    }
    /**
     * Does nothing before onViewCreated has found the info view.
     */
    public void refreshInfo() {
        if (infoView != null) {
            infoView.refreshPrivilegeStatus();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (infoView != null) {
            infoView.release();
        }
        if (rankView != null) {
            rankView.release();
        }
        LogUtils.debug(TAG24, "onDestroy: ");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both setData values are needed by bindInfoView and the listeners, so the dialog closes
        // instead of binding partial data.
        if (CommonUtils.anyNull(new Object[]{guardInfo, user})) {
            LogUtils.error(TAG24, "onViewCreated: ");
            dismissAllowingStateLoss(); // 直接关闭dialog
            return;
        }
        rootView = view.findViewById(R.id.cl_parent);
        infoView = view.findViewById(R.id.guard_first_view);
        // 点击旁边退出
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        bindInfoView();
    }
    public void setData(GuardInfo guardInfo, RoomInfo.SeatUser user, RoomView presenter, @Nullable RoomInfo.SeatUser currentGuard) {
        this.guardInfo = guardInfo;
        this.user = user;
        this.presenter = presenter;
        this.currentGuard = currentGuard;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM; // 下方出现
    }

    @Override
    protected int computeHeight() {
        // Requests full height, which computeHeight overrides here.
        return  LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_fm_guard;
    }
}
