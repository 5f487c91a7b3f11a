/*
 * A view that holds a RecyclerView grid of box gifts, with the list field filled by the
 * ButterKnife binding class. setBoxes records forceLine and then rebuilds the layout manager, the
 * spacing decoration and the adapter. This happens on every call, so the grid always reflects the
 * latest list and flag.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.gift.adapter.BoxAdapter;
import com.pelvotec.cn.model.room.box.BoxGiftModel;

import java.util.List;

public class OpenBoxGifView extends BaseView {

    /**
     * Assigned from the view tree by OpenBoxGifView_ViewBinding, not by the constructors.
     */
    @BindView(R.id.recommend_room_rv)
    RecyclerView openBoxGifRv;

    private BoxAdapter adapter;
    private GridSpacingItemDecoration gridSpacingItemDecoration;
    private GridLayoutManager layoutManager;
    private boolean forceLine;
    public OpenBoxGifView(@NonNull Context context) {
        super(context);
    }

    public OpenBoxGifView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_viewpager_open_box;
    }

    public void setBoxes(List<BoxGiftModel> boxes,boolean forceLine){
        this.forceLine = forceLine;
        initLayout(boxes);
    }

    // Three boxes go in one row of three unless forceLine is set; otherwise two columns.
    private void initLayout(List<BoxGiftModel> boxes){
        // The previous decoration is removed first; otherwise each call would stack another
        // spacing decoration on the list.
        if (gridSpacingItemDecoration != null) {
            openBoxGifRv.removeItemDecoration(gridSpacingItemDecoration);
        }
        // Only exactly three boxes with forceLine false get three columns. Three boxes with
        // forceLine true, or four boxes, get two. Spacing is 1 dp converted to px in both cases.
        if (boxes.size() == 3 && !forceLine){
            layoutManager = new GridLayoutManager(getContext(),3);
            gridSpacingItemDecoration = new GridSpacingItemDecoration(3, CommonUtils.dpToPxInt(1),false);
        }else {
            layoutManager = new GridLayoutManager(getContext(),2);
            gridSpacingItemDecoration = new GridSpacingItemDecoration(2, CommonUtils.dpToPxInt(1),false);
        }
        openBoxGifRv.addItemDecoration(gridSpacingItemDecoration);
        openBoxGifRv.setLayoutManager(layoutManager);
        // A new adapter is built on each call instead of updating the old one.
        adapter = new BoxAdapter(boxes);
        openBoxGifRv.setAdapter(adapter);
    }
}
