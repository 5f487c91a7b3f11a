/*
 * Shows one dress-up type's items for sale in a three-column grid and opens a purchase dialog for
 * a tapped item. The constructor sets up the grid and the tap handler. Items arrive only when
 * onLazyLoad fetches them by dressUpId and replaces the adapter's data, so the grid stays empty
 * until then.
 */
package com.pelvotec.cn.activity.dress;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.dialog.BuyDressDialog;
import com.pelvotec.cn.user.profile.DressListWallModel;

/**
 * One dress-up type's page of the shop: the items on sale; a tap opens BuyDressDialog.
 */
public class DressTXView extends MPagerSub1View {

    private final String dressUpId;
    private final FragmentManager fragmentManager;
    /**
     * Created with the object, before the constructor hands it to the grid; each cell shows the
     * item's name and loads its image.
     */
    private final BaseQuickAdapter<DressListWallModel.DressUpItem, BaseViewHolder> adapter =
            new BaseQuickAdapter<DressListWallModel.DressUpItem, BaseViewHolder>(R.layout.adapter_dress_item) {
                @Override
                protected void convert(BaseViewHolder helper, DressListWallModel.DressUpItem item) {
                    helper.setText(R.id.tv_name, item.getDressUpName());
                    CommonUtils.loadImage(mContext, item.getDressUpImg(), helper.getView(R.id.iv_dress));
                }
            };

    public DressTXView(Context context, String dressUpId, String title, FragmentManager fragmentManager) {
        super(context, title);
        this.dressUpId = dressUpId;
        this.fragmentManager = fragmentManager;
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        // The tapped item is read from the adapter's data at tap time, so it matches whatever list
        // setNewData last put in.
        adapter.setOnItemClickListener((a, view, position) ->
                new BuyDressDialog(adapter.getData().get(position)).show(fragmentManager, "buy_dress"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dress_tx;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onLazyLoad() {
        ApiHolder.getSharedApi().getDressItems(dressUpId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(adapter::setNewData, Throwable::printStackTrace);
    }
}
