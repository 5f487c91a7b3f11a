/*
 * Shows an H5 share as a single image. bindContent parses h5map into H5MapInfo, loads its image
 * URL into the image view, and opens its URL as a web page on tap. A parse exception or a null
 * result returns early, with no image loaded and no click listener set. Both bubble getters return
 * 0.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.model.H5MapInfo;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

@Deprecated
public class ShareQiXiViewHolder extends BaseMsgViewHolder {

    private static final String TAG = "MsgViewHolderShareQiXi";


    private ImageView imageView;

    public ShareQiXiViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }


    @Override
    public void bindContent() {
        H5MapInfo chatMessageH5MapInfo;
        try {
            chatMessageH5MapInfo = JSON.parseObject(message.getH5map(), H5MapInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if(chatMessageH5MapInfo == null) {
            return;
        }

        CommonUtils.loadImage(context, chatMessageH5MapInfo.getImgUrl(), imageView);
        // The lambda captures the parsed info, so the URL is read at tap time and the first router
        // argument is an empty string.
        imageView.setOnClickListener(v -> RouterBaseManager.openWebPageNoContextWithNav("", chatMessageH5MapInfo.getUrl(), false));
    }

    @Override
    protected int getSendBubbleRes() {
        return 0;
    }

    @Override
    protected int getReceiveBubbleRes() {
        return 0;

    }

    @Override
    public void initViews() {
        imageView = findView(R.id.iv_head);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_share_qi_xi;
    }


    @Override
    public void onContentClick() {
    }
}
