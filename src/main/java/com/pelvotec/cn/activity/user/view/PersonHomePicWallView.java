/*
 * A photo-wall tab that shows a user's image URLs either as one image sized to its aspect ratio or
 * as a grid. The constructor only stores the list, and the view is built in onLazyLoad through
 * initPicView. For a single URL, the bitmap is fetched first so setPicPercent can size ivSingle
 * before loading the image into it. For any other count, a grid is used with 2 columns for 2 or 4
 * images and 3 otherwise, and tapping an image opens a viewer at its position. updatePics swaps in
 * a new list, reusing the grid adapter when it can and rebuilding otherwise.
 */
package com.pelvotec.cn.activity.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.ext.RecyclerViewExtKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.BigImgUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.user.adapter.BannerAdapter;

import java.util.ArrayList;

/**
 * Description :个人主页 照片墙
 */
public class PersonHomePicWallView extends MPagerSub1View {

    @BindView(R.id.iv_single)
    ImageView ivSingle;

    @BindView(R.id.rv_img)
    RecyclerView rvImg;

    private BannerAdapter adapter;
    /**
     * Replaced by the constructor and by updatePics. Click handlers read this field when clicked,
     * so they always see the current list.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    public PersonHomePicWallView(@NonNull Context context, ArrayList<String> picUrls) {
        super(context, "照片墙");
        this.picUrls = picUrls;

    }

    private void initPicView() {

        /*单图*/
        if (picUrls.size() == 1) {
            ivSingle.setVisibility(View.VISIBLE);
            rvImg.setVisibility(View.GONE);
            // The Java lambda returns null because the Kotlin callback's function type expects a
            // Unit result.
            ImageLoadKt.asBitmap(picUrls.get(0), getContext(), bitmap -> {
                setPicPercent(bitmap);
                return null;
            });

            ivSingle.setOnClickListener(view -> BigImgUtils.getInstance().showSingleImg(picUrls.get(0), getActivity()));
        } else {

            /*多图*/
            ivSingle.setVisibility(View.GONE);
            rvImg.setVisibility(View.VISIBLE);
            int spanCount = 2;
            // For example, 2 images give 2x1, 4 give 2x2, and 3, 5 or 0 images use 3 columns.
            if (picUrls.size() == 2 || picUrls.size() == 4) {
                spanCount = 2;
            } else {
                spanCount = 3;
            }
            RecyclerViewExtKt.initGrid(rvImg, spanCount
                    , recyclerView -> {
                        adapter = new BannerAdapter(picUrls);
                        // Called after the adapter is created, because initEmptyView attaches the
                        // empty view to it.
                        initEmptyView();
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener((adapter, view, position) -> {
                            // The lambda's adapter parameter shadows the field. The position
                            // indexes the same picUrls list that the grid displays.
                            BigImgUtils.getInstance().showBigImg(position, picUrls, getActivity());
                        });
                        return null;
                    });

        }
    }

    private void initEmptyView() {

        View emptyView = ViewExtensionsKt.inflateView(getContext(), R.layout.empty_list);
        ImageView empty_img = emptyView.findViewById(R.id.empty_img);
        ViewExtensionsKt.setMarginTop(empty_img,0,50);

        TextView empty_msg = emptyView.findViewById(R.id.empty_msg);
        empty_img.setBackgroundResource(R.mipmap.default_no_data);
        empty_msg.setText("空空如也~");
        adapter.setEmptyView(emptyView);
    }

    /* 根据单图按比例来设置按照宽高 */
    private void setPicPercent(Bitmap bitmap) {
        if (bitmap == null) return;
        // Width over height, so a value below 1 means a portrait image. For example, 1080x1920
        // gives 0.5625.
        float percent = bitmap.getWidth() / (bitmap.getHeight() * 1.0f);
        ViewExtensionsKt.setWidth(ivSingle, CommonUtils.getScreenWidthDefault() / 5 * 4);
        int width;
        int height;
        if (percent < 1) {/*竖图*/
            // For example, with a 1080 px wide screen the width is (1080 - 10) * 0.6 = 642 and the
            // height is 642 / 0.5625 = 1141. The height is then capped at half the screen height.
            width = (int) ((CommonUtils.getScreenWidth(getContext()) - 10) * 0.6);
            height = (int) (width / percent);//竖图 按目前比例放大
            if (height > CommonUtils.getScreenHeightDefault() * 0.5) {
                /*高度不超过屏幕高度的一半*/
                height = (int) (CommonUtils.getScreenHeightDefault() * 0.5);
            }
        } else if (percent == 1.0f) {/*正方形*/
            width=(int)( CommonUtils.getScreenWidth(getContext()) * 0.66);
            height = width;

        } else {//横图 按目前比例放大
            // For example, at 1080 px wide and a 2.0 ratio, the width is 856 and the height is
            // 428. Very wide images are raised to a 90 dp minimum height.
            width = (int) ((CommonUtils.getScreenWidth(getContext()) - 10) * 0.8);
            height = (int) (width / percent);
            if (height < CommonUtils.dpToPxInt(90)) {
                /*图片高度不应该设置太小*/
                height = CommonUtils.dpToPxInt(90);
            }
        }
        ViewExtensionsKt.setWAndHPx(ivSingle, width, height);
        // The image is loaded only after the final size is set, so it draws at the computed
        // dimensions.
        CommonUtils.loadImage(getContext(), picUrls.get(0), ivSingle, 0);
    }

    /* 更新图片*/
    public void updatePics(ArrayList<String> picUrls) {
        this.picUrls = picUrls;
        // The adapter is reused only when the new list is not a single image and a grid already
        // exists. Switching to or from single-image mode goes through initPicView to rebuild the
        // view.
        if (picUrls.size() != 1 && adapter != null) {
            ivSingle.setVisibility(View.GONE);
            rvImg.setVisibility(View.VISIBLE);
            adapter.setNewData(picUrls);

        } else {
            initPicView();
        }
    }

    @Override
    public void onLazyLoad() {
        // The first time the tab is lazily loaded is when the view is first built.
        initPicView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_view_person_home_pic_wall;
    }

}
