/*
 * Shows a paged list of PK applications for the current mic room. Each row shows the room avatar,
 * name, ID, creation time and tag, plus an action button whose text and background follow the
 * application's state. loadList binds a page listener that fetches each page with the presenter's
 * mic name and feeds the adapter, and onLazyLoad triggers it. Accept and refuse clicks call the
 * guild API, then change the row in memory and redraw the adapter instead of reloading.
 * resetPageIfNeeded and the page callback share scrollOnRefresh, so a reset made while the mic is
 * open scrolls the next refreshed page to the top.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.view.RxView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.TimeUtil;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.MicPanelView;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.entity.message.pk.PkApplyInfo;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApplyPkView extends MPagerSub1View {
    @BindView(R.id.rv_list)
    MListView mListView;

    /**
     * Set from the mic-open state by resetPageIfNeeded and cleared after the next refreshed page,
     * so the jump to the top happens at most once per reset.
     */
    private boolean scrollOnRefresh;
    /**
     * Source of the mic name sent as the room argument of every list, accept and refuse request.
     */
    private MicPanelView presenter;
    private CommonAdapter<PkApplyInfo> adapter;

    public ApplyPkView(Context context, String title, MicPanelView presenter) {
        super(context, title);
        // initList runs before presenter is assigned, so list setup must not read presenter.
        initList();
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_list;
    }

    private void initList() {
        mListView.setRecyclerFullHeight();
        // The empty-list status is set before the adapter is attached, and the adapter also gets a
        // placeholder image.
        mListView.showStatus(R.mipmap.ic_launcher, "暂无PK申请");
        adapter = getM1Adapter();
        mListView.addAdapters(adapter);
        adapter.showPlaceholder(R.mipmap.ic_launcher);
    }

    @SuppressLint("CheckResult")
    public CommonAdapter<PkApplyInfo> getM1Adapter() {

        // Every row of the item layout is filled by bindItem.
        return CommonAdapter.createList(getContext(), R.layout.view_item_apply_pk, PkApplyInfo.class, (viewHolder, info, position) -> {
            bindItem(viewHolder, info, position);
        });
    }

    private void bindItem(SparseViewHolder viewHolder, PkApplyInfo info, int position) throws IOException {
        // 绑定
        ImageView ivRoomImg = viewHolder.itemView.findViewById(R.id.item_room_img);
        TextView roomName = viewHolder.itemView.findViewById(R.id.item_room_name);
        ImageView roomLabelView = viewHolder.itemView.findViewById(R.id.room_label_view);
        TextView roomId = viewHolder.itemView.findViewById(R.id.item_room_id);
        TextView pkTime = viewHolder.itemView.findViewById(R.id.pk_time);
        CommonUtils.loadImage(getContext(), info.getHomeHead(), ivRoomImg);

        roomName.setText(info.getHomeName());
        roomId.setText(String.format("ID：%s", info.getHomeNumber()));
        pkTime.setText(TimeUtil.formatStringTime(info.getCreateTime()));

        CommonUtils.loadImage(getContext(), info.getTagUrl(), roomLabelView, 0);
        // 状态
        TextView commentBtn = viewHolder.itemView.findViewById(R.id.comment_btn);
        TextView refusedBtn = viewHolder.itemView.findViewById(R.id.refused_btn);

        // The flags are checked in this order and the first true one wins. If none is true, the
        // button gets empty text and the gray background, and the refuse button keeps whatever
        // visibility the reused row had.
        String state = "";
        int btnNormalResId = R.drawable.shape_round_pk_gray_1;
        // Only a pending application gets the purple accept button and a visible refuse button.
        // Every other state shows a gray label.
        if (info.isApply()) {
            state = "接受";
            btnNormalResId = R.drawable.shape_round_rect_gradient_purple;
            refusedBtn.setVisibility(View.VISIBLE);
        } else if (info.isReject()) {
            state = "已拒绝";
            btnNormalResId = R.drawable.shape_round_pk_gray_1;
            refusedBtn.setVisibility(View.GONE);
        } else if (info.isPkIng()) {
            state = "PK中";
            btnNormalResId = R.drawable.shape_round_pk_gray_1;
            refusedBtn.setVisibility(View.GONE);
        } else if (info.isPkFinish()) {
            state = "PK结束";
            btnNormalResId = R.drawable.shape_round_pk_gray_1;
            refusedBtn.setVisibility(View.GONE);
        } else if (info.isInvalid()) {
            state = "已失效";
            btnNormalResId = R.drawable.shape_round_pk_gray_1;
            refusedBtn.setVisibility(View.GONE);
        }

        commentBtn.setText(state);
        commentBtn.setTextColor(Color.WHITE);
        commentBtn.setBackground(getResources().getDrawable(btnNormalResId));

        // 点击
        RxView.clicks(commentBtn)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // throttleFirst lets through only the first click in each five-second window.
                    // Accepting is blocked while the room has a game running: a positive home game
                    // id shows a debug toast and stops here. If the room service cannot be
                    // resolved, the check is skipped.
                    IRoomSubService roomServiceProvider = ARouter.getInstance().navigation(IRoomSubService.class);
                    if (roomServiceProvider != null) {
                        long gameId = roomServiceProvider.getChatMsgListener().getHomeGameId();
                        if (gameId > 0) {
                            ToastKt.debugToast("游戏中暂无法开启PK");
                            return;
                        }
                    }

                    // The click only acts while the row is still a pending application. Clicks on
                    // rejected, running, finished or invalid rows do nothing.
                    if (info.isApply()) {
                        selectedPosition = position;
                        acceptInvite(info, info.getInviteId(), presenter.getMicName());
                    }
                });
        // 点击
        RxView.clicks(refusedBtn)
                .throttleFirst(5, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // Refusing has no game check. Like accepting, it only acts on pending rows.
                    if (info.isApply()) {
                        selectedPosition = position;
                        rejectInvite(info.getInviteId(), presenter.getMicName());
                    }
                });
    }

    /**
     * Row of the last accept or refuse click. It points at whichever row was clicked last.
     */
    private int selectedPosition;

    @SuppressLint("CheckResult")
    private void acceptInvite(PkApplyInfo info, String inviteId, String pkRoomId) {
        // The mic name goes as the room argument and the invite id identifies the application. The
        // success callback shows the server message as a long toast.
        ApiHolder.getGuildDetailApi().acceptPkOutRoomInvite(pkRoomId, inviteId)
                .compose(ResponseTransformers.transformWithCallback(new Transformers.SuccessCallback() {

                    @Override
                    public void onSuccess(String msg) {
                        showLongToast(msg);
                    }
                }))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // On success the row object passed in is set to state 1 and the whole list
                        // is redrawn, so the row's button is rebuilt from the new state without a
                        // reload.
                        if (info != null) {
                            info.setInviteState(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void rejectInvite(String inviteId, String pkRoomId) {
        ApiHolder.getGuildDetailApi().rejectPkOutRoomInvite(pkRoomId, inviteId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Looks up the row by the invite id that was sent.
                        for (PkApplyInfo requestInfo : adapter.getItems()) {
                            // Every row whose invite id matches is marked rejected, so duplicate
                            // entries for one invite all change together. TextUtils.equals treats
                            // two null ids as equal.
                            if (TextUtils.equals(requestInfo.getInviteId(), inviteId)) {
                                requestInfo.setRejectState();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void onLazyLoad() {
        loadList();
    }

    /**
     * Records whether the mic is open, and rewinds the adapter's pager to the first page only when
     * it is. With a null presenter nothing happens and scrollOnRefresh keeps its old value.
     */
    public void resetPageIfNeeded() {
        if (presenter != null) {
            boolean open = presenter.isMicOpen();
            scrollOnRefresh = open;
            if (!open) {
                return;
            }
            PagingHelper pageLoader = adapter.getPageLoader();
            if (pageLoader != null) {
                pageLoader.resetPage();
            }
        }
    }

    public void loadList() {
        // The paging helper calls onPageLoad with itself for each page, and each request reads the
        // current mic name again.
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onPageLoad(PagingHelper pageHelper) {
                ApiHolder.getGuildDetailApi().getPkInvitedLog(presenter.getMicName(), pageHelper)
                        .compose(ResponseTransformers.transformPagedList(getContext(), pageHelper))
                        .subscribe(new Consumer<List<PkApplyInfo>>() {
                            @Override
                            public void accept(List<PkApplyInfo> mics) throws Exception {
                                // Rows go to the adapter first. Only for a refreshed page is the
                                // mic panel shown and, if a reset asked for it, the list jumped to
                                // row 0. The flag is cleared after any refreshed page, whether it
                                // scrolled or not.
                                adapter.updateItems(mics);
                                if (pageHelper.isUpdate()) {
                                    presenter.showMicPanel();
                                    if (scrollOnRefresh) {
                                        mListView.scrollToPositionDirect(0);
                                    }
                                    scrollOnRefresh = false;
                                }
                            }
                        });
            }
        });
    }
}
