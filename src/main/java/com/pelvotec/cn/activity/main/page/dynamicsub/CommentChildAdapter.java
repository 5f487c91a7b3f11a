/*
 * Binds one reply under a comment into item_dynamic_child_comment in the same way as the parent
 * rows. It shows the author labels and avatar, plus a stored remark in place of the nickname when
 * one exists. It also shows the formatted time, with the raw string as fallback, and the reply
 * text. Tapping the avatar opens PersonHomeActivity for the reply's author. CommentAdapter creates
 * one instance per comment row, holding either the first two replies or all of them.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.TimeUtil;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.model.dynamic.CommentItem;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import java.text.ParseException;
import java.util.List;

public class CommentChildAdapter extends BaseQuickAdapter<CommentItem.CommentChild, BaseViewHolder> {

    public CommentChildAdapter(@Nullable List<CommentItem.CommentChild> data) {
        super(R.layout.item_dynamic_child_comment, data);


    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentItem.CommentChild item) {
        TextView time = (TextView) helper.getView(R.id.tv_comment_time);
        UserLabelView userLabelView = (UserLabelView) helper.getView(R.id.user_label_view);
        userLabelView.bindLabelsAll(
                item.getSex(),
                item.getAge(),
                item.getGradeIcon(),
                item.getNobleId()
        );
        CommonUtils.loadImage(this.mContext, item.getAvator(), ((ImageView) helper.getView(R.id.civ_user_head_portrait)));
        // A non-empty remark saved locally for this user id wins over the nickname sent with the
        // reply.
        if (TextUtils.isEmpty(com.pelvotec.cn.db.DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())))) {
            helper.setText(R.id.tv_comment_user_name, item.getNickname());
        } else {
            helper.setText(R.id.tv_comment_user_name, com.pelvotec.cn.db.DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())));
        }

        // An unparseable createTime is shown as the raw string rather than left empty.
        try {
            time.setText(TimeUtil.formatDayTime(TimeUtil.parseDateTime(item.getCreateTime()), false));
        } catch (ParseException e) {
            time.setText(item.getCreateTime());
            e.printStackTrace();
        }
        helper.setText(R.id.tv_comment_summary, item.getComment());
        // The listener is set again on each bind, so a recycled row opens the author of the reply
        // it currently shows. The user id travels as an Integer extra under "user_id".
        helper.getView(R.id.civ_user_head_portrait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("user_id", Integer.valueOf((item.getUserId())));
                mContext.startActivity(intent);
            }
        });
    }
}
