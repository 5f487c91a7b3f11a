/*
 * Shows the home card of a guild the user has joined and routes taps to its management pages.
 * accept2 takes the guild id from the item's type and loads the guild's cover, name, number, type,
 * member count and notice into the card. The load's subscription is kept, so that leaving the
 * window cancels a still-active request and the next attach starts it again. Each tap passes a
 * throttle check and then opens a routed page carrying the guild id.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.guild.GuildDetail;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MineJoinGuildView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {
    @BindView(R.id.guild_home_cover)
    ImageView guildHomeCover;
    @BindView(R.id.iv_guild_cover_card_view)
    CardView ivGuildCoverCardView;
    @BindView(R.id.guild_home_name)
    TextView guildHomeName;
    @BindView(R.id.guild_home_id)
    TextView guildHomeId;
    @BindView(R.id.guild_home_type)
    TextView guildHomeType;
    @BindView(R.id.guild_people_count)
    TextView guildPeopleCount;
    @BindView(R.id.item_guild_home_right_icon)
    ImageView itemGuildHomeRightIcon;
    @BindView(R.id.top_view_cl)
    ConstraintLayout topViewCl;
    @BindView(R.id.guild_introduce_cl)
    TextView guildIntroduceCl;
    @BindView(R.id.guild_introduce)
    TextView guildIntroduce;
    /**
     * Guild id set by accept2, sent to the detail request and to every routed page.
     */
    private int guildId;
    /**
     * Subscription of the latest detail load, replaced on every load.
     */
    private Disposable guildDetailDisposable;
    /**
     * Set when detach cancels an active load, and cleared when the next attach reloads.
     */
    private boolean reloadOnAttach;

    public MineJoinGuildView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void accept2(DataItem data) {
        guildId = data.getType();
        loadGuildInfo();
    }

    @SuppressLint("CheckResult")
    private void loadGuildInfo() {
        guildDetailDisposable = ApiHolder.getSharedApi()
                .getGuildDetail(guildId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<GuildDetail>() {
                    @Override
                    public void accept(GuildDetail detail) throws Exception {
                        CommonUtils.loadImage(getContext(), detail.getIcon(), guildHomeCover);
                        guildHomeName.setText(detail.getName());
                        // Both formats use %d, so getGuildNumber and getCount must return integer
                        // types, or String.format throws.
                        guildHomeId.setText(String.format("公会ID：%d", detail.getGuildNumber()));
                        guildHomeType.setText(detail.getGuildTypeName());
                        guildPeopleCount.setText(String.format("公会成员：%d", detail.getCount()));
                        // An empty or null notice shows 暂无公告 (no notice yet).
                        if (TextUtils.isEmpty(detail.getNotice())) {
                            guildIntroduce.setText("暂无公告");
                        } else {
                            guildIntroduce.setText(detail.getNotice());
                        }

                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only when detach cancelled a load. The flag is cleared first, so each such
        // cancellation leads to one reload.
        if (reloadOnAttach) {
            reloadOnAttach = false;
            loadGuildInfo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A subscription that is still active is cancelled, so its callback cannot write to the
        // views after detach. The flag records that the load must be redone.
        if (guildDetailDisposable != null && !guildDetailDisposable.isDisposed()) {
            guildDetailDisposable.dispose();
            reloadOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    @OnClick({R.id.top_view_cl, R.id.guild_manage, R.id.guild_income, R.id.guild_flowing_water, R.id.guild_member, R.id.guild_statistics})
    public void OnClick(View view) {
        // Returns without routing whenever isThrottledMs(1000) is true. This check runs in
        // addition to the binding's debouncing listener.
        if (CommonUtils.isThrottledMs(1000)) {
            return;
        }

        switch (view.getId()) {
            case R.id.top_view_cl://公会资料
                // The data page gets 1 as the first size value and the guild id as the second, the
                // reverse of the order used by the member and flow pages below.
                RouterBaseManager.navigateWithObject(getContext(), "公会资料", 48, DataItem.ofSize( 1,guildId));
                break;
            case R.id.guild_manage://公会房间
                RouterBaseManager.navigateWithObject(getContext(), "公会房间", 49, DataItem.ofType(guildId));
                break;
            case R.id.guild_income://提现记录
                RouterBaseManager.navigateWithObject(getContext(), "提现记录", 53, DataItem.ofType(guildId));

                break;
            case R.id.guild_flowing_water://礼物流水
                // Route 52 also serves the statistics case below. The two calls differ only in the
                // second value: 1 here and 2 there.
                RouterBaseManager.navigateWithObject(getContext(), "礼物流水", 52, DataItem.ofSize(guildId, 1));
                break;
            case R.id.guild_member://公会成员
                RouterBaseManager.navigateWithObject(getContext(), "公会成员", 50, DataItem.ofSize(guildId, 1));
                break;
            case R.id.guild_statistics://开播统计
                RouterBaseManager.navigateWithObject(getContext(), "开播统计", 52, DataItem.ofSize(guildId, 2));
                break;

        }
    }

    @Override
    public void setTopBar(TopbarView topbar) {
        // Only turns off the shadow; no reference to the bar is kept.
        topbar.setShadow(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mine_join_guild;
    }
}
