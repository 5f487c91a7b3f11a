/*
 * Binds each RoomItem to a room card: the lock badge, cover, live icon, tag image, a row of
 * overlapping member avatars, the id, name and charm texts, and two click paths. The constructor
 * fixes the layout, and convert runs once for each bound row. Holders are reused, so convert has
 * to reset every view it touches.
 */
package com.pelvotec.cn.activity.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.message.RoomItem;

import java.util.List;

public class RoomAdapter extends BaseQuickAdapter<RoomItem, BaseViewHolder> {
    public RoomAdapter(@Nullable List<RoomItem> data) {
        super(R.layout.item_part_room3, data);

    }
    @Override
    protected void convert(BaseViewHolder helper, RoomItem item) {
        //获取自定义的组件ID
        FrameLayout lockLayout =  helper.getView(R.id.iv_lock);
        ImageView imageCover = helper.getView(R.id.iv_cover);
        ImageView labelImg = helper.getView(R.id.iv_label);
        ImageView roomGif = helper.getView(R.id.room_gif);
        RelativeLayout bottomHeadRl = helper.getView(R.id.bottom_head_rl);

        // Both branches are needed so that a reused holder that showed a locked room does not keep
        // the badge for an open one.
        if(item.isPwd()){
            lockLayout.setVisibility(View.VISIBLE);
        }else{
            lockLayout.setVisibility(View.GONE);
        }
        CommonUtils.loadImage(mContext,item.getHomeHead(),imageCover);
        if(CommonUtils.getInstance().isDarkMode()){
            CommonUtils.loadImage(mContext,R.mipmap.living_color,roomGif);
        }else{
            CommonUtils.loadImage(mContext,R.mipmap.living_color,roomGif);
        }
        CommonUtils.loadImage(mContext,item.getTagUrl(),labelImg,0);

        // Clearing first matters because holders are recycled; without it, avatars from an earlier
        // room would pile up under the new ones.
        bottomHeadRl.removeAllViews();
        if(item.getUserList()!=null&&!item.getUserList().isEmpty()){
            for (int i = 0; i < item.getUserList().size(); i++) {
                LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_part_bottom_img,null);
                CircleImageView head = root.findViewById(R.id.item_circle_img);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPxInt(24),CommonUtils.dpToPxInt(24));
                // Each avatar is 24dp wide and is shifted 20dp further per index, so neighbours
                // overlap by 4dp; the third avatar (i = 2) starts at 40dp.
                params.setMargins(CommonUtils.dpToPxInt(20)*i,0,0,0);
                root.setLayoutParams(params);
                CommonUtils.loadImage(mContext,item.getUserList().get(i),head);
                bottomHeadRl.addView(root);
            }
        }
        helper.setText(com.bobmiyu.kjnet.R.id.tv_id, String.format("ID:%s",item.getHomeNumber()))
                .setText(R.id.tv_room_name,item.getHomeName())
                .setText(R.id.tv_hot,String.valueOf(item.getHomeCharm()));
       // One click path goes through the adapter's child-click listener, while the inner card
       // opens the room directly by its id.
       helper.addOnClickListener(R.id.fl_part_parent);
       helper.getView(R.id.part_parent_cl).setOnClickListener(click->{
           RoomActivity.openRoom(item.getId());
       });
    }

}
