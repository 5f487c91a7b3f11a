/*
 * Shows the details of one guild and, depending on the caller's role, offers the controls to
 * dissolve the guild, quit it or force-quit it. accept2 receives the role and the guild id, and
 * loadGuildDetail then fetches the guild, binds its fields and chooses which controls to show.
 * setTopBar must already have stored the top bar, because accept2 adds an edit action to it for
 * roles 2 and 3. Dissolve and quit requests reload the details when they succeed, and a forced
 * quit closes the screen. A GuildEditEvent arrives through the event bus registration in the
 * constructor and also triggers a reload.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.item.ItemCusView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.event.GuildEditEvent;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.model.guild.FlagResponse;
import com.pelvotec.cn.model.guild.GuildDetail;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineGuildInfoView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {

    @BindView(R.id.guide_name)
    TextView guideName;
    @BindView(com.bobmiyu.kjnet.R.id.bg_pic_cover)
    ImageView bgPicCover;
    @BindView(R.id.guild_introduce)
    TextView guildIntroduce;
    @BindView(com.bobmiyu.kjnet.R.id.item_create_type)
    ItemCusView itemCreateType;
    @BindView(R.id.item_create_time)
    ItemCusView itemCreateTime;
    @BindView(R.id.item_guild_id)
    ItemCusView itemGuildId;

    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    @BindView(R.id.dissolve_guild)
    TextView dissolveGuild;
    @BindView(R.id.dissolve_guild_status)
    TextView dissolveGuildStatus;
    @BindView(R.id.exit_guild)
    TextView exitGuild;
    @BindView(R.id.force_exit_guild)
    TextView forceExitGuild;


    /**
     * Role code set by accept2. Role 3 gets the dissolve controls and the edit action, role 2 gets
     * the edit action and the quit-status check, and role 1 gets only the quit-status check.
     */
    private int role;
    /**
     * Guild id sent to the detail and dissolve requests. The id shown in itemGuildId comes instead
     * from GuildDetail.getGuildNumber.
     */
    private int guildId;
    /**
     * Status copied from the latest detail response; it is read only inside loadGuildDetail's
     * callback.
     */
    private int status;
    /**
     * Last loaded detail, which openEditGuild passes to the edit page. It stays null until the
     * first response arrives.
     */
    private GuildDetail guildDetail;
    private TopbarView topBar;

    public MineGuildInfoView(@NonNull Context context) {
        super(context);

        // This registration lets editGuildSuccess receive GuildEditEvent on the main thread.
        EventBusKt.registerEventBusOfView(this);

    }


    /**
     * Builds the dissolve notice dialog. Its body comes from a web page, a remember-the-terms
     * option is shown, and the terms link opens the guild rules page. In OnClick, only the
     * listener's onConfirm triggers the dissolve request.
     */
    private void showDissolveNotice(FragmentManager fragmentManager, ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle("解散公会须知", false);
        dialog.setWidthPercent(0.75f);
        dialog.setHeightPercent(0.6f);
        dialog.setConfirmButton("解散公会");
        dialog.setCancelButton("取消");
        dialog.setShowTreatyRemember(true);
        dialog.setConfirmBackgroundRes(R.drawable.enable_main_color_awj_dis_70_alpha1);
        dialog.setStyle(1);
        dialog.setWebUrl("http://web.guild-portal.example:38081/#/agreement?type=ghjiesanxuzhi");
        dialog.setDismissOnMessageClick(false);
        dialog.setTreatyClickListener(new ConfirmDialogFragment.OnTreatyClickListener() {
            @Override
            public void onClick(View view) {
                // 打开公会规则
                RouterManager.openWebPage(getContext(), "http://web.guild-portal.example:38081/#/agreement?type=ghguize", "公会规则", true);
            }
        });
        dialog.setConfirmListener(listener);
        dialog.show(fragmentManager, "show_guild_create_notice");
    }

    /**
     * Same layout as the dissolve notice, but without the remember option and with the labels
     * swapped. The confirm button reads 取消 (cancel) and the cancel button reads 强制退出 (force quit),
     * so OnClick runs the forced quit from onCancel.
     */
    private void showForceExitNotice(FragmentManager fragmentManager, ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle("强制退会", false);
        dialog.setWidthPercent(0.75f);
        dialog.setHeightPercent(0.6f);
        dialog.setConfirmButton("取消");
        dialog.setCancelButton("强制退出");
        dialog.setConfirmBackgroundRes(R.drawable.enable_main_color_awj_dis_70_alpha1);
        dialog.setStyle(1);
        dialog.setWebUrl("http://web.guild-portal.example:38081/#/agreement?type=ghqiangtui");
        dialog.setDismissOnMessageClick(false);
        dialog.setTreatyClickListener(new ConfirmDialogFragment.OnTreatyClickListener() {
            @Override
            public void onClick(View view) {
                // 打开公会规则
                RouterManager.openWebPage(getContext(), "http://web.guild-portal.example:38081/#/agreement?type=ghguize", "公会规则", true);
            }
        });
        dialog.setConfirmListener(listener);
        // Both notice dialogs are shown under the same fragment tag.
        dialog.show(fragmentManager, "show_guild_create_notice");
    }

    /**
     * Copies the display fields of a loaded detail into the header and the three info rows. The id
     * row shows getGuildNumber converted to text.
     */
    private void bindGuildInfo(GuildDetail detail) {
        guideName.setText(detail.getName());
        CommonUtils.loadImage(getContext(), detail.getIcon(), bgPicCover);
        guildIntroduce.setText(detail.getIntroduction());
        itemCreateType.setTopRightTitle(detail.getGuildTypeName());
        itemCreateTime.setTopRightTitle(detail.getApplyTime());
        itemGuildId.setTopRightTitle(String.valueOf(detail.getGuildNumber()));
    }

    /**
     * Dispatches the four bound click targets by view id. The three guild actions each open a
     * dialog first, while the type-introduce link opens its web page directly.
     */
    @OnClick({R.id.exit_guild, R.id.dissolve_guild, R.id.force_exit_guild, R.id.guild_type_introduce})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.exit_guild://退出公会
                // In this dialog, only onCancel sends the quit application; onConfirm does
                // nothing.
                DialogManager.showConfirmWithTitle(getFragmentManager(), "退出公会", "确定要退出吗？退出后，您将无法享受“公会特权”", "确定", "取消", 0, new ConfirmDialogFragment.ConfirmListenerAdapter() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {

                    }

                    @Override
                    public void onCancel(ConfirmDialogFragment dialog) {
                        exitGuildRequest();

                    }
                });

                break;
            case R.id.dissolve_guild://解散公会
                showDissolveNotice(getFragmentManager(), new ConfirmDialogFragment.ConfirmListenerAdapter() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        dissolveGuildRequest();
                    }

                    @Override
                    public void onCancel(ConfirmDialogFragment dialog) {

                    }
                });
                break;
            case R.id.force_exit_guild://强制退出公会
                showForceExitNotice(getFragmentManager(), new ConfirmDialogFragment.ConfirmListenerAdapter() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        // Here the confirm button is the one labelled 取消, so tapping it only shows
                        // a toast with that word.
                        showLongToast("取消");
                    }

                    @Override
                    public void onCancel(ConfirmDialogFragment dialog) {
                        onForceExitCancel(getFragmentManager());
                    }
                });
                break;
            case R.id.guild_type_introduce://打开公会类型
                RouterManager.openWebPage(getContext(), "http://web.guild-portal.example:38081/#/agreement?type=ghleixing", "公会类型", true);
                break;
        }
    }

    /**
     * Reads the role from the item's width and the guild id from its height, starts the detail
     * load, and then adds an 编辑 (edit) action for roles 3 and 2. For those roles, topBar must
     * already be set by setTopBar, or this call throws a NullPointerException.
     */
    @Override
    public void accept2(DataItem data) {
        role = data.getWidth();
        guildId = data.getHeight();
        loadGuildDetail();
        if (role == 3 || role == 2) {
            topBar.addRightTextView("编辑", (view) -> {
                openEditGuild(view);
            });
        }
    }

    /**
     * Opens route 36 with type 2 and the cached guildDetail. A tap before the first load finishes
     * passes null.
     */
    private void openEditGuild(View view) {
        RouterBaseManager.navigateWithObject(getContext(), "公会资料修改", 36, DataItem.ofTypeData(2, guildDetail));
    }

    /**
     * Reloads the details whenever a GuildEditEvent is posted, so the header and status controls
     * reflect the edited guild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editGuildSuccess(GuildEditEvent event) {
        loadGuildDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mine_guild_info;
    }


    /**
     * 获取公会详情
     */
    @SuppressLint("CheckResult")
    private void loadGuildDetail() {
        // The result is bound first, then the role picks the extra controls. The dissolve button
        // is hidden once a dissolve status line is shown.
        ApiHolder.getSharedApi()
                .getGuildDetail(guildId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<GuildDetail>() {
                    @Override
                    public void accept(GuildDetail detail) throws Exception {
                        // Stores the response for openEditGuild before binding it.
                        guildDetail = detail;
                        //公会信息
                        bindGuildInfo(detail);

                        status = detail.getStatus();

                        // For role 3, status 3 changes nothing, 4 shows the dissolve button, 5
                        // shows the review text, and 6 shows a countdown. For example, a dismiss
                        // day of 7 produces 解散倒计时：7. Any other status leaves the layout as it was.
                        if (role == 3) {
                            if (status != 3) {
                                if (status == 4) {
                                    //显示解散按钮
                                    dissolveGuild.setVisibility(View.VISIBLE);
                                } else if (status == 5) {
                                    //状态：解散公会审核中
                                    dissolveGuild.setVisibility(View.GONE);
                                    // Each branch sets the button's visibility explicitly. A
                                    // reload that moves from status 4 to 5 or 6 therefore hides
                                    // the button again.
                                    dissolveGuildStatus.setVisibility(View.VISIBLE);
                                    dissolveGuildStatus.setText("解散公会审核中");
                                } else if (status == 6) {
                                    //状态 倒计时
                                    dissolveGuild.setVisibility(View.GONE);
                                    dissolveGuildStatus.setVisibility(View.VISIBLE);
                                    dissolveGuildStatus.setText(String.format("解散倒计时：%s", detail.getDismissDay()));
                                }
                            }

                        } else if (role == 2 || role == 1) {
                            // Members with role 2 or 1 get their quit state from a separate
                            // request instead of from the guild status.
                            checkGuildStatus();
                        }


                    }

                });


    }

    @SuppressLint("CheckResult")
    private void dissolveGuildRequest() {
        // Sends the guild id as a string. On success the details reload, so the role-3 branch can
        // show the new dissolve state.
        ApiHolder.getGuildApi().dismissGuild(String.valueOf(guildId))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> refreshGuild());
    }

    @SuppressLint("CheckResult")
    private void onForceExitCancel(FragmentManager fragmentManager) {
        // Sends the forced quit without arguments. On success the user is told they have left, and
        // the screen closes.
        ApiHolder.getGuildApi().compelQuit()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> {
                    showLongToast("您已退出当前公会");
                    closeActivity();
                });
    }

    @SuppressLint("CheckResult")
    private void exitGuildRequest() {
        // Applies to quit with the stored user id and two empty strings. On success the reload
        // reaches checkGuildStatus for roles 1 and 2, which can then show the under-review label.
        ApiHolder.getGuildApi().applyQuit(DbHelper.getUserId2(), "", "")
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> refreshGuild());
    }

    @SuppressLint("CheckResult")
    private void refreshGuild() {
        loadGuildDetail();
    }


    @SuppressLint("CheckResult")
    private void checkGuildStatus() {
        // Fetches the quit state. An isQuit of 0 hides the force-quit button, while any other
        // value leaves it as laid out; both cases reveal the bottom bar. Status 5 turns the quit
        // button into a 审核中 (under review) label, and status 7 shows a toast and closes the
        // screen.
        ApiHolder.getSharedApi().getGuildQuitStatus().compose(ResponseTransformers.transformPagedListWithDialog(getContext())).subscribe(new Consumer<FlagResponse>() {
            @Override
            public void accept(FlagResponse flagResponse) throws Exception {
                if (flagResponse.getIsQuit() == 0) {
                    bottomLl.setVisibility(View.VISIBLE);
                    forceExitGuild.setVisibility(View.GONE);
                } else {
                    bottomLl.setVisibility(View.VISIBLE);
                }
                if (flagResponse.getStatus() == 5) {
                    exitGuild.setText("审核中");
                    // Clearing clickable stops taps on the label from reaching OnClick. Changing
                    // the text alone would leave the quit action active.
                    exitGuild.setClickable(false);
                } else if (flagResponse.getStatus() == 7) {
                    showLongToast("您已退出当前公会");
                    closeActivity();
                }

            }
        });
    }

    /**
     * Stores the bar for accept2's edit action and removes its shadow. This must run before
     * accept2.
     */
    @Override
    public void setTopBar(TopbarView topbar) {
        this.topBar = topbar;
        topbar.setShadow(false);
    }
}
