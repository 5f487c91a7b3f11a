/*
 * Panel on the user's own page that shows diamond count, charm and a diamond upgrade hint, along
 * with a horizontal room list. It also holds twelve tap targets that lead to wallet, room,
 * backpack, level, shop, favorites, guild, anchor certification and customer service screens. Its
 * fields and click handling are wired by the generated MineUserAssetsView_ViewBinding, and
 * clickView picks a destination from the tapped view's id. The guild and anchor-certification taps
 * first query the API and choose a screen from the reply, and the guild path also stores the
 * membership flag in the local database. showDiamondUpgradeHint also sets up the room list and
 * starts its fetch, so the list stays empty until that method is called.
 */
package com.pelvotec.cn.activity.main.page.minesub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.MyWalletActivity;
import com.pelvotec.cn.activity.dress.DressActivity;
import com.pelvotec.cn.activity.dress.DressBackActivity;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.activity.room.dialog.roomlist.RoomPartAdapter;
import com.pelvotec.cn.activity.user.MyRoomActivity;
import com.pelvotec.cn.activity.user.MyZBResultActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.dialog.RealNameCountdownDialog;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.guild.FlagResponse;
import com.pelvotec.cn.model.guild.GuildDetail;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.model.user.UserInfoResponse;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class MineUserAssetsView extends BaseView {

    @BindView(R.id.iv_level_icon)
    ImageView ivLevelIcon;
    @BindView(R.id.tv_exp_upgrade)
    TextView tvExpUpgrade;
    @BindView(R.id.tv_diamond_count)
    TextView tvDiamondCount;
    @BindView(R.id.tv_exp_ml)
    TextView tvCharm;
    /**
     * This horizontal room list is filled by getData, and its layout manager is only set inside
     * showDiamondUpgradeHint.
     */
    @BindView(R.id.rl_list)
    RecyclerView rl_zuji;

    public MineUserAssetsView(@NonNull Context context) {
        this(context, null);
    }

    public MineUserAssetsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_mine_user_assets;
    }

    /**
     * Every id listed here gets its own listener in MineUserAssetsView_ViewBinding, and all of
     * them land in this one switch.
     */
    @OnClick({R.id.ly_my_wallet, R.id.ly_my_room, R.id.ly_my_user_level, R.id.ly_beibao,
            R.id.ly_my_level, R.id.ly_main, R.id.ly_gonghui, R.id.ly_shangcheng,
            R.id.ly_shoucang, R.id.mine_pay, R.id.ly_kefu, R.id.ly_mywc})
    public void clickView(View view) {
        switch (view.getId()) {
            // Three separate ids all fall through to the wallet screen.
            case R.id.ly_main:
            case R.id.ly_my_wallet:
            case R.id.mine_pay:
                startActivityCompat(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.ly_my_room:
                startActivityCompat(new Intent(getActivity(), MyRoomActivity.class));
                break;
            case R.id.ly_beibao:
                // The backpack screen is opened with the boolean extra is_follow set to true.
                Intent backpackIntent = new Intent(getActivity(), DressBackActivity.class);
                backpackIntent.putExtra("is_follow", true);
                startActivityCompat(backpackIntent);
                break;
            // Both level entries route through RouterManager with the same title and code 64.
            case R.id.ly_my_level:
            case R.id.ly_mywc:
                RouterManager.navigateTo(getContext(), "我的等级", 64);
                break;
            case R.id.ly_shangcheng:
                startActivityCompat(new Intent(getActivity(), DressActivity.class));
                break;
            case R.id.ly_my_user_level:
                getRzPaty();
                break;
            case R.id.ly_gonghui:
                // Returns without sending a request when CommonUtils.isThrottledMs(1000) reports
                // true. This check sits on top of the debouncing that the binding's listener
                // already does.
                if (CommonUtils.isThrottledMs(1000))
                    return;
                // The guild tap makes two requests. getGuildFlag decides the path, and
                // getGuildDetail runs only when the flag is set.
                ApiHolder.getApi().getGuildFlag().compose(ResponseTransformers.transform())
                        .subscribe(new Consumer<FlagResponse>() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void accept(FlagResponse flagResponse) throws Exception {
                                if (flagResponse.isFlag()) {
                                    // The local profile is marked as belonging to a guild inside
                                    // DbHelper.executeInTransaction before the detail request is
                                    // sent.
                                    DbHelper.executeInTransaction(realm -> {
                                        DbHelper.getMyInfo().setMyIsGuildId(true);
                                    });
                                    ApiHolder.getApi().getGuildDetail(flagResponse.getGuildId())
                                            .compose(ResponseTransformers.transform()).subscribe(new Consumer<GuildDetail>() {
                                                @Override
                                                public void accept(GuildDetail guildDetail) throws Exception {
                                                    //打开工会
                                                    if (guildDetail.getRoleType() == 3 || guildDetail.getRoleType() == 2) {
                                                        // Role types 2 and 3 open route 40 with the role
                                                        // type and guild id in a DataItem. Role type 1 opens
                                                        // GuildDetailActivity with the guild id. Any other
                                                        // role type opens nothing.
                                                        RouterBaseManager.navigateWithObject(getContext(), "公会管理",
                                                                40, DataItem.ofSize(guildDetail.getRoleType(),
                                                                        guildDetail.getGuildId()));
                                                    } else if (guildDetail.getRoleType() == 1) {
                                                        Intent intent = new Intent(getContext(), GuildDetailActivity.class);
                                                        intent.putExtra("guildId", guildDetail.getGuildId());
                                                        startActivityCompat(intent);
                                                    }
                                                }
                                            });
                                } else {
                                    // With no guild, the local flag is cleared and route 35 opens
                                    // with DataItem.ofType(0).
                                    DbHelper.executeInTransaction(realm -> {
                                        DbHelper.getMyInfo().setMyIsGuildId(false);
                                    });

                                    RouterBaseManager.navigateWithObject(getContext(), "",
                                            35, DataItem.ofType(0));
                                }
                            }
                        });
                break;
            case R.id.ly_shoucang:
                // Favorites goes to route 21 with an empty title.
                RouterManager.navigateTo(getActivity(), "", 21);
                break;
            case R.id.ly_kefu:
                // Fetches the customer service account and opens a P2P chat with its id, avatar and
                // nickname, passing the flags false and true.
                ApiHolder.getApi().getCustomerService()
                        .compose(ResponseTransformers.transform())
                        .subscribe(new SimpleObserver<UserProfile>() {
                            @Override
                            public void onNext(@NonNull UserProfile userProfile) {
                                P2PMessageActivity.openChat(getContext(), userProfile.getUserId(), userProfile.getAvator(),
                                        userProfile.getNickname(), false, true);
                            }
                        });
                break;
        }
    }

    /**
     * Replaced with a new CommonAdapter on every getData call, and only used to receive the
     * fetched rooms.
     */
    private CommonAdapter<RoomItem> adapter;

    // Anchor certification: opens the sign-up page, the result page or the real-name dialog depending on state
    private void getRzPaty() {
        // The local real-name status from DbHelper is checked before any field of the reply. A
        // value of 1 skips the reply's own real-name state entirely.
        ApiHolder.getApi().getAnchorInfo().compose(ResponseTransformers.transform()).subscribe(new SimpleObserver<UserInfoResponse>() {
            @Override
            public void onNext(@NonNull UserInfoResponse userInfoResponse) {
                if (DbHelper.getMyInfo().getRealNameStatusNew() == 1) {
                    // A missing info object or an info status of 4 sends the user to the
                    // certification route 516. Any other status opens MyZBResultActivity with an
                    // empty "guild" extra.
                    if (userInfoResponse.getInfo() == null) {
                        RouterManager.navigateTo(getActivity(), "主播认证", 516);
                        return;
                    }

                    if (userInfoResponse.getInfo().getStatus() == 4) {
                        RouterManager.navigateTo(getActivity(), "主播认证", 516);
                        return;
                    }

                    Intent intent = new Intent(getContext(), MyZBResultActivity.class);
                    intent.putExtra("guild","");
                    startActivityCompat(intent);
                }
                else {
                    // If the local status is not 1, a reply real-name state of 0, 2 or 4 shows the
                    // countdown dialog and stops. For example, local status 0, reply state 1 and
                    // info status 2 fall through to MyZBResultActivity.
                    if (userInfoResponse.getUserRealNameState() == 0
                            || userInfoResponse.getUserRealNameState() == 2
                            || userInfoResponse.getUserRealNameState() == 4) {
                        RealNameCountdownDialog realNameCountdownDialog = new RealNameCountdownDialog();
                        // The dialog is shown under the tag "real_name_auth".
                        realNameCountdownDialog.show(getFragmentManager(), "real_name_auth");
                        return;
                    }

                    if (userInfoResponse.getInfo() == null) {
                        RouterManager.navigateTo(getActivity(), "主播认证", 516);
                        return;
                    }

                    if (userInfoResponse.getInfo().getStatus() == 4) {
                        RouterManager.navigateTo(getActivity(), "主播认证", 516);
                        return;
                    }

                    Intent intent = new Intent(getContext(), MyZBResultActivity.class);
                    intent.putExtra("guild","");
                    startActivityCompat(intent);
                }
            }
        });
    }

    public void setCharm(String charm) {
        // The text passes through CommonUtils.nullToEmpty before display.
        tvCharm.setText(CommonUtils.nullToEmpty(charm));
    }

    public void showDiamondUpgradeHint(String name, String hint) {
        // The name parameter is not read. The text is the format string with hint inserted after
        // its first two characters.
        SpannableString spannableString = new SpannableString(String.format("还差%s钻石升级", hint));
    // The span runs from index 2 to length-3. With hint "100", the string has 9 characters, so
    // indexes 2 to 5 turn white, which covers "100" and the character after it.
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 2,
            String.format("还差%s钻石升级", hint).length() - 3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    tvExpUpgrade.setText(spannableString);
    // Each call sets a new horizontal layout manager and runs getData, which rebuilds the adapter
    // and fetches the rooms again.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    rl_zuji.setLayoutManager(layoutManager);
    getData();
    }

    private void getData(){
        // Each row uses item_part_room7 and is bound by RoomPartAdapter.bindItem, with its last
        // flag set to true.
        adapter = CommonAdapter.createList(getContext(), R.layout.item_part_room7, RoomItem.class, new StreamBinder<RoomItem>() {


            @Override
            public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                RoomPartAdapter.bindItem(holder, item, true);
            }

        });
        // The adapter is attached before the request, so the rooms arrive into the adapter the
        // list already shows.
        rl_zuji.setAdapter(adapter);
        ApiHolder.getApi().fetchRoomList()
                .compose(ResponseTransformers.transform())
                .subscribe(new SimpleObserver<List<RoomItem>>() {
                    @Override
                    public void onNext(@NonNull List<RoomItem> rooms) {

                        // The whole fetched list is handed to the adapter created in this same
                        // call.
                        adapter.updateItems(rooms);

                    }
                });

    }

    public void setDiamond(String diamond) {
        // The text passes through CommonUtils.nullToEmpty before display.
        tvDiamondCount.setText(CommonUtils.nullToEmpty(diamond));
    }

}
