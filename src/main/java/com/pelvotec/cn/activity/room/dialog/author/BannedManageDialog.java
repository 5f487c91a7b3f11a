/*
 * A bottom dialog with a blurred backdrop that lists a room's banned users on two tabs: users
 * banned from chatting and users banned from the mic. setDialogArgs has to run before the view
 * exists, because onViewCreated copies roomId into both pages and each page reads banType when it
 * loads. Each page chooses its list endpoint from a mode taken from its tab title, loads rows in
 * pages through PagingHelper, and binds them with BannedUserBinder. When the ban type allows
 * removal, tapping a row opens a confirm dialog; on confirm, the matching cancel endpoint is
 * called and the row is removed from that page's adapter.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.GenderView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.BlurUtils;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.message.user.AuthorItem;

import io.reactivex.Observable;
import eightbitlab.com.blurview.BlurView;

import java.io.IOException;
import java.util.List;

/**
 * 房间内：封禁管理弹窗，包含禁言与禁麦列表
 */
public class BannedManageDialog extends BaseDialogFragment {
    /**
     * Set only by setDialogArgs. It is copied into each page when the view is created, and
     * RemoveCallback also reads it directly when it cancels a ban.
     */
    String roomId;
    private boolean flag;
    /**
     * Read when a page loads to decide whether rows can be removed; only 1, 2 and 8 enable
     * removal.
     */
    private int banType;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MTabPagerView tabPagerView = view.findViewById(R.id.m_tab_pager_view);
        //设置模糊弹窗层
        BlurView blurView = view.findViewById(R.id.blur_view);
        BlurUtils.applyBlur(blurView);
        // The dialog title is built in code and placed left of the tab strip, with white 16sp text
        // and 10dp padding converted to pixels.
        TextView textView = new TextView(getContext());
        textView.setText("封禁管理");
        textView.setTextColor(Color.WHITE);  // 设置文本颜色为白色
        int padding = CommonUtils.dpToPxInt(10); // 将10dp转换为像素
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabPagerView.addLeftViewWrapped(textView, false);
        // The tab titles also act as mode keys: BannedListPage compares its name with the chat-ban
        // title. Changing this text without changing that check would make the first tab load the
        // mic list.
        BannedListPage mutePage = new BannedListPage(getContext(), "禁言", roomId);
        BannedListPage micPage = new BannedListPage(getContext(), "禁麦", roomId);
        tabPagerView.setTabModeFixed();
        //tabLayout 靠右
        tabPagerView.setTabGravity(Gravity.END);
        // The order of the arguments sets the tab order, so the chat-ban list is the first tab.
        tabPagerView.setPageViewsSimple(mutePage, micPage);
        tabPagerView.setTitleRoundTabsDefault(false, R.color.selector_radio_font_color_3_select,R.drawable.shape_transparent,-2, 0,0, 0, 0);
    }

    /**
     * Call this before the dialog is shown. roomId is read once in onViewCreated, while banType is
     * read again each time a page first loads.
     */
    public void setDialogArgs(String roomId, int banType, boolean flag) {
        this.roomId = roomId;
        this.banType = banType;
        this.flag = flag;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        return 0.7f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_banned_manage;
    }

    class BannedListPage extends MPagerSub1View {
        CommonAdapter<AuthorItem> adapter;
        private final MListView listView;
        private String roomId;
        /**
         * 1 selects the chat-ban endpoints and 2 the mic-ban endpoints; the muteTab and micTab
         * constants carry the same values.
         */
        int mode;
        //禁言 1  禁麦2
        public final int muteTab = 1;
        public final int micTab = 2;

        public BannedListPage(Context context, String name, String roomId) {
            super(context, name);
            this.roomId = roomId;
            listView = findViewById(R.id.rv_list);
            // The title "禁言" gives mode 1; "禁麦", or any other title, falls through to mode 2.
            if ("禁言".equals(name)) {
                mode = 1;
            } else {
                mode = 2;
            }

        }

        /**
         * Creates the adapter and attaches the paging listener. adapter stays null until this
         * runs, and RemoveCallback reaches it through page.adapter.
         */
        @Override
        public void onLazyLoad() {
            boolean canBanType = false;
            // Any other banType, including the default 0 when setDialogArgs was never called,
            // hides the remove label and makes row taps do nothing.
            if (BannedManageDialog.this.banType == 1
                    || BannedManageDialog.this.banType == 2
                    || BannedManageDialog.this.banType == 8) {
                canBanType = true;
            }
            adapter = CommonAdapter.createList(getContext(), R.layout.view_item_room_banned_user_list,
                    AuthorItem.class, new BannedUserBinder(this, canBanType));
            listView.addAdapters(adapter);
            adapter.bindPageListener(new PagingHelper.PageListener() {
                @Override
                public void onPageLoad(PagingHelper pageLoader) {
                    Observable observable;
                    // The endpoint is picked on every page request, so both pages share this
                    // listener code but hit different lists.
                    if (mode == 1) {
                        observable = ApiHolder.getGuildDetailApi().forbiddenWordsList(roomId, pageLoader);
                    } else {
                        observable = ApiHolder.getGuildDetailApi().getForbiddenMicList(roomId, pageLoader);
                    }
                    observable.compose(ResponseTransformers.transformPagedList(getContext(), pageLoader))
                            .subscribe(new SimpleObserver<List<AuthorItem>>() {
                                @Override
                                public void onNext(@NonNull List<AuthorItem> list) {
                                    adapter.updateItems(list);
                                }
                            });
                }
            });
        }
        @Override
        public int getLayoutId() {
            return R.layout.view_common_list;
        }

        class BannedUserBinder implements StreamBinder<AuthorItem> {
            final BannedListPage page;
            final boolean canRemove;

            BannedUserBinder(BannedListPage page, boolean canRemove) {
                this.page = page;
                this.canRemove = canRemove;
            }

            @Override
            public void bind(SparseViewHolder holder, AuthorItem item, int position) throws IOException {
                CircleImageView civHeadPortrait = holder.findChildView(R.id.civ_head_portrait);
                TextView tvName = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                GenderView genderView = holder.findChildView(R.id.gender_view);

                TextView tvSet = holder.findChildView(R.id.tv_set);
                TextView tvBanTime = holder.findChildView(R.id.tv_ban_time);

                ImageView levelIcon = holder.findChildView(R.id.level_icon);
                CommonUtils.loadImage(page.getContext(), item.getGradeIcon(), levelIcon);

                CommonUtils.loadImage(page.getContext(), item.getAvator(), civHeadPortrait);
                // The local remark stored for this user id is shown in place of the nickname. The
                // nickname is the fallback when the remark is null or empty, since
                // TextUtils.isEmpty treats both as empty.
                tvName.setText(TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())))
                        ? item.getNickname() : DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())));
                genderView.setCheckedByValue(item.getSex(), item.getAge());
                String userId = item.getUserId();
                // The unban time from the item is shown exactly as received, after a fixed label.
                tvBanTime.setText(String.format("解封时间: %s", item.getForbiddenTime()));
                // INVISIBLE rather than GONE keeps the label's space, so rows line up the same
                // whether or not removal is allowed.
                tvSet.setVisibility(canRemove ? View.VISIBLE : View.INVISIBLE);
                // The listener is attached to every row; the canRemove check happens inside
                // onClick instead.
                holder.itemView.setOnClickListener(new RemoveClickListener(this, userId, item));
            }

            class RemoveClickListener implements View.OnClickListener {
                final BannedUserBinder binder;
                final String userId;
                final AuthorItem item;

                RemoveClickListener(BannedUserBinder binder, String userId, AuthorItem item) {
                    this.binder = binder;
                    this.userId = userId;
                    this.item = item;
                }

                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {
                    // Without removal rights a tap is ignored and no confirm dialog opens.
                    if (!binder.canRemove) return;

                    // RemoveCallback is given this listener so it can reach the user id, the item
                    // and the owning page once the user confirms.
                    DialogManager.showConfirmWithIconAndTexts(binder.page.getFragmentManager(), "确认是否移除?",
                            R.drawable.shape_round_main_color_m, "取消", "确认",
                            new RemoveCallback(this));

                }

                class RemoveCallback extends ConfirmDialogFragment.ConfirmListenerAdapter {
                    final RemoveClickListener clickListener;

                    RemoveCallback(RemoveClickListener listener) {
                        this.clickListener = listener;
                    }

                    /**
                     * The signature matches an RxJava Consumer, which may throw Exception. The
                     * emitted response t is ignored; only the local item is removed.
                     */
                    private void removeItem(AuthorItem item, Object t) throws Exception {
                        clickListener.binder.page.adapter.removeItem(item);
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        Observable observable;
                        // The cancel endpoint follows the page mode, so cancelling on the mic tab
                        // lifts the mic ban only.
                        if (clickListener.binder.page.mode == 1) {//禁言
                            observable = ApiHolder.getGuildDetailApi().cancelForbiddenWord(BannedManageDialog.this.roomId, clickListener.userId);
                        } else {//禁麦
                            observable = ApiHolder.getGuildDetailApi().cancelForbiddenMic(BannedManageDialog.this.roomId, clickListener.userId);
                        }
                        // The returned Disposable is not kept, which is why CheckResult is
                        // suppressed. The row leaves the adapter only when the call emits a value.
                        observable.compose(ResponseTransformers.defaultTransformer())
                                .subscribe(o -> removeItem(clickListener.item, o));
                    }
                }
            }
        }
    }
}
