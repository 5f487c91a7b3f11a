package com.pelvotec.cn.activity.common.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.e_2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.DressUpModels;

import java.util.List;

public class DressUpAdapter extends c_2<DressUpModels.DressUpItem, e_2> implements c_2.k_2 {
    public DressUpAdapter(@Nullable List<DressUpModels.DressUpItem> data) {
        super(R.layout.item_dress_list, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void J(e_2 helper, DressUpModels.DressUpItem item) {
        ImageView lwImg = helper.b(R.id.lw_img);
        CommonUtils.loadImage(C, item.getDressUpImg(), lwImg);
        helper.Q(R.id.name,item.getDressUpName()+"("+DateUtils.gettimeString(item.getValidity())+")");
        // Activated items show their expiration time; items not yet activated use the
        // activate-time field with the same suffix.
        if (item.isActivate()){
            helper.Q(R.id.tv_gqsj,item.getExpirationDateTime()+"过期");
        }else {
            helper.Q(R.id.tv_gqsj,item.getActivateDateTime()+"过期");
        }
    }

    @Override
    public void g(c_2 adapter, View view, int position) {
    }


}
