/*
 * Renders one noble rank as a pager page. The page holds a header with the rank's icon, frame,
 * medal and card plus the user's avatar and name, a grid of privileges with a lit count, a buy
 * button, and agreement links. The rank summary arrives through the constructor. onLazyLoad
 * fetches the rank's detail by id, and onDetailLoaded stores it and has bindDetail fill the
 * header, privileges, button and links. The stored detail gates the buy button, whose confirmation
 * dialog reports an outcome code that picks the follow-up prompt. markNeedRefresh flags the page
 * so refreshIfNeeded reloads it on the next visit.
 */
package com.pelvotec.cn.activity.assets.noble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager3;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.dialog.NobleDetailDialog;
import com.pelvotec.cn.activity.assets.dialog.NobleEnsureBuyDialog;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.DialogHelper;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.finance.NobleDetail;
import com.pelvotec.cn.model.finance.SimpleUpdateDialog;

import kotlin.Unit;

import java.util.List;

public class NobleSubView extends MPagerSub1View implements MViewPager3.LazyLoadable, MViewPager3.TitleProvider {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(com.bobmiyu.kjnet.R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ll)
    View llGive;
    @BindView(R.id.iv_small_medal)
    ImageView ivSmallMedal;
    @BindView(R.id.iv_head_box)
    ImageView ivHeadBox;
    @BindView(R.id.iv_question_mark)
    ImageView ivQuestionMark;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.m_list_view_privilege)
    MListView mListViewPrivilege;

    @BindView(R.id.tv_exclusive_privilege)
    TextView tvBrightCount;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_privilege_status)
    TextView tvPrivilegeStatus;
    @BindView(R.id.tv_open_protocol)
    TreatyConfirmView tvOpenProtocol;
    @BindView(R.id.tv_renew)
    TreatyConfirmView tvRenewProtocol;

    /**
     * The rank summary for this page. Its title is the tab title and its id is the key for the
     * detail request.
     */
    @NonNull
    private final SimpleUpdateDialog noble;
    /**
     * Created on the first privilege click and reused afterwards, with its privilege swapped in
     * before each show.
     */
    private NobleDetailDialog privilegeDialog;
    /**
     * Set by the list view after a purchase. It is cleared at the start of every onLazyLoad.
     */
    private boolean needRefresh;
    /**
     * Null until the first detail response, so onViewClicked ignores taps until the page has
     * loaded.
     */
    private NobleDetail nobleDetail;
    private String nobleId;

    public NobleSubView(Context context, @NonNull SimpleUpdateDialog noble) {
        super(context, noble.getTitle());
        this.noble = noble;
        // The page starts faded out; onDetailLoaded calls animateLoadFinish only after the detail
        // has been bound.
        fadeOutImmediately();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_noble_privilege;
    }

    /**
     * Type 4 shows the rank name held by the user; types 1, 2 and 3 prefix the price with the
     * open, renew or upgrade label. For example, type 2 with price 300 yields the renew label
     * followed by "（300钻石/月）" in the brown tint at 0.82 scale. Any other type shows the price text
     * alone.
     */
    private void updateBuyButton(NobleDetail.UserNobleInfo info) {
        if(info.getType()==4){
            tvBuy.setText(String.format("您已开通%s爵位", DbHelper.getMyInfo().getNobleName()));
        }else{
            CharacterHelper helper = new CharacterHelper();
            String priceText = String.format("（%s钻石/月）", info.getPrice());
            switch (info.getType()) {
                case 1:
                    helper.append("立即开通");
                    break;
                case 2:
                    helper.append("立即续费");
                    break;

                case 3:
                    helper.append("立即升级");
                    break;
            }
            helper.appendColorScaled(priceText, Color.parseColor("#574236"), 0.82f);
            tvBuy.setText(helper.getBuilder());
        }

    }

    /**
     * All four steps read the same detail. The header, button and links all depend on
     * getUserNobleInfoVo().getType().
     */
    private void bindDetail(NobleDetail detail) {
        bindHeader(detail);
        bindPrivileges(detail.getTbNoblePrivilege());
        updateBuyButton(detail.getUserNobleInfoVo());
        bindProtocols(detail.getUserNobleInfoVo());
    }

    /**
     * A null list leaves the counter and grid untouched. For example, five privileges with three
     * whose bright is 1 show "专属特权3/5".
     */
    private void bindPrivileges(List<NobleDetail.NoblePrivilege> list) {
        if (list == null) return;
        int count = 0;
        for (NobleDetail.NoblePrivilege noblePrivilege : list) {
            if(noblePrivilege.getBright()==1){
                count++;
            }
        }
        tvBrightCount.setText(String.format("专属特权%d/%d", count, list.size()));
        GridLayoutHelper gridLayoutHelper = LayoutHelperFactory.createBaseGridHelper(3, 0);
        CommonAdapter<NobleDetail.NoblePrivilege> adapter = CommonAdapter.createList(getContext()
                , R.layout.view_item_noble_privilege_item
                , list
                , gridLayoutHelper
                , new StreamBinder<NobleDetail.NoblePrivilege>() {
                    @Override
                    public void bind(SparseViewHolder holder, NobleDetail.NoblePrivilege privilege, int position) {
                        ImageView ivIcon = (ImageView) holder.findChildView(R.id.iv_icon);
                        View root = holder.findChildView(R.id.ll);
                        TextView tvSummary = (TextView) holder.findChildView(R.id.tv_summary);
                        TextView tvTitle = (TextView) holder.findChildView(R.id.tv_title);
                        String remark = privilege.getRemark();
                        String icon = privilege.getIcon();
                        String title = privilege.getTitle();
                        CommonUtils.loadImage(getContext(), icon, ivIcon, 0);
                        tvTitle.setText(title);
                        tvSummary.setText(remark.trim());
                        // Privileges that are not lit are drawn at 70% opacity, and lit ones at
                        // full opacity.
                        boolean isOn=privilege.getBright()==1;
                        root.setAlpha(isOn?1F:.7F);
                        // The whole item is clickable, not only its icon or text.
                        holder.viewGroup.setOnClickListener(v -> {
                               showDetail(privilege,v);
                        });
                    }

                    private void showDetail(NobleDetail.NoblePrivilege privilege, View v) {
                        // A privilege without an img opens nothing.
                        if (TextUtils.isEmpty(privilege.getImg())) return;
                        if (privilegeDialog == null) {
                            privilegeDialog = new NobleDetailDialog();
                        }
                        privilegeDialog.setNoble(privilege);
                        privilegeDialog.show(getFragmentManager(), "noble_privilege_detail_dialog");
                    }
                });
        // Each call adds another adapter to the list view.
        mListViewPrivilege.addAdapters(adapter);
    }

    /**
     * Both links open in-app web pages through RouterManager. The second label's prefix follows
     * the type, and its amount is info.getGive() plus the diamond unit. For example, type 3 with
     * give 50 shows the upgrade-return prefix and "50钻石".
     */
    private void bindProtocols(NobleDetail.UserNobleInfo info) {
        tvOpenProtocol.setTreatyText("开通即同意", "开通协议", new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                RouterManager.openWebPage(getContext(), "http://web.agreements.example:38081/#/agreement?type=openNoble", "开通协议",true);
            }
        });
        // Types other than 1, 2 and 3, including 4, leave the prefix empty.
        String type="";
        switch (info.getType()){
            case 1:
                type="开通返";
                break;
            case 2:
                type="续费返";
                break;
            case 3:
                type="升级返";
                break;
        }
        tvRenewProtocol.setTreatyText(type, info.getGive() + "钻石", new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RouterManager.openWebPage(getContext(), "http://web.agreements.example:38081/#/agreement?type=nobleRules", "贵族说明",true);
            }
        });
        // The question mark opens the same rules page as the renew link.
        ivQuestionMark.setOnClickListener(this::openNobleRules);
    }

    private void bindHeader(NobleDetail detail) {
        // This local holds the detail's rank info and hides the field of the same name for the
        // rest of the method.
        NobleDetail.NobleInfo noble = detail.getTbNoble();
        // Play the animated icon once, then show the static second icon
        CommonUtils.loadAnimatedImage(getContext(), noble.getIcon(), ivIcon, new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                CommonUtils.loadImage(getContext(), noble.getIconSecond(), ivIcon, 0);
            }
        });
        CommonUtils.loadImage(getContext(), noble.getHeadFrame(), ivHeadBox, 0);
        CommonUtils.loadImage(getContext(), detail.getTbNoble().getMedal(), ivSmallMedal, 0);
        CommonUtils.loadImageSimple(getContext(), DbHelper.getMyInfo().getAvator(), ivUserHead);
        CommonUtils.loadImage(getContext(), noble.getCardPreview(), ivBg, 0);
        String nickname = DbHelper.getMyInfo().getNickname();
        // Names longer than six characters are cut to their first six plus "...". For example,
        // "abcdefgh" becomes "abcdef...".
        if (nickname.length() > 6) {
            tvUserName.setText(String.format("%s...", nickname.substring(0, 6)));
        } else {
            tvUserName.setText(nickname);
        }
        // llGive is shown for every type except 4.
        ViewExtensionsKt.ifShow(llGive,detail.getUserNobleInfoVo().getType()!=4);
        // Only type 2 shows the expiry date; every other type, including 4, shows the
        // not-yet-obtained text.
        if(detail.getUserNobleInfoVo().getType()==2){
            tvPrivilegeStatus.setText(String.format("%s到期",detail.getUserNobleInfoVo().getNobleExpire()));
        }else{
            tvPrivilegeStatus.setText("您还未获得此爵位");
        }

    }

    @Override
    public void onLazyLoad() {
        // The flag is cleared before the request, so a markNeedRefresh that arrives while loading
        // still causes another reload on the next page settle.
        needRefresh = false;
        nobleId = noble.getNobleId();
        // An empty rank id skips the request, leaving the page faded out.
        if (TextUtils.isEmpty(nobleId)) return;
        loadDetail(nobleId);
    }

    private void onDetailLoaded(NobleDetail detail) throws Exception {
        // The detail is stored before binding, so the buy button works as soon as the page is
        // shown.
        nobleDetail = detail;
        bindDetail(detail);
        animateLoadFinish();
    }

    @SuppressLint("CheckResult")
    public void loadDetail(String nobleId) {
        // The response passes through transformPagedListWithDialog with this page's context before
        // reaching onDetailLoaded.
        ApiHolder.getSharedApi()
                .getNobleDetail(nobleId)
                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(detail -> onDetailLoaded(detail));
    }

    @OnClick(R.id.tv_buy)
    @SuppressLint("CheckResult")
    public void onViewClicked() {
        // Taps are ignored before the detail loads and when the type is 4.
        if(nobleDetail==null)return;;
        if(nobleDetail.getUserNobleInfoVo().getType()==4){
            return;
        }
        NobleEnsureBuyDialog dialog = new NobleEnsureBuyDialog();
        // The dialog reports an outcome code back through showPurchaseTip.
        dialog.setNobleData(nobleDetail, noble.getTitle(), type -> showPurchaseTip(type));
        dialog.setWidthPercent(0.85f);
        dialog.show(getFragmentManager(), "nobleBuyDialog");
    }

    /**
     * Code 1 shows the insufficient-balance prompt, whose confirm opens the diamond purchase
     * screen. Any other code shows the payment-success prompt, whose confirm navigates with 65 and
     * DataItem.ofType(1). Code 3 also adds the note about items placed in the backpack. Both
     * lambdas return null to satisfy their Kotlin Unit signatures.
     */
    private Unit showPurchaseTip(Integer type) {
        String contentText = type == 1 ? "钻石余额不足" : "支付成功";
        String tipText = "";
        if (type == 3) tipText = "*爵位装扮已发放您的背包";
        String finalButtonName = type == 1 ? "立即充值" : "查看详情";
        String notSureButtonName = type == 1 ? "取消" : "我知道了";
        DialogHelper.showConfirm(getActivity(), contentText, tipText, 300,
                Gravity.NO_GRAVITY, finalButtonName, notSureButtonName, () -> {
                    if (type == 1) {
                        RouterBaseManager.navigateAndGet("/module/BuyOrExchangeDiamondActivity");
                    } else {
                        RouterBaseManager.navigateWithObject(getContext(), "", 65, DataItem.ofType(1));
                    }
                    return null;
                });
        return null;
    }

    private void openNobleRules(View v) {
        RouterManager.openWebPage(getContext(), "http://web.agreements.example:38081/#/agreement?type=nobleRules", "贵族说明",true);
    }

    /**
     * Called by the list view when this page settles; it reloads only if markNeedRefresh was
     * called since the last load.
     */
    public void refreshIfNeeded() {
        if (needRefresh) {
            onLazyLoad();
        }
    }

    public void markNeedRefresh() {
        needRefresh = true;
    }

}
