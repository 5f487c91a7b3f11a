/*
 * A FrameLayout that inflates its own notice layout into itself and keeps references to a count
 * text, a send text and a gift icon. Its two measure overrides only call FrameLayout's versions,
 * so sizing behaves as in a plain FrameLayout.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvotec.cn.R;

public class PaDaPlaneNoticeView extends FrameLayout {

    private final TextView countText;
    private final TextView sendText;
    private final ImageView giftIcon;

    public PaDaPlaneNoticeView(Context context) {
        this(context,null);
    }

    public PaDaPlaneNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PaDaPlaneNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // With this as the root, the inflated children become direct children of this view, and
        // the lookups below search that tree.
        View mRootView = mInflater.inflate(R.layout.pada_plane_notice_view,this);
        // This id comes from a different package's R class; findViewById returns null if the
        // inflated layout holds no view with it.
        countText = mRootView.findViewById(com.bobmiyu.kjnet.R.id.tv_count);
        sendText = mRootView.findViewById(R.id.tv_send);
        giftIcon = mRootView.findViewById(R.id.iv_gift);
    }

    private void init(){

    }


    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
