/*
 * A fragment whose content is a single MyGiftBagView, created in initView and added to the bound
 * container from view_myback_title.
 */
package com.pelvotec.cn.activity.dress;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.user.MyGiftBagView;
import com.pelvotec.cn.net.msg.view.BaseLayoutFragment;

public class MyBackFragment extends BaseLayoutFragment {
    @BindView(R.id.base_container)
    LinearLayout container;
    @Override
    public void initView() {
        super.initView();
        MyGiftBagView myGiftBagView = new MyGiftBagView(getContext());
        // A new MyGiftBagView is added on every initView call.
        container.addView(myGiftBagView);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_myback_title;
    }

}
