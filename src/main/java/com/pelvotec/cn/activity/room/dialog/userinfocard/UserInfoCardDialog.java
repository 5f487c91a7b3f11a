/*
 * Shows a full-width bottom card with a user's profile, gift wall and an action menu. setData must
 * supply the profile and data source before the view is created. onViewCreated finds the views and
 * fills them through bindUserInfo, which also starts the gift wall request. When the menu is
 * enabled, it then asks for the user's room info asynchronously. When that arrives, showActionMenu
 * builds a BottomMenuUtils, collects its items into menuItems and lays them out in a four-column
 * grid. Selecting an action dismisses the card and then dispatches on the action's label:
 * navigation, chat, report, the external reward listener, or a follow or unfollow request.
 */
package com.pelvotec.cn.activity.room.dialog.userinfocard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.popup.sub.MenuItemView3;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.item.model.ItemModel;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.TitledAdapter;
import com.ixrivex.common_data.view.list.binder.ContainerBinder;
import com.ixrivex.common_data.view.list.binder.ViewBinder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.report.ReportActivity;
import com.pelvotec.cn.activity.room.dialog.pk.BottomMenuUtils;
import com.pelvotec.cn.activity.user.view.GiftWallAdapter2;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.message.room.user.RoomInfo;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;
import com.pelvotec.cn.tools.view.user.UserLabelView;
import com.pelvotec.cn.user.profile.GiftWallModel;
import com.pelvotec.cn.user.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class UserInfoCardDialog extends BaseDialogFragment {


    /**
     * Called only for the reward action, with this dialog and the user's id, so it must be set
     * whenever that action can be chosen.
     */
    public interface UserCardActionListener {
        void onActionSelected(DialogFragment d, String userId);
    }


    /**
     * When false, no room info is requested and the menu stays empty. It takes effect only if set
     * before onViewCreated.
     */
    private boolean menuEnabled = true;
    private MListView menuList;
    /**
     * Supplies the room API used in onViewCreated and is passed to BottomMenuUtils. With null,
     * buildMenuItems leaves the menu empty.
     */
    private RoomMidListenerImpl dataSource;
    private BottomMenuUtils actionMenu;
    private UserCardActionListener actionListener;
    private UserProfile userInfo;
    private TextView reportText;
    private ImageView businessCardPlaceholder;
    private UserImageSvgaView avatarView;
    private UserImageSvgaView businessCardView;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView numberText;
    private UserLabelView labelView;
    private TextView signatureText;
    private LinearLayout bottomLayout;
    private RecyclerView giftListView;
    private TextView giftCountText;
    private GiftWallAdapter2 giftAdapter;
    /**
     * Same text as the literal compared in onAction's follow branch.
     */
    public final String folloW_TEXT = "关注";
    /**
     * Same text as the literal compared in onAction's unfollow branch.
     */
    public final String unfollowW_TEXT = "已关注";
    /**
     * A single list reused across rebuilds and handed to the grid adapter.
     */
    private ArrayList<ItemModel> menuItems = new ArrayList<>();

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_user_info_card;
    }

    @Override
    public float getWidthPercent() {
        return 1.0F;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    private void showActionMenu(RoomInfo roomInfo) throws Exception {
        // A new menu helper is built for each room info response, and buildMenuItems reads its
        // item factories.
        actionMenu = new BottomMenuUtils();
        actionMenu.init(dataSource, roomInfo, userInfo, new BottomMenuUtils.ActionListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onAction(String actionName) {
                // Dismissal happens before any branch runs, so labels that match no branch simply
                // close the card, and follow toasts appear after the card is gone.
                dismissAllowingStateLoss();
                if (actionName.equals("主页")) {
                    RouterBaseManager.navigateAndGetWithPairs("/module/PersonHomeActivity", Pair.create("user_id", userInfo.getUserId()));
                } else if (actionName.equals("私信")) {
                    ImHelper.getInstance().openP2pChat(getContext(), userInfo.getUserId());
                } else if (actionName.equals("举报")) {
                    // The report screen takes an int id, so the user id string must be numeric.
                    ReportActivity.Companion.start(getContext(), Integer.parseInt(userInfo.getUserId()));
                } else if (actionName.equals("打赏")) {
                    actionListener.onActionSelected(UserInfoCardDialog.this, userInfo.getUserId());
                } else if (actionName.equals("关注")) {
                    // Only the success result is handled here, and it shows a toast.
                    ApiHolder.getSharedApi().followUser(String.valueOf(userInfo.getUserId())).compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object resp) throws Exception {
                            showToast3("关注成功");
                        }
                    });
                } else if (actionName.equals("已关注")) {
                    ApiHolder.getSharedApi().unfollowUser(userInfo.getUserId()).compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object unfollowResp) throws Exception {
                            showToast3("已取消关注");
                        }
                    });
                }
            }
        }, getFragmentManager());
        // Must run after actionMenu is assigned, because buildMenuItems calls its item methods.
        setupMenuList(menuList);
    }

    /**
     * Tapping report opens the report screen for the numeric uid and then closes the card.
     */
    private void bindReport(String uid, View.OnClickListener onClickListener) {
        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.Companion.start(getContext(), Integer.parseInt(uid));
                dismissAllowingStateLoss();
            }
        });
    }

    private void addMenuItem(ItemModel item) {
        // Null items are skipped, so the grid can have fewer than four entries. The default
        // picture resource is cleared before an item is added.
        if (item == null) return;
        item.setDefaultPicRes(0);
        menuItems.add(item);
    }

    private void buildMenuItems() {
        // Clearing first keeps a rebuild from duplicating entries. The four add calls fix the grid
        // order: home page, message, follow, reward.
        menuItems.clear();
        if (dataSource == null) return;
        addMenuItem(actionMenu.homePageItem());
        addMenuItem(actionMenu.privateMessageItem());
        addMenuItem(actionMenu.followItem());
        addMenuItem(actionMenu.rewardItem());
    }

    private void bindUserInfo() {
        String userId = userInfo.getUserId();
        String icon = userInfo.getAvator();
        String name = userInfo.getNickname();
        String number = userInfo.getNumber();
        int age = userInfo.getAge();
        int gender = userInfo.getSex();
        String level = userInfo.getGradeIcon();
        String signature = userInfo.getSignature();
        userInfo.isFollowed();
        // getBusinessCard must be non-null. An empty value shows the placeholder image instead of
        // the animated card.
        if (userInfo.getBusinessCard().isEmpty()) {
            businessCardPlaceholder.setVisibility(View.VISIBLE);
            businessCardView.setVisibility(View.GONE);
        } else {
            businessCardPlaceholder.setVisibility(View.GONE);
            businessCardView.setVisibility(View.VISIBLE);
            businessCardView.setFrameUrl(userInfo.getBusinessCard());
        }
        // The frame is set only for a non-empty value; otherwise the view keeps whatever it had.
        if (!userInfo.getAvatar().isEmpty()) {
            avatarView.setFrameUrl(userInfo.getAvatar());
        }


        // The icon from getAvator goes into the circular image, which is separate from the
        // getAvatar frame above.
        CommonUtils.loadImage(getContext(),icon,avatarImage);


        View.OnClickListener clickHeadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterBaseManager.navigateAndGetWithPairs("/module/PersonHomeActivity", Pair.create("user_id", userId));
                dismissAllowingStateLoss();
            }
        };
        avatarImage.setOnClickListener(clickHeadListener);
        // A locally stored remark for this user takes precedence over the nickname.
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(userInfo.getUserId())))) {
            nameText.setText(CommonUtils.nullToEmpty(name));
        } else {
            nameText.setText(DbHelper.getRemarkByUserId(String.valueOf(userInfo.getUserId())));
        }
        numberText.setText(CommonUtils.nullToEmpty(number));
        labelView.bindWithNameplate(gender, age, level, userInfo.getNobleId(), userInfo.getNameplate());
        signatureText.setText(CommonUtils.nullToEmpty(signature));
        // For the current user the bottom area is hidden but keeps its space, and report is not
        // bound.
        if (DbHelper.isCurrentUser(userId)) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            bindReport(userId, clickHeadListener);
        }
        // The gift wall is requested for every user, including the current one, and the id must
        // parse as an int.
        loadGiftList(Integer.parseInt(userId));

    }

    private void setupMenuList(MListView m_list_view) {
        buildMenuItems();

        // Four columns with a 5 dp vertical gap between rows.
        GridLayoutHelper gridLayoutHelper = LayoutHelperFactory.createBaseGridHelper(4, 0);
        gridLayoutHelper.setVGap(CommonUtils.dpToPxInt(5));

        m_list_view.addAdapters(TitledAdapter.createWithInitializerAndList(getContext(),
                MenuItemView3.class,
                menuItems,
                gridLayoutHelper,
                new ContainerBinder<MenuItemView3>() {
                    @Override
                    public void bind(@NonNull ViewGroup adapter, MenuItemView3 view, int position) {
                        // Styling applied to each item view container: a 14 dp centred icon and
                        // white title.
                        view.setIconSquareSize(CommonUtils.dpToPxInt(14));
                        view.setIconScaleType(ImageView.ScaleType.CENTER);
                        view.setTitleColor(Color.parseColor("#ffffff"));
                    }
                },
                new ViewBinder<MenuItemView3, ItemModel>() {
                    @Override
                    public void bind(MenuItemView3 view, ItemModel item, int position) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each item carries its own listener, so this view only forwards
                                // the click.
                                item.getItemListener().onItemClick(item);
                            }
                        });
                        if (item.getIconRes() == R.mipmap.maikef_no_click_icon) {
                            view.setTitleColor(Color.parseColor("#ffffff"));
                        } else {
                            view.setTitleColor(Color.parseColor("#ffffff"));
                        }
                        // Binding the item last lets it override the defaults set above.
                        item.bindMenuItem(view);
                    }
                }

        ));
    }


    public void setActionListener(UserCardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMenuEnabled(boolean enabled) {
        this.menuEnabled = enabled;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        reportText = view.findViewById(R.id.tv_report);
        avatarImage = view.findViewById(R.id.civ_head);
        giftCountText = view.findViewById(R.id.tv_num);
        nameText = view.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        numberText = view.findViewById(R.id.tv_number);
        labelView = view.findViewById(R.id.user_label_view);
        signatureText = view.findViewById(R.id.tv_signature);
        businessCardPlaceholder = view.findViewById(R.id.room_images);
        bottomLayout = view.findViewById(R.id.ll_bottom);
        avatarView = view.findViewById(R.id.person_head);
        businessCardView = view.findViewById(R.id.room_bgsvg);
        menuList = view.findViewById(R.id.m_list_view);
        giftListView = view.findViewById(R.id.liwu_tujian_bg);
        // One row that scrolls horizontally.
        giftListView.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        // Requires userInfo from setData, and finishes before any menu work starts.
        bindUserInfo();
        if (menuEnabled) {
            // The room info arrives later; showActionMenu runs in that callback.
            dataSource.getRoomApi().getUserRoomInfo(userInfo.getUserId(), (roomInfo) -> {
                showActionMenu(roomInfo);
            });
        }

    }

    @SuppressLint("CheckResult")
    public void loadGiftList(int uid) {
        ApiHolder.getSharedApi().getGiftWall(String.valueOf(uid))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<List<GiftWallModel>>() {
                    @Override
                    public void accept(List<GiftWallModel> giftWall) throws Exception {
                        // The count is the list size, and each response replaces the adapter with
                        // a new one.
                        giftCountText.setText(giftWall.size() + "");
                        giftAdapter = new GiftWallAdapter2(getActivity(), giftWall);
                        giftListView.setAdapter(giftAdapter);
                        giftAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Stores both references; it must be called before the view is created, since onViewCreated
     * reads them right away.
     */
    public void setData(UserProfile userInfo, RoomMidListenerImpl infoDataSource) {
        this.userInfo = userInfo;
        this.dataSource = infoDataSource;
    }
}
