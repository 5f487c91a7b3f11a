/*
 * A lazily loaded, titled pager page that shows one paged guard ranking for a room, plus a bar
 * with the current user's own standing. When the pager calls onLazyLoad, the residual-time bar is
 * shown for rank types 2 and 3. A list adapter is then built and given a page listener, whose
 * requests fetch ranking pages for roomId and rankType. Each response replaces the stored
 * myGuardInfo, passes its list to the adapter and redraws the user's bar from that stored value.
 * Create it with the constructor that takes a title, type and room, since the other leaves roomId
 * and pageTitle null and rankType 0.
 */
package com.pelvotec.cn.activity.room.view.fm;

import android.annotation.SuppressLint;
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

import butterknife.BindView;

import com.ixrivex.common_data.decoration.DividerDecoration;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.data.model.guard.GuardRankResponse;
import com.pelvotec.cn.common.AppConstants;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class SubGuardRankView extends BaseView implements MViewPager.LazyPage, MViewPager.TitledPage {

    @BindView(R.id.m_list_view)
    MListView mListView;
    @BindView(R.id.cl_mine_rank_info)
    ConstraintLayout clMineRankInfo;
    @BindView(R.id.ll_residual_time)
    LinearLayout llResidualTime;
    @BindView(R.id.tv_week_residual_time)
    TextView tvWeekResidualTime;
    /**
     * Chooses which ranking the server returns; the values 2 and 3 also change which parts of the
     * header and the user's bar are shown.
     */
    private int rankType;
    private String roomId;
    /**
     * The current user's entry from the latest response; it is replaced on every page load, and
     * null hides the user's bar.
     */
    private GuardRankResponse.MyGuardInfo myGuardInfo;
    private String  pageTitle;

    /**
     * Chains to the two-argument constructor, then stores the values onLazyLoad reads later; the
     * height of 200 is a raw pixel value, since ViewGroup.LayoutParams takes sizes in pixels.
     */
    public SubGuardRankView(@NonNull Context context, String pageTitle, int rankType, String roomId) {
        this(context, null);
        this.rankType = rankType;
        this.roomId = roomId;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        this.pageTitle = pageTitle;
    }

    public SubGuardRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a new adapter and registers a page listener on it; each page the paging helper asks
     * for is fetched with roomId, rankType and that paging state.
     */
    private void requestRankData() {
        CommonAdapter<GuardRankResponse.GuardItem> adapter = createRankAdapter();
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onPageLoad(PagingHelper paging) {
                // transformPaging receives the same paging helper that was passed to the request.
                // The subscription returned by subscribe is not kept, which is why the CheckResult
                // lint warning is suppressed.
                ApiHolder.getGuildDetailApi().getGuardRank(roomId, rankType, paging)
                        .compose(ResponseTransformers.transformPaging(getContext(), paging))
                        .subscribe(new Consumer<GuardRankResponse>() {
                            @Override
                            public void accept(GuardRankResponse response) throws Exception {
                                //更新当前用户信息
                                myGuardInfo = response.getMyGuardInfo();
                                //更新守护榜单
                                List<GuardRankResponse.GuardItem> list = response.getList();
                                // The user's bar is redrawn after the list update so that it shows
                                // the myGuardInfo just stored, including null when a response has
                                // none.
                                adapter.updateItems(list);
                                //更新用户信息
                                updateMineRankInfo();
                            }
                        });
            }
        });
    }

    @NonNull
    private CommonAdapter<GuardRankResponse.GuardItem> createRankAdapter() {
        CommonAdapter<GuardRankResponse.GuardItem> adapter = CommonAdapter.createList(getContext(),
                R.layout.view_item_guard_rank, GuardRankResponse.GuardItem.class, new StreamBinder<GuardRankResponse.GuardItem>() {
                    @Override
                    public void bind(SparseViewHolder holder, GuardRankResponse.GuardItem item, int position) throws IOException {
                        TextView tvNumber = (TextView) holder.findChildView(R.id.tv_number);
                        ImageView ivNumberImg = (ImageView) holder.findChildView(R.id.iv_number_img);
                        CircleImageView civHead = (CircleImageView) holder.findChildView(R.id.civ_head);
                        TextView tvName = (TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                        TextView tvGuardValue = (TextView) holder.findChildView(R.id.tv_guard_value);
                        // Rows are recycled, so the number text is cleared first and every branch
                        // below sets the badge visibility and border color again; otherwise a
                        // reused top-three row would keep its badge.
                        tvNumber.setText("");
                        // Positions 0 to 2 get a badge image and a colored avatar border. From
                        // position 3 on, the badge is hidden and the 1-based rank is shown as
                        // text, so position 3 shows 4.
                        if (position == 0) {
                            ivNumberImg.setImageResource(R.mipmap.ic_fmg_no1_icon);
                            civHead.setBorderColor(Color.parseColor("#e0c4a2"));
                            ivNumberImg.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            ivNumberImg.setImageResource(R.mipmap.ic_fmg_no2_icon);
                            civHead.setBorderColor(Color.parseColor("#c0bad2"));
                            ivNumberImg.setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            ivNumberImg.setImageResource(R.mipmap.ic_fmg_no3_icon);
                            civHead.setBorderColor(Color.parseColor("#c98e80"));
                            ivNumberImg.setVisibility(View.VISIBLE);
                        } else {
                            ivNumberImg.setVisibility(View.GONE);
                            tvNumber.setText(String.valueOf(position + 1));
                            // A color int of 0 is fully transparent, which clears any border left
                            // from a top-three row.
                            civHead.setBorderColor(0);
                        }
                        CommonUtils.loadImage(getContext(), item.getAvator(), civHead);
                        tvName.setText(item.getNickname());
                        tvGuardValue.setText(AppConstants.NumberFormatter.parseWanNoSuffix(item.getGuardValue()));
                        // A new listener is made on each bind and captures this row's item, so a
                        // tap opens the profile of the user the row currently shows.
                        civHead.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PersonHomeActivity.start(getContext(), item.getUserId());
                            }
                        });
                    }
                });
        // Dividers are inset 140dp from the left and 10dp from the right, converted to pixels for
        // the current screen.
        DividerDecoration decoration = new DividerDecoration(getContext(), 1);
        decoration.setLeftInset(CommonUtils.dpToPxInt(140));
        decoration.setRightInset(CommonUtils.dpToPxInt(10));
        mListView.showNoDataPage();
        mListView.setRecyclerFullHeight();
        mListView.addAdaptersWithDecoration(decoration, adapter);
        return adapter;
    }

    /**
     * This only ever makes the bar visible, for rankType 2 or 3; for other types it keeps whatever
     * visibility the layout gives it. setWeekResidualTime checks this visibility, so this must run
     * before any time is pushed.
     */
    private void updateResidualTimeVisibility() {
        if (rankType == 2 || rankType == 3) {
            llResidualTime.setVisibility(View.VISIBLE);
        }
    }

    private void updateMineRankInfo() {
        // The user's bar is hidden when there is no entry, and also for rankType 3, even though
        // that type does show the residual-time bar.
        if (myGuardInfo == null || rankType == 3) {
            clMineRankInfo.setVisibility(View.GONE);
            return;
        }
        clMineRankInfo.setVisibility(View.VISIBLE);
        // The child views are looked up on every update and searched only inside clMineRankInfo.
        CircleImageView civHeadBottom = (CircleImageView) clMineRankInfo.findViewById(R.id.civ_head_bottom);
        TextView tvName = (TextView) clMineRankInfo.findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        TextView tvGuardValue = (TextView) clMineRankInfo.findViewById(R.id.tv_guard_value);
        TextView tvGuardTotalRank = (TextView) clMineRankInfo.findViewById(R.id.tv_guard_total_rank);
        TextView tvGuardTime = (TextView) clMineRankInfo.findViewById(R.id.tv_guard_time);
        String avatar = myGuardInfo.getAvator();
        myGuardInfo.getNickname();
        int guardValue = myGuardInfo.getGuardValue();
        int rank = myGuardInfo.getOrder();
        int guardTime = myGuardInfo.getGuardDays();
        CommonUtils.loadImage(getContext(), avatar, civHeadBottom);
        tvName.setText("我");
        // The int guard value is converted to a String for parseWanNoSuffix, and the result fills
        // the %s slot.
        tvGuardValue.setText(String.format("我的守护值: %s", AppConstants.NumberFormatter.parseWanNoSuffix(String.valueOf(guardValue))));
        // rankType 2 selects the first label and any other shown type the second; for rank 5 and
        // type 2, the text is that label, a colon, a space and 5.
        tvGuardTotalRank.setText(String.format("%s: %s", rankType == 2 ? "周排名" : "总排名", rank));
        tvGuardTime.setText(String.format("已守护: %s天", guardTime));
    }


    /**
     * 仅在剩余时间栏可见时更新文本
     *
     * @param residualTime 剩余时间
     */
    public void setWeekResidualTime(String residualTime) {
        // While the bar is not visible the text is dropped, not stored, so a time pushed before
        // the bar is shown must be sent again.
        if (llResidualTime.getVisibility() == View.VISIBLE) {
            tvWeekResidualTime.setText(residualTime);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_guard_rank;
    }

    @Override
    public void onLazyLoad() {
        updateResidualTimeVisibility();
        requestRankData();
    }


    @Override
    public String getPageTitle() {
        return pageTitle;
    }



}
