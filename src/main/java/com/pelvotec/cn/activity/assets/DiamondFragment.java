/*
 * Wallet page shared by recharge and exchange: the arguments choose buying or exchanging and, for
 * exchanging, plain charm or guild charm. The view loads the item grid (kind 1 for buying, 2 for
 * exchanging) and, when exchanging, the exchange details; the item grid and the pay-type list each
 * keep a single selection. Confirm either exchanges the selected item's diamond value at once, or
 * creates a recharge order for the checked pay type and hands its order number to
 * HMPayResultListener. handleOrderInfo reacts to a pay result, and static accessors expose the
 * view binding, dialog and refresh flag to code that holds only the fragment.
 */
package com.pelvotec.cn.activity.assets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.dialog.ProgressDialog2;
import com.ixrivex.common_data.net.MTransformer;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.pay.hmpaytypelibrary.base.OrderInfo;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.adapter.BuyOrExchangeDiamondAdapter;
import com.pelvotec.cn.activity.assets.adapter.PayTypedAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.assets.AccountInfoModel;
import com.pelvotec.cn.model.assets.CharmExchangeDetailModel;
import com.pelvotec.cn.model.assets.MyAccountModel;
import com.pelvotec.cn.tools.eventbus.PaySuccessEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Buy diamonds (pick an item and a pay type) or exchange charm for diamonds, by "is_buy".
 */
public class DiamondFragment extends Fragment {

    /** Pay code of the HM pay channel; only its results are handled by HMPayResultListener. */
    private static final String HM_PAY_CODE = "01010005";

    /**
     * Falls back to buy mode when there are no arguments; guild mode only matters when not buying.
     */
    private boolean buyMode;
    private boolean guildMode;
    /**
     * May be null; then the balance text keeps its layout value, except in charm exchange, where
     * bindExchangeDetail fills it.
     */
    private AccountInfoModel accountInfo;
    /**
     * Shared with itemAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private final List<MyAccountModel.Item> items = new ArrayList<>();
    /**
     * Filled only in buy mode; each entry's count holds the pay type code sent with the order (0
     * WeChat, 1 Alipay).
     */
    private final List<PayTypeModel> payTypes = new ArrayList<>();
    private BuyOrExchangeDiamondAdapter itemAdapter;
    private PayTypedAdapter payTypedAdapter;
    private ProgressDialog2 loadingDialog;
    /** Set when an order is placed, so that a finished payment reloads the balances. */
    private boolean refresh;

    public static DiamondFragment newInstance(boolean buy, boolean guild, AccountInfoModel accountInfo) {
        DiamondFragment fragment = new DiamondFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_buy", buy);
        bundle.putBoolean("is_guild", guild);
        bundle.putSerializable("account_info_model", accountInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            buyMode = args.getBoolean("is_buy", true);
            guildMode = args.getBoolean("is_guild", false);
            accountInfo = (AccountInfoModel) args.getSerializable("account_info_model");
        } else {
            buyMode = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diamond, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = new ProgressDialog2(requireContext());
        // Shows diamonds when buying, guild charm when exchanging guild income, and charm
        // otherwise.
        if (accountInfo != null) {
            ((TextView) view.findViewById(R.id.tv_balance)).setText(String.valueOf(buyMode ? accountInfo.getDiamond()
                    : guildMode ? accountInfo.getCharmGuild() : accountInfo.getCharm()));
        }
        RecyclerView rvItems = view.findViewById(R.id.rv_items);
        itemAdapter = new BuyOrExchangeDiamondAdapter(items, buyMode);
        rvItems.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvItems.setAdapter(itemAdapter);
        // Clears every item before marking the tapped one, so at most one is selected and
        // selectedItem finds it.
        itemAdapter.setOnItemClickListener((adapter, v, position) -> {
            for (MyAccountModel.Item item : items) {
                item.setSelect(false);
            }
            items.get(position).setSelect(true);
            itemAdapter.notifyDataSetChanged();
        });

        RecyclerView rvPayType = view.findViewById(R.id.rv_pay_type);
        if (buyMode) {
            // WeChat starts checked, and the click handler always re-checks one entry, so a buy
            // always has a pay type.
            payTypes.add(payType("微信支付", 0, true));
            payTypes.add(payType("支付宝支付", 1, false));
            payTypedAdapter = new PayTypedAdapter(payTypes);
            rvPayType.setLayoutManager(new LinearLayoutManager(getContext()));
            rvPayType.setAdapter(payTypedAdapter);
            payTypedAdapter.setOnItemClickListener((adapter, v, position) -> {
                for (PayTypeModel type : payTypes) {
                    type.setIs_check(false);
                }
                payTypes.get(position).setIs_check(true);
                payTypedAdapter.notifyDataSetChanged();
            });
        } else {
            rvPayType.setVisibility(View.GONE);
            // The detail tips, and for charm exchange the current charm balance, come from this
            // call; failures are only logged.
            ApiHolder.getSharedApi().charmExchangeDetail()
                    .compose(Transformers.defaultTransformer())
                    .subscribe(new ExchangeDetailCallbackH(this)::invoke, Throwable::printStackTrace);
        }
        // 1 asks for recharge items, 2 for exchange items; a failure is shown as a toast and the
        // grid stays as it was.
        ApiHolder.getSharedApi().getDiamondItems(buyMode ? 1 : 2)
                .compose(Transformers.defaultTransformer())
                .subscribe(list -> {
                    items.clear();
                    items.addAll(list);
                    itemAdapter.notifyDataSetChanged();
                }, e -> BaseActivity.showToast(e.getMessage()));
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm());
    }

    private static PayTypeModel payType(String name, int count, boolean check) {
        PayTypeModel model = new PayTypeModel();
        model.setName(name);
        model.setCount(count);
        model.setIs_check(check);
        return model;
    }

    private MyAccountModel.Item selectedItem() {
        for (MyAccountModel.Item item : items) {
            if (item.isSelect()) {
                return item;
            }
        }
        return null;
    }

    @SuppressLint("CheckResult")
    private void confirm() {
        // Nothing is selected until the user taps an item, which includes the time while the list
        // is still loading.
        MyAccountModel.Item item = selectedItem();
        if (item == null) {
            BaseActivity.showToast(buyMode ? "请选择充值金额" : "请选择兑换数量");
            return;
        }
        if (!buyMode) {
            // Exchange needs no payment: the selected item's diamond value is sent as text
            // together with the guild flag.
            ApiHolder.getSharedApi().exchangeDiamond(String.valueOf(item.getDiamondValue()), guildMode)
                    .compose(Transformers.defaultTransformer())
                    .subscribe(new ExchangeSuccessHandler(this)::invoke, e -> BaseActivity.showToast(e.getMessage()));
            return;
        }
        // The last checked entry wins; with the single-check handler that is the one the user
        // picked, and it stays 0 if none is checked.
        int payType = 0;
        for (PayTypeModel type : payTypes) {
            if (type.getIs_check()) {
                payType = type.getCount();
            }
        }
        // Picked before the request so that a failed order is reported through the matching
        // channel's listener: code 0 goes to WeChat's, any other code to Alipay's.
        MTransformer.MTransformerBase.RespStatusListener failListener = payType == 0 ? new WxPayListener() : new AliPayRequestListener();
        HMPayResultListener resultListener = new HMPayResultListener(HM_PAY_CODE, this);
        loadingDialog.show();
        // Set before the request so a finished payment can tell that the balances need reloading;
        // handleOrderInfo clears it for an unpaid order.
        refresh = true;
        // Only the order number from the response is used, wrapped in OrderInfo for the HM result
        // listener. On error the dialog is closed here, because no pay flow has started.
        ApiHolder.getSharedApi().createRechargeOrder(item.getItemId(), payType)
                .compose(Transformers.defaultTransformer())
                .subscribe(order -> resultListener.onSuccess(new OrderInfo(order.getString("orderNo"))), e -> {
                    loadingDialog.dismiss();
                    failListener.fail(e.getMessage());
                });
    }

    /**
     * The pay channel's answer for an order: a paid order reloads the wallet, an unpaid one is
     * reported.
     */
    public void handleOrderInfo(OrderInfo orderInfo) {
        // Only the unpaid branch closes the loading dialog and resets refresh; the paid branch
        // leaves both as they are.
        if (orderInfo.isPaid()) {
            BaseActivity.showToast("支付成功");
            EventBus.getDefault().post(new PaySuccessEvent());
        } else {
            refresh = false;
            loadingDialog.dismiss();
            BaseActivity.showToast("支付未完成");
        }
    }

    public static void bindExchangeDetail(DiamondFragment fragment, CharmExchangeDetailModel detail) {
        // The details can arrive after the view is gone; in that case they are dropped.
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_exchange_detail)).setText(detail.getTips());
        // Guild mode keeps the guild charm shown at start, because the detail carries plain charm.
        if (!fragment.guildMode) {
            ((TextView) view.findViewById(R.id.tv_balance)).setText(String.valueOf(detail.getCharm()));
        }
    }

    /**
     * Static, so code holding only the fragment can reach its private dialog.
     */
    public static ProgressDialog2 loadingDialog(DiamondFragment fragment) {
        return fragment.loadingDialog;
    }

    /**
     * True from the moment an order is requested until an unpaid result resets it.
     */
    public static boolean needsRefresh(DiamondFragment fragment) {
        return fragment.refresh;
    }
}
