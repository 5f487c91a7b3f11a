/*
 * Binds each UserInfo search result into an item_search_user row and opens a one-to-one chat when
 * a row is tapped. The constructor registers the adapter as its own item click listener, so
 * convert fills each row and onItemClick uses the tapped position to pick a user from the same
 * backing list.
 */
package com.pelvotec.cn.activity.common.search.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sysavia.common_lib.CommonConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.user.profile.UserInfo;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The list may be null; it is passed unchanged to BaseQuickAdapter together with the row
     * layout.
     */
    public SearchUserAdapter(@Nullable List<UserInfo> data) {
        super(R.layout.item_search_user, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        AwjGenderView awjGenderView = helper.getView(R.id.item_search_user_sex);
        TextView textView = helper.getView(R.id.tv_bg);
        CommonUtils.loadImage(mContext, item.getAvator(), (ImageView) helper.getView(R.id.item_search_user_img));
        CommonUtils.loadImage(mContext,item.getGradeIcon(),(ImageView)helper.getView(R.id.level_icon));
        // Items whose sex equals CommonConfig's getMaleSex() get the nan background; every
        // other value, including unknown ones, gets the nu background.
        if (item.getSex()== CommonConfig.getInstance().getMaleSex()){
            textView.setBackgroundResource(R.drawable.all_radius_nan_35);
        }else {
            textView.setBackgroundResource(R.drawable.all_radius_nu_35);
        }
        // The gender view gets both sex and age; the background above is chosen separately from
        // the same sex value.
        awjGenderView.setCheckValue(item.getSex(),item.getAge());
        // The ID line is the literal prefix "ID: " plus getNumber(), so number 1024 shows as "ID:
        // 1024".
        helper.setText(R.id.item_search_user_name, item.getNickname())
                .setText(R.id.item_search_user_id, "ID: " + item.getNumber());
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes getData(), the list that convert drew from, and String.valueOf turns
        // the numeric userId into the text openP2pChat takes.
        ImHelper.getInstance().openP2pChat(mContext,String.valueOf(getData().get(position).getUserId()));
    }
}
