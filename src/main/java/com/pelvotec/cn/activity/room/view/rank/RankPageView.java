/*
 * Shows one ranking page: the first three entries go to three podium views and the rest to a paged
 * list below them. The constructor sets up the adapter and background before any load. onLazyLoad
 * then registers a page listener that builds a request type from rankType and pageType and fetches
 * entries for roomId. A refresh or first page goes through showData, which resets the podium and
 * replaces the list, while later pages are appended. bindItem numbers list rows from 4 upward
 * because the podium holds ranks 1 to 3.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.divider.ListDividers;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.avatar.DefaultAvatar;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.entity.rank.RankItem;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class RankPageView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage {

    @BindView(R.id.m_list_view) MListView mListView;

    @BindView(R.id.podium_1) PodiumItem1View podium1View;
    @BindView(R.id.podium_2) PodiumItem1View podium2View;
    @BindView(R.id.podium_3) PodiumItem1View podium3View;

    @BindView(R.id.iv_base_icon) ImageView ivBaseIcon;

    private String valueFormat;

    private final String title;

    private CommonAdapter<RankItem> adapter;

    private final String roomId;

    private String rankType;

    private String pageType;

    public RankPageView(@NonNull Context context) {
        this(context, "");
    }

    public RankPageView(@NonNull Context context, String title) {
        this(context, title, "", "", "");
    }

    /**
     * mListView is used right after super(context), so the base constructor must already have
     * bound the annotated views. setupAdapter has to run here so that adapter exists before
     * onLazyLoad calls loadData.
     */
    public RankPageView(@NonNull Context context, String title, String roomId, String rankType, String pageType) {
        super(context);
        this.title = title;
        this.roomId = roomId;
        this.rankType = rankType;
        this.pageType = pageType;
        this.mListView.setCusRefreshHeader(R.color.white);
        this.valueFormat = rankType.equals("0") ? "贡献%s钻石" : "收到%s魅力值";
        setupAdapter();
        updateBackground();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_rank_page;
    }

    /**
     * Only rankType "0" gets the rank2 drawable; every other value, including "", gets the other
     * one.
     */
    private void updateBackground() {
        if ("0".equals(rankType)) {
            mListView.setBackgroundResource(R.drawable.shape_dialog_round_rect_top_rank2);
        } else {
            mListView.setBackgroundResource(R.drawable.shape_dialog_round_rect_top_rank);
        }
    }

    @Override
    public void onLazyLoad() {
        loadData();
    }

    @Override
    public String getPageTitle() {
        return title;
    }

    /**
     * Registers a loader on the adapter instead of fetching at once. The helper handed to
     * onPageLoad goes into the request and also tells the response handler whether this page
     * starts a fresh list.
     */
    private void loadData() {
        adapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(final PagingHelper helper) {

                // Traced: rankType "0" with pageType "0" gives 1, with "2" gives 8, and with
                // anything else gives 3. Any other rankType gives 2, 7 or 4 for the same three
                // pageType cases.
                int type = 0;

                if ("0".equals(rankType)) {
                    if ("0".equals(pageType)) {
                        type = 1;
                    } else if ("2".equals(pageType)) {
                        type = 8;
                    } else {
                        type = 3;
                    }
                } else {
                    if ("0".equals(pageType)) {
                        type = 2;
                    } else if ("2".equals(pageType)){
                        type = 7;
                    } else {
                        type = 4;
                    }
                }

                ApiHolder.getGuildDetailApi().getRankingList(roomId, type, helper)
                        .compose(ResponseTransformers.transformWithRefresh(getContext(), helper.getRefreshLayout()))
                        .subscribe(new Consumer<PagingResponse<RankItem>>() {
                            @Override
                            public void accept(PagingResponse<RankItem> response) throws Exception {
                                // Only a refresh or first page rebuilds the podium and list
                                // through showData. Later pages are appended, so their adapter
                                // positions continue and the row numbers keep counting.
                                if (helper.isUpdate()) {
                                    showData(response.getList());
                                } else {
                                    //非 第一页
                                    adapter.appendAndRefresh(response.getList());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Rows are bound by bindItem. The no-data status page is configured here, before any response
     * arrives.
     */
    private void setupAdapter() {
        mListView.setRecyclerFullHeight();
        adapter = CommonAdapter.createList(getContext(), R.layout.view_item_rank_white, RankItem.class,
                (holder, rankItem, position) -> bindItem(holder, rankItem, position));

        mListView.addAdaptersWithDecoration(
                ListDividers.thinDividerWithOffset(getContext(), 0),
                adapter);
        mListView.showDefaultStatusPage(0, R.mipmap.default_no_data, "");
    }

    private void showData(List<RankItem> list) {
        // All podium slots are hidden first; bindPodium shows only the ones it fills.
        podium1View.setVisibility(View.INVISIBLE);
        podium2View.setVisibility(View.INVISIBLE);
        podium3View.setVisibility(View.INVISIBLE);
        // An empty response clears the list and leaves all three podium slots hidden.
        if (list.size() == 0) {
            adapter.replaceItems(null);
        } else {
            // Up to three entries fit on the podium, so the list is emptied; for example, 2
            // entries fill podium1 and podium2 and leave podium3 hidden. With more entries, say 5,
            // indexes 0 to 2 go to the podium and indexes 3 and 4 become list rows labeled 4 and
            // 5.
            if (list.size() <= 3) {
                List<RankItem> subListhead = list.subList(0, list.size());
                bindPodium(subListhead);
                adapter.replaceItems(null);

            } else {
                //截取 前三
                List<RankItem> subListhead = list.subList(0, 3);
                //截取 剩余数据
                List<RankItem> subListUser = list.subList(3, list.size());
                //绑定 前三
                bindPodium(subListhead);
                //绑定 剩余数据
                adapter.replaceItems(subListUser);
            }
        }
    }

    private void bindPodium(List<RankItem> subList) {
        // Indexes 0, 1 and 2 map to podium1, podium2 and podium3. Any later index returns early.
        // Slots are only set VISIBLE here; showData hides them beforehand.
        for (int i = 0; i<subList.size(); i++) {
            RankItem rankItem = subList.get(i);
            PodiumItem1View itemView = null;
            if (i == 0) {
                itemView = podium1View;
            } else if (i == 1) {
                itemView = podium2View;
            } else if (i == 2) {
                itemView = podium3View;
            }
            if (itemView == null) {
                return;
            }

            itemView.setVisibility(View.VISIBLE);

            RankItem.UserInfo userInfo = rankItem.getUserInfo();

            String nickname = "";

            // A non-empty local remark for the user replaces the server nickname on the podium.
            if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(userInfo.getUserId())))) {
                nickname = userInfo.getNickname();
            } else {
                nickname = DbHelper.getRemarkByUserId(String.valueOf(userInfo.getUserId()));
            }

            // rankType "1" uses bindRankEntryUrl and every other value uses bindRankEntry. Both
            // receive the same arguments, including the invisibility flag and grade, and the
            // nickname here is not swapped for a placeholder.
            if ("1".equals(rankType)) {
                itemView.bindRankEntryUrl(nickname,
                        userInfo.getAvator(), rankItem.getRankValue(), userInfo.getUserId(), userInfo.isRankInvisible(), userInfo.getGradeId());
            } else {

                itemView.bindRankEntry(nickname,
                        userInfo.getAvator(), rankItem.getRankValue(), userInfo.getUserId(), userInfo.isRankInvisible(), userInfo.getGradeId());
            }
        }
    }

    /**
     * Binds one list row. Rows are recycled, so every color, image, text and click listener is set
     * on each call.
     */
    private void bindItem(SparseViewHolder holder, RankItem rankItem, int position) throws IOException {
        TextView tvPosition = (TextView) holder.findChildView(R.id.tv_sn);
        CircleImageView ivHead = (CircleImageView) holder.findChildView(R.id.civ_head_portrait);
        TextView tvName = (TextView) holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
        UserLabelView userLabelView = (UserLabelView) holder.findChildView(R.id.user_label_view);
        TextView tvTotal = (TextView) holder.findChildView(R.id.tv_total);

        RankItem.UserInfo userInfo = rankItem.getUserInfo();

        // position is the index within the list, which begins after the podium: position 0 shows
        // "4" and position 5 shows "9".
        tvPosition.setText(formatString("%s", position+3+1));
        tvPosition.setTextColor(getResources().getColor(R.color.black));
        if (userInfo.isRankInvisible()) {
            CommonUtils.loadImage(getContext(), new DefaultAvatar().getUrl(), ivHead);
        } else {
            CommonUtils.loadImage(getContext(), userInfo.getAvator(), ivHead);
        }
        //判断 等级
        if (userInfo.getGradeId() >= 100) {
            // Grade 100 and above selects a distinct name color. Lower grades reset to black so
            // that a recycled row does not keep the special color.
            tvName.setTextColor(getResources().getColor(R.color.theme_rank_color_ff2c2c));
        } else {
            tvName.setTextColor(getResources().getColor(R.color.black));
        }
        // Name order: the fixed placeholder for invisible users, else a non-empty local remark,
        // else the nickname.
        tvName.setText(userInfo.isRankInvisible() ? "神秘人" : TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(userInfo.getUserId()))) ? userInfo.getNickname() : DbHelper.getRemarkByUserId(String.valueOf(userInfo.getUserId())));
        tvTotal.setTextColor(getResources().getColor(R.color.black));
        if ("1".equals(rankType)) {
            tvTotal.setText(rankItem.getRankValue());
        } else {

            tvTotal.setText(rankItem.getRankValue());
        }

        userLabelView.bindBasicLabels(userInfo.getSexX(), userInfo.getAgeX(), userInfo.getGradeIcon());
        // Invisible users get no click target. The listener is cleared explicitly because a
        // recycled holder may still carry one that opens another user's home page.
        if (!userInfo.isRankInvisible()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonHomeActivity.startWithStringId(getContext(), userInfo.getUserId());
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

}
