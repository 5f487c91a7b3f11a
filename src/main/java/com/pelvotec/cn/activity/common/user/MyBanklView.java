/*
 * Builds a screen that lists the user's bound bank cards and shows whether a second payment
 * account is bound, letting the user unbind either one or pick a card. The constructor first
 * builds the card adapter. It then registers a pull-to-refresh listener that fetches the card list
 * into that adapter, starts that refresh at once, and queries the account detail. The row
 * callbacks share the adapter and the refresh layout: unbinding a card removes its row locally and
 * then reloads from the server, while tapping a row posts the card as an event and closes the
 * activity. The bound view fields are used right after super returns, so BaseView's constructor
 * must already have bound them.
 */
package com.pelvotec.cn.activity.common.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bobmiyu.kjnet.R;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.pelvotec.cn.activity.assets.AddBankCardActivity;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.user.profile.BankCardInfo;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.intent.ActivityLauncher;
import com.pelvotec.cn.common.RouterManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.List;

public class MyBanklView extends BaseView {

    /**
     * Shared by the row binder, the unbind callback and the refresh listener. It is assigned in
     * the constructor before any of those callbacks can run.
     */
    private CommonAdapter<BankCardInfo> adapter;

    @BindView(com.pelvotec.cn.R.id.m_list_view)
    MListView mListView;

    @BindView(com.pelvotec.cn.R.id.zfb_name)
    TextView zfb_name;
    @BindView(com.pelvotec.cn.R.id.zfb_jb)
    TextView zfb_jb;
    @BindView(R.id.ll_add_card)
    LinearLayout ll_add_card;
    @BindView(R.id.srl_rank)
    SmartRefreshLayout srl_rank;


    public MyBanklView(@NonNull Context context) {
        super(context);
        mListView.resetAdapters();
        adapter = CommonAdapter.createList(getContext(), com.pelvotec.cn.R.layout.view_my_bank_item, BankCardInfo.class,
                new StreamBinder<BankCardInfo>(){

                    @Override
                    public void bind(SparseViewHolder holder, BankCardInfo item, int position) throws IOException {
                        TextView bank_name=(TextView) holder.findChildView(com.pelvotec.cn.R.id.bank_name);
                        TextView ibv_bank_card_number=(TextView) holder.findChildView(R.id.ibv_bank_card_number);
                        TextView bank_jb=(TextView) holder.findChildView(com.pelvotec.cn.R.id.bank_jb);
                        String bankName=item.getBankName();
                        String bankCardNo=item.getBankCardNo();
                        bank_name.setText(bankName);
                        ibv_bank_card_number.setText(CommonUtils.maskMiddleDigits(bankCardNo));
                        bank_jb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The unbind request goes out only from onConfirm. Dismissing or
                                // cancelling the dialog leaves the card bound.
                                DialogManager.showConfirmRoomSimple(getFragmentManager(), "确定要解绑吗？", "取消", "确定", com.pelvotec.cn.R.drawable.shape_dialog_ensure, new ConfirmDialogFragment.ConfirmListenerAdapter() {
                                    @Override
                                    public void onConfirm(ConfirmDialogFragment dialog) {
                                        super.onConfirm(dialog);
                                        ApiHolder.getSharedApi().unbindBankCard(item.getId())
                                                .compose(ResponseTransformers.defaultTransformer())
                                                .subscribe(new SimpleObserver<Object>() {
                                                    @Override
                                                    public void onNext( Object o) {
                                                        // Drops the row from the adapter's list at once,
                                                        // matched by equals, so the card disappears even if
                                                        // the reload fails. autoRefresh then replaces the
                                                        // whole list with the server's copy.
                                                        adapter.getItems().remove(item);
                                                        adapter.notifyDataSetChanged();
                                                        //刷新
                                                        srl_rank.autoRefresh();
                                                    }
                                                });
                                    }
                                });
                            }
                        });
                        holder.itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts the chosen card on the event bus so any subscriber can
                                // receive it, then closes the hosting activity.
                                EventBusKt.postEvent(item);
                                closeActivity();
                            }
                        });

                    }
                });


        ActivityLauncher.doNothing();
        srl_rank.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshLayout) {
                // Each pull, and each autoRefresh call, reloads the full card list. It is not
                // paged.
                ApiHolder.getSharedApi().getBankCardList()
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new SimpleObserver<List<BankCardInfo>>() {
                            @Override
                            public void onNext( List<BankCardInfo> list) {
                                // An empty list shows the add-card row and any non-empty list
                                // hides it, e.g. 0 cards makes it visible and 2 cards makes it
                                // gone.
                                if (list.size()<1){
                                    ll_add_card.setVisibility(View.VISIBLE);
                                }else{
                                    ll_add_card.setVisibility(View.GONE);
                                }
                                //设置数据
                                adapter.updateItems(list);
                                // Ends both the load-more and the refresh states so neither
                                // spinner stays on after the data arrives.
                                srl_rank.finishLoadMore();
                                srl_rank.finishRefresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // On failure only the refresh spinner is stopped. The list and the
                                // add-card row keep their previous state.
                                srl_rank.finishRefresh();
                            }
                        });
            }
        });
        // Clearing the load-more listener leaves pull-to-refresh as the only way to reload.
        srl_rank.setOnLoadMoreListener(null);
        //自动刷新
        srl_rank.autoRefresh();
        // Adding the adapter after autoRefresh works because the list request completes
        // asynchronously, after the constructor returns.
        mListView.addDefaultAdapters(adapter);

        ll_add_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-card screen with the extra "add" set, then closes this screen. The
                // list therefore reloads only when this view is built again.
                startActivityCompat(new Intent(context,AddBankCardActivity.class)
                        .putExtra("add","110"));
                closeActivity();
            }
        });

        // The account detail is requested here once and again after each successful unbind.
        getZFbBindDetail();
    }

    private void showToast2( String string){
    }

    /**
     * Reads the integer field type. With fastjson's getIntValue a missing field reads as 0, so the
     * account shows as unbound. Type 0 routes the button to a bind screen, type 1 turns it into an
     * unbind button and shows the string from field zfb, and any other value leaves both views
     * unchanged.
     */
    public void getZFbBindDetail(){
        ApiHolder.getSharedApi().getAlipayBindDetail()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<JSONObject>() {
                    @Override
                    public void onNext(@NonNull JSONObject detail) {
                        int type=detail.getIntValue("type");
                        // 0 未绑定 1已绑定
                        if (type==0){
                            zfb_jb.setText("去绑定");
                            zfb_name.setText("支付宝未绑定");
                            zfb_jb.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RouterManager.navigateTo(getContext(),"绑定支付宝",4115);
                                    closeActivity();
                                }
                            });
                        }else if (type==1){
                            zfb_jb.setText("解绑");
                            // Setting the listener replaces any earlier one, so repeated queries
                            // never stack click handlers.
                            zfb_jb.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApiHolder.getSharedApi().unbindAlipay("")
                                            .compose(ResponseTransformers.defaultTransformer())
                                            .subscribe(new SimpleObserver<Object>() {
                                                @Override
                                                public void onNext(@NonNull Object o) {
                                                    showLongToast("提交成功");
                                                    // Re-querying after success redraws the row. If the
                                                    // server now reports type 0, the button switches to
                                                    // the bind flow.
                                                    getZFbBindDetail();
                                                }
                                            });
                                }
                            });
                            String zfb=detail.getString("zfb");
                            zfb_name.setText(zfb);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_my_bank;
    }
}
