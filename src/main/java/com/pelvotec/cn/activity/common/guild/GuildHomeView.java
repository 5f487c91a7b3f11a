/*
 * Builds the guild home screen: a tab pager with one list page titled 周榜, two labels that switch
 * the pager and restyle each other, and a third label that navigates to route 65. The top bar
 * fetches the user's guild flag and adds either a button to the guild's detail page or a
 * create-guild button. Creating first checks real-name verification in checkRealNameAndCreate.
 * checkGuildStatus then uses role and guild status to show a toast, open the create page or a
 * result page, or prompt with a dialog. Any GuildChangedEvent closes the hosting activity.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabLayout;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.auth.RealnameResultActivity;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.activity.guild.GuildResultActivity;
import com.pelvotec.cn.activity.guild.dialog.GuildPremiseDialog;
import com.pelvotec.cn.activity.room.view.rank.MPagerSub2View;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.event.GuildChangedEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.guildinfo.UserGuildInfoModel;
import com.pelvotec.cn.model.guild.FlagResponse;
import com.pelvotec.cn.model.user.UserInfoResponse;
import com.pelvotec.cn.user.profile.UserInfo;

import io.reactivex.functions.Consumer;

import io.realm.Realm;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuildHomeView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {


    @BindView(com.bobmiyu.kjnet.R.id.tab_layout)
    MTabLayout tabLayout;
    @BindView(R.id.vp_content)
    MViewPager vpContent;
    @BindView(R.id.tv_zb)
    TextView tVzb;
    @BindView(R.id.tv_sl)
    TextView tVsl;
    @BindView(R.id.tv_ser)
    TextView tv_ser;

    /**
     * Set from the incoming DataItem's type in accept2.
     */
    private int pageType;

    private final  int tabZbIndex = 1;
    private final  int tabSlIndex = 2;
    private final  int tabExtraIndex = 3;

    public GuildHomeView(@NonNull Context context) {
        super(context);
        // Registration lets guildRefreshNotice below receive GuildChangedEvent posts.
        EventBusKt.registerEventBusOfView(this);
        initBase();
        initTabs();
        initExtra();

    }

    @SuppressLint("CheckResult")
    private void initBase() {

    }

    @SuppressLint("CheckResult")
    private void initExtra() {

    }

    /**
     * @param step 1是创建 2是进入
     */
    @SuppressLint("CheckResult")
    private void checkGuildStatus(int step) {
        // Both steps start from the same guild flag request, sent through the dialog-showing
        // transformer.
        ApiHolder.getSharedApi().getGuildFlag()
            .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
            .subscribe(new Consumer<FlagResponse>() {
                @Override public void accept(FlagResponse flagResponse) throws Exception {
                    // Step 1 (create): a flagged user with role 1 or 2 gets a toast. Any other
                    // flagged role opens the create page only while guild status is 1 or 2;
                    // otherwise a toast says a guild was already created.
                    if (step == 1) {
                        if (flagResponse.isFlag()) {
                            if (flagResponse.getRoleType() == 1 || flagResponse.getRoleType() == 2) {
                                showLongToast("你已加入公会,无法创建");
                            } else {
                                if (flagResponse.getGuildStatus() == 1 || flagResponse.getGuildStatus() == 2) {
                                    RouterBaseManager.navigateWithObjectNoContext("创建公会", 263, DataItem.ofType(2));
                                } else {
                                    showLongToast("你已创建公会，无法再次创建！");
                                }
                            }

                        } else {
                            // Without the flag, the apply info decides. A failed request, or a
                            // reply whose text is not a JSON object, opens the create page. Any
                            // JSON object opens GuildResultActivity with an empty guild extra, and
                            // each path closes this activity.
                            ApiHolder.getSharedApi().getGuildApplyInfo()
                                .compose(ResponseTransformers.transformWithListenerOnly(getContext(), false,
                                    new Transformers.ThrowingCallback() {
                                        @Override public void onFailure(String errorMessage) throws Exception {
                                            RouterBaseManager.navigateWithObjectNoContext("创建公会", 263, DataItem.ofType(2));
                                            closeActivity();
                                        }
                                    }))
                                .subscribe(new Consumer<Object>() {
                                    @Override public void accept(Object response) throws Exception {
                                        response.toString();
                                        if (!isValidJson(response.toString())) {
                                            RouterBaseManager.navigateWithObjectNoContext("创建公会", 263, DataItem.ofType(2));
                                            closeActivity();
                                            return;
                                        }
                                        startActivityCompat(new Intent(getContext(),GuildResultActivity.class).putExtra("guild",""));
                                        closeActivity();

                                    }
                                });
                        }
                    } else if (step == 2) {
                        // Step 2 (enter): role 1 opens route 41 with the guild id as type, and
                        // role 2 opens route 40 with size 2 and the guild id; both close this
                        // activity. An unflagged user gets showCreateGuildDialog instead.
                        if (flagResponse.isFlag()) {


                            if (flagResponse.getRoleType() == 1) {
                                RouterBaseManager.navigateWithObject(getContext(), "我的公会", 41, DataItem.ofType(flagResponse.getGuildId()));
                                closeActivity();
                            } else if (flagResponse.getRoleType() == 2) {
                                RouterBaseManager.navigateWithObject(getContext(), "公会管理", 40, DataItem.ofSize(2, flagResponse.getGuildId()));
                                closeActivity();
                            } else {
                                // For other roles, the create page comes first while guild status
                                // is 1 or 2. Of the roles tested next, only 3 can reach here
                                // because 1 and 2 were handled above; it opens route 40 with its
                                // own role number and leaves this activity open.
                                if (flagResponse.getGuildStatus() == 1 || flagResponse.getGuildStatus() == 2) {
                                    RouterBaseManager.navigateWithObjectNoContext("创建公会", 263, DataItem.ofType(2));
                                } else if (flagResponse.getRoleType() == 3 || flagResponse.getRoleType() == 2) {
                                    RouterBaseManager.navigateWithObject(getContext(), "公会管理", 40, DataItem.ofSize(flagResponse.getRoleType(), flagResponse.getGuildId()));
                                } else if (flagResponse.getRoleType() == 1) {
                                    RouterBaseManager.navigateWithObject(getContext(), "我的公会", 41, DataItem.ofType(flagResponse.getGuildId()));
                                }


                            }
                        } else {
                            showCreateGuildDialog();
                        }
                    }
                }
            });
    }

    /**
     * Prompts the user to create a guild. On confirm, the user's guild info decides: status 0
     * opens the create page, and any other status opens GuildResultActivity with the info's id as
     * text. Both close this activity; cancel does nothing.
     */
    private void showCreateGuildDialog() {
        GuildPremiseDialog dialog = new GuildPremiseDialog();
        dialog.setTitles("当前还未创建公会，", "请创建公会后操作！");
        dialog.setConfirmText("去创建");
        dialog.setConfirmOrCancelListener(new GuildPremiseDialog.ConfirmCancelListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onConfirm() {
                ApiHolder.getSharedApi().getUserGuildInfo()
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new Consumer<UserGuildInfoModel>() {
                            @Override
                            public void accept(UserGuildInfoModel guildInfo) throws Exception {
                                if (guildInfo.getStatus() == 0) {
                                    RouterBaseManager.navigateWithObjectNoContext("创建公会", 263, DataItem.ofType(2));
                                    closeActivity();
                                } else {
                                    startActivityCompat(new Intent(getContext(), GuildResultActivity.class).putExtra("guild",guildInfo.getId()+""));
                                    closeActivity();
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
        // This tag differs from the real-name dialog's tag GuildPremiseDialog1.
        dialog.show(getFragmentManager(), "GuildPremiseDialog2");
    }

    /**
     * Accepts "{}", or a string longer than two characters that starts with '{' and ends with '}',
     * and then only if fastjson parses it as an object. Because && binds before ||, the length and
     * brace checks form one group. For example, "[1]" fails the shape check without any parsing.
     * json must not be null, since json.length() would throw.
     */
    private static boolean isValidJson(String json) {
        if ("{}".equals(json) || json.length() > 2 && json.charAt(0) == '{' && json.charAt(json.length() - 1) == '}') {
            try {
                JSON.parseObject(json);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private void initTabs() {
        // Reads the locally stored user; its isMyIsGuildId value is passed to the single list
        // page.
        UserInfo userInfo = DbHelper.getMyInfo();
        MPagerSub2View guildAttendActivityView = new MPagerSub2View(getContext(), "周榜", userInfo.isMyIsGuildId());
        guildAttendActivityView.initList(getContext(), 1, true, null);
        vpContent.setupTabLayoutViews(tabLayout, guildAttendActivityView);
        tabLayout.setSelectedTabIndicatorColor(getContext().getColor(R.color.main_color));
        tv_ser.setOnClickListener((v) -> {
            RouterManager.navigateTo(getContext(), "", 65);
        });
        // The two labels act as a hand-made tab switch: the chosen one turns main colour and gets
        // the left tag icon, while the other turns black and loses its icon.
        tVzb.setOnClickListener((v) -> {
            vpContent.setCurrentItem(0);
            tVzb.setTextColor(getColorValue(R.color.main_color));
            tVsl.setTextColor(getColorValue(R.color.black));
            Drawable drawable = getResources().getDrawable(R.mipmap.tag_left_icon);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tVzb.setCompoundDrawables(drawable, null, null, null);
            tVsl.setCompoundDrawables(null, null, null, null);



        });
        tVsl.setOnClickListener((v) -> {
            vpContent.setCurrentItem(1);
            tVzb.setTextColor(getColorValue(R.color.black));
            tVsl.setTextColor(getColorValue(R.color.main_color));
            Drawable drawable = getResources().getDrawable(R.mipmap.tag_left_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tVsl.setCompoundDrawables(drawable, null, null, null);
            tVzb.setCompoundDrawables(null, null, null, null);

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guild_home;
    }


    /**
     * Fetches anchor info. Real-name state 1 goes straight to checkGuildStatus with the given
     * step; any other state shows a dialog that leads to verification.
     */
    private void checkRealNameAndCreate(int step) {
        ApiHolder.getSharedApi().getAnchorInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<UserInfoResponse>() {
                    @Override
                    public void onNext(@NonNull UserInfoResponse userInfoResponse) {
                        if (userInfoResponse.getUserRealNameState() == 1) {
                            checkGuildStatus(step);
                        } else {
                            final GuildPremiseDialog dialog = new GuildPremiseDialog();
                            dialog.setTitles("完成实名认证后", "可申请创建公会");
                            dialog.setConfirmOrCancelListener(new GuildPremiseDialog.ConfirmCancelListener() {
                                @Override
                                public void onConfirm() {
                                    final UserInfo user = DbHelper.getMyInfo();
                                    // Stored status 4 opens the upload screen with type set for
                                    // guild creation, and any other status opens the result
                                    // screen. This reads the local record that this same onNext
                                    // updates below.
                                    if (user.getRealNameStatus() == 4) {
                                        startActivityCompat(new Intent(getContext(), RealnameUploadActivity.class).putExtra("type", "创建公会"));
                                    } else {
                                        startActivityCompat(new Intent(getContext(), RealnameResultActivity.class));
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show(getFragmentManager(), "GuildPremiseDialog1");
                        }
                        // Runs whichever real-name branch was taken: when info is present, the
                        // local user's anchor status and real-name state are overwritten from the
                        // response inside a Realm transaction.
                        if (userInfoResponse.getInfo() != null) {
                            DbHelper.executeInTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    UserInfo user = DbHelper.getMyInfo();
                                    user.setAnchorStatus(userInfoResponse.getInfo().getStatus());
                                    user.setRealNameStatus(userInfoResponse.getUserRealNameState());
                                }
                            });

                        }
                    }

                });
    }

    @Override
    public void accept2(DataItem extra) {
        String type = extra.getType() + "";
        // Only the numeric type is kept, in pageType.
        pageType = extra.getType();
    }

    /**
     * Delivered on the main thread; any guild change closes the hosting activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guildRefreshNotice(GuildChangedEvent changedEvent) {
        closeActivity();
    }


    /**
     * Makes the top bar white and shadowless with the title 联盟中心, then adds a right-hand button
     * once the guild flag arrives. A failed request or a missing flag adds the create button,
     * which calls checkRealNameAndCreate(1). A flagged user gets a button that opens
     * GuildDetailActivity with the guild id.
     */
    @SuppressLint({"CheckResult","ResourceType"})
    @Override
    public void setTopBar(TopbarView topBar) {
        topBar.setShadow(false);
        topBar.setMiddleTitle("联盟中心");
        topBar.setBackgroundColor(getColorValue(R.color.white));
        ApiHolder.getSharedApi().getGuildFlag()
            .compose(
                ResponseTransformers.transformWithListener(
                    new Transformers.ThrowingCallback() {
                        @Override
                        public void onFailure(String errorMessage) throws Exception {
                            topBar.addRightLayoutWithTag(
                                    R.layout.view_stub_create_guild, "创建公会", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkRealNameAndCreate(1);
                                        }
                                    });
                        }
                    }))
            .subscribe(new Consumer<FlagResponse>() {
                @Override public void accept(FlagResponse response) throws Exception {
                    if (response.isFlag()) {
                        topBar.addRightLayoutWithTag(R.layout.view_stub_create_guild, "我的公会", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(GuildHomeView.this.getContext(), GuildDetailActivity.class);
                                intent.putExtra("guildId",response.getGuildId());
                                startActivityCompat(intent);
                            }
                        });
                    } else {
                        topBar.addRightLayoutWithTag(
                                R.layout.view_stub_create_guild, "创建公会", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkRealNameAndCreate(1);
                                    }
                                });
                    }
                }
            });

    }
}
