/*
 * Shows a bottom-anchored purchase sheet for one dress-up item. It lists the item's price specs in
 * a grid, previews the item on the current user's profile and shows the diamond balance. Tapping a
 * spec makes it the only flagged one and shows its price, and both action buttons read that
 * flagged spec back from the adapter. The gift button opens RedDressCodeDialog in gift mode to
 * find a recipient, then checks the cached balance and calls giveDress. The buy button checks the
 * balance, calls buyDress, and then opens RedDressCodeDialog in use mode, whose use button applies
 * the bought item and posts DressChangedEvent.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.luck.picture.lib.tools.DateUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.BuyOrExchangeDiamondActivity;
import com.pelvotec.cn.activity.dress.DressTimeAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.event.DressChangedEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.user.profile.DressListWallModel;
import com.pelvotec.cn.user.profile.UserInfo;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.tools.view.DressShowView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BuyDressDialog extends BaseDialogFragment {

    public int dressType = 0;
    private BuyDressDialog.CodeSelectListener listener;
    private DressTimeAdapter adapter;
    /**
     * Shared with the adapter: each spec's clok flag marks the chosen option. After any grid tap
     * exactly one spec is flagged; before that, the flags are whatever the item's data carried.
     */
    private List<DressListWallModel.DressUpItem.DressSpec> specList = new ArrayList<>();
    private DressListWallModel.DressUpItem dressUp = null;

    /**
     * Keeps the item and takes its spec list directly, so specList is null when getSpecList
     * returns null; onViewCreated checks for that before setting the price and building the grid.
     */
    public BuyDressDialog(DressListWallModel.DressUpItem selected) {
        dressUp = selected;
        specList = selected.getSpecList();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_dress_goumai;
    }

    // Dialog gravity: shown at the bottom of the screen
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }


   /**
    * Called only from the success path of the profile request. It draws the fetched profile with
    * this item's id, then layers the item's effect from its image, name and colour.
    */
   private void bindDressPreview(DressShowView previewView, UserProfile profile) throws Exception {
        previewView.showDress(profile, dressUp.getDressUpId(), false);
        if (dressUp != null) {
            previewView.showDressEffect(dressUp.getDressUpId(), dressUp.getDressUpImg(), dressUp.getDressUpName(), dressUp.getColor());
        }
    }

    /**
     * CheckResult is suppressed because the Disposables returned by the subscribe calls below are
     * not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView centerFocus = view.findViewById(R.id.center_focus);
        TextView participateTopic = view.findViewById(R.id.participate_topic);
        RecyclerView recyclerView = view.findViewById(com.bobmiyu.kjnet.R.id.recycler_view);
        TextView tvZs = view.findViewById(R.id.tv_zs);
        TextView tvYe = view.findViewById(R.id.tv_ye);
        TextView tvCz = view.findViewById(R.id.tv_cz);
        ImageView ivDiss = view.findViewById(R.id.iv_diss);
        DressShowView dressShowView = view.findViewById(com.bobmiyu.kjnet.R.id.dress_show);
        // Sets the initial price to the first spec's price, then overrides it with the price of
        // the last spec already flagged. For example, with prices 10, 30 and 60 and only the
        // second flagged it shows 30; with none flagged it shows 10.
        if (specList != null) {
            if (specList.size() > 0) {
                tvZs.setText(specList.get(0).getPrice() + "");
            }
            for (int i = 0; i < specList.size(); i++) {
                if (specList.get(i).isClok()) {
                    tvZs.setText(specList.get(i).getPrice() + "");
                }
            }
        }
        ivDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Loads the current user's profile for the preview; the preview is drawn only once this
        // request succeeds.
        ApiHolder.getSharedApi().getUserProfile(DbHelper.getUserId2())
                .compose(ResponseTransformers.transformWithDefaultListener(getContext(), true))
                .subscribe(user -> bindDressPreview(dressShowView, user));

        // Opens the diamond recharge screen with is_buy set and leaves this dialog open.
        tvCz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BuyOrExchangeDiamondActivity.class);
                intent.putExtra("is_buy", true);
                getContext().startActivity(intent);
            }
        });
        // Refreshes the balance from the server and writes diamond and charm into the cached
        // UserInfo inside a Realm transaction. The later balance checks read DbHelper.getMyInfo(),
        // so they use this value once it arrives and the older cached value before that. Returning
        // null supplies the Kotlin callback's Unit result.
        RxRequestKt.request(ApiHolder.getSharedApi().getPrivilegeInfo(), data -> {
            DbHelper.executeInTransaction(realm -> {
                UserInfo info = DbHelper.getMyInfo();
                info.setDiamond(data.getDiamond());
                info.setCharm(data.getCharm());
            });
            tvYe.setText(DateUtils.getString(data.getDiamond() + "", 9));
            return null;
        });
        // The grid and both action buttons are wired only when a spec list exists; without one,
        // taps on the buttons do nothing.
        if (specList != null) {
            recyclerView.setHasFixedSize(true);
            // Four specs per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
            adapter = new DressTimeAdapter(getActivity(), specList);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clears every flag before setting the tapped one so that a single selection
                    // holds. It then redraws the whole grid so the highlights follow the flags.
                    for (int i = 0; i < specList.size(); i++) {
                        specList.get(i).setClok(false);
                    }
                    specList.get(position).setClok(true);
                    tvZs.setText(specList.get(position).getPrice() + "");
                    adapter.notifyDataSetChanged();

                }
            });
            recyclerView.setAdapter(adapter);

            centerFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the last flagged spec. If nothing is selected it shows a toast and
                    // returns before any gift dialog opens.
                    DressListWallModel.DressUpItem.DressSpec data = null;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).isClok()) {
                            data = adapter.getData().get(i);
                        }
                    }
                    if (data == null) {
                        showToast3("请先选择购买时长");
                        return;
                    }
                    RedDressCodeDialog dialog = new RedDressCodeDialog();
                    DressListWallModel.DressUpItem.DressSpec finalData = data;
                    // Mode 1 is RedDressCodeDialog.MODE_GIFT. That dialog passes the found user's
                    // number as a string to onGift and then dismisses itself.
                    dialog.configureWithSpec(1, finalData, new RedDressCodeDialog.DressCodeListener() {
                        @Override
                        public void onGift(String code) {
                            UserInfo info = DbHelper.getMyInfo();
                            // First refuses a gift to the user's own number, then compares the
                            // cached balance with the spec price. For example, a balance of 50 and
                            // a price of 60 closes this sheet and opens the recharge screen
                            // without the is_buy extra.
                            if (info.getNumber().equals(code)) {
                                showToast3("不可赠送给自己哦");
                            } else if (info.getDiamond() < finalData.getPrice()) {
                                showToast3("钻石余额不足");
                                dismissAllowingStateLoss();
                                startActivity(new Intent(getActivity(), BuyOrExchangeDiamondActivity.class));
                            } else {
                                // The success toast appears when giveDress emits; this sheet stays
                                // open afterwards.
                                ApiHolder.getSharedApi().giveDress(finalData.getDressUpConfigId(), code)
                                        .compose(ResponseTransformers.defaultTransformer())
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(Object integerRespTo) throws Exception {
                                                showToast3("赠送成功");
                                            }
                                        });
                            }
                        }

                        // Left empty: in gift mode the code dialog labels its buttons only for
                        // gifting and searching again.
                        @Override
                        public void onUse() {
                        }
                    });
                    // Shown through the child fragment manager, so the code dialog belongs to this
                    // sheet.
                    dialog.show(getChildFragmentManager(), "rank_code");
                }
            });
            participateTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DressListWallModel.DressUpItem.DressSpec data = null;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).isClok()) {
                            data = adapter.getData().get(i);
                        }
                    }
                    if (data == null) {
                        showToast3("请先选择购买时长");
                        return;
                    }
                    // Checks the cached balance before sending any request; a short balance closes
                    // this sheet and opens the recharge screen.
                    if (DbHelper.getMyInfo().getDiamond() < data.getPrice()) {
                        showToast3("钻石余额不足");
                        dismissAllowingStateLoss();
                        startActivity(new Intent(getActivity(), BuyOrExchangeDiamondActivity.class));
                        return;
                    }
                    DressListWallModel.DressUpItem.DressSpec finalData = data;
                    // The use dialog (mode 2, MODE_USE) opens only after buyDress succeeds. The
                    // Integer that buyDress emits is kept for the later useDress call.
                    ApiHolder.getSharedApi().buyDress(data.getDressUpConfigId())
                            .compose(ResponseTransformers.defaultTransformer())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    RedDressCodeDialog dressCodeDialog = new RedDressCodeDialog();
                                    dressCodeDialog.configureWithSpec(2, finalData, new RedDressCodeDialog.DressCodeListener() {
                                        @Override
                                        public void onGift(String code) {

                                        }

                                        @Override
                                        public void onUse() {
                                            // Applies the bought item with buyDress's result and
                                            // 1. The code dialog has already dismissed itself by
                                            // this point. On success this posts DressChangedEvent
                                            // for any subscribers and closes the purchase sheet.
                                            ApiHolder.getSharedApi().useDress(integer, 1)
                                                    .compose(ResponseTransformers.defaultTransformer())
                                                    .subscribe(new SimpleObserver<Object>() {
                                                        @Override
                                                        public void onNext(@NonNull Object integerBaseRespTo) {
                                                            showToast3("设置成功");
                                                            EventBusKt.postEvent(new DressChangedEvent());
                                                            dismissAllowingStateLoss();
                                                        }
                                                    });
                                        }
                                    });
                                    dressCodeDialog.show(getChildFragmentManager(), "rank_code");
                                }
                            });
                }
            });
        }
    }


    public void configure(int dressType, CodeSelectListener listener) {
        this.dressType = dressType;
        this.listener = listener;

    }

    public interface CodeSelectListener {
        void onCodeSelected(String code);
    }
}
