/*
 * Shows one row per guild member with avatar, level icon, gender and age badge, name, ID and
 * weekly contribution, plus a role badge and management buttons. The viewer's mode, fixed at
 * construction, decides whether the set-admin and remove buttons appear. Taps on those buttons go
 * to the adapter's child-click listener.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.GuildRoomItem;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

import java.util.List;

public class GuildMemberAdapter extends BaseQuickAdapter<GuildRoomItem, BaseViewHolder> {

    private int mode;

    public GuildMemberAdapter(@Nullable List<GuildRoomItem> data, int mode) {
        super(R.layout.item_guild_members, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuildRoomItem item) {
        AwjGenderView awjSex = (AwjGenderView) helper.getView(R.id.item_search_user_sex);

        CommonUtils.loadImage(mContext, item.getAvator(), (ImageView) helper.getView(R.id.item_search_user_img));
        CommonUtils.loadImage(mContext, item.getGradeIcon(), (ImageView) helper.getView(R.id.level_icon));
        // The gender view takes sex and age together and renders them as one badge.
        awjSex.setCheckValue(item.getSex(), item.getAge());
        helper.setText(com.bobmiyu.kjnet.R.id.item_search_user_name, item.getNickname());
        helper.setText(R.id.item_search_user_id, "ID: " + item.getNumber());
        helper.setText(R.id.item_ghgx, "贡献:" + item.getWeekFlow());
        //1成员 2副会长 3会长
        if (item.getRoleType() == 3) {
            helper.setVisible(R.id.item_guild_identity, true);
            helper.setText(R.id.item_guild_identity, "盟主");
            helper.getView(R.id.item_guild_identity).setBackgroundResource(R.drawable.bg_guild_identity);
        } else if (item.getRoleType() == 2) {
            helper.setVisible(R.id.item_guild_identity, true);
            helper.getView(R.id.item_guild_identity).setBackgroundResource(R.drawable.bg_guild_identity2);
            helper.setText(R.id.item_guild_identity, "副盟主");
        } else {
            helper.setVisible(R.id.item_guild_identity, false);
        }
        // Role 2 offers removing admin rights and role 1 offers granting them. Role 3 gets no text
        // here because the button is hidden for it just below.
        if (item.getRoleType() == 2) {
            helper.setText(R.id.item_set_members, "取消管理");
        } else if (item.getRoleType() == 1) {
            helper.setText(R.id.item_set_members, "设为管理");
        }

        // Only the president's mode (3) may set deputies or remove members.
        helper.setGone(R.id.item_set_members, mode == 3 && item.getRoleType() != 3);
        helper.setGone(R.id.item_remove_members, mode == 3);
        // Both listeners are registered whatever the visibility, so a hidden button simply never
        // delivers a tap.
        helper.addOnClickListener(R.id.item_remove_members);
        helper.addOnClickListener(R.id.item_set_members);

    }
}
