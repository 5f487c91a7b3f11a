/*
 * Binds each top-level comment of a dynamic into item_dynamic_comment. A row shows the author
 * labels, avatar and name, with a locally stored remark preferred over the nickname. It also shows
 * the formatted time, the text, a like toggle and a nested list of replies. convert builds a fresh
 * CommentChildAdapter per row holding at most two replies, and the row's count label calls
 * toggleChildComments to switch between those two and the full list. Like taps go through
 * toggleSupport, which sends dynamicId to the server, so setDynamicId must be called before any
 * like tap. Like changes are written onto the CommentItem, so a rebind shows them, while reply
 * expansion is rebuilt collapsed on every bind.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.TimeUtil;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.dynamic.CommentItem;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentItem, BaseViewHolder> {

    /**
     * Set on each tap from the tapped row: true while that row shows fewer than all its replies.
     */
    private boolean expanded = true;
    /**
     * Id of the dynamic these comments belong to. toggleSupport parses it with Integer.parseInt,
     * so a null or non-numeric value makes a like tap throw NumberFormatException.
     */
    private String dynamicId;

    public CommentAdapter(@Nullable List<CommentItem> data) {
        super(R.layout.item_dynamic_comment, data);
    }

    /**
     * Sends the like toggle for one comment. Only after the server answers does it flip
     * item.isSupport, swap the heart icon and move the counter one step in the same direction. The
     * counter shown is commentCount, and at zero or below the label falls back to the placeholder
     * text. For example, unliking at 1 gives 0 and the label reads 点赞.
     */
    @SuppressLint("CheckResult")
    private void toggleSupport(TextView like, ImageView imgLike, CommentItem item) {
        ApiHolder.getSharedApi().toggleCommentSupport(Integer.parseInt(dynamicId), item.getId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        item.setSupport(!item.isSupport());
                        if (item.isSupport()) {
                            imgLike.setImageResource(R.mipmap.external_icon15);
                        } else {
                            imgLike.setImageResource(R.mipmap.external_icon16);
                        }
                        if (item.isSupport()) {
                            item.setCommentCount(item.getCommentCount() + 1);
                        } else {
                            item.setCommentCount(item.getCommentCount() - 1);
                        }

                        like.setText(item.getCommentCount() <= 0 ? "点赞" : String.valueOf(item.getCommentCount()));
                    }
                });

    }

    private void onSupportClick(TextView like, ImageView imgLike, CommentItem item, View v) {
        toggleSupport(like, imgLike, item);
    }

    /**
     * Chooses a direction from the reply adapter's current size. If it shows fewer than all of the
     * item's replies, it expands to the full list with the 收起 label and an up arrow. Otherwise it
     * collapses to the first two with the count label and a down arrow. Example: with 5 replies
     * and 2 shown, 2 < 5 expands; the next tap sees 5 < 5 as false and collapses. The label is
     * visible only with three or more replies, so subList(0, 2) always has two items to take.
     */
    private void toggleChildComments(TextView childCommentsCount, CommentChildAdapter childCommentAdapter, CommentItem item, BaseViewHolder helper, View v) {
        expanded = childCommentAdapter.getData().size() < item.getChild().size();
        if (expanded) {
            childCommentsCount.setText("收起");
            childCommentAdapter.setNewData(item.getChild());
            helper.setImageResource(R.id.child_comments_count_img, R.mipmap.dynamic_comment_up);
        } else {
            childCommentsCount.setText(String.format("共%d条回复",item.getChild().size()));
            helper.setImageResource(R.id.child_comments_count_img, R.mipmap.dynamic_comment_down);
            childCommentAdapter.setNewData(item.getChild().subList(0,2));
        }
        expanded = !expanded;
    }


    /**
     * Runs on every bind and rebind, so each view and listener in the row is reset here from item.
     * This includes the reply list, which always restarts collapsed after recycling.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final CommentItem item) {
        TextView like = (TextView) helper.getView(com.bobmiyu.kjnet.R.id.tv_like_count);
        ImageView imgLike = (ImageView) helper.getView(R.id.img_like);
        TextView time = (TextView) helper.getView(R.id.tv_comment_time);
        UserLabelView userLabelView = (UserLabelView) helper.getView(R.id.user_label_view);
        userLabelView.bindLabelsAll(
                item.getSex(),
                item.getAge(),
                item.getGradeIcon(),
                item.getNobleId()
        );
        CommonUtils.loadImage(this.mContext, item.getAvator(), ((ImageView) helper.getView(R.id.civ_user_head_portrait)));
        // A non-empty remark stored for this user id replaces the server nickname.
        if (TextUtils.isEmpty(com.pelvotec.cn.db.DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())))) {
            helper.setText(R.id.tv_comment_user_name, item.getNickname());
        } else {
            helper.setText(R.id.tv_comment_user_name, com.pelvotec.cn.db.DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())));
        }
        // If createTime cannot be parsed, the raw string is shown instead of leaving the time
        // blank.
        try {
            time.setText(TimeUtil.formatDayTime(TimeUtil.parseDateTime(item.getCreateTime()), false));
        } catch (ParseException e) {
            time.setText(item.getCreateTime());
            e.printStackTrace();
        }
        helper.setText(R.id.tv_comment_summary, item.getComment());


        // Zero likes shows the placeholder label; any other count shows the number itself.
        like.setText(item.getCommentCount() == 0 ? "点赞" : String.valueOf(item.getCommentCount()));

        //点赞
        if (item.isSupport()) {
            imgLike.setImageResource(R.mipmap.external_icon15);
        } else {
            imgLike.setImageResource(R.mipmap.external_icon16);
        }

        // The lambda captures this row's views and item, so a recycled row's old listener is
        // replaced here.
        imgLike.setOnClickListener(v -> onSupportClick(like, imgLike, item, v));

        //子评论列表
        CommentChildAdapter childCommentAdapter = null;

        RecyclerView childRecyclerView = (RecyclerView) helper.getView(R.id.child_comments_rv);
        TextView childCommentsCount = (TextView) helper.getView(R.id.child_comments_count);
        LinearLayout childCommentsCountLayout = (LinearLayout) helper.getView(R.id.child_comments_count_ll);
        // Set on every bind, replacing whatever the recycled row carried for a previous item.
        childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (item.getChild() != null) {
            childCommentsCount.setText(String.format("共%d条回复",item.getChild().size()));
            helper.setImageResource(R.id.child_comments_count_img, R.mipmap.dynamic_comment_down);
            // The expand label appears only with three or more replies, because 0, 1 or 2 replies
            // already fit in the collapsed view.
            if (item.getChild().size() == 0 || item.getChild().size() < 3) {
                childCommentsCountLayout.setVisibility(View.GONE);
            } else {
                childCommentsCountLayout.setVisibility(View.VISIBLE);
            }


            // The collapsed view starts with a subList of the item's own reply list; with 4
            // replies it shows indices 0 and 1.
            if (item.getChild() != null && item.getChild().size() > 2) {
                childCommentAdapter = new CommentChildAdapter(item.getChild().subList(0, 2));
            } else {
                childCommentAdapter = new CommentChildAdapter(item.getChild());
            }
            childRecyclerView.setAdapter(childCommentAdapter);
        } else {
            // With no reply list, the label is hidden and any adapter left on the recycled row is
            // detached.
            childCommentsCountLayout.setVisibility(View.GONE);
            childRecyclerView.setAdapter(null);
        }

        // An effectively final copy is needed for the lambda; it is null when the item has no
        // replies.
        CommentChildAdapter finalChildCommentAdapter = childCommentAdapter;
        childCommentsCount.setOnClickListener(v -> toggleChildComments(childCommentsCount, finalChildCommentAdapter, item, helper, v));
    }

    /**
     * Must be called before the first like tap, since toggleSupport parses this value into the
     * request.
     */
    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
