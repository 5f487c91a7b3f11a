/*
 * Renders one guard tier as a lazily built pager page. The page holds a price picker, a pay button
 * that asks for confirmation in a styled dialog, a seat button whose label decides which seat
 * request is sent, and a mic toggle tied to the room. The six-argument constructor only stores the
 * tier, the user's guard state and the room, and keeps the page hidden; onLazyLoad then styles,
 * wires and shows it. Purchases and seat requests are not carried out here but forwarded to the
 * GuardActionListener set by the owner. selectedOption and optionDialog are shared by the price
 * row, the option list and the pay flow.
 */
package com.pelvotec.cn.activity.room.view.fm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomUserStateHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.dialog.guard.ListDialog;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.message.guard.GuardInfo;

import java.io.IOException;
import java.util.List;

public class SubGuardPrivilegeView extends BaseView implements MViewPager.LazyPage, MViewPager.TitledPage {

    // UI组件
    private ImageView ivPrivilegeImg;
    private ImageView ivPrivilege;
    private TextView tvTime;
    private TextView tvPrice;
    private CommonButton btnAction;
    private TextView tvRenewalSummary;
    private LinearLayout tempLayout;

    // 麦位相关
    private CommonButton btnUpMic; // 上/下麦按钮
    private ImageView ivMicStatus;

    private TextView tvValidDate;
    private TextView tvGuardedTime;
    private ImageView ivSkipWrapper;

    // 数据属性
    private String userId;
    private String homeId;
    /**
     * The tier this page shows. Its type id is compared with the user's current guard id, with the
     * seated user's guard type and with the tier constants below.
     */
    private GuardInfo.GuardItem guardInfo;
    /**
     * Id of the user's active guard tier, where 0 means none, as the checks in the constructor and
     * the pay button treat it.
     */
    private int currentGuardId;
    private boolean isCurrentGuard;
    private boolean isOpenedGuard;
    /**
     * True when the user holds a guard and this page's type id is larger, e.g. current 1 and page
     * 3. Together with isOpenedGuard it gates refreshUpMicState.
     */
    private boolean canUpgrade;
    private int guardDays;
    private String pageTitle;

    // 回调接口
    private GuardActionListener actionListener;

    /**
     * The option the pay button charges for. setupOptions starts it at the first option and taps
     * in the option list replace it; it stays null while the tier has no options.
     */
    private GuardInfo.GuardItem.GuardOption selectedOption;
    /**
     * The latest option popup, kept so a tapped row can dismiss it; each tap on the price row
     * replaces it with a new one.
     */
    private ListDialog<GuardInfo.GuardItem.GuardOption> optionDialog;
    private RoomView room;
    private RoomInfo.SeatUser ownerInfo;

    // 守护类型常量
    public final int typeGold = 1;
    public final int typeSilver = 2;
    public final int typeBronze = 3;

    // UI文本常量

    private final String textDownMic = "下麦";
    private final String textUpMic = "上守护麦位";

    /**
     * Callbacks the owner implements; they receive this page's tier type id or the chosen option,
     * and nothing is sent while no listener is set.
     */
    public interface GuardActionListener {
        void onPurchase(GuardInfo.GuardItem.GuardOption option);
        void onDownMic(int geardId);
        void onUpMicRequested(int geardId);
    }

    /**
     * Derives every per-tier flag once from the shared GuardInfo result, so later changes to that
     * result show only on a newly built page.
     */
    public SubGuardPrivilegeView(@NonNull Context context, GuardInfo.GuardItem guardItem,
                                 GuardInfo guardInfoResult, RoomInfo.SeatUser ui, RoomInfo.SeatUser ownerInfo, RoomView room) {
        this(context, null);
        this.ownerInfo = ownerInfo;
        this.room = room;
        // Kept hidden until onLazyLoad has styled and wired the views, so the page never shows
        // layout defaults.
        setVisibility(INVISIBLE);
        // 初始化数据
        this.pageTitle = String.format("%s守护", guardItem.getName());
        this.guardInfo = guardItem;
        this.userId = ui.getUserId();
        this.homeId = ui.getHomeId();
        this.currentGuardId = guardInfoResult.getCurrentGuardId();
        // Example: a current guard id of 2 makes only the page with type id 2 the current guard,
        // and only that page gets an enabled seat button.
        this.isCurrentGuard = guardItem.getTypeId() == guardInfoResult.getCurrentGuardId();
        this.guardDays = guardInfoResult.getGuardDays();
        // Held means the tier's type id is in the user's opened list. This selects the renew
        // wording and shows the expiry and days rows.
        this.isOpenedGuard = guardInfoResult.getOpenedGuardIds().contains(guardItem.getTypeId());
        this.canUpgrade = currentGuardId != 0 && currentGuardId < guardItem.getTypeId();

    }

    /**
     * Looks up each child view once; the six-argument constructor chains here first, so these
     * fields are set before any setup method runs.
     */
    public SubGuardPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        ivPrivilegeImg = (ImageView) findView(R.id.iv_privilege_img);
        ivPrivilege = (ImageView) findView(R.id.iv_privilege);
        tvTime = (TextView) findView(com.bobmiyu.kjnet.R.id.tv_time);
        tvPrice = (TextView) findView(R.id.tv_price);
        btnAction = (CommonButton) findView(R.id.common_button_action);
        tvRenewalSummary = (TextView) findView(R.id.tv_renewal_valid_summary);
        tempLayout = (LinearLayout) findView(R.id.ll_temp_1);


        // 麦位相关视图初始化

        btnUpMic = (CommonButton) findView(R.id.common_button_up_mic);
        ivMicStatus = (ImageView) findView(R.id.iv_mic_status);


        tvValidDate = (TextView) findView(R.id.tv_valid_date);
        tvGuardedTime = (TextView) findView(R.id.tv_guarded_time);
        ivSkipWrapper = (ImageView) findView(R.id.iv_skip_wrapper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_guard_privilege;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    /**
     * 根据守护类型更新样式
     */
    private void updateStyleByType() {
        // Type ids other than the three constants match no case and keep the layout's own
        // backgrounds, colours and images.
        switch (guardInfo.getTypeId()) {

            case typeGold:
                btnUpMic.setBackgroundId(R.mipmap.ic_fmg_biggold_btn);
                btnUpMic.setTextColor(Color.parseColor("#5e3400")); // 金色文字
                ivMicStatus.setImageResource(R.drawable.selector_fm_gold_mic_status);
                btnAction.setBackgroundId(R.mipmap.ic_fmg_smallgold_btn);
                btnAction.setTextColor(Color.parseColor("#5e3400"));
                tempLayout.setBackgroundResource(R.mipmap.ic_fmg_gold_stroke_btn);
                ivPrivilegeImg.setImageResource(R.mipmap.ic_fmg_gold7_title);
                break;
            case typeSilver:
                btnUpMic.setBackgroundId(R.mipmap.ic_fmg_bigsilver_btn);
                btnUpMic.setTextColor(Color.WHITE); // 白色文字
                ivMicStatus.setImageResource(R.drawable.selector_fm_silver_mic_status);
                btnAction.setBackgroundId(R.mipmap.ic_fmg_smallsilver_btn);
                btnAction.setTextColor(Color.WHITE);
                tempLayout.setBackgroundResource(R.mipmap.ic_fmg_silver_stroke_btn);
                ivPrivilegeImg.setImageResource(R.mipmap.ic_fmg_silve7_title);
                break;
            case typeBronze:
                btnUpMic.setBackgroundId(R.mipmap.ic_fmg_bigbronze_btn);
                btnUpMic.setTextColor(Color.WHITE);
                ivMicStatus.setImageResource(R.drawable.selector_fm_bronze_mic_status);
                btnAction.setBackgroundId(R.mipmap.ic_fmg_smallbronze_btn);
                btnAction.setTextColor(Color.WHITE);
                tempLayout.setBackgroundResource(R.mipmap.ic_fmg_cu_stroke_btn);
                ivPrivilegeImg.setImageResource(R.mipmap.ic_fmg_bronze7_title);
                break;
        }


    }

    /**
     * 设置麦克风开关
     */
    private void setupMicToggle() {
        // Without a room, the mic icon keeps its layout state and gets no click handler.
        if (room != null) {
            ivMicStatus.setSelected(room.getLiveConfig().isMicEnable());
            ivMicStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the icon first and passes the new value to setLiveState, so the icon
                    // and the room match. After destroy clears room, a tap only changes the icon.
                    v.setSelected(!v.isSelected());
                    if (room != null)
                        room.setLiveState(v.isSelected());
                }
            });
        }
    }

    /**
     * 设置按钮点击事件
     */
    private void setupPayButton() {
        // Only tiers the user already holds get the skip wrapper shortcut and the renew wording;
        // other tiers get the open wording and the wrapper is removed from the layout.
        if (isOpenedGuard) {
            ivSkipWrapper.setVisibility(View.VISIBLE);
            ivSkipWrapper.setOnClickListener(v -> RouterBaseManager.navigateWithObject(this.getContext(), "", 65, DataItem.ofType(1)));
            btnAction.setText("续费守护");
        } else {
            ivSkipWrapper.setVisibility(View.GONE);
            btnAction.setText("开通守护");
        }
        // Reads selectedOption at tap time, so a choice made later in the option list is the one
        // confirmed; with no option the tap does nothing.
        btnAction.setOnClickListener(v -> {
            if (selectedOption != null) {
                CharacterHelper builder = new CharacterHelper();
                builder.appendColorSpan("即将支付", Color.BLACK);
                builder.appendColor(selectedOption.getPrice(), Color.parseColor("#9685f8"));
                builder.appendColor("钻石购买\n", Color.BLACK);
                builder.appendColor(pageTitle, Color.BLACK);
                builder.appendColor(String.format("x%s", selectedOption.getValidity()), Color.BLACK);
                // Adds a warning line when this tier is not held, the user has a guard and this
                // page's type id is below the current one, e.g. current 3 and page 1.
                if (!isOpenedGuard && currentGuardId != 0 && guardInfo.getTypeId() < currentGuardId) {
                    builder.appendColorSize("\n\n升级守护将覆盖您当前的守护时长", Color.parseColor("#ff6060"), R.dimen.font_sp_10);
                }

                // Nothing is bought at this point. Only the confirm button forwards the option,
                // and cancelling leaves all state unchanged.
                DialogManager.showConfirmSpannable(this.getFragmentManager(), builder.getBuilder(), "取消", "确定支付", 0, new ConfirmDialogFragment.ConfirmListenerAdapter() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        super.onConfirm(dialog);
                        if (actionListener != null) {
                            actionListener.onPurchase(selectedOption);
                        }
                    }
                });


            }
        });

    }

    /**
     * 设置上麦按钮
     */
    private void setupUpMicButton() {
        // 设置初始状态
        btnUpMic.setEnabled(isCurrentGuard);
        // Only the current tier's seat button is enabled. The others are dimmed to 30% opacity but
        // still get the handler below.
        btnUpMic.setAlpha(isCurrentGuard ? 1.0f : 0.3f);

        btnUpMic.setOnClickListener(v -> {
            String currentText = btnUpMic.getText();
            // The request sent depends on the text refreshUpMicState last wrote; if the text
            // matches neither label, the click does nothing.
            if (textDownMic.equals(currentText)) {
                // 下麦操作
                if (actionListener != null) {
                    actionListener.onDownMic(guardInfo.getTypeId());
                }
            } else if (textUpMic.equals(currentText)) {

                //上麦操作
                if (actionListener != null) {
                    actionListener.onUpMicRequested(guardInfo.getTypeId());
                }
            }
        });


        // Expiry and guarded days show only for held tiers. guardDays comes from the shared
        // result, so every held tier shows the same count. INVISIBLE keeps the rows' space in the
        // layout.
        if (isOpenedGuard) {

            tvValidDate.setText(String.format("有效期至: %s", guardInfo.getEndTime()));
            tvGuardedTime.setText(String.format("已守护: %s天", guardDays));
            CommonUtils.setViewsVisibility(View.VISIBLE, tvValidDate, tvGuardedTime);// 让视图可见
        } else {
            CommonUtils.setViewsVisibility(View.INVISIBLE, tvValidDate, tvGuardedTime);
        }


        refreshUpMicState();
    }

    /**
     * widthPercent sets the button's share of the constraint width and takes effect only when the
     * button sits in a ConstraintLayout. The mic icon's visibility is applied either way.
     */
    private void updateMicButtonLayout(float widthPercent, int micStatusVisibility) {
        // 更新麦位按钮的约束比例
        ViewGroup.LayoutParams params = btnUpMic.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).matchConstraintPercentWidth = widthPercent;
            btnUpMic.setLayoutParams(params);
        }

        // 设置麦位状态图标的可见性
        ivMicStatus.setVisibility(micStatusVisibility);
    }

    /**
     * 设置特权图片
     */
    private void setupImage() {
        String url = guardInfo.getDescImg();
        // Height follows the screen width at a fixed ratio, e.g. 1080 px / 4.46 gives 242 px after
        // truncation.
        int imgHeight = (int) (CommonUtils.getScreenWidthDefault() / 4.46f);
        ViewGroup.LayoutParams layoutParams = ivPrivilege.getLayoutParams();
        layoutParams.height = imgHeight;
        ivPrivilege.setLayoutParams(layoutParams);
        ivPrivilege.setVisibility(View.VISIBLE);
        CommonUtils.loadImage(getContext(), url, ivPrivilege, 0);
    }


    /**
     * 刷新选中价格
     */
    private void refreshSelectedPrice() {
        // When nothing is selected, it only logs and leaves the time and price text as they were.
        if (selectedOption == null) {
            LogUtils.info("BaseView", "setSelectPriceInfo: option == null");
            return;
        }
        tvTime.setText(String.format("%s天", selectedOption.getValidity()));
        tvPrice.setText(selectedOption.getPrice());

    }

    /**
     * 设置价格选项
     */
    private void setupOptions() {
        List<GuardInfo.GuardItem.GuardOption> options = guardInfo.getOptions();
        // With an empty list, no option is preselected, so the price row keeps its layout text and
        // the pay button does nothing. The row still opens a list, which is empty.
        if (options.size() > 0) {
            selectedOption = options.get(0);
            refreshSelectedPrice();
        }
        tempLayout.setOnClickListener(v -> showOptionsDialog(v, options));
    }

    /**
     * 显示价格选项对话框
     */
    private void showOptionsDialog(View v, List<GuardInfo.GuardItem.GuardOption> options) {
        // Builds a fresh adapter and dialog on every tap from the list captured in setupOptions;
        // each row shows days and price.
        CommonAdapter<GuardInfo.GuardItem.GuardOption> adapter = CommonAdapter.createList(getContext(), R.layout.view_item_textview_1_guard_price, options, new StreamBinder<GuardInfo.GuardItem.GuardOption>() {
            @Override
            public void bind(SparseViewHolder holder, GuardInfo.GuardItem.GuardOption option, int position) throws IOException {

                TextView itemCount = (TextView) holder.findChildView(R.id.item_count);
                TextView itemTitle = (TextView) holder.findChildView(R.id.item_title);

                itemCount.setText(String.format("%s天", option.getValidity()));
                itemTitle.setText(option.getPrice());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the shared selection and the price row, then closes the dialog
                        // stored in optionDialog.
                        selectedOption = option;
                        refreshSelectedPrice();
                        if (optionDialog != null) optionDialog.dismiss();
                    }
                });
            }
        });
        optionDialog = new ListDialog<>(getTempActivity(), adapter);
        optionDialog.refresh();
        optionDialog.showPopupWindow(v);
    }

    /**
     * 刷新麦位状态
     */
    public void refreshUpMicState() {
        // Only held or upgradable tiers get a seat label; other tiers keep whatever the button
        // already shows. Early returns on a missing room, helper or seat user also leave the label
        // unchanged.
        if (isOpenedGuard || canUpgrade) {
            if (room == null) return;
            RoomUserStateHelper roomUserStateHelper = room.getSeatDialog();
            if (roomUserStateHelper == null)
                return;
            if (roomUserStateHelper.isOnPlace()) {
                RoomInfo.SeatUser currentSeatUser = roomUserStateHelper.getCurrentSeatUser();
                if (currentSeatUser == null)
                    return;
                // The user is seated with this tier's guard type, so the page offers the down
                // label on a narrower 0.6 button and shows the mic icon. Seated with another type
                // gets the up label at 0.7 with the icon gone.
                if (currentSeatUser.getGuardTypeId() == guardInfo.getTypeId()) {
                    btnUpMic.setText(textDownMic);
                    updateMicButtonLayout(0.6f, View.VISIBLE);
                } else {
                    btnUpMic.setText(textUpMic);
                    updateMicButtonLayout(0.7f, View.GONE);
                }
            } else {
                // Not seated at all is handled the same way as seated with another tier.
                btnUpMic.setText(textUpMic);
                updateMicButtonLayout(0.7f, View.GONE);
            }

        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // With room cleared, the mic handler and refreshUpMicState skip their room calls after
        // teardown.
        room = null;

    }

    @Override
    public void onLazyLoad() {
        // Runs when the pager asks for the page. Every step reads fields stored by the
        // six-argument constructor, and the page becomes visible only after all of them.
        updateStyleByType();
        setupImage();
        setupPayButton();
        setupUpMicButton();
        setupMicToggle();
        setupOptions();
        setVisibility(VISIBLE);
    }

    /**
     * 设置行为监听器
     */
    public void setActionListener(GuardActionListener listener) {
        this.actionListener = listener;
    }
}
