/*
 * Shows UserItem entries as rows of item_main_user_record and handles taps on them. A row tap
 * opens the user's live room when isLive() is true, and their home page otherwise. While binding,
 * convert fills the avatar, a display name that prefers the locally stored remark, the label view
 * with the item's nameplate, and a signature line with a fixed placeholder when the signature is
 * blank. The chat button calls sendGreeting, which posts a sayHello request and shows a toast when
 * a result comes back.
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
import com.pelvotec.cn.model.user.UserItem;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class UserRecordAdapter extends BaseQuickAdapter<UserItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public UserRecordAdapter(@Nullable List<UserItem> data) {
        super(R.layout.item_main_user_record, data);
        // The adapter is its own item click listener, and it is registered here once per instance.
        setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position indexes getData() directly, and the branch depends only on the
        // item's live flag.
        if (getData().get(position).isLive()) {
            //开始打开直播房间
            RoomActivity.openRoom(getData().get(position).getHomeId());
        }
        else {
            // The home page is opened with the item's id under the "user_id" extra, using the
            // adapter's mContext.
            Intent intent = new Intent(mContext, PersonHomeActivity.class);
            intent.putExtra("user_id", getData().get(position).getUserId());
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserItem item) {
        UserLabelView userLabelView = helper.getView(R.id.user_label_view);
        CheckedTextView chatButton = helper.getView(R.id.tv_focus_chat);
        TextView signatureView = helper.getView(R.id.item_time);
        if (item != null) {
            CommonUtils.loadImage(mContext,item.getAvator(), helper.getView(R.id.item_user_img));
            helper.setText(R.id.item_user_name, item.getNickname());
            // When the remark is null or empty, the nickname stays. Otherwise the remark lookup
            // runs a second time and its result replaces the nickname.
            if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())))) {
                helper.setText(R.id.item_user_name, item.getNickname());
            } else {
                helper.setText(R.id.item_user_name, DbHelper.getRemarkByUserId(String.valueOf(item.getUserId())));
            }
            // Unlike UserListAdapter, this passes the item's own nameplate as the last argument.
            userLabelView.bindWithNameplate(item.getSex(), item.getAge(), item.getGradeIcon(), "0", item.getNameplate());
        }
        // A null or empty signature shows a fixed placeholder sentence, so the row never shows
        // blank text there.
        if (item.getSignature() == null || item.getSignature().isEmpty()) {
            signatureView.setText("这个人什么都没有说呢");
        }
        else {
            signatureView.setText(item.getSignature());
        }
        // The click listener is re-set on every bind so a recycled row sends to its current item.
        chatButton.setOnClickListener(v -> {
            onChatClick(item, v);
        });
    }

    /**
     * Does nothing for a null item, so a row bound with null never sends a request.
     */
    private void onChatClick(UserItem item, View v) {
        if (item != null) {
            sendGreeting(item.getUserId());
        }
    }

    @SuppressLint("CheckResult")
    private void sendGreeting(String userId) {
        // The timestamp argument is truncated to int, and the id string is parsed with
        // Integer.valueOf, which throws on non-numeric input.
        ApiHolder.getApi().sayHello((int) System.currentTimeMillis(), Integer.valueOf(userId))
                .compose(ResponseTransformers.transform())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // The toast appears only in the success consumer, after the response
                        // passes through ResponseTransformers.
                        ToastUtils2.show("发送成功");
                    }
                });
    }
}
