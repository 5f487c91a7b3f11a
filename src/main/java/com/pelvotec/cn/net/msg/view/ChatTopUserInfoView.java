/*
 * Header view for the chat page that uses view_chat_top_userinfo and looks up its avatar, frame,
 * name, signature, count, follow and picture-list children. The constructor stores userId before
 * binding views, since the later steps read it. For the shown name, a stored remark from DbHelper
 * is preferred over the profile nickname.
 */
package com.pelvotec.cn.net.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.model.ChatNoteModel;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.tools.view.user.UserLabelView;

/**
 * 聊天页面-头部用户信息
 */
public class ChatTopUserInfoView extends BaseView {
    private ImageView headImage, headFrame;
    private TextView nameText, moreText, signText,
            dynamicCountText, followText, emptyPicText;
    private UserLabelView userLabelView;
    private RecyclerView picRecycler;
    private BaseQuickAdapter<String, BaseViewHolder> picAdapter;

    private String userId;

    /**
     * Convenience constructor for instances built in code with no XML attributes.
     */
    public ChatTopUserInfoView(@NonNull Context context,
                               String userId) {
        this(context, null, userId);
    }

    public ChatTopUserInfoView(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               String userId) {
        super(context, attrs);
        this.userId = userId;
        bindViews();
        validateUserId();
    }

    private void bindViews() {
        headImage = findViewById(R.id.iv_head);
        headFrame = findViewById(R.id.iv_head_frame);
        // The name TextView id comes from another module's R class, not this module's.
        nameText = findViewById(com.bobmiyu.kjnet.R.id.tv_name);
        moreText = findViewById(R.id.tv_more);
        signText = findViewById(R.id.tv_sign);
        dynamicCountText = findViewById(R.id.tv_dynamic_count);
        followText = findViewById(R.id.tv_follow);
        emptyPicText = findViewById(R.id.tv_empty_pic);
        userLabelView = findViewById(R.id.user_label_view);
        picRecycler = findViewById(R.id.recycler_pic);
    }

    private void validateUserId() {
        if (TextUtils.isEmpty(userId)) {
        }
    }

    private void updateName(UserProfile chatUserInfo) {
        // The nickname is shown when no note exists or its remark is empty. Otherwise the text
        // comes from a second lookup, DbHelper.getRemarkByUserId, rather than from
        // note.getRemark().
        ChatNoteModel note = DbHelper.getNoteNameModel(userId);
        if (note == null) {
            nameText.setText(chatUserInfo.getNickname());
        } else {
            if (TextUtils.isEmpty(note.getRemark())) {
                nameText.setText(chatUserInfo.getNickname());
            } else {
                nameText.setText(DbHelper.getRemarkByUserId(userId));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_chat_top_userinfo;
    }

}
