/*
 * Shows AnchorItem entries as rows of item_main_user_record and handles taps on them. A row tap
 * opens the anchor's live room when isLive() is true, and the person's home page otherwise. While
 * binding, convert loads the avatar and shows a locally stored remark in place of the nickname
 * when one exists. The row's chat button goes through onChatClick to sendGreeting, which calls the
 * sayHello API and shows a toast once a result arrives.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.user.profile.AnchorItem;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<AnchorItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public UserListAdapter(@Nullable List<AnchorItem> data) {
        super(R.layout.item_main_user_record, data);
        // The adapter registers itself as its own item listener, so each instance handles row taps
        // with no outside wiring.
        setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes getData() directly, so it must be inside the current data list.
        if (getData().get(position).isLive()) {
            //开始打开直播房间
            RoomActivity.openRoom(getData().get(position).getHomeId());
        }
        else {
            // The extra is keyed "user_id" and carries the String id from the tapped item.
            Intent intent = new Intent(mContext, PersonHomeActivity.class);
            intent.putExtra("user_id", getData().get(position).getUserId());
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorItem item) {
        UserLabelView userLabelView = helper.getView(R.id.user_label_view);
        CheckedTextView chatButton = helper.getView(R.id.tv_focus_chat);
        TextView signatureView = helper.getView(R.id.item_time);
        if (item != null) {
            CommonUtils.loadImage(mContext, item.getAvator(), helper.getView(R.id.item_user_img));
            // The nickname is set first and then replaced by the remark when there is one. For
            // example, an empty or null remark from DbHelper leaves the nickname in place.
            helper.setText(R.id.item_user_name, item.getNickname());
            if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())))) {
                helper.setText(R.id.item_user_name, item.getNickname());
            } else {
                helper.setText(R.id.item_user_name, DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())));
            }
            // Passes the fixed values "0" and "" in the two positions where MineUserHeaderView
            // passes its badgeUrl and nameplate.
            userLabelView.bindWithNameplate(item.getSex(), item.getAge(), item.getGradeIcon(), "0", "");
        }
        // The listener is attached even when item is null, and onChatClick ignores a null item.
        // Setting it on every bind stops a recycled row from keeping the previous item.
        chatButton.setOnClickListener(v -> {
            onChatClick(item, v);
        });
    }

    private void onChatClick(AnchorItem item, View v) {
        if (item != null) {
            sendGreeting(item.getUserId());
        }
    }

    /**
     * subscribe's returned Disposable is not stored, and this annotation silences the lint check
     * for that.
     */
    @SuppressLint("CheckResult")
    private void sendGreeting(String userId) {
        // The first argument is the current time in milliseconds cast to int, which keeps only the
        // low 32 bits and can be negative. Integer.valueOf throws NumberFormatException for a
        // non-numeric id before any request is made.
        ApiHolder.getApi().sayHello((int) System.currentTimeMillis(), Integer.valueOf(userId))
                .compose(ResponseTransformers.transform())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        ToastUtils2.show("发送成功");
                    }
                });
    }
}
