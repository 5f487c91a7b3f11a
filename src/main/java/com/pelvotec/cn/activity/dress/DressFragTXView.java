/*
 * One grid page of the dress-ups owned for a single dress-up type. onLazyLoad fetches the list for
 * dressUpId and replaces the adapter's data. A tapped item opens DressUpDialog with its position
 * and summary, and the dialog's callback calls onLazyLoad again so the grid shows the change. The
 * dialog is shown with the fragment manager passed in.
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
import com.pelvotec.cn.dialog.DressUpDialog;
import com.pelvotec.cn.user.profile.DressUpModel;

/**
 * One dress-up type's page of my dress-ups: a tap opens DressUpDialog (wear, take off, renew), and a
 * change reloads the page.
 */
public class DressFragTXView extends MPagerSub1View {

    private final String dressUpId;
    private final FragmentManager fragmentManager;
    /**
     * Built as a field, so it exists before the constructor body binds it to the list.
     */
    private final BaseQuickAdapter<DressUpModel.DressUpSummary, BaseViewHolder> adapter =
            new BaseQuickAdapter<DressUpModel.DressUpSummary, BaseViewHolder>(R.layout.adapter_dress_item) {
                @Override
                protected void convert(BaseViewHolder helper, DressUpModel.DressUpSummary item) {
                    helper.setText(R.id.tv_name, item.getDressUpName());
                    CommonUtils.loadImage(mContext, item.getDressUpImg(), helper.getView(R.id.iv_dress));
                }
            };

    /**
     * recycler_view is looked up right after super, so it must be part of the view_dress_tx
     * layout.
     */
    public DressFragTXView(Context context, String dressUpId, String title, FragmentManager fragmentManager) {
        super(context, title);
        this.dressUpId = dressUpId;
        this.fragmentManager = fragmentManager;
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            DressUpDialog dialog = new DressUpDialog();
            // The callback ignores the data it gets and reloads the whole page.
            dialog.setData(position, adapter.getData().get(position), data -> onLazyLoad());
            dialog.show(fragmentManager, "dress_up");
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dress_tx;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onLazyLoad() {
        // setNewData swaps in the whole list, so repeated loads never duplicate rows; a failed
        // load is only logged and keeps the old rows.
        ApiHolder.getSharedApi().getMyDressItems(dressUpId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(adapter::setNewData, Throwable::printStackTrace);
    }
}
