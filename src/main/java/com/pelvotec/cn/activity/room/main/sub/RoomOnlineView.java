/*
 * A pager page that lists a room's online users, one row per RoomUser, in a refreshable divided
 * list. Each row shows avatar, name, gender, age, noble and VIP labels, optional noble and richer
 * icons, and registration time. Whether a row's "more" button is shown depends on comparing the
 * viewer's authority in userSession with the row user's authority, together with the room-owner
 * flag from roomConfig. Tapping that button routes through showActionDialog to dispatchAction with
 * both authority values.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.GenderView;
import com.ixrivex.common_data.view.divider.ListDividers;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.noble.NobleLabelView;
import com.pelvotec.cn.activity.room.noble.VipLabelView;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.NobleIconKt;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.room.user.RoomUser;
import com.pelvotec.cn.user.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class RoomOnlineView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage {
    private static final String menuLabel1 = "踢出房间";
    private static final String menuLabel2 = "抱用户上麦";
    private static final String menuLabel3 = "设为普通管理";
    private static final String menuLabel4 = "设为接待管理";

    private static final String menuLabel5 = "取消普通管理";
    private static final String menuLabel6 = "取消接待管理";
    /**
     * Room context; the row binder reads isOwner from it to allow extra moderation on authority-2
     * users.
     */
    private final RoomView roomConfig;
    private CommonAdapter<RoomUser> adapter;
    /**
     * One shared span builder; showConfirmDialog clears it before each use, so earlier text never
     * leaks into a new prompt.
     */
    private CharacterHelper characterHelper = new CharacterHelper();
    private String pageTitle;
    @BindView(R.id.rv_list)
    MListView rvList;
    /**
     * Reused across dialog openings; showActionDialog empties it first so entries from a previous
     * user do not carry over.
     */
    private List<String> selectedItems;
    /**
     * Source of the viewing user's authority level, which the binder compares against each row's
     * authority.
     */
    private RoomInfo userSession;

    /**
     * The list and adapter are set up in the constructor, so the page can take data as soon as it
     * is built.
     */
    public RoomOnlineView(@NonNull Context context, String pageTitle, RoomView roomConfig, RoomInfo userSession) {
        super(context);
        this.pageTitle = pageTitle;
        this.selectedItems = new ArrayList<>();
        initList();
        this.roomConfig = roomConfig;
        this.userSession = userSession;
    }

    private void initList() {
        // The list is configured before the adapter is attached: full-height recycler and a white
        // refresh header.
        rvList.setRecyclerFullHeight();
        rvList.setCusRefreshHeader(R.color.white);
        // The adapter inflates view_item_room_online for each RoomUser and fills it through the
        // binder below.
        adapter = CommonAdapter.createList(getContext(), R.layout.view_item_room_online, RoomUser.class,
                new StreamBinder<RoomUser>() {
                    @Override
                    public void bind(SparseViewHolder vh, RoomUser item, int position) {

                        // A null holder is logged and skipped rather than dereferenced.
                        if (vh == null) {
                            LogUtils.verbose("BaseView", "bindViewHolder: null");
                            return;
                        }

                        CircleImageView ivHead = (CircleImageView) vh.findChildView(R.id.civ_head_portrait);
                        TextView tvName = (TextView) vh.findChildView(R.id.tv_user_name);
                        ImageView imgMore = (ImageView) vh.findChildView(R.id.img_more);
                        ImageView ivNoble = (ImageView) vh.findChildView(com.bobmiyu.kjnet.R.id.iv_noble);
                        GenderView gender = (GenderView) vh.findChildView(R.id.gender_view);
                        NobleLabelView label_noble = (NobleLabelView) vh.findChildView(R.id.label_noble);
                        VipLabelView label_view_level = (VipLabelView) vh.findChildView(R.id.label_view_level);
                        ImageView ivRicher = (ImageView) vh.findChildView(R.id.iv_attention);
                        TextView tvTime = (TextView) vh.findChildView(com.bobmiyu.kjnet.R.id.tv_time);

                        loadImage(item.getHead_img(), ivHead);

                        String nobleId = item.getNobleId();
                        // The noble icon is visible only when the noble id is non-empty and not
                        // "0"; the image is still requested for every row.
                        ViewExtensionsKt.ifShow(ivNoble, !nobleId.equals("") && !item.getNobleId().equals("0"));
                        CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(item.getNobleId()), ivNoble);
                        tvName.setText(item.getUsername());
                        // Gender, age, noble and VIP labels share the static helper, so other
                        // lists can render them the same way.
                        bindUserLabels(item, gender, label_noble, label_view_level);

                        int userAuth = userSession.getUserInfo().getAuthor();
                        int itemAuth = item.getAuthor();
                        String itemUid = item.getUid();
                        // The "more" button appears when either the viewer's authority is at most
                        // 2 and numerically smaller than the row's, or the viewer owns the room
                        // and the row has authority 2. Both cases also require that the row is not
                        // the current user and the row's authority is not 1. Example: viewer 2 and
                        // row 3 show it; viewer 2 and row 2 show it only for an owner; a row with
                        // authority 1 never shows it.
                        if (((userAuth <= 2 && userAuth < itemAuth) || (roomConfig.isOwner() && itemAuth == 2)) && !DbHelper.isCurrentUser(itemUid) && itemAuth != 1) {
                            imgMore.setVisibility(View.VISIBLE);
                            imgMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The authority values captured at bind time are passed along,
                                    // so the dialog uses the levels as they were when the row was
                                    // drawn.
                                    showActionDialog(userAuth, itemAuth, item);
                                }
                            });
                        } else {
                            // INVISIBLE keeps the button's space so rows stay aligned. The
                            // listener is cleared because a reused holder may still carry one from
                            // an earlier row.
                            imgMore.setVisibility(View.INVISIBLE);
                            imgMore.setOnClickListener(null);
                        }

                        View itemView = vh.itemView;
                        if (itemView != null) {
                            itemView.setOnClickListener(v -> {
                            });
                        }

                        // The richer icon needs both the show flag and a non-empty URL; otherwise
                        // it is GONE and takes no space.
                        if (item.isShowRicherIcon() && !isEmptyText(item.getRicher_icon())) {
                            loadImage(item.getRicher_icon(), ivRicher);
                            ivRicher.setVisibility(View.VISIBLE);
                        } else {
                            ivRicher.setVisibility(View.GONE);
                        }

                        String regTime = item.getRegtime();
                        // Null or empty registration time becomes an empty string, so a reused row
                        // never shows a previous user's time.
                        tvTime.setText(TextUtils.isEmpty(regTime) ? "" : regTime);
                    }
                });
        rvList.addAdaptersWithDecoration(ListDividers.thinDivider(getContext()), adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_list;
    }

    /**
     * Static and typed on UserProfile, so any profile subtype, such as RoomUser here, can fill the
     * shared label views. Noble and VIP labels are shown only for values above zero; the noble
     * label also receives the expiry flag.
     */
    public static void bindUserLabels(final UserProfile bean, GenderView gender, NobleLabelView label_noble, VipLabelView label_view_level) {
        gender.setCheck(AppConstants.Gender.isMale(bean.getSex()));
        gender.setText(String.valueOf(bean.getAge()));

        if (bean.getNoble_id() > 0) {
            label_noble.setVisibility(View.VISIBLE);
            label_noble.setLevel(bean.getNoble_id(), bean.isExpire());
        } else {
            label_noble.setVisibility(View.GONE);
        }

        if (bean.getVip_level() > 0) {
            label_view_level.setVisibility(View.VISIBLE);
            label_view_level.setVipLevel(bean.getVip_level());
        } else {
            label_view_level.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the selection, then passes the viewer and row authority, whether the row's noble id
     * is a valid level, and the uid to dispatchAction; it returns early if nothing was selected.
     */
    private void showActionDialog(int userAuth, int itemAuth, RoomUser item) {
        selectedItems.clear();

        dispatchAction(userAuth, itemAuth, ((AppConstants.NobleLvl) null).isValidLevel(item.getNoble_id()), item.getUid());

        if (selectedItems.size() == 0) return;
    }

    /**
     * Builds the confirm prompt as fixed text around the user name, which is colored black, using
     * the shared helper after clearing it.
     */
    private void showConfirmDialog(RoomUser item) {
        String userName = item.getUsername();
        String userId = item.getUid();

        characterHelper.clear();
        characterHelper.append("确定抱");
        characterHelper.appendColorSpan(userName, getColorValue(R.color.black));
        characterHelper.append("上麦吗?");

    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    private void dispatchAction(int userAuth, int itemAuth, boolean isNobleExist, String itemUid) {
    }

    @SuppressLint("CheckResult")
    private void handleAction(String action, String ownerUserId, RoomUser item) {
    }

    @Override
    public void onLazyLoad() {

    }

}
