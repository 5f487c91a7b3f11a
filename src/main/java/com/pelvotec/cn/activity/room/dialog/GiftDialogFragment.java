/*
 * Runs a bottom-anchored gift panel for a room: tabbed pages of gifts (gift, an optional magic
 * tab, bag), a strip of seat avatars for picking recipients, a count picker, and a send button
 * whose request goes out through GiftSendListener. A caller first configures the panel (initArgs,
 * initPkArgs, setTargetUidMagic or setTargetUidBlindBox, plus the listeners), then calls
 * loadGiftList, which fills giftList and calls back when the panel can be shown. onViewCreated
 * binds the views and builds the pages on the first pass. Later passes reuse the retained root
 * view and only run refreshParts. Two helpers hold the shared selection: giftSelectHelper keeps
 * the one chosen gift and multiSelectHelper keeps the chosen seat users, and each change to either
 * ends in refreshTotalValue. In PK mode the inner PkMicHelper splits seats into a red team and a
 * blue team, and it keeps the team check buttons in step with the avatar checks.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sysavia.common_lib.view.MTextView;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.helper.RadioSelectHelper;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CollectionSorter;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.FoldLabelView;
import com.ixrivex.common_data.view.item_check.CheckableItemView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.status.SwitchStatusView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.WealthActivity;
import com.pelvotec.cn.activity.helper.MultiSelectHelper;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.activity.room.gift.GiftListDialog;
import com.pelvotec.cn.activity.room.main.gift.GiftPageView;
import com.pelvotec.cn.activity.room.view.MicCheckItemView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.model.finance.PrivilegeInfo;
import com.pelvotec.cn.message.GiftNumBean;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.data.message.gift.GiftItem;
import com.pelvotec.cn.model.room.gift.KnapsackInfo;
import com.pelvotec.cn.user.profile.UserInfo;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/**
 * 礼物对话框。
 */
public class GiftDialogFragment extends BaseDialogFragment implements GiftPageView.OnGiftItemListener {

    private static final String TAG = "GiftDialogFragment";
    /**
     * Values stored in pageType. TYPE_MAGIC and TYPE_BLIND_BOX switch the panel to the white
     * theme, call release() in onDestroy and load their list with "2". TYPE_NORMAL, TYPE_BAG and
     * TYPE_PK load with "1".
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BAG = 2;
    public static final int TYPE_BLIND_BOX = 3;
    public static final int TYPE_PK = 4;
    public static final int TYPE_MAGIC = 5;
    private int sourceType;
    private TextView diamondText;//钻石总额
    private TextView giftValueText;
    private FoldLabelView countFoldView;
    private SwitchStatusView rechargeStatusView;
    private Button commonSendButton;
    private ConstraintLayout bottomBar;
    private LinearLayout bgLayout;
    private LinearLayout userLayout;
    private MTabPagerView tabPager;
    private GiftPageView giftPage;
    private GiftPageView treasurePage;
    private GiftPageView magicPage;
    private GiftPageView bagPage;
    private GiftPageView unusedPage;
    /**
     * Views most recently passed to onItemBind for gifts whose sendType is 0, 2 and 5. onTabEvent
     * uses normalGiftItem to reselect the normal gift when the "礼物" tab is shown again.
     */
    private CheckableItemView normalGiftItem, bagGiftItem, magicGiftItem;
    private ImageView blindImage;
    private ImageView gifHindImage;
    private ImageView nobleImage;
    private ImageView explainImage;
    private LinearLayout topGallery;
    private ViewGroup topGalleryParent;
    private MTextView selectAllView;
    /**
     * Set by loadExplainImage and loadExplainAndRefresh. It is true only when the magic list came
     * back with items, and it decides whether initPages and setupPages create a magic tab.
     */
    private Boolean hasMagic = false;
    private TextView oneKeySendView;
    /**
     * Exists only in TYPE_PK, where initArgs, initPkArgs or setSendGiftList create it. release()
     * clears it, so every caller checks for null first.
     */
    private PkMicHelper pkHelper;
    private LinearLayout checkAllParent;
    /**
     * Starts as TYPE_NORMAL. It has to be set before onViewCreated, because theme, top-mic layout
     * and tab styling are all picked from it there.
     */
    private int pageType = TYPE_NORMAL;
    private String titleText = "";
    private CommonAdapter<GiftNumBean> countAdapter;
    /**
     * Two lazily built count popups. countDialog is used on the bag page and on unlocked pages,
     * and countDialogAlt on a locked gift page. onFoldLabelChange and onCountItemClick use the
     * same rule, so each one dismisses the popup it opened.
     */
    private GiftListDialog<GiftNumBean> countDialog;
    private GiftListDialog<GiftNumBean> countDialogAlt;
    /**
     * Holds the single chosen gift, both its view and its model. Its checked item is what sendGift
     * sends and what updateGiftPage marks again after a reload.
     */
    private RadioSelectHelper<GiftItem> giftSelectHelper = new RadioSelectHelper<>();
    /**
     * Holds the chosen seat users. It is not cleared when the view is recreated; initTopMic drops
     * only the users who left sendGiftList and restores the rest.
     */
    private MultiSelectHelper<RoomInfo.SeatUser> multiSelectHelper = new MultiSelectHelper<>();
    /**
     * Seat users supplied by the caller. initTopMic builds one avatar per occupied seat from it,
     * and PkMicHelper splits it into teams.
     */
    private List<RoomInfo.SeatUser> sendGiftList;
    /**
     * Count options loaded without the custom-input entry. They are used only by countDialogAlt.
     */
    private List<GiftNumBean> altCountOptions;
    /**
     * 礼物数量适配的数据
     */
    private List<GiftNumBean> countOptions;
    /**
     * Filled only by loadGiftList callbacks. loadInitData and onTabEvent read its first item as
     * the default gift.
     */
    private List<GiftItem> giftList;
    private GiftSendListener sendListener;
    private ExplainListener explainListener;
    /**
     * True when the chosen explain image has explainImgType 0. It is passed as the isPortrait
     * argument of ExplainListener.
     */
    private boolean explainFullScreen;
    /**
     * Empty means no preselected recipient. When it is set, initTopMic checks only the avatar
     * whose uid matches it and unchecks all the others.
     */
    private String targetUid = "";
    private String explainImg;
    private String explainImgUrl;
    /**
     * These counters are only reset to 0, here in onViewCreated and again in release().
     */
    private long lastClickTime, lastSendTime;
    /**
     * lastLoadTime is stamped on each successful list load. loadGiftList reuses giftList for
     * 30,000 ms after it. For example, a call 12 s after the last load skips the network.
     */
    private long lastShowTime, lastLoadTime;
    /**
     * When true, the bottom bar is gone and initTopMic returns before building any avatars.
     */
    private boolean hideBottomBar;
    /**
     * Set through setSourceTag. For the normal, bag and PK types, loadGiftList makes a request
     * only when this is non-empty.
     */
    private String sendNetType;
    private GiftItem normalGift, bagGift, magicGift;
    /**
     * Gift last clicked in onClickItem. refreshTotalValue reads its price, and sendGift's bag and
     * noble checks use the model from giftSelectHelper instead.
     */
    private GiftItem selectedGift;
    /**
     * Kept across onCreateView calls so the panel keeps its pages and selections between showings.
     */
    private View rootView;
    private LinearLayout mainBgLayout;
    private RelativeLayout blindBoxLayout;
    /**
     * Gift cell last clicked. It is shrunk to 0.9 while chosen and restored to scale 1 on the next
     * click, and refreshTotalValue needs it to be checked.
     */
    private CheckableItemView selectedItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates a view through the base class. Later calls return the same
        // view.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        if (rootView != null) {
            // A View can have only one parent, and Android throws IllegalStateException when a
            // view that still has one is added again. So the retained root is detached from the
            // container it was last shown in.
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the magic and blind-box panels drop their views and helpers on destroy. The other
        // types keep them for reuse on the next showing.
        if (pageType == TYPE_MAGIC || pageType == TYPE_BLIND_BOX) {
            release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.info(TAG, "onDestroyView: ");
    }

    @Override
    public void onResume() {
        // Recharge visibility and the wallet balance are refreshed each time the panel comes back
        // to the front, because they can change while another screen is open.
        super.onResume();
        LogUtils.info(TAG, "onResume: ");
        refreshRechargeVisibility();
        onResumeHook();
        subscribeWallet();
    }

    private void onResumeHook() {

    }

    private void noOp() {

    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        super.applyLayoutParams(params);
        // Applies the dialog's window animation style on top of the base class parameters.
        params.windowAnimations = R.style.PickerDialogAnim100;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int computeHeight() {
        return -1;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_gift;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null giftPage means this fragment has already built its pages on the retained root
        // view. Only the parts that depend on seats and tabs are refreshed, and the full binding
        // below is skipped.
        if (giftPage != null) {
            refreshParts();
            return;
        }
        if (view == null) {
            return;
        }
        lastClickTime = 0;
        lastSendTime = 0;
        lastShowTime = 0;
        // 找到所有控件
        bindDismiss(view);
        TextView titleView = view.findViewById(R.id.tv_title);
        diamondText = view.findViewById(com.bobmiyu.kjnet.R.id.tv_count);
        giftValueText = view.findViewById(R.id.tv_gift_value);
        countFoldView = view.findViewById(R.id.bottom_fold_label_view);
        bgLayout = view.findViewById(R.id.blv_bg);
        userLayout = view.findViewById(R.id.bl_user);

        blindImage = view.findViewById(R.id.iv_gift_blind);

        // topGallery points at the main background only until initViews replaces it with the
        // gallery inside topGalleryParent.
        mainBgLayout = topGallery = view.findViewById(R.id.ll_main_bg);
        bottomBar = view.findViewById(R.id.bottom_bar);
        // Uses the hideBottomBar flag the caller passed to initArgs or initPkArgs.
        bottomBar.setVisibility(hideBottomBar ? View.GONE : View.VISIBLE);

        gifHindImage = view.findViewById(R.id.gif_hind);

        rechargeStatusView = view.findViewById(R.id.ssv_recharge);
        commonSendButton = view.findViewById(R.id.common_send);
        nobleImage = view.findViewById(com.bobmiyu.kjnet.R.id.iv_noble);
        tabPager = view.findViewById(R.id.m_tab_pager_view);
        oneKeySendView = view.findViewById(R.id.tv_onekey_send_bag);
        explainImage = view.findViewById(R.id.iv_gift_explain);
        blindBoxLayout = view.findViewById(R.id.blind_bx_ly);
        topGalleryParent = view.findViewById(R.id.ll_top_gallery_temp);
        tabPager.setTabModeFixed();
        initViews();
        // explainImg may already hold an image URL from an earlier loadExplainImage. If it is
        // still null here, the call gets null.
        CommonUtils.loadImage(getContext(), explainImg, blindImage, 0);
        // gifHindImage is hidden in both branches. The blind-box area opens the explain image only
        // when a URL was loaded.
        if (explainImgUrl != null && !explainImgUrl.isEmpty()) {
            gifHindImage.setVisibility(View.GONE);
            blindBoxLayout.setOnClickListener(this::onExplainImageClick);
        } else {
            gifHindImage.setVisibility(View.GONE);
        }
        // The count starts at 1 so that a send works without first opening the count picker.
        countFoldView.setValueInt(1);
        applyTitle(titleView);
        applyTheme();
        // Clears both selections before initTopMic rebuilds the avatars from multiSelectHelper's
        // remaining users.
        resetSelection();
        initTopMic();
        bindClickListeners();
        refreshDiamond();
        initPages();
        // clearCheckStatus tolerates a null giftList here, but the clearChecked call in
        // loadInitData does not.
        clearCheckStatus(this.giftList);
        loadInitData();

    }

    private void bindDismiss(@NonNull View view) {
        // Tapping the transparent area outside the panel closes the dialog.
        view.findViewById(R.id.click_dismiss_layout).setOnClickListener(this::onDismissClick);
    }

    private void resetSelection() {
        giftSelectHelper.clear();
        multiSelectHelper.clearSelection();
    }

    private void applyTheme() {
        if (pageType == TYPE_MAGIC || pageType == TYPE_BLIND_BOX) {
            // Magic and blind-box panels use a white background with dark text. The other types
            // keep the colours from the layout.
            giftValueText.setBackgroundResource(R.mipmap.gift_dialog_gift_value_bg_white);
            mainBgLayout.setBackgroundResource(R.drawable.shape_top_round_rect_white);
            bottomBar.setBackgroundColor(Color.WHITE);
            diamondText.setTextColor(CommonUtils.getColorRes(R.color.color_333333));
            countFoldView.setTitleColor(CommonUtils.getColorRes(R.color.color_333333));
        }
    }

    private void applyTitle(TextView titleView) {
        // titleText starts empty, and then the title from the layout stays.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    private void bindFoldListener() {
        // Selecting the count label opens a count popup, and deselecting it does nothing (see
        // onFoldLabelChange).
        countFoldView.setListener(this::onFoldLabelChange);
    }

    private void bindClickListeners() {
        rechargeStatusView.setOnClickListener(this::onOpenWalletClick);
        // release() sets commonSendButton to null, so it is checked before use.
        if (commonSendButton != null) {
            commonSendButton.setOnClickListener(this::onCommonSendClick);
        }
        oneKeySendView.setOnClickListener(this::onOneKeySendClick);
    }

    private void bindSelectAll() {
        selectAllView.setOnClickListener(this::onSelectAllClick);
    }

    private void setupPages() {
        // The fragment is the item listener for every page, so each page reports clicks and binds
        // through onClickItem and onItemBind.
        giftPage.bindData(giftList, this);
        // A magic page that already exists is bound again, not recreated. When there is no magic
        // list, magicPage is set to null.
        if (hasMagic) {
            if (magicPage != null) {
                magicPage.bindData(null, this);
            } else {
                magicPage = new GiftPageView(getContext(), 5, pageType, "魔法");
                magicPage.bindData(null, this);
            }
        } else {
            magicPage = null;
        }
        bagPage.bindData(null, this);
        // Keeps up to 8 pages on each side of the current one alive in the ViewPager, so switching
        // tabs keeps each page's loaded content.
        tabPager.getViewPager().setOffscreenPageLimit(8);
        // The pages are handed to the pager in the order gift, magic, bag, and tab changes come
        // back through onTabEvent.
        tabPager.setPageViewsWithIndicatorListener(true, false, this::onTabEvent, giftPage, magicPage, bagPage);
        tabPager.setIndicatorColors(0, Color.WHITE, Color.LTGRAY);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        // Magic and blind-box panels use rounded tabs with dark text. The other types use the
        // two-column tab style.
        if (pageType == TYPE_BLIND_BOX || pageType == TYPE_MAGIC) {
            tabPager.setTitleRoundTabsDefault(true, R.color.color_333333, R.drawable.shape_transparent, ViewGroup.LayoutParams.WRAP_CONTENT, padding / 4, 0, padding / 4, 0);
        } else {
            tabPager.applyTitleAdv4TabsSimple(2, R.color.selector_tab_select_font_black_gray_color_6);
        }
        // The count listener is bound again on each setup because setupPages also runs again from
        // refreshParts and the explain loaders.
        bindFoldListener();
    }

    private void initViews() {
        // The check-all row and the avatar gallery are looked up inside topGalleryParent, which is
        // the container that PkMicHelper later changes.
        checkAllParent = topGalleryParent.findViewById(R.id.ll_check_all_parent);
        selectAllView = topGalleryParent.findViewById(R.id.mtv_rev_user_all);
        topGallery = topGalleryParent.findViewById(R.id.ll_top_gallery);
        selectAllView.setViewListener(new MTextView.OnSelectedListener() {
            @Override
            public void onSelectedChanged(MTextView view, boolean checked) {
                if (pkHelper != null) {
                    pkHelper.setAllChecked(checked);
                }
            }
        });
        selectAllView.setSelected(selectAllView.isSelected());
    }

    private void loadInitData() {
        // Any exception is logged, and then setupPages does not run. A null giftList, for example,
        // fails at the first line and no page gets bound.
        try {
            clearChecked(giftList);
            // The first gift becomes the default choice with sendType 0. Only the model is marked
            // here, with no view, because the page cells do not exist yet.
            if (giftList.size() > 0) {
                GiftItem head = giftList.get(0);
                head.setSendType(0);
                giftSelectHelper.setCheckedItem(head);
            }
            setupPages();
        } catch (Exception e) {
            LogUtils.error(TAG, "initData: ", e);
        }
    }

    /**
     * Null-tolerant way to uncheck gifts. A null array or list is logged and skipped, null items
     * are passed over, and only items that are checked are changed.
     */
    private void clearCheckStatus(List<GiftItem>... lists) {
        if (lists == null) {
            LogUtils.debug(TAG, "clearCheckStatus: lists == null ");
            return;
        }
        for (List<GiftItem> list : lists) {
            if (list == null) {
                LogUtils.debug(TAG, "clearCheckStatus:GiftItemModel list == null");
            } else {
                Iterator<GiftItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    GiftItem giftBean = iterator.next();
                    if (giftBean == null) {
                        LogUtils.debug(TAG, "clearCheckStatus: giftBean == null");
                        continue;
                    }
                    if (giftBean.isChecked()) {
                        giftBean.setChecked(false);
                    }
                }
            }
        }
    }

    @SafeVarargs
    private final void clearChecked(List<GiftItem>... lists) {
        for (List<GiftItem> list : lists) {
            Iterator<GiftItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                GiftItem giftBean = iterator.next();
                if (giftBean.isChecked()) {
                    giftBean.setChecked(false);
                }
            }
        }
    }

    /**
     * True only when the current tab is a GiftPageView that reports itself locked. It is false
     * before tabPager is bound.
     */
    private boolean isGiftPageLocked() {
        if (tabPager != null) {
            if (tabPager.getCurrentView() instanceof GiftPageView) {
                return ((GiftPageView) tabPager.getCurrentView()).isLocked();
            }
        }
        return false;
    }

    private void loadBagGifts() {
        // The bag gift the user chose before is marked with pagtype 99, matched by title. With no
        // earlier choice, the first item is marked. For example, if bagGift's title equals the
        // third item's title, only that item gets 99.
        RoomNetRequest.loadGiftList(list -> {
            if (bagGift != null) {
                for (int i_ = 0; i_ < list.size(); i_++) {
                    if (list.get(i_).getTitle().equals(bagGift.getTitle())) {
                        list.get(i_).setPagtype(99);
                    }
                }
            } else {
                if (list.size() > 0) {
                    list.get(0).setPagtype(99);
                }
            }

            // One-key visibility is checked again after the bag page gets its new content.
            updateGiftPage(list, bagPage);
            refreshOneKeyVisibility();
        });
    }

    private void loadMagicGifts() {
        // Same marking as loadBagGifts, based on magicGift, but the one-key button is not touched.
        RoomNetRequest.loadGifts(list -> {
            if (magicGift != null) {
                for (int i_ = 0; i_ < list.size(); i_++) {
                    if (list.get(i_).getTitle().equals(magicGift.getTitle())) {
                        list.get(i_).setPagtype(99);
                    }
                }
            } else {
                if (list.size() > 0) {
                    list.get(0).setPagtype(99);
                }
            }

            updateGiftPage(list, magicPage);
        });
    }

    /**
     * Handles tab changes by tab title. "礼物" reselects the normal gift, "背包" reloads the bag and
     * "魔法" reloads the magic list.
     */
    private void onTabEvent(int position, Object object) {
        if (object instanceof String) {
            String tabName = (String) object;
            switch (tabName) {
                case "礼物":
                    if (giftList.size() > 0) {
                        GiftItem head = giftList.get(0);
                        // The normal gift is reselected only when the user's grade reaches the
                        // first gift's levelsPurchase. For example, grade 3 against levelsPurchase
                        // 5 leaves the selection unchanged.
                        if (DbHelper.getMyInfo().getGradeId() >= head.getLevelsPurchase()) {
                            head.setSendType(0);
                            if (giftSelectHelper != null) {
                                if (normalGiftItem != null && normalGift != null) {
                                    giftSelectHelper.select(normalGiftItem, normalGift);
                                }
                            }
                        }
                    }
                    break;
                case "背包":
                    loadBagGifts();
                    break;
                case "魔法":
                    loadMagicGifts();
                    break;
                default:
                    break;
            }
        }
        // These run for every tab event, including ones whose object is not a title string.
        updateBlindBoxVisibility();
        refreshOneKeyVisibility();
    }

    private void refreshOneKeyVisibility() {
        try {
            // The one-key button shows only on the bag page, when that page allows one-key sending
            // and exactly one seat user is selected. Any exception is printed and the visibility
            // is left as it was.
            boolean show = tabPager.getViewPager().getCurrentView() == bagPage;
            boolean single = multiSelectHelper.getSelected().size() == 1;
            ViewExtensionsKt.setVisible(oneKeySendView, show && bagPage.isOneKeySendEnabled() && single);
        } catch (Exception igE) {
            igE.printStackTrace();
        }
    }

    /**
     * Toggles one avatar. When the selection count then equals the number of avatars in the
     * gallery, select-all turns on. For example, with 4 avatars and 4 selected, select-all and
     * both team checks follow. Unchecking turns select-all off and clears the team check for that
     * seat.
     */
    private void onMicCheckClick(MicCheckItemView<RoomInfo.SeatUser> view, View v) {
        RoomInfo.SeatUser seatUser = view.getModel();
        int micSeat = seatUser.getMic_seat();
        multiSelectHelper.toggleItem(view, seatUser);
        boolean checked = view.isChecked();
        if (checked) {
            ArrayList<RoomInfo.SeatUser> currentItems = multiSelectHelper.getSelected();
            if (topGallery.getChildCount() == currentItems.size()) {
                selectAllView.setSelected(true);
                if (pkHelper != null) {
                    pkHelper.syncTeamChecks(true);
                }
            } else {
                if (pkHelper != null) {
                    pkHelper.updateTeamCheckState(currentItems);
                }
            }
        } else {
            selectAllView.setSelected(false);
            if (pkHelper != null) {
                pkHelper.uncheckTeamSeat(micSeat);
            }
        }
        // The total uses the new recipient count, and the one-key button needs exactly one
        // recipient, so both are refreshed.
        refreshTotalValue();
        refreshOneKeyVisibility();
    }

    @SuppressLint("CheckResult")
    public void loadGiftList(GiftLoadListener netLoadGiftListener, Consumer<Throwable> errorConsumer) {
        if (netLoadGiftListener == null) {
            LogUtils.info(TAG, "loadGiftList: netLoadGiftListener null");
            return;
        }
        // A list that is not empty and was loaded 30 s or less ago is reused, and the listener
        // then runs before this method returns.
        if (!CommonUtils.anyEmptyList(giftList)) {
            if (System.currentTimeMillis() - lastLoadTime <= 30 * 1000) {
                netLoadGiftListener.onGiftListReady(this);
                return;
            }
        }
        if (pageType == TYPE_NORMAL || pageType == TYPE_BAG || pageType == TYPE_PK) {
            if (sendNetType != null && !sendNetType.isEmpty()) {
                // The normal, bag and PK types request list "1", and only after setSourceTag gave
                // a non-empty tag.
                RoomNetRequest.getGiftList("1", items -> {
                    onGiftListLoaded(errorConsumer, netLoadGiftListener, items);
                }, errorConsumer);
            }
        } else if (pageType == TYPE_MAGIC || pageType == TYPE_BLIND_BOX) {
            RoomNetRequest.getGiftList("2", items -> {
                onBagGiftListLoaded(errorConsumer, netLoadGiftListener, items);
            }, errorConsumer);
        }
    }

    private void onGiftListLoaded(Consumer<Throwable> errorConsumer, GiftLoadListener netLoadGiftListener, List<GiftItem> list) throws Exception {
        // Stamps the load time first so the next loadGiftList within 30 s hits the cache. The new
        // list then replaces giftList completely before the caller is told.
        lastLoadTime = System.currentTimeMillis();
        giftList = list;
        netLoadGiftListener.onGiftListReady(this);
    }

    /**
     * Keeps a leading "一次送完" count option in step with the selection. It is added only when the
     * current page and the selected gift both have sendType 2 and there is one recipient (one seat
     * selected or a targetUid). Otherwise a leading option with that title is removed. For
     * example, a bag gift with number 12 and one recipient gets the option {num 12, "一次送完"} at
     * index 0, replacing any older one.
     */
    private void filterGiftList(List<GiftNumBean> giftCountDataList) {
        if (tabPager.getCurrentView() instanceof GiftPageView) {
            if (((GiftPageView) tabPager.getCurrentView()).getSendType() == 2 && selectedGift != null && selectedGift.getSendType() == 2) {
                if (multiSelectHelper != null && (multiSelectHelper.getSelected().size() == 1 || !TextUtils.isEmpty(targetUid))) {
                    if (giftCountDataList != null && !giftCountDataList.isEmpty() && giftCountDataList.get(0).getTitle().contains("一次送完")) {
                        giftCountDataList.remove(0);
                    }
                    GiftNumBean sendAllOption = new GiftNumBean();
                    sendAllOption.setNum(selectedGift.getNumber());
                    sendAllOption.setTitle("一次送完");
                    giftCountDataList.add(0, sendAllOption);

                } else {
                    if (giftCountDataList == null || giftCountDataList.size() == 0) {
                        return;
                    }
                    if (giftCountDataList.get(0).getTitle().contains("一次送完")) {
                        giftCountDataList.remove(0);
                    }
                }
            } else {
                if (giftCountDataList == null || giftCountDataList.size() == 0) {
                    return;
                }
                if (giftCountDataList.get(0).getTitle().contains("一次送完")) {
                    giftCountDataList.remove(0);
                }
            }
            // On a page with sendType 0 the leading "一次送完" option is removed again, whatever
            // happened above.
            if (((GiftPageView) tabPager.getCurrentView()).getSendType() == 0) {
                if (giftCountDataList != null && giftCountDataList.size() != 0) {
                    if (giftCountDataList.get(0).getTitle().contains("一次送完")) {
                        giftCountDataList.remove(0);
                    }
                }
            }
        }
    }

    /**
     * Used for the magic and blind-box list. It stores the list the same way onGiftListLoaded
     * does.
     */
    private void onBagGiftListLoaded(Consumer<Throwable> errorConsumer, GiftLoadListener netLoadGiftListener, List<GiftItem> list) throws Exception {
        lastLoadTime = System.currentTimeMillis();
        giftList = list;
        netLoadGiftListener.onGiftListReady(this);
    }

    private void refreshTotalValue() {
        try {
            // Only the normal and PK types multiply by the number of selected seats. The other
            // types count one recipient.
            boolean enable = pageType == TYPE_NORMAL || pageType == TYPE_PK;
            boolean givable = selectedItem != null && selectedItem.isChecked();
            int count = countFoldView.getValueInt();
            // On the tab at index 3 the total is always for one recipient.
            boolean isBagPage = (tabPager.getCurrentItem() == 3);
            int plus = enable ? multiSelectHelper.getSelected().size() : 1;
            plus = isBagPage ? 1 : plus;
            // The total is hidden when there is no recipient, the gift cell is not checked, no
            // gift was chosen or the count is 0.
            if (plus < 1 || !givable || selectedGift == null || count == 0) {
                giftValueText.setVisibility(View.GONE);
                return;
            }
            int gold = selectedGift.getPrice();
            giftValueText.setVisibility(View.VISIBLE);
            // Price times count times recipients, in int arithmetic. For example, price 10, count
            // 5 and 2 seats shows 100.
            giftValueText.setText(String.format("总价值:%d钻石", plus * gold * count));
        } catch (Exception igE) {
            igE.printStackTrace();
        }
    }

    private void refreshRechargeVisibility() {
        // A global switch hides the recharge entry for every panel.
        if (AppConstants.hideRecharge) {
            rechargeStatusView.setVisibility(View.GONE);
        } else {
            rechargeStatusView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void subscribeWallet() {
        // Fetches the wealth info and hands it to updateWealth. The noble icon click is bound here
        // again on each resume.
        RxRequestKt.request(ApiHolder.getSharedApi().getWealthInfo(), this::updateWealth);
        nobleImage.setOnClickListener(this::openWealth);
    }

    private void onCluesClick(GiftItem model, View view) {
        // explainListener is not checked for null, so it must be set before a clue image can be
        // tapped.
        explainListener.onExplainImage(model.getCluesUrl(), explainFullScreen);
    }

    private void onExplainClick(GiftItem model, View view) {
        // Opens the gift's own explain URL with the portrait flag worked out in onClickItem.
        explainListener.onExplainImage(model.getExplainImgUrl(), explainFullScreen);
    }

    /**
     * Unchecks both the view and the model before clearing the helper, so the page cell and the
     * data agree. The total is hidden whether or not anything was selected.
     */
    private void clearSelection() {
        if (giftSelectHelper.getCheckedView() != null) {
            giftSelectHelper.getCheckedView().setChecked(false);
            giftSelectHelper.getCheckedItem().setChecked(false);
            giftSelectHelper.clear();
        }
        if (giftValueText != null) {
            giftValueText.setVisibility(View.GONE);
        }
    }

    private void onDismissClick(View view) {
        dismiss();
    }

    private void onOpenWalletClick(View view) {
        // Navigates to the wallet by route and closes the panel. dismissAllowingStateLoss does not
        // throw if the host has already saved its state.
        RouterBaseManager.navigateAndGet("/module/MyWalletActivity");
        dismissAllowingStateLoss();
    }

    private void onCommonSendClick(View view) {
        // A normal send that requires a chosen gift. The bag page's lucky-tab flag is passed as
        // the second argument.
        sendGift(false, bagPage.isLuckyTab());
    }

    private void onSelectAllClick(View view) {
        // Inverts select-all, then pushes the new state to the team checks and to every avatar and
        // its model. Each model is passed to multiSelectHelper.updateSelection.
        selectAllView.setSelected(!selectAllView.isSelected());
        boolean checked = selectAllView.isSelected();
        if (pkHelper != null) {
            pkHelper.syncTeamChecks(checked);
        }
        for (int i = 0; i < topGallery.getChildCount(); i++) {
            View childView = topGallery.getChildAt(i);
            if (childView instanceof MicCheckItemView) {
                MicCheckItemView checkableView = (MicCheckItemView) childView;
                checkableView.setChecked(checked);
                RoomInfo.SeatUser seatUser = (RoomInfo.SeatUser) checkableView.getModel();
                seatUser.setChecked(checked);
                multiSelectHelper.updateSelection(seatUser);
            }
        }
        refreshOneKeyVisibility();
        refreshTotalValue();
    }

    /**
     * Rebuilds the avatar strip from sendGiftList. It stops early when the bottom bar is hidden or
     * when a helper, the gallery or the seat list is missing.
     */
    public void initTopMic() {
        if (hideBottomBar) {
            return;
        }
        if (multiSelectHelper == null) {
            LogUtils.info(TAG, "initTopMic: multiSelectHelper null");
            return;
        }
        if (topGallery == null) {

            LogUtils.info(TAG, "initTopMic: llTopGallery null");
            return;
        }
        if (sendGiftList == null) {

            LogUtils.debug(TAG, "initTopMic: sendGiftList ");
            return;
        }
        if (multiSelectHelper.getSelected() == null) {
            return;
        }
        if (multiSelectHelper.getSelected().iterator() == null) {
            return;
        }
        LogUtils.info(TAG, "initTopMic() called");
        // Only the normal, bag and PK types build avatars. Blind box hides the gallery and the
        // user row, and magic returns with the gallery unchanged.
        if (pageType != TYPE_NORMAL && pageType != TYPE_BAG) {
            if (pageType == TYPE_BLIND_BOX) {
                topGalleryParent.setVisibility(View.INVISIBLE);
                userLayout.setVisibility(View.INVISIBLE);
                return;
            }
            if (pageType != TYPE_PK) {
                return;
            }
        }

        if (topGallery.getChildCount() > 0) {
            topGallery.removeAllViews();
        }
        ArrayList<RoomInfo.SeatUser> currentItems = multiSelectHelper.getSelected();
        // Drops selected users who are no longer in sendGiftList. The rest stay selected across
        // rebuilds.
        Iterator<RoomInfo.SeatUser> iterator = currentItems.iterator();
        while (iterator.hasNext()) {
            RoomInfo.SeatUser seatUser = iterator.next();
            if (!sendGiftList.contains(seatUser)) {
                iterator.remove();
            }
        }
        // Has to run before avatars are added so that in PK mode the gallery parent is already
        // vertical with the team bar on top.
        initPkMode();
        List<MicCheckItemView<RoomInfo.SeatUser>> waiterViews = new ArrayList<>();
        for (RoomInfo.SeatUser seatUser : sendGiftList) {
            /*跳过不在麦位上的用户*/
            if (!seatUser.isHasUser()) {
                continue;
            }
            MicCheckItemView<RoomInfo.SeatUser> checkableView = new MicCheckItemView<>(getContext());
            checkableView.setModel(seatUser);
            if (pageType == TYPE_PK) {
                if (pkHelper != null) {
                    pkHelper.applySeatStyle(seatUser, checkableView);
                }
            } else {
                checkableView.setSelectorRes(R.drawable.selector_circle_1, R.drawable.selector_abnormal_shape_gif_user);
            }

            String name = seatUser.getMicSeatName();
            // Every seat name except "房主" and "主持" gets the suffix "麦".
            if (!name.equals("房主") && !name.equals("主持")) {
                name += "麦";
            }
            // Masked users show a fixed mystery portrait instead of their avatar.
            checkableView.setAvatarAndTopSign(seatUser.isMask() ?
                    Integer.valueOf(R.mipmap.ic_xq_portrait_mystical_user)
                    :
                    seatUser.getAvator(), name, AppConstants.Gender.getAvatarRes(seatUser.getSex()));
            checkableView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMicCheckClick(checkableView, view);
                        }
                    }
            );
            // Users still in the selection are passed to toggleItem together with their new view,
            // so the rebuilt avatar is linked to the existing selection.
            if (currentItems.contains(seatUser)) {
                multiSelectHelper.toggleItem(checkableView, checkableView.getModel());
            }
            // Waiter, owner and guest seats are collected apart so they can be placed before the
            // ordinary seats.
            if (seatUser.isWaiter() || seatUser.isOwner() || seatUser.isGuest()) {
                waiterViews.add(checkableView);
            } else {
                topGallery.addView(checkableView);
            }

        }
        // The subtraction comparator sorts them by ascending seatNum. Each one is then inserted at
        // index 0, which reverses that order: seatNums 0, 1, 2 end up shown as 2, 1, 0, followed
        // by the ordinary seats.
        CollectionSorter.sortWithComparator(waiterViews, new Comparator<MicCheckItemView<RoomInfo.SeatUser>>() {
            @Override
            public int compare(MicCheckItemView<RoomInfo.SeatUser> o1, MicCheckItemView<RoomInfo.SeatUser> o2) {
                return o1.getModel().getSeatNum() - o2.getModel().getSeatNum();
            }
        });
        for (View wv : waiterViews) {
            topGallery.addView(wv, 0);
        }
        if (topGalleryParent != null) {
            // The avatar area is shown only when the current page is not locked.
            if (!isGiftPageLocked()) {
                topGalleryParent.setVisibility(View.VISIBLE);
                userLayout.setVisibility(View.VISIBLE);
            }
        }
        // With a preset targetUid, exactly the matching avatar is checked and every other one is
        // unchecked, overriding the restored selection. The total and the one-key button then
        // follow.
        if (!targetUid.isEmpty()) {
            for (int i = 0; i < topGallery.getChildCount(); i++) {
                View childView = topGallery.getChildAt(i);
                if (childView instanceof MicCheckItemView) {
                    MicCheckItemView<RoomInfo.SeatUser> checkableView = (MicCheckItemView<RoomInfo.SeatUser>) childView;
                    boolean isTarget = (checkableView.getModel()).getUid().equals(targetUid);
                    if (isTarget) {
                        checkableView.setChecked(true);
                        RoomInfo.SeatUser seatUser = checkableView.getModel();
                        seatUser.setChecked(true);
                        multiSelectHelper.updateSelection(seatUser);
                    } else {
                        checkableView.setChecked(false);
                        RoomInfo.SeatUser seatUser = checkableView.getModel();
                        seatUser.setChecked(false);
                        multiSelectHelper.updateSelection(seatUser);
                    }
                }
            }
            refreshOneKeyVisibility();
            refreshTotalValue();
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onClickItem(CheckableItemView view, GiftItem model) {
        if (selectedItem != null) {
            selectedItem.setScaleX(1f);
            selectedItem.setScaleY(1f);
            selectedItem.clearAnimation();
        }
        selectedItem = view;
        if (selectedItem != null) {
            ViewExtensionsKt.clickScale(view, 0.9f);
        }
        // selectedGift is set before giftSelectHelper.select runs. After select, view.isChecked()
        // tells whether the tap chose the cell or cleared it.
        selectedGift = model;
        giftSelectHelper.select(view, model);
        // The clue image shows only for a checked gift with a clue image. Its click opens the clue
        // URL.
        if (view.isChecked() && !TextUtils.isEmpty(model.getCluesImg())) {
            CommonUtils.loadImage(getContext(), model.getCluesImg(), explainImage, 0);
            explainImage.setVisibility(View.VISIBLE);
            explainFullScreen = model.getExplainImgType() == 0;
            explainImage.setOnClickListener(v -> onCluesClick(model, v));
        } else {
            explainImage.setVisibility(View.GONE);
        }

        // The explain image for a checked gift also shows the blind-box area. Its click is
        // replaced only when the gift has an explain URL, so otherwise the last listener stays.
        if (view.isChecked() && !TextUtils.isEmpty(model.getExplainImg())) {
            explainFullScreen = model.getExplainImgType() == 0;
            CommonUtils.loadImage(getContext(), model.getExplainImg(), blindImage, 0);
            blindImage.setVisibility(View.VISIBLE);
            gifHindImage.setVisibility(View.GONE);
            blindBoxLayout.setVisibility(View.VISIBLE);
            if (model.getExplainImgUrl() != null && !model.getExplainImgUrl().isEmpty()) {
                blindBoxLayout.setOnClickListener(v -> onExplainClick(model, v));
            }
        } else {
            blindBoxLayout.setVisibility(View.INVISIBLE);
            gifHindImage.setVisibility(View.GONE);
            blindImage.setVisibility(View.INVISIBLE);
        }

        if (commonSendButton != null) {
            // Any gift tap enables the send button. sendGift still rejects the send if nothing
            // ends up selected.
            commonSendButton.setEnabled(true);
        } else {
            LogUtils.debug(TAG, "onClickItem: commonSend == null");
        }
        refreshTotalValue();

    }

    /**
     * On the magic tab the blind-box area is shown. On other tabs it is hidden only for the normal
     * panel types, and magic and blind-box panels keep it as it was.
     */
    private void updateBlindBoxVisibility() {
        boolean isMagicPage = magicPage == tabPager.getCurrentView();
        if (isMagicPage) {
            topGalleryParent.setVisibility(View.VISIBLE);
            blindBoxLayout.setVisibility(View.VISIBLE);
        } else if (pageType != TYPE_BLIND_BOX && pageType != TYPE_MAGIC) {
            topGalleryParent.setVisibility(View.VISIBLE);
            blindBoxLayout.setVisibility(View.INVISIBLE);
        }
        if (selectedGift == null) {
            return;
        }
        // A selected gift of type "9" has its explain icon hidden and its selection cleared when
        // tabs change. selectedGift itself still points to that gift.
        if (selectedGift.getType().equals("9")) {
            explainImage.setVisibility(View.GONE);
            if (giftSelectHelper.getCheckedView() == null) {
                return;
            }
            giftSelectHelper.getCheckedView().setChecked(false);
            giftSelectHelper.getCheckedItem().setChecked(false);
            giftSelectHelper.clear();
        }
    }

    @Override
    public void onItemBind(CheckableItemView view, GiftItem model) {
        if (model.getSendType() == 0) {
            normalGiftItem = view;
            normalGift = model;

            if (model.getPagtype() == 1) {
                giftSelectHelper.select(normalGiftItem, normalGift);
            }
        } else if (model.getSendType() == 2) {
            bagGiftItem = view;
            bagGift = model;
            if (model.getPagtype() == 1) {
                giftSelectHelper.select(bagGiftItem, bagGift);
            }
        } else if (model.getSendType() == 5) {
            magicGiftItem = view;
            magicGift = model;
            giftSelectHelper.select(view, model);
        }

    }

    private void bindCountItem(SparseViewHolder holder, GiftNumBean item) {
        TextView countView = holder.findChildView(R.id.item_count);
        TextView titleView = holder.findChildView(R.id.item_title);
        EditText editView = holder.findChildView(R.id.et_input_count);
        int itemCount = item.getNum();
        // A negative count is the custom-input row. Its text is empty, and then toggleCountViews
        // shows the editor. For example, {-1, "自定义数量"} shows the input box, while {10, title}
        // shows "10" and its title.
        String countText = itemCount < 0 ? "" : String.valueOf(itemCount);
        String itemTitle = item.getTitle();
        // The row whose count equals the current value is highlighted.
        if (countFoldView.getValueInt() == item.getNum()) {
            holder.itemView.setBackgroundResource(R.drawable.shape_rectangle_round_brown_s);
        } else {
            holder.itemView.setBackground(null);
        }
        toggleCountViews(countView, titleView, editView, isEmpty2(countText));
        countView.setText(String.valueOf(countText));
        titleView.setText(itemTitle);
        holder.itemView.setOnClickListener(v -> onCountItemClick(item, v));
    }

    private void toggleCountViews(TextView countView, TextView titleView, EditText editView, boolean show) {
        if (show) {
            countView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
        }
    }

    /**
     * A negative count opens the number input dialog. Otherwise the count is applied as " x10" for
     * 10. In both cases the popup that onFoldLabelChange would have opened for this page is
     * dismissed.
     */
    private void onCountItemClick(GiftNumBean item, View view) {
        boolean isBagPage = tabPager.getViewPager().getCurrentView() == bagPage;
        final int count = item.getNum();
        if (count < 0) {
            showCountInputDialog();
            if (isBagPage) {
                countDialog.dismiss();
            } else if (isGiftPageLocked()) {
                countDialogAlt.dismiss();
            } else {
                countDialog.dismiss();
            }
            return;
        }
        countFoldView.setTitle(String.format(Locale.CHINA, " x%d", count));
        countFoldView.setValueInt(count);
        if (isBagPage) {
            countDialog.dismiss();
        } else if (isGiftPageLocked()) {
            countDialogAlt.dismiss();
        } else {
            countDialog.dismiss();
        }
        refreshTotalValue();
    }

    private void showCountInputDialog() {
        // A gift must be chosen. An empty recipient selection is refused only when there is no
        // targetUid and the page is locked.
        if (giftSelectHelper.getCheckedItem() == null) {
            showToast("请选择礼物");
            return;
        }
        if (multiSelectHelper.isSelectionEmpty()) {
            if (TextUtils.isEmpty(targetUid) && isGiftPageLocked()) {
                showToast("请选择用户");
                return;
            }
        }
        InputGifNumDialog dialog = new InputGifNumDialog();
        if (TextUtils.isEmpty(targetUid) && !isGiftPageLocked()) {
            // The dialog gets the selected gift and the number of selected recipients.
            dialog.setGiftInfo(selectedGift, multiSelectHelper.getSelected().size());
        } else {
            dialog.setGiftInfo(selectedGift, multiSelectHelper.getSelected().size());
        }
        dialog.setOnNumberChosenListener(this::onCountInput);
        // The tag "show_input" is what release() looks up to close this dialog.
        dialog.show(getParentFragmentManager(), "show_input");
    }

    /**
     * A number confirmed in the input dialog becomes the count, shown as "5个" for 5, and is sent
     * at once without another tap on send.
     */
    private void onCountInput(int giftNum) {
        if (countFoldView == null) {
            LogUtils.warn(TAG, "showInputDialog: foldCountView == null ");
            return;
        }
        countFoldView.setTitle(String.format(Locale.CHINA, "%d个", giftNum));
        countFoldView.setValueInt(giftNum);
        sendGift(false, bagPage.isLuckyTab());
        refreshTotalValue();
    }

    private void showOneKeyDialog() {
        // Fetches the bag list and adds price times number for each entry. For example, 3 of a
        // 10-diamond gift and 4 of a 5-diamond gift make 50. The result goes into the confirm
        // text.
        RoomNetRequest.loadGiftList(items -> {
            int value = 0;
            for (GiftItem item : items) {
                value += item.getPrice() * item.getNumber();
            }
            CharacterHelper builder = new CharacterHelper();
            builder.append("确定要把所有背包礼物都赠送给TA？");
            builder.append("\n");
            builder.appendColorSize(
                    String.format("（礼物总价值：%d钻石）", value), Color.BLACK, R.dimen.font_sp_14
            );
            ConfirmDialogFragment.Builder dialogBuilder = new ConfirmDialogFragment.Builder()
                    .setTitle("onekey_send_dialog")
                    .setRichContent(builder.getBuilder())
                    .setGravity(Gravity.CENTER)
                    .setSubtitle("取消")
                    .setHint("确定")
                    .setListener(new ConfirmDialogFragment.ConfirmListenerAdapter() {
                        @Override
                        public void onConfirm(ConfirmDialogFragment dialog) {
                            super.onConfirm(dialog);
                            // Confirming sends as one-key, so sendGift skips the gift-selected
                            // check.
                            sendGift(true, bagPage.isLuckyTab());
                        }

                    });
            DialogManager.showConfirm(
                    getChildFragmentManager(),
                    dialogBuilder
            );
        });
    }

    private void showAltCountDialog(FoldLabelView foldView) {
        // Does nothing until the async altCountOptions load has delivered a non-empty list.
        if (altCountOptions == null || altCountOptions.size() == 0) {
            LogUtils.info(TAG, "showSelectCountDialog: giftCountDataList empty !");
            return;
        }
        if (getContext() == null) {
            LogUtils.error(TAG, "showSelectCountDialog: getContext() == null");
            return;
        }
        if (countDialogAlt == null) {
            // This adapter binds rows with bindCountItem only, so the custom row here gets no
            // editor listeners.
            CommonAdapter<GiftNumBean> countAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_textview_1_gift_count, altCountOptions, new StreamBinder<GiftNumBean>() {
                @Override
                public void bind(SparseViewHolder holder, GiftNumBean item, int position) throws IOException {
                    bindCountItem(holder, item);
                }
            });

            countDialogAlt = new GiftListDialog<>(getContext(), countAdapter);
            countDialogAlt.setOnDismissListener(new razerdp.basepopup.BasePopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    countFoldView.uncheck();
                    foldView.uncheck();
                }
            });
        }
        countDialogAlt.refreshAdapter();
        countDialogAlt.showPopupWindow(foldView);
    }

    private void showCountDialog(FoldLabelView foldView) {
        // countOptions arrive asynchronously from initPages. Until then the label does nothing.
        if (countOptions == null || countOptions.size() == 0) {
            LogUtils.info(TAG, "showSelectCountDialog: giftCountDataList empty !");
            return;
        }

        // The dialog and its adapter are built once. Later calls only refresh the adapter, which
        // still reads the same countOptions list.
        if (countDialog == null) {
            if (getContext() == null) {
                LogUtils.error(TAG, "showSelectCountDialog: getContext() == null");
                return;
            }
            countAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_textview_1_gift_count, countOptions, new StreamBinder<GiftNumBean>() {
                private void bindEditor(SparseViewHolder holder, GiftNumBean item) {
                    TextView countView = holder.findChildView(R.id.item_count);
                    TextView titleView = holder.findChildView(R.id.item_title);
                    EditText editView = holder.findChildView(R.id.et_input_count);
                    // Only the custom row (-1) gets typing support. Every other row gets the plain
                    // count and title.
                    if (item.getNum() == -1) {
                        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Done with an empty field shows a toast and keeps the keyboard
                                // open by returning false. A number is applied as " x25" for 25,
                                // and the popup closes.
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    String input = editView.getText().toString();
                                    if (isEmpty2(input)) {
                                        showToast("请输入数量");
                                        return false;
                                    }
                                    try {
                                        countFoldView.setTitle(String.format(Locale.CHINA, " x%s", input));
                                        countFoldView.setValueInt(Integer.parseInt(input));
                                        if (countDialog != null) {
                                            countDialog.dismiss();
                                        }
                                    } catch (NumberFormatException igE) {
                                        LogUtils.warn(TAG, "onEditorAction: ", igE);
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        // Recycled rows are bound again, so the previous watcher stored in the
                        // view's tag is removed first. Otherwise each rebind would add another
                        // watcher that also writes the count.
                        Object oldWatcher = editView.getTag(R.id.et_input_count);
                        if (oldWatcher instanceof TextWatcher) {
                            editView.removeTextChangedListener((TextWatcher) oldWatcher);
                        }
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String input = editView.getText().toString();
                                try {
                                    if (!input.isEmpty()) {
                                        countFoldView.setTitle(String.format(Locale.CHINA, " x%s", input));
                                        countFoldView.setValueInt(Integer.parseInt(input));
                                    }
                                } catch (NumberFormatException igE) {
                                    LogUtils.warn(TAG, "onEditorAction: ", igE);
                                }
                            }
                        };
                        editView.addTextChangedListener(watcher);
                        editView.setTag(R.id.et_input_count, watcher);
                        editView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                        // At most 4 digits, so a typed count cannot go above 9999.
                        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        editView.setVisibility(View.VISIBLE);
                        CommonUtils.setViewsVisible(false, countView, titleView);
                        // The row click is removed so tapping the editor row does not run
                        // onCountItemClick, which would open the input dialog.
                        holder.itemView.setOnClickListener(null);
                    } else {
                        editView.setVisibility(View.GONE);
                        CommonUtils.setViewsVisible(true, countView, titleView);
                    }
                }

                @Override
                public void bind(SparseViewHolder holder, GiftNumBean item, int position) throws IOException {
                    bindCountItem(holder, item);
                    bindEditor(holder, item);
                }
            });
            countDialog = new GiftListDialog<>(getContext(), countAdapter);
            countDialog.setOnDismissListener(new razerdp.basepopup.BasePopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Releases the count label when the popup closes.
                    countFoldView.uncheck();
                }
            });
        }
        countDialog.refreshAdapter();
        countDialog.showPopupWindow(foldView);
    }

    private void onExplainImageClick(View view) {
        // Uses the panel-wide explain URL from loadExplainImage, not a gift's own URL.
        explainListener.onExplainImage(explainImgUrl, explainFullScreen);
    }

    private void onFoldLabelChange(FoldLabelView view, boolean isSelected) {
        // The bag page and unlocked pages use countDialog, and a locked gift page uses
        // countDialogAlt.
        if (isSelected) {
            boolean isBagPage = tabPager.getViewPager().getCurrentView() == bagPage;
            if (isBagPage) {
                showCountDialog(view);
            } else {
                if (isGiftPageLocked()) {
                    showAltCountDialog(view);
                } else {
                    showCountDialog(view);
                }
            }
        }
    }

    /**
     * Same test as isGiftPageLocked: true only for a locked GiftPageView on the current tab.
     */
    private boolean isCurrentPageBlocked() {
        if (tabPager != null) {
            if (tabPager.getCurrentView() instanceof GiftPageView) {
                GiftPageView pageView = (GiftPageView) tabPager.getCurrentView();
                return pageView.isLocked();
            }
        }
        return false;
    }

    private void onOneKeySendClick(View view) {
        // Exceptions from building the confirm dialog are printed and the click is otherwise
        // ignored.
        try {
            showOneKeyDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPages() {

        tabPager.setTabIndicatorFullWidth(false);
        tabPager.clearPages();
        // Page views are created with sendTypes 0, 4, 5 and 2. giftPage, magicPage and bagPage are
        // the ones setupPages gives to the pager.
        giftPage = new GiftPageView(getContext(), 0, pageType, "礼物");
        treasurePage = new GiftPageView(getContext(), 4, pageType, "宝箱");
        if (hasMagic) {
            magicPage = new GiftPageView(getContext(), 5, pageType, "魔法");
        }
        bagPage = new GiftPageView(getContext(), 2, pageType, "背包");
        // The count options are loaded once per fragment. The custom-input row {-1, "自定义数量"} is
        // inserted at index 0 of the received list before it is copied.
        if (countOptions == null) {
            RoomNetRequest.getRoomListCached(items -> {
                countOptions = new ArrayList<>();
                items.add(0, new GiftNumBean(-1, "自定义数量"));
                countOptions.addAll(items);
            });
        }
        // The alternate options are copied as received, without a custom-input row.
        if (altCountOptions == null) {
            RoomNetRequest.getRoomList(items -> {
                altCountOptions = new ArrayList<>();
                altCountOptions.addAll(items);
            });
        }
    }

    private void setLayoutLastTab() {
        try {
            // Hides the last tab until layout is done, because its position depends on the
            // measured widths of all the tabs.
            HorizontalScrollView tabLayout = tabPager.getTabLayout();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            tabStrip.getChildAt(tabStrip.getChildCount() - 1).setVisibility(View.INVISIBLE);
            // 测量完成后把最后一个标签推到屏幕右侧
            tabLayout.post(() -> {
                int childCount = tabStrip.getChildCount();
                int usedWidth = 0;
                for (int i = 0; i < childCount; i++) {
                    View child = tabStrip.getChildAt(i);
                    usedWidth += child.getMeasuredWidth();
                    if (i == childCount - 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.setMarginStart(screenWidth - usedWidth);
                            child.setLayoutParams(layoutParams);
                            child.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(TAG, "setLayoutLastTab: ", e);
        }
    }

    /**
     * The reopen path. It rebuilds the avatars, reloads the bag when the current image tab is a
     * bag icon or the current text tab is "背包", and reloads the magic list on "魔法".
     */
    private void refreshParts() {
        try {
            initTopMic();
            if (tabPager.isImagePageSelected()) {
                final int title = tabPager.getTabTitleRes();
                if (title == R.drawable.selector_gift_pack || title == R.drawable.selector_gift_pack_black) {
                    loadBagGifts();
                }
            }
            if (tabPager.isTextPageSelected()) {
                String tabTitle = tabPager.getTabTitle();
                if (tabTitle.equals("背包")) {
                    loadBagGifts();
                }
                if (tabTitle.equals("魔法")) {
                    loadMagicGifts();
                } else {
                    // Runs for every text tab other than "魔法", including "背包". The first gift
                    // becomes the chosen model again when the user's grade meets its
                    // levelsPurchase.
                    if (giftList != null && giftList.size() > 0) {
                        GiftItem head = giftList.get(0);
                        if (DbHelper.getMyInfo().getGradeId() >= head.getLevelsPurchase()) {
                            head.setSendType(0);
                            giftSelectHelper.setCheckedItem(head);
                        }
                    }
                }
            }
            // Rebinds the pages and tab styling on each reopen.
            setupPages();
        } catch (Exception e) {
            LogUtils.warn(TAG, "partRefresh: ", e);
        }
    }

    private void initPkMode() {
        // The select-all listener is bound again on each avatar rebuild.
        bindSelectAll();
        if (pageType == TYPE_PK) {
            if (pkHelper != null) {
                pkHelper.addTopAllBar();
            }
        } else {
            if (pkHelper != null) {
                pkHelper.removeTopAllParent();
            }
            // Outside PK the team bar is removed and the gallery parent goes back to a single
            // horizontal row.
            if (topGalleryParent instanceof LinearLayout) {
                ((LinearLayout) topGalleryParent).setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    private Unit updateWealth(PrivilegeInfo privilegeInfo) {
        // The new diamond and charm values are written to the stored user inside one database
        // transaction, so refreshDiamond later reads the same numbers.
        DbHelper.executeInTransaction(realm -> {
            UserInfo userInfo = DbHelper.getMyInfo();
            userInfo.setDiamond(privilegeInfo.getDiamond());
            userInfo.setCharm(privilegeInfo.getCharm());
        });
        diamondText.setText(String.valueOf(privilegeInfo.getDiamond()));
        // The request helper expects a Kotlin function returning Unit, and null is returned for
        // it.
        return null;
    }

    private void sendGift(boolean isOneKey, boolean isOneKeySend) {
        // A normal send needs a chosen gift, and any send needs a count above 0.
        if (giftSelectHelper.getCheckedItem() == null && !isOneKey) {
            showToast("请选择礼物");
            return;
        }
        if (countFoldView.getValueInt() == 0) {
            showToast("请选择礼物数量");
            return;
        }
        List<String> uids = new ArrayList<>();
        int sendType = 0;
        // Only the normal and PK types collect recipient uids, and only for seats that still hold
        // a user. The other types send an empty uid list.
        if (pageType == TYPE_NORMAL || pageType == TYPE_PK) {
            if (multiSelectHelper.isSelectionEmpty()) {
                showToast("请选择用户");
                return;
            }
            for (RoomInfo.SeatUser item : multiSelectHelper.getSelected()) {
                if (!item.isHasUser()) {
                    continue;
                }
                uids.add(item.getUid());
            }
        }
        GiftItem giftItem = giftSelectHelper.getCheckedItem();
        final int giftNum = countFoldView.getValueInt();
        if (sendListener != null) {
            // A one-key send goes out as sendType 2 with an empty gift id and zero count and
            // price.
            if (isOneKey) {
                sendListener.onGiftSend(this, 2, uids, "", 0, 0);
            } else {
                // The send type comes from the gift. A bag gift is 2. A normal gift uses its
                // numeric type, so getType must parse as an int there. A gift of type "3" is 5,
                // and any other gift keeps its own sendType.
                if (giftItem.getSendType() == 2) {
                    sendType = 2;
                } else if (giftItem.getSendType() == 0) {
                    sendType = Integer.parseInt(giftItem.getType());
                } else if (giftItem.getType().equals("3")) {
                    sendType = 5;
                } else {
                    sendType = giftItem.getSendType();
                }
                String nobleId = DbHelper.getMyInfo().getNobleId();
                // Send type 10 needs the user's noble id to be at least the gift's. For example, a
                // user at "5" cannot send a gift that needs 7. A user with no noble id skips this
                // check.
                if (sendType == 10 && !TextUtils.isEmpty(nobleId)) {
                    if (Integer.parseInt(nobleId) < giftItem.getNobleId()) {
                        showToast("开通相应爵位才能解锁赠送呢");
                        LogUtils.info(TAG, "commonSendGif: 爵位等级不够");
                        return;
                    }
                }
                // A bag gift cannot be sent in larger numbers than the bag holds. For example, 10
                // requested against 6 owned is refused.
                if (sendType == 2 && giftNum > giftItem.getNumber()) {
                    showToast("背包数量不足，请重新选择");
                    return;
                }
                sendListener.onGiftSend(this, sendType, uids, giftItem.getId(), giftNum, giftItem.getPrice());
            }
        }
    }

    private void openWealth(View view) {
        Intent intent = new Intent(requireContext(), WealthActivity.class);
        // Tells the wealth screen it was opened from the renew entry.
        intent.putExtra("noble_from_renew", true);
        startActivity(intent);
    }

    /**
     * An empty list clears the gift selection and shows the page's empty state. Otherwise every
     * item whose id matches the chosen gift is marked checked before the page gets the list, so
     * the selection survives a reload.
     */
    public void updateGiftPage(List<GiftItem> list, GiftPageView page) {
        if (page == null) {
            LogUtils.info(TAG, "updateData: giftPageView == null");
            return;
        }
        if (list != null && list.size() == 0) {
            if (giftSelectHelper.hasCheckedView()) {
                giftSelectHelper.getCheckedView().setChecked(false);
            }
            giftSelectHelper.clear();
            page.showEmpty();
        } else {
            GiftItem checkedItem = giftSelectHelper.getCheckedItem();
            if (checkedItem != null) {
                for (GiftItem item : list) {
                    if (item.getId().equals(checkedItem.getId())) {
                        item.setChecked(true);
                    }
                }
            }
            page.updateData(list);
        }
    }

    public void updateBagPage(KnapsackInfo knapsackInfo, GiftPageView guardPage) {
        // Empty means the list for the current bag sub-tab is empty: lucky items on the lucky tab,
        // activity items otherwise. A null knapsackInfo never counts as empty and is passed on to
        // the page.
        boolean isLuckyEmpty = knapsackInfo != null && knapsackInfo.getLuckyKnapsacks().size() == 0 && bagPage.isLuckyTab();
        boolean isActivityEmpty = knapsackInfo != null && knapsackInfo.getActivityKnapsacks().size() == 0 && !bagPage.isLuckyTab();
        if (isActivityEmpty || isLuckyEmpty) {
            if (giftSelectHelper.hasCheckedView()) {
                giftSelectHelper.getCheckedView().setChecked(false);
            }
            giftSelectHelper.clear();
            guardPage.showEmpty();
        } else {
            GiftItem checkedItem = giftSelectHelper.getCheckedItem();
            if (checkedItem != null && knapsackInfo != null) {
                // The chosen gift is marked again by id in both lists, since it may belong to
                // either sub-tab.
                for (GiftItem item : knapsackInfo.getLuckyKnapsacks()) {
                    if (item.getId().equals(checkedItem.getId())) {
                        item.setChecked(true);
                    }
                }
                for (GiftItem item : knapsackInfo.getActivityKnapsacks()) {
                    if (item.getId().equals(checkedItem.getId())) {
                        item.setChecked(true);
                    }
                }

            }
            guardPage.updateKnapsack(knapsackInfo);
        }
    }

    /**
     * Drops selected users whose seat no longer has a user. Null entries are left in place.
     */
    public void removeOfflineMics() {
        Iterator<RoomInfo.SeatUser> iterator = multiSelectHelper.getSelected().iterator();
        while (iterator.hasNext()) {
            RoomInfo.SeatUser seatUser = iterator.next();
            if (seatUser == null || seatUser.isHasUser()) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * Resets any preset recipient. sendGiftList is assigned before the PK helper is created,
     * because initSeatLists partitions that list.
     */
    public void initArgs(boolean pkEnabled, List<RoomInfo.SeatUser> insideList, boolean hideBottom) {
        sendGiftList = insideList;
        targetUid = "";
        if (pkEnabled) {
            pageType = TYPE_PK;
            pkHelper = new PkMicHelper();
            pkHelper.initSeatLists();
        } else {
            pageType = TYPE_NORMAL;
        }
        hideBottomBar = hideBottom;
    }

    /**
     * Same setup as initArgs, but keeps the given recipient, whom initTopMic then checks alone.
     */
    public void initPkArgs(String initTargetUid, boolean pkEnabled, List<RoomInfo.SeatUser> insideList, boolean hideBottom) {
        targetUid = initTargetUid;
        sendGiftList = insideList;
        if (pkEnabled) {
            pageType = TYPE_PK;
            pkHelper = new PkMicHelper();
            pkHelper.initSeatLists();
        } else {
            pageType = TYPE_NORMAL;
        }
        hideBottomBar = hideBottom;
    }

    public void loadExplainImage() {
        // Takes the panel's explain image and URL from the first magic gift. A non-empty list
        // turns on the magic tab and an empty one turns it off. The click listener reads
        // explainListener without a null check.
        RoomNetRequest.loadGifts(new Consumer<List<GiftItem>>() {
            @Override
            public void accept(List<GiftItem> items) throws Exception {
                if (items.size() > 0) {
                    if (blindImage != null) {
                        if (!TextUtils.isEmpty(items.get(0).getExplainImg())) {
                            CommonUtils.loadImage(getContext(),
                                    items.get(0).getExplainImg(), blindImage, 0);
                            blindImage.setVisibility(View.VISIBLE);
                            blindBoxLayout.setOnClickListener((View v) -> {
                                explainFullScreen = items.get(0).getExplainImgType() == 0;
                                explainListener.onExplainImage(items.get(0).getExplainImgUrl(), explainFullScreen);
                            });
                        } else {
                            blindImage.setVisibility(View.INVISIBLE);
                        }
                    }
                    explainImg = items.get(0).getExplainImg();
                    explainImgUrl = items.get(0).getExplainImgUrl();
                    explainFullScreen = items.get(0).getExplainImgType() == 0;
                    hasMagic = true;
                    // A list that answers after the panel's pages were built adds the tab now.
                    if (giftPage != null && magicPage == null) {
                        setupPages();
                    }
                } else {
                    explainImg = "";
                    hasMagic = false;
                    explainImgUrl = "";
                }
            }
        });
    }

    public void loadExplainAndRefresh() {
        // Like loadExplainImage, but it also refreshes the magic page when that tab is showing,
        // marking the first item with pagtype 99.
        RoomNetRequest.loadGifts(new Consumer<List<GiftItem>>() {
            @Override
            public void accept(List<GiftItem> items) throws Exception {
                if (tabPager != null) {
                    if (tabPager.isTextPageSelected()) {
                        String tabTitle = tabPager.getTabTitle();

                        if (tabTitle.equals("魔法")) {
                            if (items.size() > 0) {
                                items.get(0).setPagtype(99);
                            }
                            updateGiftPage(items, magicPage);
                        }
                    }
                }
                if (items.size() > 0) {
                    if (blindImage != null) {
                        if (!TextUtils.isEmpty(items.get(0).getExplainImg())) {
                            CommonUtils.loadImage(getContext(),
                                    items.get(0).getExplainImg(), blindImage, 0);
                            blindImage.setVisibility(View.VISIBLE);
                            blindBoxLayout.setOnClickListener((View v) -> {
                                explainFullScreen = items.get(0).getExplainImgType() == 0;
                                explainListener.onExplainImage(items.get(0).getExplainImgUrl(), explainFullScreen);
                            });
                        } else {
                            blindImage.setVisibility(View.INVISIBLE);
                        }
                    }
                    explainImg = items.get(0).getExplainImg();
                    explainImgUrl = items.get(0).getExplainImgUrl();
                    explainFullScreen = items.get(0).getExplainImgType() == 0;
                    hasMagic = true;
                } else {
                    explainImg = "";
                    hasMagic = false;
                    explainImgUrl = "";
                }
                // setupPages dereferences giftPage and bagPage, which exist only after
                // onViewCreated has run initPages.
                setupPages();
            }
        });
    }

    /**
     * Sets the panel to magic mode for one recipient. This must come before loadGiftList and
     * showing the panel, since both the list type and the layout depend on pageType.
     */
    public void setTargetUidMagic(String targetUid) {
        this.targetUid = targetUid;
        pageType = TYPE_MAGIC;
    }

    /**
     * Sets the panel to blind-box mode, which hides the avatar strip in initTopMic.
     */
    public void setTargetUidBlindBox(String targetUid) {
        this.targetUid = targetUid;
        pageType = TYPE_BLIND_BOX;
    }

    public void setSourceTag(String tag) {
        // An empty or null tag stops loadGiftList from loading for the normal types.
        sendNetType = tag;
    }

    /**
     * Select-all is on exactly when the number of selected users equals the number of avatars in
     * the gallery.
     */
    public void refreshAllCheckState() {
        ArrayList<RoomInfo.SeatUser> selected = multiSelectHelper.getSelected();
        if (topGallery != null) {
            if (selected.size() == topGallery.getChildCount()) {
                if (selectAllView != null) {
                    selectAllView.setSelected(true);
                }
            } else {
                if (selectAllView != null) {
                    selectAllView.setSelected(false);
                }
            }
        }

    }

    /**
     * Drops the view references so the next onViewCreated sees giftPage as null and takes the full
     * binding path. It also closes the count input dialog if it is showing.
     */
    public void release() {
        giftPage = null;
        bagPage = null;
        unusedPage = null;
        countFoldView = null;
        selectAllView = null;
        commonSendButton = null;
        topGallery = null;
        topGalleryParent = null;
        rechargeStatusView = null;
        lastClickTime = 0;
        lastSendTime = 0;
        lastShowTime = 0;
        if (pkHelper != null) {
            pkHelper.clearSeatLists();
            pkHelper = null;
        }
        // Looking up the parent fragment manager can throw when the fragment is detached, so this
        // is logged and ignored.
        try {
            Fragment fragment = getParentFragmentManager().findFragmentByTag("show_input");
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "release: ", e);
        }
    }

    public void setSendListener(GiftSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setExplainListener(ExplainListener explainListener) {
        this.explainListener = explainListener;
    }

    public void setSendGiftList(List<RoomInfo.SeatUser> checkedList) {
        // In PK mode the red and blue lists are rebuilt from the new seats, and a helper is
        // created if needed.
        sendGiftList = checkedList;
        if (this.pageType == TYPE_PK) {
            if (pkHelper == null) {
                pkHelper = new PkMicHelper();
            }
            pkHelper.initSeatLists();
        }
    }

    /**
     * Delegates to the bag page with the shared gift selection, so the page can update the count
     * of the chosen item.
     */
    public void refreshPageByType(int pagTypeNew, @Nullable String updateTitle) {
        bagPage.refreshByType(pagTypeNew, updateTitle, giftSelectHelper);
    }

    /**
     * The bag count left after a send; the same refresh GiftDialogExt makes from a room send.
     */
    public void updateGiftCount(String giftCount, String giftId) {
        // giftCount must be a decimal integer string, or parseInt throws. It becomes pagTypeNew,
        // and giftId becomes the title argument.
        refreshPageByType(Integer.parseInt(giftCount), giftId);
    }

    public void hideOneKeyViews() {
        // Hides both the one-key button and the total value.
        oneKeySendView.setVisibility(View.GONE);
        giftValueText.setVisibility(View.GONE);
    }

    public void refreshDiamond() {
        try {
            // Reads the balance last stored locally, for example by updateWealth, with no network
            // call. Failures are printed and the old text stays.
            UserInfo userInfo = DbHelper.getMyInfo();
            long diamond = userInfo.getDiamond();
            diamondText.setText(String.valueOf(diamond));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPkMode(boolean isPkMode) {
        // Switches only between normal and PK, and leaves the magic, blind-box and bag types
        // alone. No PkMicHelper is created here.
        if (pageType == TYPE_NORMAL || pageType == TYPE_PK) {
            pageType = isPkMode ? TYPE_PK : TYPE_NORMAL;
        }
    }

    /**
     * Pairs a seat number with its name, and only the number has a getter.
     */
    static class SeatInfo {

        private int seat;
        private String seatName;

        public SeatInfo(int seat, String seatName) {
            this.seat = seat;
            this.seatName = seatName;
        }


        public int getSeat() {
            return seat;
        }
    }

    /**
     * Inner helper for PK mode. It reads the fragment's sendGiftList and views directly. Seats 1,
     * 2, 5 and 6 are red, seats 3, 4, 7 and 8 are blue, and any other seat is on neither team.
     */
    class PkMicHelper {
        private List<RoomInfo.SeatUser> redMics, blueMics;
        private List<Integer> redSeats, blueSeats;

        /**
         * Keeps the fixed seat tables and empties or creates the member lists. It then files each
         * occupied seat into its team, so seat 5 goes to red and seat 0 to neither.
         */
        private void initSeatLists() {
            if (redSeats == null) {
                redSeats = Arrays.asList(1, 2, 5, 6);
            }
            if (blueSeats == null) {
                blueSeats = Arrays.asList(3, 4, 7, 8);
            }
            if (redMics == null) {
                // CopyOnWriteArrayList lets the lists be cleared and refilled while another part
                // of the panel is iterating them.
                redMics = new CopyOnWriteArrayList<>();
            } else {
                redMics.clear();
            }
            if (blueMics == null) {
                blueMics = new CopyOnWriteArrayList<>();
            } else {
                blueMics.clear();
            }
            if (sendGiftList != null && !sendGiftList.isEmpty()) {
                for (RoomInfo.SeatUser user : sendGiftList) {
                    if (user == null) {
                        continue;
                    }
                    if (user.isHasUser()) {
                        int seat = user.getMic_seat();
                        if (redSeats.contains(seat)) {
                            redMics.add(user);
                        } else if (blueSeats.contains(seat)) {
                            blueMics.add(user);
                        }
                    }
                }
            }
        }

        private void applySeatStyle(RoomInfo.SeatUser userInfo, MicCheckItemView<RoomInfo.SeatUser> checkableItemView) {
            int seat = userInfo.getMic_seat();
            // Team seats get the team's stroke, text colour and sign background. Seats on neither
            // team get the default sign look.
            if (redSeats != null && redSeats.contains(seat)) {
                int red = Color.parseColor("#F25B5B");
                checkableItemView.setSelectorRes(R.drawable.selector_circle_red_stroke_dash, R.drawable.selector_abnormal_shape_red);
                checkableItemView.setTextColors(red, red);
                checkableItemView.setTopSignSelectorRes(R.drawable.selector_abnormal_shape_red);
            } else if (blueSeats != null && blueSeats.contains(seat)) {
                int blue = Color.parseColor("#1A88F4");
                checkableItemView.setSelectorRes(R.drawable.selector_circle_red_stroke_dash, R.drawable.selector_abnormal_shape_blue);
                checkableItemView.setTextColors(blue, blue);
                checkableItemView.setTopSignSelectorRes(R.drawable.selector_abnormal_shape_blue);
            } else {
                checkableItemView.clearTopSignBackgroundTint();
                checkableItemView.setTopSignSelectorRes(R.drawable.selector_abnormal_shape_gif_user);
            }
        }

        private void removeTopAllParent() {
            // Removes the team bar if it exists and shows the plain check-all row again.
            View topParent = topGalleryParent.findViewById(R.id.room_inside_pk_gift_ll_check_all_top_parent);
            if (topParent != null) {
                topGalleryParent.removeView(topParent);
            }
            checkAllParent.setVisibility(View.VISIBLE);
        }

        private void addTopAllBar() {
            // The parent is made vertical first so the team bar sits above the gallery. An
            // existing bar stops the method, so calling it again adds nothing.
            if (topGalleryParent instanceof LinearLayout) {
                ((LinearLayout) topGalleryParent).setOrientation(LinearLayout.VERTICAL);
            }
            View checkParent = topGalleryParent.findViewById(R.id.room_inside_pk_gift_ll_check_all_top_parent);
            if (checkParent != null) {
                return;
            }
            final View.OnClickListener teamCheckListener = (v) -> {
                onAllCheckClick(v);
            };
            int textMargin = CommonUtils.dpToPxInt(30);
            MicCheckItemView allView = new MicCheckItemView<>(getContext());
            allView.setId(R.id.room_inside_pk_all_check_all);
            allView.setSignItemWithSize(R.drawable.selector_round_rect_purple_1, "赠送全麦", R.color.white, textMargin);
            // The all button forwards to the select-all view's click, then copies that view's new
            // state onto itself.
            allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAllView.callOnClick();
                    allView.setChecked(selectAllView.isSelected());
                }
            });
            MicCheckItemView redView = new MicCheckItemView<>(getContext());
            redView.setId(R.id.room_inside_pk_all_check_red);
            redView.setSignItemWithSize(R.drawable.selector_round_rect_red_1, "赠送红方", R.color.white, textMargin);
            redView.setOnClickListener(teamCheckListener);
            MicCheckItemView blueView = new MicCheckItemView<>(getContext());
            blueView.setId(R.id.room_inside_pk_all_check_blue);
            blueView.setSignItemWithSize(R.drawable.selector_round_rect_blue, "赠送蓝方", R.color.white, textMargin);
            blueView.setOnClickListener(teamCheckListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout checkAllParentTop = new LinearLayout(getContext());
            checkAllParentTop.setId(R.id.room_inside_pk_gift_ll_check_all_top_parent);
            checkAllParentTop.addView(allView, layoutParams);
            checkAllParentTop.addView(redView, layoutParams);
            checkAllParentTop.addView(blueView, layoutParams);
            // The bar is inserted at index 0 of the gallery parent, and it takes the place of the
            // plain check-all row, which is hidden.
            topGalleryParent.addView(checkAllParentTop, 0, layoutParams);
            checkAllParent.setVisibility(View.GONE);
        }

        /**
         * These three lookups return null when the team bar has not been added.
         */
        private CheckableItemView getAllCheckAll() {
            return topGalleryParent.findViewById(R.id.room_inside_pk_all_check_all);
        }

        private CheckableItemView getRedCheck() {
            return topGalleryParent.findViewById(R.id.room_inside_pk_all_check_red);
        }

        private CheckableItemView getBlueCheck() {
            return topGalleryParent.findViewById(R.id.room_inside_pk_all_check_blue);
        }

        private void onAllCheckClick(View clickView) {
            if (redSeats == null || blueSeats == null) {
                LogUtils.error(TAG, "onClick: initInsidePkTopMicAll");
                return;
            }
            MicCheckItemView teamCheckView = (MicCheckItemView) clickView;
            // Any team button that is not the red one is treated as blue.
            boolean isRedTeam = clickView.getId() == R.id.room_inside_pk_all_check_red;
            boolean isBlueTeam = !isRedTeam;
            boolean emptyRed = isRedTeam && redMics != null && redMics.isEmpty();
            boolean emptyBlue = isBlueTeam && blueMics != null && blueMics.isEmpty();
            // A team with no members cannot be checked, and a toast names that team.
            if (emptyRed || emptyBlue) {
                LogUtils.info(TAG, "initInsidePkTopMicAll: 没有红或蓝方 不能选中");
                showToast(isRedTeam ? "没有红方用户" : "没有蓝方用户");
                return;
            }
            // The button's new state is copied onto every avatar of that team and to the selection
            // helper.
            teamCheckView.toggle();
            boolean checked = teamCheckView.isChecked();
            for (int i = 0; i < topGallery.getChildCount(); i++) {
                View childView = topGallery.getChildAt(i);
                if (childView instanceof MicCheckItemView) {
                    MicCheckItemView checkableView = (MicCheckItemView) childView;
                    RoomInfo.SeatUser seatUser = (RoomInfo.SeatUser) checkableView.getModel();
                    int seatNum = seatUser.getMic_seat();
                    if (isRedTeam && redSeats.contains(seatNum)) {
                        seatUser.setChecked(checked);
                        checkableView.setChecked(checked);
                        multiSelectHelper.updateSelection(seatUser);
                    } else if (isBlueTeam && blueSeats.contains(seatNum)) {
                        seatUser.setChecked(checked);
                        checkableView.setChecked(checked);
                        multiSelectHelper.updateSelection(seatUser);
                    }
                }
            }
            // After checking a team, select-all turns on if now every avatar is selected. After
            // unchecking, select-all is cleared when at least one listed seat belongs to a team.
            if (checked) {
                refreshAllCheckState();
            } else {
                if (sendGiftList != null && !sendGiftList.isEmpty()) {
                    int insideRedNum = 0;
                    int insideBlueNum = 0;
                    for (RoomInfo.SeatUser user : sendGiftList) {
                        int seat = user.getMic_seat();
                        if (redSeats.contains(seat)) {
                            insideRedNum++;
                        } else if (blueSeats.contains(seat)) {
                            insideBlueNum++;
                        }
                    }
                    if (insideRedNum > 0 || insideBlueNum > 0) {
                        selectAllView.setSelected(false);
                    }
                } else {
                    LogUtils.info(TAG, "onClick: sendGiftList empty ");
                }
            }
        }

        public void clearSeatLists() {
            // Empties both team lists but keeps the seat tables.
            if (redMics != null) {
                redMics.clear();
            }
            if (blueMics != null) {
                blueMics.clear();
            }
        }

        /**
         * Mirrors select-all onto the "赠送全麦" button, if it exists.
         */
        private void setAllChecked(boolean checked) {
            CheckableItemView all = getAllCheckAll();
            if (all != null) {
                all.setChecked(checked);
            }
        }

        /**
         * A team button is turned on only when all are checked and that team has members, so an
         * empty team is never shown as checked.
         */
        private void syncTeamChecks(boolean allChecked) {
            Checkable checkRed = getRedCheck();
            Checkable checkBlue = getBlueCheck();
            if (checkRed != null) {
                boolean chooseRed = allChecked && redMics != null && !redMics.isEmpty();
                checkRed.setChecked(chooseRed);
            }
            if (checkBlue != null) {
                boolean chooseBlue = allChecked && blueMics != null && !blueMics.isEmpty();
                checkBlue.setChecked(chooseBlue);
            }
        }

        /**
         * Counts the selected users per team. A team button lights only when none of its selected
         * users is unchecked and its checked count equals the team size. For example, with 2 red
         * members both selected and checked, red lights. This method never turns a button off.
         */
        private void updateTeamCheckState(ArrayList<RoomInfo.SeatUser> selected) {
            int redUnchecked = 0;
            int redChecked = 0;
            int blueUnchecked = 0;
            int blueChecked = 0;
            for (RoomInfo.SeatUser seatUser : selected) {
                int seatNum = seatUser.getMic_seat();
                boolean checked = seatUser.isChecked();
                if (checked) {
                    if (redSeats != null && redSeats.contains(seatNum)) {
                        redChecked++;
                    } else if (blueSeats != null && blueSeats.contains(seatNum)) {
                        blueChecked++;
                    }
                } else {
                    if (redSeats != null && redSeats.contains(seatNum)) {
                        redUnchecked++;
                    } else if (blueSeats != null && blueSeats.contains(seatNum)) {
                        blueUnchecked++;
                    }
                }
            }
            if (redUnchecked == 0 && redChecked > 0 && redChecked == redMics.size()) {
                Checkable checkRed = getRedCheck();
                if (checkRed != null) {
                    checkRed.setChecked(true);
                }
            }
            if (blueUnchecked == 0 && blueChecked > 0 && blueChecked == blueMics.size()) {
                Checkable checkBlue = getBlueCheck();
                if (checkBlue != null) {
                    checkBlue.setChecked(true);
                }
            }
        }

        /**
         * Unchecking one avatar clears only the button of its team.
         */
        private void uncheckTeamSeat(int micSeat) {
            if (redSeats != null && redSeats.contains(micSeat)) {
                Checkable checkRed = getRedCheck();
                if (checkRed != null) {
                    checkRed.setChecked(false);
                }
            } else if (blueSeats != null && blueSeats.contains(micSeat)) {
                Checkable checkBlue = getBlueCheck();
                if (checkBlue != null) {
                    checkBlue.setChecked(false);
                }
            }
        }
    }

    /**
     * Not called when loadGiftList skips the request or the request fails.
     */
    public interface GiftLoadListener {
        /**
         * 回调有可能是同步的, 即在调用了loadGiftList后就执行了
         *
         * @param dialog 礼物弹窗
         */
        void onGiftListReady(GiftDialogFragment dialog);
    }

    /**
     * A one-key send arrives as sendType 2 with an empty giftId and zero count and price.
     */
    public interface GiftSendListener {
        /**
         * 发送礼物
         *
         * @param dialog     礼物对话框对象
         * @param sendType   礼物类型
         * @param targetUids 目标用户uid
         * @param giftId     礼物ID
         * @param giftNum    礼物数量
         * @param giftPrice  礼物单价
         */
        void onGiftSend(final GiftDialogFragment dialog, int sendType, List<String> targetUids, String giftId, int giftNum, int giftPrice);
    }

    /**
     * isPortrait carries explainFullScreen, which is true when the gift's explainImgType is 0.
     */
    public interface ExplainListener {
        void onExplainImage(String url, boolean isPortrait);

    }


}
