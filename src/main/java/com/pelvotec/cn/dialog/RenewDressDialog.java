/*
 * Renews an owned dress-up item using the purchase layout, centred on screen. It lists the order
 * options in a four-column grid, previews the item on the current user's profile and shows the
 * diamond balance. The gift button is hidden and the buy button is retitled as renew. A grid tap
 * makes one option the only flagged one and shows its price. Renewing sends dressType, set through
 * configure, with the flagged option's config id, and on success it notifies the RenewListener and
 * closes. Unlike the purchase sheet, no local balance check comes before the request.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.luck.picture.lib.tools.DateUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.BuyOrExchangeDiamondActivity;
import com.pelvotec.cn.activity.dress.DressListAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.user.profile.DressOrderData;
import com.pelvotec.cn.user.profile.DressUpModel;
import com.pelvotec.cn.user.profile.UserInfo;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.tools.view.DressShowView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RenewDressDialog extends BaseDialogFragment {

    public int dressType = 0;
    private RenewListener listener;
    private DressListAdapter adapter;
    /**
     * Shared with the adapter: each order item's clok flag marks the chosen option, and a grid tap
     * leaves exactly one flagged.
     */
    private List<DressOrderData.DressOrderItem> orderList = new ArrayList<>();
    private DressUpModel.DressUpSummary selectedItem = null;

    /**
     * item may be null, in which case bindDressPreview draws nothing.
     */
    public RenewDressDialog(List<DressOrderData.DressOrderItem> orders, DressUpModel.DressUpSummary item) {
        orderList = orders;
        selectedItem = item;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_dress_goumai;
    }

    // Dialog gravity: shown in the center of the screen
    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Draws the profile with the item's id and then its effect, but only when an item was given.
     */
    private void bindDressPreview(DressShowView previewView, UserProfile profile) throws Exception {
        if (selectedItem != null) {
            previewView.showDress(profile, selectedItem.getDressUpId(), false);
            previewView.showDressEffect(selectedItem.getDressUpId(), selectedItem.getDressUpImg(), selectedItem.getDressUpName(), selectedItem.getColor());
        }
    }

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
        ivDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Sets the initial price to the first option's price, replaced by the price of the last
        // option already flagged. For example, prices 5 and 12 with only the second flagged show
        // 12.
        if (orderList != null) {
            if (orderList.size() > 0) {
                tvZs.setText(orderList.get(0).getPrice() + "");
            }
            for (int i = 0; i < orderList.size(); i++) {
                if (orderList.get(i).isClok()) {
                    tvZs.setText(orderList.get(i).getPrice() + "");
                }
            }
        }
        // The preview is drawn only when this profile request succeeds.
        ApiHolder.getSharedApi().getUserProfile(DbHelper.getUserId2())
                .compose(ResponseTransformers.transformWithDefaultListener(getContext(), true))
                .subscribe(user -> bindDressPreview(dressShowView, user));

        tvCz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BuyOrExchangeDiamondActivity.class);
                intent.putExtra("is_buy", true);
                getContext().startActivity(intent);
            }
        });
        // Writes the server's diamond and charm into the cached UserInfo inside a Realm
        // transaction, then shows the balance.
        RxRequestKt.request(ApiHolder.getSharedApi().getPrivilegeInfo(), data -> {
            DbHelper.executeInTransaction(realm -> {
                UserInfo info = DbHelper.getMyInfo();
                info.setDiamond(data.getDiamond());
                info.setCharm(data.getCharm());
            });
            tvYe.setText(DateUtils.getString(data.getDiamond() + "", 9));
            return null;
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        adapter = new DressListAdapter(getActivity(), orderList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag, sets the tapped one, shows its price and redraws the grid so
                // the highlights follow.
                for (int i = 0; i < orderList.size(); i++) {
                    orderList.get(i).setClok(false);
                }
                orderList.get(position).setClok(true);
                tvZs.setText(orderList.get(position).getPrice() + "");
                adapter.notifyDataSetChanged();

            }
        });
        recyclerView.setAdapter(adapter);

        // INVISIBLE rather than GONE keeps the hidden gift button's space in the layout.
        centerFocus.setVisibility(View.INVISIBLE);
        participateTopic.setText("续费");

        participateTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the last flagged option. If nothing is flagged it shows a toast and sends
                // no request.
                DressOrderData.DressOrderItem data = null;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isClok()) {
                        data = adapter.getData().get(i);
                    }
                }
                if (data == null) {
                    showToast3("请先选择购买时长");
                    return;
                }
                // dressType is the value passed to configure, or 0 if configure was never called.
                // The success path calls listener without a null check, so configure must have
                // supplied one; onRenewed receives an empty string.
                ApiHolder.getSharedApi().renewDress(dressType, data.getDressUpConfigId())
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                showToast3("续费成功");
                                listener.onRenewed("");
                                dismissAllowingStateLoss();
                            }
                        });


            }
        });
    }


    /**
     * Supplies the type sent to renewDress and the listener called after a successful renewal;
     * call it before the renew button can be used.
     */
    public void configure(int dressType, RenewListener listener) {
        this.dressType = dressType;
        this.listener = listener;

    }

    public interface RenewListener {
        void onRenewed(String code);
    }
}
