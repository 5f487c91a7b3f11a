/*
 * Shows a user's profile page, either another user's or the viewer's own. initView reads the user
 * id from the intent, then starts parallel requests for profile, decoration, block state, ban
 * options and ban status. Each callback stores its result in a field and binds views, so menus and
 * dialogs read whatever has arrived so far. Pull-to-refresh, the note-change event and a
 * successful edit result all run refreshUserData again. The more menu and the ban dialogs turn
 * those fields into follow, block, report, note and all-platform ban actions.
 */
package com.pelvotec.cn.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog.ListDialogParams;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.SmartRefreshExtKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.lifecycle.EventBusObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BigImgUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.activity.report.ReportActivity;
import com.pelvotec.cn.activity.user.SetNoteActivity;
import com.pelvotec.cn.activity.user.view.PersonFocusRemindView;
import com.pelvotec.cn.activity.user.view.PersonHomeDynamicView;
import com.pelvotec.cn.activity.user.view.PersonHomeGiftWallView;
import com.pelvotec.cn.activity.user.view.PersonHomePicWallView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.event.HasHomeEvent;
import com.pelvotec.cn.common.event.NoteChangeEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.model.ChatNoteModel;
import com.pelvotec.cn.db.model.UserDecorInfo;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.model.forbid.ForbidOption;
import com.pelvotec.cn.model.forbid.UserForbidInfo;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.tools.view.DynamicCountdownView;
import com.pelvotec.cn.tools.view.WeekGiftView;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;
import com.pelvotec.cn.tools.view.user.UserLabelView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yalantis.ucrop.util.ScreenUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The router can open this screen by its path. Code can also open it through start or
 * startWithStringId.
 */
@Route(path = "/module/PersonHomeActivity")
public class PersonHomeActivity extends BaseActivity {

    /**
     * readUserIdExtra accepts either an int or a string stored under this key.
     */
    public static final String EXTRA_USER_ID = "user_id";

    @BindView(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.topic_detail_img)
    CircleImageView topicDetailImg;
    @BindView(R.id.topic_detail_title)
    TextView topicDetailTitle;
    @BindView(R.id.ivTopImg)
    ImageView ivTopImg;
    @BindView(R.id.ivTopName)
    TextView ivTopName;
    @BindView(R.id.ivTopName2)
    TextView ivTopName2;
    @BindView(R.id.topic_detail)
    TextView topicDetail;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.center_focus)
    TextView centerFocus;
    @BindView(R.id.center_xgzl)
    TextView editInfo;
    @BindView(R.id.user_label_view)
    UserLabelView userLabelView;
    @BindView(R.id.topic_detail_look)
    TextView topicDetailLook;
    @BindView(R.id.iv_default)
    BannerViewPager ivDefault;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    @BindView(R.id.ivTopBack)
    ImageView topBack;
    @BindView(R.id.person_frame)
    ImageView personFrame;
    @BindView(R.id.ivSetting)
    ImageView setting;
    @BindView(R.id.location_info)
    TextView locationInfo;
    @BindView(R.id.participate_topic)
    TextView participateTopic;
    @BindView(R.id.iv_medal)
    ImageView ivMedal;
    @BindView(R.id.copy_number)
    TextView copyNumber;
    @BindView(R.id.parent_cl)
    ConstraintLayout parentCl;
    @BindView(R.id.iv_live_avatar)
    UserImageSvgaView iv_live_avatar;
    @BindView(R.id.iv_live_follow)
    ImageView ivLiveFollow;
    @BindView(R.id.iv_ishome)
    ImageView ivIshome;
    @BindView(R.id.banner_tag)
    LinearLayout banner_tag;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(com.bobmiyu.kjnet.R.id.cl)
    ConstraintLayout cl;
    @BindView(R.id.fl_part_parent)
    FrameLayout fl_part_parent;
    @BindView(com.bobmiyu.kjnet.R.id.iv_play_state)
    ImageView ivPlayState;
    @BindView(R.id.room_gif3)
    ImageView room_gif3;
    @BindView(R.id.week_gift_view)
    WeekGiftView weekGiftView;//本周礼物墙
    @BindView(com.bobmiyu.kjnet.R.id.view_test_play)
    View viewTestPlay;
    @BindView(R.id.cl_voice)
    View clVoice;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.tv_note_content)
    TextView tvNoteContent;
    @BindView(R.id.tv_note_content_img)
    ImageView tvNoteContentImg;
    @BindView(R.id.tv_note_content_ll)
    LinearLayout tvNoteContentLL;
    @BindView(com.bobmiyu.kjnet.R.id.voice_play_view)
    DynamicCountdownView voicePlayView;
    @BindView(R.id.iv_pretty)
    ImageView ivPretty;

    @BindView(com.bobmiyu.kjnet.R.id.iv_guild_img)
    ImageView guildImg;
    @BindView(com.bobmiyu.kjnet.R.id.guild_name)
    TextView guildName;
    @BindView(com.bobmiyu.kjnet.R.id.tv_guild_info)
    TextView tvGuildInfo;
    @BindView(com.bobmiyu.kjnet.R.id.cl_guild)
    View clGuild;//公会

    @BindView(R.id.collapseLayout)
    CollapsingToolbarLayout collapseLayout;
    @BindView(R.id.tv_origin_nickname)
    TextView tvOriginNickName;//昵称：XXX
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    /**
     * Whether the viewer follows this user. It is set from the profile, flipped by the follow and
     * unfollow callbacks, and picks the follow label in the more menu.
     */
    private boolean followed;
    //当前展示用户的id
    private String userId = "0";
    private UserProfile userInfo;
    private PersonHomeDynamicView dynamicView;
    private PersonHomePicWallView picWallView;
    private PersonHomeGiftWallView giftWallView;// 礼物墙
    private String userNumber;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private String avatarUrl;
    /**
     * Block state of this user as used by the more menu. It stays false until checkBlocked
     * answers, then the block and unblock callbacks flip it.
     */
    boolean blocked = false;

    /**
     * loadForbidOptions fills these three lists together, in the same order, so a row index in the
     * ban dialog addresses the same option in all of them. forbidLabels stays empty until that
     * request succeeds, and while it is empty showForbidDialog does nothing.
     */
    private List<String> forbidLabels = new ArrayList<>();
    List<ForbidOption> forbidOptions;
    List<Integer> forbidKeys = new ArrayList<>();


    /**
     * Request code for the profile-edit screen; onActivityResult reacts only to results carrying
     * it.
     */
    private int requestCode = 17;
    /**
     * Ban status of the shown user. It is null until the first status request returns and is
     * reloaded after each ban action; ForbidItemBinder reads it to mark the last chosen duration.
     */
    UserForbidInfo forbidInfo;
    /**
     * Shared settings for the more menu and the ban dialogs: title shown in bold at size 1.0,
     * bottom section shown, cancelable off, but an explicit cancel button enabled.
     */
    private ListDialogParams createDialogConfig() {
        ListDialogParams params = new ListDialogParams();
        params.setShowBottom(true);
        params.setTitleSize(1.0F);
        params.setShowTitle(true);
        params.setGravity(80);
        params.setFakeBold(true);
        params.setCancelable(false);
        params.enableCancelButton();
        return params;
    }

    /**
     * Fetches the shown user's ban status into forbidInfo. The id is parsed as an int, so userId
     * must hold a number by the time this runs.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        ApiHolder.getSharedApi().getUserForbidInfo(Integer.parseInt(userId)).compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<UserForbidInfo>() {
            @Override
            public void accept(UserForbidInfo userForbidInfo) throws Exception {
                forbidInfo = userForbidInfo;
            }
        });
    }

    /**
     * Handles only the result from the edit screen started with requestCode. On RESULT_OK it
     * reloads this page, then makes the no-argument profile call and pushes its location,
     * invisibility and admin flags into CommonUtils. It also saves the profile to the database,
     * posts HasHomeEvent and syncs charm and diamond values. The lambda returns null to satisfy
     * Kotlin's Unit return type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                refreshUserData();
                RxRequestKt.request(ApiHolder.getSharedApi().getUserProfile(), userProfile -> {
                    CommonUtils.getInstance().setCloseLocation(!userProfile.isPosition());
                    CommonUtils.getInstance().setRankStealth(userProfile.getRoomInvisible(), userProfile.getRankInvisible());
                    CommonUtils.getInstance().setRedAdmin(userProfile.isRadAdmin());
                    DbHelper.saveObject(userProfile);
                    EventBus.getDefault().post(new HasHomeEvent(userProfile.isHasHome()));
                    DbHelper.syncCharmAndDiamond();
                    return null;
                });
            }
        }
    }

    /**
     * Sends every app-bar offset change to onAppBarOffsetChanged, which swaps the header between
     * its expanded and collapsed looks.
     */
    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener((appBarLayout, offset) -> {
            onAppBarOffsetChanged(appBarLayout, offset);
        });
    }

    /**
     * Builds the two tab pages, gift wall first and dynamics second, only on the first call,
     * detected by dynamicView being null. Later refreshes keep the existing pages and pass the new
     * image list to picWallView only when it exists. An empty userId gives the gift wall a user id
     * of 0.
     */
    private void showDynamicTabs(UserProfile data) {
        List<String> list = new ArrayList<>();
        ArrayList<String> imgs = data.getImages();
        if (dynamicView == null) {
            dynamicView = new PersonHomeDynamicView(this, userId);
            giftWallView = new PersonHomeGiftWallView(this, TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId), data);
            mTabPagerView.setTabModeFixed();
            mTabPagerView.setPageViewsSimple(giftWallView, dynamicView);
            mTabPagerView.setTitleRoundTabsMain(2, false,
                    R.color.selector_tab_select_font_black_gray_color_2, R.color.transparent,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        } else {
            if (picWallView != null) {
                picWallView.updatePics(imgs);
            }
        }
    }

    /**
     * Chooses the displayed name and the note box from the locally stored note for this user. It
     * reads userInfo, so bindUserInfo must assign userInfo before calling it. A non-empty remark
     * replaces the nickname in both the header title and the collapsed name, and every branch
     * hides the original-nickname line. The note box shows only when a description or an image
     * exists, and each of those children follows its own value.
     */
    private void bindNoteInfo() {
        ChatNoteModel model = DbHelper.getNoteNameModel(userId);
        if (model != null) {
            if (TextUtils.isEmpty(model.getRemark())) {//备注为空，普通替换
                topicDetailTitle.setText(userInfo.getNickname());
                ivTopName2.setText(userInfo.getNickname());

                tvOriginNickName.setVisibility(View.GONE);
            } else {//备注不为空
                topicDetailTitle.setText(DbHelper.getRemarkByUserId(userId));
                ivTopName2.setText(DbHelper.getRemarkByUserId(userId));
                tvOriginNickName.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(model.getFriendUserDescribe()) && TextUtils.isEmpty(model.getFriendUserImg())) {
                ViewExtensionsKt.ifShow(tvNoteContentLL, false);
            } else {
                ViewExtensionsKt.ifShow(tvNoteContentLL, true);
                ViewExtensionsKt.ifShow(tvNoteContentImg, !TextUtils.isEmpty(model.getFriendUserImg()));//判断图片是否为空
                if (!TextUtils.isEmpty(model.getFriendUserDescribe())) {//判断内容是否为空
                    ViewExtensionsKt.ifShow(tvNoteContent, true);
                    tvNoteContent.setText(model.getFriendUserDescribe());
                } else {
                    ViewExtensionsKt.ifShow(tvNoteContent, false);
                }
            }
        } else {
            ViewExtensionsKt.ifShow(tvNoteContentLL, false);
            topicDetailTitle.setText(userInfo.getNickname());
            ivTopName2.setText(userInfo.getNickname());
            tvOriginNickName.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-down runs onRefreshLoad. Loading more is disabled, so only refresh gestures reach the
     * listener.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(layout -> onRefreshLoad(layout));
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Accepts the id as an int extra, as written by start, or as a string extra. getIntExtra
     * returns the default -1 when no int is stored, and that case falls back to the string extra.
     * For example, an int 42 becomes "42" and a string "42" is kept as is. An int extra of -1 is
     * treated the same as no int.
     */
    private void readUserIdExtra() {
        Intent intent = getIntent();
        int userId = intent.getIntExtra(EXTRA_USER_ID, -1);
        if (userId == -1) {
            this.userId = intent.getStringExtra(EXTRA_USER_ID);
        } else {
            this.userId = String.valueOf(userId);
        }
    }

    /**
     * An empty URL hides the voice block. Otherwise the countdown view's children are resized (9sp
     * text, 12dp image height, adjusted margins) and the clip and its duration are loaded.
     * Finishing playback resets the play icon, and taps on viewTestPlay go to onVoiceTestClick.
     * Each call replaces the listeners set by the previous one.
     */
    private void setupVoicePlayer(String url, int duration) {
        if (TextUtils.isEmpty(url)) {
            clVoice.setVisibility(View.GONE);
        } else {
            TextView tvTime = voicePlayView.findViewById(R.id.tv_countdown);
            ImageView flImg = voicePlayView.findViewById(com.bobmiyu.kjnet.R.id.iv_bg);
            View flVoice = voicePlayView.findViewById(R.id.end_ll);
            tvTime.setTextSize(9);
            ViewExtensionsKt.setHeight(flImg, CommonUtils.dpToPxInt(12));
            ViewExtensionsKt.setVerticalMargins(flVoice, 3, 10);
            ViewExtensionsKt.setVerticalMargins(flImg, 0, 3);
            voicePlayView.setVoice(url, duration);
            clVoice.setVisibility(View.VISIBLE);
            voicePlayView.setOnPlayComplete(() -> resetPlayIcon());
            viewTestPlay.setOnClickListener(this::onVoiceTestClick);
        }
    }

    /**
     * At offset 0, the fully expanded bar, light icons are used and the toolbar with its avatar
     * and name is hidden at alpha 0. Once the bar has moved at least 120 px, dark icons appear and
     * the toolbar shows at full alpha. Offsets from 1 to 119 in magnitude change nothing, so the
     * last look stays. For example, scrolling back to -60 keeps the collapsed look until 0 is
     * reached.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (toolbar == null) {
            LogUtils.debug("BaseActivity", "initAppBarLayout: toolbar == null");
        } else {
            if (offset == 0) {
                topBack.setBackgroundResource(R.mipmap.homepage_return_icon);
                setting.setBackgroundResource(R.mipmap.homepage_more_icon);
                setToolbarAlpha(0);
                toolbar.setVisibility(View.GONE);
                ivTopName.setVisibility(View.GONE);
                ivTopImg.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userId) && !DbHelper.isCurrentUser(userId)) {
                    ivTopName2.setVisibility(View.GONE);
                } else {
                    ivTopName2.setVisibility(View.GONE);
                }
            } else if (Math.abs(offset) >= 120) {
                setToolbarAlpha(1);
                topBack.setBackgroundResource(R.mipmap.ic_arrow_back_black);
                setting.setBackgroundResource(R.mipmap.homepage_more_icon_wc);
                ivTopName2.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                ivTopName.setVisibility(View.VISIBLE);
                ivTopImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * finishRefresh(1500) ends the spinner after 1500 ms, whatever the requests do. The header
     * data is reloaded, but only the tab currently on screen, dynamics or gift wall, is refreshed;
     * the other tab keeps its data.
     */
    private void onRefreshLoad(final RefreshLayout layout) {
        layout.finishRefresh(1500);
        refreshUserData();
        if (dynamicView != null && mTabPagerView.getCurrentView() == dynamicView) {
            dynamicView.refreshData();//刷新动态
        }
        if (giftWallView != null && mTabPagerView.getCurrentView() == giftWallView) {
            giftWallView.refreshGifts();
        }
    }

    /**
     * Completion callback for the voice player; it puts back the start icon and returns null for
     * Kotlin's Unit.
     */
    private Unit resetPlayIcon() {
        if (ivPlayState != null) {
            ivPlayState.setImageResource(R.mipmap.recording_voice_start);
        }
        return null;
    }

    /**
     * The icon is chosen from the state before the click: if this clip is playing the start icon
     * is shown, otherwise the playing icon. The toggle itself is left to voicePlayView's own click
     * handling through performClick.
     */
    private void onVoiceTestClick(View view) {
        if (voicePlayView.isPlayingThis()) {
            if (ivPlayState != null) {
                ivPlayState.setImageResource(R.mipmap.recording_voice_start);
            }
        } else {
            if (ivPlayState != null) {
                ivPlayState.setImageResource(R.mipmap.recording_voice_starting);
            }
        }
        voicePlayView.performClick();
    }

    /**
     * Opens GuildDetailActivity with the profile's guild id under the "guildId" extra. The
     * guild-name branch in OnClick does the same using userInfo.
     */
    private void openGuildDetail(UserProfile data, View v) {
        Intent intent = new Intent(this, GuildDetailActivity.class);
        intent.putExtra("guildId", data.getGuildId());
        startActivity(intent);
    }

    /**
     * Binds a freshly loaded profile to the whole header. A blocked profile first shows its
     * message and calls finish. This method fills in the fans line, live card, banner, follow
     * state, avatar, note, voice, labels, location, registration day and guild. It stores
     * userInfo, userNumber, followed and avatarUrl for the click handlers and the menu, and ends
     * by creating or updating the tabs.
     */
    private void bindUserInfo(UserProfile data) throws Exception {
        if (data.isBlockedStatus()) {
            ToastUtils2.showLongToast(data.getBlockedMsg());
            finish();
        }
        // The strips show only with two or more images. With one image, or with none (where
        // setupBanner falls back to the avatar), they stay hidden.
        if (data.getImages().size() > 1) {
            banner_tag.setVisibility(View.VISIBLE);
        } else {
            banner_tag.setVisibility(View.GONE);
        }
        // A live user gets a card with the room cover and name; tapping its button opens that room
        // by home id.
        if (data.isLive()) {
            ImageView ivCover = (ImageView) findViewById(R.id.iv_cover);
            fl_part_parent.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(getBaseContext(), data.getHomeHead(), ivCover);
            ((TextView) findViewById(R.id.tv_room_name)).setText("当前正在：" + data.getHomeName());
            findViewById(R.id.tv_cancel_collect).setOnClickListener(v -> {
                RoomActivity.openRoom(data.getHomeId());
            });
        } else {
            fl_part_parent.setVisibility(View.GONE);
        }
        setupBanner(data.getImages(), data.getAvator());
        // Builds the fans and follow line in black: labels at normal size, counts scaled 1.4x and
        // the separator 0.8x. For example, 12 fans and 3 follows render as " 粉丝 12 丨  关注 3".
        final CharacterHelper helper = new CharacterHelper();
        helper.appendColor(" 粉丝 ", Color.parseColor("#000000"));
        helper.appendColorScaled(String.valueOf(data.getFansCount()), Color.parseColor("#000000"), 1.4f);
        helper.appendColorScaled(" 丨 ", Color.parseColor("#000000"), 0.8f);
        helper.appendColor(" 关注 ", Color.parseColor("#000000"));
        helper.appendColorScaled(String.valueOf(data.getFollowCount()), Color.parseColor("#000000"), 1.4f);
        tvFans.setText(helper.getBuilder());
        weekGiftView.loadWallForFeed(data, userId);
        userNumber = data.getNumber();
        userInfo = data;
        ViewExtensionsKt.ifShow(ivPretty, data.isPretty());
        this.followed = data.isFollowed();
        // When followed, the button reads 已关注. Otherwise it is made visible with 关注, unless this
        // is the viewer's own profile, where refreshUserData has already hidden it. OnClick reads
        // this text to choose between follow and unfollow.
        if (data.isFollowed()) {
            centerFocus.setText("已关注");
        } else if (!DbHelper.getUserId2().equals(userId)) {
            centerFocus.setVisibility(View.VISIBLE);
            centerFocus.setText("关注");
        }
        this.avatarUrl = data.getAvator();
        if (data.isLive()) {
            ivIshome.setVisibility(View.VISIBLE);
            ivLiveFollow.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(this, R.mipmap.living_color, room_gif3);
            room_gif3.setVisibility(View.VISIBLE);
        }
        CommonUtils.loadImage(this, data.getAvator(), topicDetailImg);
        iv_live_avatar.setFrameUrl(data.getAvatar());
        bindNoteInfo();
        setupVoicePlayer(data.getVoiceUrl(), data.getVoiceTime());

        userLabelView.bindWithNameplate(
                data.getSex(), data.getAge(),
                data.getGradeIcon(),
                data.getNobleId(), data.getNameplate());
        userLabelView.setIsZhubo(data.getAnchorStatus() == 1);
        tvOriginNickName.setText(String.format("昵称：%s", data.getNickname()));
        ivTopName.setText(data.getNickname());
        topicDetail.setText(data.getSignature());
        topicDetailLook.setText("ID:" + data.getNumber());
        CommonUtils.loadImage(this, data.getAvator(), ivTopImg);
        // Keeps only the text before the first space of the registration time, such as the date
        // part of a "date time" value.
        tvRegister.setText(String.format("注册于：%s", data.getRegisterTime().split(" ")[0]));
        // A null city, or an empty city with no distance, shows 火星. The city 火星 is shown alone.
        // With a distance, both values are joined; for example, distance 2km and city 上海 give "2km
        // · 上海".
        if (data.getCity() != null) {
            if (data.getCity().equals("火星")) {
                locationInfo.setText(data.getCity());
            } else {
                if (TextUtils.isEmpty(data.getDistance())) {
                    if (TextUtils.isEmpty(data.getCity())) {
                        locationInfo.setText("火星");
                    } else {
                        locationInfo.setText(data.getCity());
                    }
                } else {
                    locationInfo.setText(String.format("%s · %s", data.getDistance(), data.getCity()));
                }
            }
        } else {
            locationInfo.setText("火星");
        }
        // Guild details are filled only when a guild name exists. Types 1, 2 and 3 map to the FM,
        // anchor and ordinary guild labels, and any other type leaves the label empty. The line
        // reads type丨count人. Without a guild, these views and the click listener are left as they
        // were.
        if (!TextUtils.isEmpty(data.getGuildName())) {
            guildName.setText(data.getGuildName());
            String gType = "";
            if (data.getGuildType() == 1) {
                gType = "FM公会";
            } else if (data.getGuildType() == 2) {
                gType = "主播公会";
            } else if (data.getGuildType() == 3) {
                gType = "普通公会";
            }
            tvGuildInfo.setText(String.format("%s丨%s人", gType, data.getGuildMemberCount()));
            CommonUtils.loadImage(this, data.getGuildAvator(), guildImg);
            clGuild.setOnClickListener(view -> openGuildDetail(data, view));
        }
        showDynamicTabs(data);
    }

    /**
     * The medal shows only when its URL is non-empty. The avatar frame is loaded even when its URL
     * is empty, and a present frame gives the title 16 instead of 0 for its second vertical
     * margin. Returns null for Kotlin's Unit.
     */
    private Unit bindMedalInfo(UserDecorInfo info) {
        CommonUtils.loadImage(this, info.getAndroidMedalImg(), ivMedal);
        ViewExtensionsKt.ifShow(ivMedal, !TextUtils.isEmpty(info.getAndroidMedalImg()));
        String frame = info.getAndroidAvatarFrame();

        CommonUtils.loadImage(this, frame, personFrame, 0);
        if (TextUtils.isEmpty(frame)) {
            ViewExtensionsKt.setVerticalMargins(topicDetailTitle, 0, 0);
        } else {
            ViewExtensionsKt.setVerticalMargins(topicDetailTitle, 0, 16);
        }
        return null;
    }

    /**
     * Stretches the banner with the pull distance: height = base + offset. For example, a base of
     * 1080 px and a pull of 90 px give 1170 px. Nothing happens when ivDefault is null.
     */
    private Unit applyBannerOffset(int baseHeight, Integer offset) {
        if (ivDefault != null) {
            ViewExtensionsKt.setHeight(ivDefault, baseHeight + offset);
        }
        return null;
    }

    /**
     * Feeds the image list to the banner, which scrolls every 2000 ms with its own indicator
     * hidden. A row of equal strips in banner_tag, one per image, serves as the visible indicator.
     * An empty list gets the avatar appended first, so the banner has at least one entry.
     */
    private void setupBanner(ArrayList<String> imgs, String avatar) {
        if (imgs.size() == 0) {
            imgs.add(avatar);
        }
        ivDefault.setAdapter(new BaseBannerAdapter<String>() {
            @Override
            protected void bindData(BaseViewHolder<String> holder, String data, int prePostion, int nextPosition) {
                final ImageView current = holder.itemView.findViewById(R.id.iv_item_image);
                current.setScaleType(ImageView.ScaleType.CENTER_CROP);
                CommonUtils.loadImage(getBaseContext(), data, current);
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.view_item_image_3;
            }

        });
        int radius = CommonUtils.dpToPxInt(5);
        int checkedWidth = CommonUtils.dpToPxInt(9);
        ivDefault.setInterval(2000)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorVisibility(View.GONE)
                .setIndicatorSliderGap(CommonUtils.dpToPxInt(6))
                .setIndicatorSliderRadius(radius, radius)
                .setIndicatorSliderColor(getColor(R.color.white_translucent_90), getColor(R.color.color_f6))
                .setIndicatorSliderWidth(radius, checkedWidth);
        ivDefault.create(imgs);
        // Old strips are removed so that repeated refreshes do not stack them.
        if (banner_tag.getChildCount() > 0) {
            banner_tag.removeAllViews();
        }
        // Each strip is 1dp high, with 3dp side margins and weight 1, so the strips share the row
        // equally.
        for (int i = 0; i < imgs.size(); i++) {
            View view = new View(getBaseContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(getBaseContext(), 1));
            layoutParams.setMargins(ScreenUtils.dip2px(getBaseContext(), 3), 0, ScreenUtils.dip2px(getBaseContext(), 3), 0);
            layoutParams.weight = 1;
            // The first strip starts highlighted, matching the first page shown after create.
            if (i == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white60));
            }
            view.setLayoutParams(layoutParams);
            banner_tag.addView(view);
        }
        ivDefault.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Highlights the strip whose index equals the selected page and dims the rest. For
            // example, with three images and page 1 selected, strip 1 is white and strips 0 and 2
            // use white60. This relies on one strip per page, which setupBanner builds from the
            // same list.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                String tag = "" + position;

                for (int i = 0; i < banner_tag.getChildCount(); i++) {
                    if (i == position) {
                        banner_tag.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        banner_tag.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white60));
                    }
                }
            }
        });
    }

    /**
     * On each success, stores the options and appends each option's value to forbidLabels and its
     * key to forbidKeys, keeping both index-aligned with forbidOptions.
     */
    @SuppressLint("CheckResult")
    private void loadForbidOptions() {
        ApiHolder.getSharedApi().getForbidOptions().compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<List<ForbidOption>>() {
            @Override
            public void accept(List<ForbidOption> forbidOptions) throws Exception {
                PersonHomeActivity.this.forbidOptions = forbidOptions;
                for (ForbidOption option : forbidOptions) {
                    forbidLabels.add(option.getValue());
                    forbidKeys.add(option.getKey());
                }
            }
        });
    }

    /**
     * Stores the block state read by the more menu; blocked stays false until this reply arrives.
     */
    @SuppressLint("CheckResult")
    private void loadBlockedState() {
        ApiHolder.getSharedApi().checkBlocked(userId).compose(ResponseTransformers.transformDefault()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isBlocked) throws Exception {
                PersonHomeActivity.this.blocked = isBlocked;
            }
        });
    }

    /**
     * On the viewer's own profile, the follow, chat, more-menu and ll views are hidden and the
     * edit button is shown; otherwise only the edit button is hidden. Then the profile and
     * decoration requests run in parallel, and bindUserInfo and bindMedalInfo bind each result as
     * it arrives.
     */
    @SuppressLint("CheckResult")
    private void refreshUserData() {
        if (DbHelper.getUserId2().equals(userId)) {
            centerFocus.setVisibility(View.GONE);
            findViewById(R.id.ll).setVisibility(View.GONE);
            participateTopic.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            editInfo.setVisibility(View.VISIBLE);
        } else {
            editInfo.setVisibility(View.GONE);
        }
        ApiHolder.getSharedApi().getUserProfile(userId)
                .compose(ResponseTransformers.transformWithDefaultListener(this, true))
                .subscribe((Consumer<? super UserProfile>) profile -> bindUserInfo(profile));
        RxRequestKt.request(ApiHolder.getSharedApi().getUserDecorInfo(userId), userDecorInfo -> bindMedalInfo(userDecorInfo));

    }

    /**
     * Sets the banner to 360dp. On every offset the refresh layout reports, it resizes the banner
     * to that base plus the offset, so pulling down enlarges the image.
     */
    private void initBannerHeight() {
        if (ivDefault != null && refreshLayout != null) {
            int originHeight = DensityUtils.dpToPx(360);
            ViewExtensionsKt.setHeight(ivDefault, originHeight);
            SmartRefreshExtKt.setOnScrollListener(refreshLayout, offset -> applyBannerOffset(originHeight, offset));
        }
    }

    /**
     * A note edit posted with type 1 starts an automatic refresh, which rebinds the profile and,
     * through bindNoteInfo, the new remark. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteChange(NoteChangeEvent noteChangeEvent) {
        if (noteChangeEvent.getType() == 1) {//备注更新
            refreshLayout.autoRefresh();
        }
    }

    private void loadUserCache() {
        if (!TextUtils.isEmpty(userId) && DbHelper.isCurrentUser(userId)) {

        }

    }

    /**
     * Lets the offset handler set the alpha without checking the toolbar itself.
     */
    private void setToolbarAlpha(float alpha) {
        if (toolbar == null) {
            return;
        }
        toolbar.setAlpha(alpha);
    }

    /**
     * Opens the more menu only once a profile has loaded. Platform admins get six items, including
     * the two all-platform bans; other users get four. Clicks are matched by label text, so the
     * labels built here must match the strings in the click handler. The ban items open a second
     * dialog and leave this one open, while every other action dismisses it.
     */
    private void showMoreMenu() {
        if (userInfo == null) {
            return;
        }
        String followLabel = followed ? "取消关注" : "关注";
        String pullBlackLabel = blocked ? "取消拉黑" : "拉黑";
        List<String> dataList = DbHelper.getMyInfo().isPlatformAdmin() ? Arrays.asList("修改备注", "全平台禁言", "全平台禁麦", followLabel, "举报", pullBlackLabel) : Arrays.asList("修改备注", followLabel, "举报", pullBlackLabel);
        DialogManager.showCenterListDialogWithListener(getSupportFragmentManager(), this,
                createDialogConfig(), R.layout.view_item_textview_7, dataList,
                new DataBinder<DialogFragment, String>() {
                    @Override
                    public void bind(final DialogFragment dialog, SparseViewHolder holder, final String label, int position) {
                        TextView itemTitle = (TextView) holder.findChildView(R.id.item_title);
                        itemTitle.setText(label);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (label.equals("取消关注")) {//取消关注
                                    unfollowUser();
                                    dialog.dismiss();
                                } else if (label.equals("关注")) {//关注
                                    followUser();
                                    dialog.dismiss();
                                } else if (label.equals("取消拉黑")) {//取消拉黑
                                    unblockUser();
                                    dialog.dismiss();
                                } else if (label.equals("拉黑")) {//拉黑
                                    blockUser();
                                    dialog.dismiss();
                                } else if (label.equals("举报")) {//举报

                                    Intent intent = new Intent(PersonHomeActivity.this, ReportActivity.class);
                                    // The report screen gets the shown id as an int in both
                                    // extras; a null or empty id becomes 0.
                                    intent.putExtra("report_upload_id", userId == null || userId.isEmpty() ? 0 : Integer.parseInt(userId));
                                    intent.putExtra("report_userId", userId == null || userId.isEmpty() ? 0 : Integer.parseInt(userId));
                                    startActivity(intent);
                                    dialog.dismiss();
                                } else if (label.equals("全平台禁言")) {
                                    showForbidDialog(3);
                                } else if (label.equals("全平台禁麦")) {
                                    showForbidDialog(4);
                                } else if (label.equals("修改备注")) {//修改备注
                                    Intent intent = new Intent(PersonHomeActivity.this, SetNoteActivity.class);
                                    intent.putExtra("friend_user_id", userId);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
    }

    /**
     * A null context is logged and ignored. The id is stored as an int extra, which
     * readUserIdExtra reads first.
     */
    public static void start(Context context, int userUuId) {
        if (context == null) {
            LogUtils.warn("BaseActivity", "skip: context == null");
            return;
        }
        Intent intent = new Intent(context, PersonHomeActivity.class);
        intent.putExtra(EXTRA_USER_ID, userUuId);
        context.startActivity(intent);
    }

    /**
     * Parses a string id and delegates to start; a non-numeric id is logged and no screen opens.
     */
    public static void startWithStringId(Context context, String userId) {
        try {
            PersonHomeActivity.start(context, Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            LogUtils.error("BaseActivity", "skip: ", e);
        }
    }

    /**
     * On success, marks the user blocked, so the next menu offers unblocking.
     */
    @SuppressLint("CheckResult")
    private void blockUser() {
        ApiHolder.getSharedApi().blockUser(userId).compose(ResponseTransformers.transformDefault()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                BaseActivity.showToast("拉黑成功");
                blocked = true;
            }
        });
    }

    /**
     * On success, sets followed and the button text to 已关注, so the next button tap unfollows.
     */
    @SuppressLint("CheckResult")
    private void followUser() {
        ApiHolder.getSharedApi().followUser(String.valueOf(userId)).compose(ResponseTransformers.transformDefault()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                BaseActivity.showToast("关注成功");
                followed = true;
                centerFocus.setText("已关注");
            }
        });
    }

    /**
     * Sends an all-platform ban of the given type (3 speech, 4 microphone, as chosen from the
     * menu) with either an option key or the -1 passed by the release button. On success it
     * reloads forbidInfo so the next dialog marks the new state, dismisses the dialog when one was
     * given, and shows a toast.
     */
    @SuppressLint("CheckResult")
    final void forbidUser(final DialogFragment dialog, int type, int id) {
        ApiHolder.getSharedApi().forbidUser(userId, type, id).compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                loadUserInfo();
                if (dialog != null) {
                    dialog.dismiss();
                }
                BaseActivity.showToast("操作成功");
            }
        });
    }

    /**
     * On success, clears blocked, so the next menu offers blocking again.
     */
    @SuppressLint("CheckResult")
    private void unblockUser() {
        ApiHolder.getSharedApi().unblockUser(userId).compose(ResponseTransformers.transformDefault()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                BaseActivity.showToast("取消拉黑成功");
                blocked = false;
            }
        });
    }

    /**
     * On success, clears followed and resets the button to 关注, so the next button tap follows.
     */
    @SuppressLint("CheckResult")
    private void unfollowUser() {
        ApiHolder.getSharedApi().unfollowUser(userId).compose(ResponseTransformers.transformDefault()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                BaseActivity.showToast("取消关注成功");
                followed = false;
                centerFocus.setText("关注");
            }
        });
    }

    /**
     * A single handler for all the bound clicks, dispatched by view id.
     */
    @OnClick({R.id.ivSetting,
            R.id.ivTopBack,
            R.id.participate_topic,
            R.id.center_xgzl,
            R.id.topic_detail_look,
            R.id.center_focus,
            R.id.topic_detail_img,
            R.id.iv_ishome,
            R.id.iv_live_follow,
            R.id.tv_note_content_ll,
            com.bobmiyu.kjnet.R.id.guild_name
    })
    public void OnClick(View view) {
        int id = view.getId();
        // The button's current text decides the action: 关注 follows, any other text unfollows.
        if (id == R.id.center_focus) {
            if (centerFocus.getText().toString().equals("关注")) {
                followUser();
            } else {
                unfollowUser();
            }
        } else if (id == R.id.participate_topic) {
            ImHelper.getInstance().openP2pChat(this, userId);
        } else if (id == R.id.center_xgzl) {
            // Started for a result so that onActivityResult can reload the page after profile
            // edits.
            startActivityForResult(new Intent(this, ChangeMeansActivity.class), requestCode);
        } else if (id == R.id.ivTopBack) {
            finish();
        } else if (id == R.id.ivSetting) {
            showMoreMenu();
        } else if (id == R.id.topic_detail_look) {
            // Copies only after a profile has supplied a number.
            if (!TextUtils.isEmpty(userNumber)) {
                copyUserId(userNumber);
            }
        } else if (id == R.id.topic_detail_img ||
                id == R.id.iv_live_follow) {
            // Nothing happens before a profile has loaded.
            if (userInfo == null) {
                return;
            }
            // A live user's avatar opens their room; otherwise a known avatar URL opens in the
            // full-screen image viewer.
            if (userInfo.isLive()) {
                //开启直播间
                RoomActivity.openRoomForUser(userInfo.getHomeId(), userInfo.getUserId());
            } else {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    BigImgUtils.getInstance().showBigImg(0, Arrays.asList(avatarUrl), this);
                }
            }
        } else if (id == R.id.iv_ishome) {
            RoomActivity.openRoomForUser(userInfo.getHomeId(), userInfo.getUserId());
        } else if (id == R.id.tv_note_content_ll) {
            Intent intent = new Intent(this, SetNoteActivity.class);
            intent.putExtra("friend_user_id", userId);
            startActivity(intent);
        } else if (id == com.bobmiyu.kjnet.R.id.guild_name) {
            if (userInfo == null) {
                return;
            }
            Intent intent = new Intent(this, GuildDetailActivity.class);
            intent.putExtra("guildId", userInfo.getGuildId());
            startActivity(intent);
        }
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "Label" and confirms with a
     * toast.
     */
    private void copyUserId(String content) {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("Label", content);
        clipboardManager.setPrimaryClip(clipData);
        BaseActivity.showToast("复制成功");
    }

    /**
     * After 15 s, unless the activity is destroyed, adds a hint view above the follow button. Its
     * x is 1.5 times the button's screen x, its y is the button's screen y minus 10dp minus the
     * hint's height, and its pivot sits at 70% of its width. For example, a button at (200, 800),
     * a 60 px hint and 30 px for 10dp give (300, 710). The hint starts transparent before show()
     * is called.
     */
    private void showFocusRemind() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                int[] location = new int[2];
                centerFocus.getLocationOnScreen(location);

                Point p = new Point(location[0], location[1]);
                PersonFocusRemindView view = new PersonFocusRemindView(PersonHomeActivity.this);
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(measureSpec, measureSpec);
                view.setPivotX(view.getMeasuredWidth() * 0.7f);
                view.setPivotY(view.getMeasuredHeight() / 2f);
                view.setX(p.x * 1.5f);
                view.setY(p.y - CommonUtils.dpToPxInt(10) - view.getMeasuredHeight());
                view.setAlpha(0f);
                parentCl.addView(view);
                view.show();
            }
        }, 15000);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.view_person_home;
    }

    /**
     * readUserIdExtra must run before the loads, since every request reads userId. The refresh
     * listener is installed before the first load.
     */
    @Override
    public void initView() {
        super.initView();
        mTabPagerView.hideTabBackground();
        getLifecycle().addObserver(new EventBusObserver(this));
        applyStatusBar(true, 0);
        CommonUtils.applyStatusBarPadding(this, toolbar);
        CommonUtils.fitStatusBarMargin(this, clTop);
        readUserIdExtra();
        initRefreshLayout();
        refreshUserData();
        loadBlockedState();
        loadForbidOptions();
        loadUserInfo();
        initBannerHeight();
        loadUserCache();
    }

    /**
     * Does nothing until the ban options have loaded. Lists the durations with a ForbidItemBinder
     * for this type, plus a release button labelled for speech (3) or microphone (4). That button
     * calls forbidUser with -1 and no dialog to dismiss.
     */
    private void showForbidDialog(final int type) {
        if (forbidLabels.isEmpty()) {
            return;
        }
        DialogManager.showTwoTitleList(getSupportFragmentManager(), this,
                createDialogConfig(), R.layout.view_item_textview_7, forbidLabels,
                new ForbidItemBinder(this, type), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }, type == 3 ? "解除禁言" : "解除禁麦", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forbidUser(null, type, -1);
                    }
                });
    }
}
