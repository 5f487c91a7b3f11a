/*
 * Binds conversation rows for a multi-select delete list. Each row gets a checkbox from the item's
 * selection flag and a round avatar. It then gets either a name-only layout or a full one with a
 * gender and age badge, level icon, time and a one-line preview. bindContent picks the layout from
 * isCommonType. Because rows are recycled, each path undoes the title-constraint and visibility
 * changes the other path makes.
 */
package com.pelvotec.cn.activity.main.page.msgsub.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.utils.TimeUtil;
import com.pelvotec.cn.R;
import com.pelvotec.cn.websocket.WsConstants;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

import java.util.List;

public class DeleteMsgAdapter extends BaseQuickAdapter<SessionItemModel, BaseViewHolder> {

    public DeleteMsgAdapter(@Nullable List<SessionItemModel> data) {
        super(R.layout.adapter_delete_msg_fragment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SessionItemModel item) {
        bindContent(helper, item);
    }

    /**
     * Hides the preview, level, time and gender views, then pins the title's top and bottom to the
     * avatar so the title centres beside it.
     */
    private void bindPlaceholder(BaseViewHolder helper, SessionItemModel item,
                                 TextView tvTitle, String display) {
        helper.setText(R.id.tv_title, display)
                .setVisible(R.id.tv_last, false)
                .setVisible(R.id.iv_level, false)
                .setVisible(com.bobmiyu.kjnet.R.id.tv_time, false)
                .setVisible(R.id.gender_view, false);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        layoutParams.bottomToBottom = R.id.iv_head;
        layoutParams.topToTop = R.id.iv_head;
        tvTitle.setLayoutParams(layoutParams);
    }

    public void bindContent(BaseViewHolder helper, SessionItemModel item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        CheckedTextView cbCheck = helper.getView(R.id.cb_check);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cbCheck.setChecked(item.isSelect());
        ImageLoadKt.circle(helper.getView(R.id.iv_head), item.getAvator());
        //只显示头像和用户名
        if (!item.isCommonType()) {
            bindPlaceholder(helper, item, tvTitle, item.getNickName());
            return;
        }

        String msgContent = item.getContent();
        long timeStamp = item.getTimeStamp();
        boolean revoke = item.isRevoke();
        // Takes the part of the session id before the first underscore, e.g. "123_456" gives
        // "123"; an id without an underscore is used whole.
        String userId = item.getSessionId().split("_")[0];
        // For type 100, location 1 selects the other-party revoke text and any other location
        // selects the own-revoke text.
        int localId = item.getLocation() == 1 ? 1 : 0;
        int msgType = item.getMsgType();

        String showDesc = "[对方撤回了一条消息]";
        // Non-text types become bracketed labels. Type 12 is labelled only when its content is
        // empty. With text it falls to the last branch, which keeps the content if the type is in
        // KNOWN_CODE_LIST and shows the unknown label otherwise.
        if (msgType == 100) {
            msgContent = localId != 0 ? "[对方撤回了一条消息]" : "[您撤回了一条消息]";
        } else if (msgType == 3) {
            msgContent = "[语音]";
        } else if (msgType == 1) {
            msgContent = "[图片]";
        } else if (msgType == 2) {
            msgContent = "[视频]";
        } else if (msgType == 13) {
            msgContent = "[礼物]";
        } else if (msgType == 7) {
            msgContent = "[活动分享]";
        } else if (msgType == 9) {
            msgContent = "[红包]";
        } else if (msgType == 12 && TextUtils.isEmpty(item.getContent())) {
            msgContent = "[小纸条]";
        } else {
            if (!WsConstants.ResponseCode.KNOWN_CODE_LIST.contains(msgType)) {
                msgContent = "[未知]";
            }
        }
        AwjGenderView awjGenderView = helper.getView(R.id.gender_view);
        awjGenderView.setCheckValue(item.getSex(), item.getAge());
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        // Clears the bottom anchor that a placeholder bind may have left on this recycled title
        // view.
        titleParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        tvTitle.setLayoutParams(titleParams);

        helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getNickName()) ? "(空)" : item.getNickName())
                .setVisible(R.id.iv_level, true)
                .setVisible(R.id.tv_last, true)
                .setVisible(R.id.gender_view, true)
                .setVisible(com.bobmiyu.kjnet.R.id.tv_time, true)
                .setText(com.bobmiyu.kjnet.R.id.tv_time, TimeUtil.formatSmartTime(timeStamp, false));
        ImageLoadKt.loadDefault(helper.getView(R.id.iv_level), item.getGradeIcon());

        // The revoke flag overrides any preview computed above. The own-revoke text is shown when
        // the session's user is the current user; otherwise the other-party text held in showDesc
        // is shown.
        if (revoke) {
            helper.setText(R.id.tv_last, DbHelper.isCurrentUser(userId) ? "[您撤回了一条消息]" : showDesc);
        } else {
            helper.setText(R.id.tv_last, msgContent);
        }
    }
}
