/*
 * Shows a centered dialog of up to six label marks and closes when the confirm image is tapped.
 * Each mark is an image plus a "namexcount" caption. The caller passes the labels through
 * setDetailList before the view exists. onViewCreated then lays out the slots by count in
 * updateMarkVisibility and fills them in showLuckMarks, in that order. Both methods branch on the
 * same count, so each filled slot is one the layout left visible. One or two marks use the
 * separate large row; three to six use the grid of six slots and their two parent containers.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.UserLabels;

import java.util.List;

public class RoomLuckMarkDialog extends BaseDialogFragment {
    /**
     * Each bound field is filled by RoomLuckMarkDialog_ViewBinding from the dialog layout and set
     * back to null when that binding is unbound.
     */
    @BindView(R.id.luck_mark_one_img)
    ImageView luckMarkOneImg;
    @BindView(R.id.luck_mark_one_tv)
    TextView luckMarkOneTv;
    @BindView(R.id.luck_mark_one_ll)
    LinearLayout luckMarkOneLl;
    @BindView(R.id.luck_mark_two_img)
    ImageView luckMarkTwoImg;
    @BindView(R.id.luck_mark_two_tv)
    TextView luckMarkTwoTv;
    @BindView(R.id.luck_mark_two_ll)
    LinearLayout luckMarkTwoLl;
    @BindView(R.id.luck_mark_three_img)
    ImageView luckMarkThreeImg;
    @BindView(R.id.luck_mark_three_tv)
    TextView luckMarkThreeTv;
    @BindView(R.id.luck_mark_three_ll)
    LinearLayout luckMarkThreeLl;
    @BindView(R.id.top_mark_parent_ll)
    LinearLayout topMarkParentLl;
    @BindView(R.id.luck_mark_four_img)
    ImageView luckMarkFourImg;
    @BindView(R.id.luck_mark_four_tv)
    TextView luckMarkFourTv;
    @BindView(R.id.luck_mark_four_ll)
    LinearLayout luckMarkFourLl;
    @BindView(R.id.luck_mark_five_img)
    ImageView luckMarkFiveImg;
    @BindView(R.id.luck_mark_five_tv)
    TextView luckMarkFiveTv;
    @BindView(R.id.luck_mark_five_ll)
    LinearLayout luckMarkFiveLl;
    @BindView(R.id.luck_mark_six_img)
    ImageView luckMarkSixImg;
    @BindView(R.id.luck_mark_six_tv)
    TextView luckMarkSixTv;
    @BindView(R.id.luck_mark_six_ll)
    LinearLayout luckMarkSixLl;
    @BindView(R.id.bottom_mark_parent_ll)
    LinearLayout bottomMarkParentLl;
    @BindView(R.id.room_luck_mark_sure)
    ImageView roomLuckMarkSure;
    @BindView(R.id.luck_mark_large_one_img)
    ImageView luckMarkLargeOneImg;
    @BindView(R.id.luck_mark_large_one_tv)
    TextView luckMarkLargeOneTv;
    @BindView(R.id.luck_mark_large_one_ll)
    LinearLayout luckMarkLargeOneLl;
    @BindView(R.id.luck_mark_large_two_img)
    ImageView luckMarkLargeTwoImg;
    @BindView(R.id.luck_mark_large_two_tv)
    TextView luckMarkLargeTwoTv;
    @BindView(R.id.luck_mark_large_two_ll)
    LinearLayout luckMarkLargeTwoLl;
    @BindView(R.id.large_mark_parent_ll)
    LinearLayout largeMarkParentLl;

    /**
     * Both fields are set only by setDetailList, which must run before the view is created.
     * Otherwise markList is null and onViewCreated dismisses the dialog without showing it.
     */
    private int markCount;
    private List<UserLabels.LabelDetail> markList;
    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_room_luck_mark;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops a dialog shown without setDetailList from reaching the index lookups below;
        // dismissing with state loss avoids the exception a plain dismiss throws once state has
        // been saved.
        if (markList == null) {
            dismissAllowingStateLoss();
            return;
        }
        updateMarkVisibility();
        showLuckMarks();
        roomLuckMarkSure.setOnClickListener(v -> onSureClick(v));
    }

    /**
     * These three helpers read one entry of markList; the index must stay below markList.size(),
     * which every branch of showLuckMarks respects.
     */
    private int getSignNum2(int index) {
        return markList.get(index).getSignNum();
    }

    private String getSignImg2(int index) {
        return markList.get(index).getSignImg();
    }

    private String getLabelName2(int index) {
        return markList.get(index).getLabelName();
    }

    private void showLuckMarks() {
        // Five and six marks share slots one to five in list order, and only six fills slot six.
        // Captions use "%sx%d", so a label named Star with signNum 3 reads "Starx3".
        if (markList.size() == 6 || markList.size() == 5) {
            CommonUtils.loadImage(getContext(), getSignImg2(0), luckMarkOneImg);
            luckMarkOneTv.setText(String.format("%sx%d", getLabelName2(0), getSignNum2(0)));
            CommonUtils.loadImage(getContext(), getSignImg2(1), luckMarkTwoImg);
            luckMarkTwoTv.setText(String.format("%sx%d", getLabelName2(1), getSignNum2(1)));
            CommonUtils.loadImage(getContext(), getSignImg2(2), luckMarkThreeImg);
            luckMarkThreeTv.setText(String.format("%sx%d", getLabelName2(2), getSignNum2(2)));
            CommonUtils.loadImage(getContext(), getSignImg2(3), luckMarkFourImg);
            luckMarkFourTv.setText(String.format("%sx%d", getLabelName2(3), getSignNum2(3)));
            CommonUtils.loadImage(getContext(), getSignImg2(4), luckMarkFiveImg);
            luckMarkFiveTv.setText(String.format("%sx%d", getLabelName2(4), getSignNum2(4)));
            if (markList.size() == 6) {
                CommonUtils.loadImage(getContext(), getSignImg2(5), luckMarkSixImg);
                luckMarkSixTv.setText(String.format("%sx%d", getLabelName2(5), getSignNum2(5)));
            }
        } else if (markList.size() == 4) {
            CommonUtils.loadImage(getContext(), getSignImg2(0), luckMarkOneImg);
            luckMarkOneTv.setText(String.format("%sx%d", getLabelName2(0), getSignNum2(0)));
            CommonUtils.loadImage(getContext(), getSignImg2(1), luckMarkTwoImg);
            luckMarkTwoTv.setText(String.format("%sx%d", getLabelName2(1), getSignNum2(1)));
            CommonUtils.loadImage(getContext(), getSignImg2(2), luckMarkFourImg);
            luckMarkFourTv.setText(String.format("%sx%d", getLabelName2(2), getSignNum2(2)));
            CommonUtils.loadImage(getContext(), getSignImg2(3), luckMarkFiveImg);
            luckMarkFiveTv.setText(String.format("%sx%d", getLabelName2(3), getSignNum2(3)));
        } else if (markList.size() == 3) {
            CommonUtils.loadImage(getContext(), getSignImg2(0), luckMarkOneImg);
            luckMarkOneTv.setText(String.format("%sx%d", getLabelName2(0), getSignNum2(0)));
            CommonUtils.loadImage(getContext(), getSignImg2(1), luckMarkTwoImg);
            luckMarkTwoTv.setText(String.format("%sx%d", getLabelName2(1), getSignNum2(1)));
            CommonUtils.loadImage(getContext(), getSignImg2(2), luckMarkFiveImg);
            luckMarkFiveTv.setText(String.format("%sx%d", getLabelName2(2), getSignNum2(2)));
        } else if (markList.size() == 1 || markList.size() == 2) {
            CommonUtils.loadImage(getContext(), getSignImg2(0), luckMarkLargeOneImg);
            luckMarkLargeOneTv.setText(String.format("%sx%d", getLabelName2(0), getSignNum2(0)));
            if (markList.size() == 2) {
                CommonUtils.loadImage(getContext(), getSignImg2(1), luckMarkLargeTwoImg);
                luckMarkLargeTwoTv.setText(String.format("%sx%d", getLabelName2(1), getSignNum2(1)));
            }
        }
    }


    /**
     * Chooses which containers show from markCount, the size cached by setDetailList. Counts
     * outside 1 to 6 match no branch, leaving every container as inflated.
     */
    private void updateMarkVisibility() {
        if (markCount == 6) {
            ViewExtensionsKt.visViews(topMarkParentLl, bottomMarkParentLl);
            ViewExtensionsKt.goneViews(largeMarkParentLl);
        } else if (markCount == 5) {
            ViewExtensionsKt.goneViews(largeMarkParentLl);
            ViewExtensionsKt.visViews(topMarkParentLl, bottomMarkParentLl);
            // INVISIBLE rather than GONE, so slot six still takes its space in the layout, unlike
            // the slots removed for smaller counts.
            luckMarkSixLl.setVisibility(View.INVISIBLE);
        } else if (markCount == 4) {
            ViewExtensionsKt.goneViews(largeMarkParentLl, luckMarkThreeLl, luckMarkSixLl);
            ViewExtensionsKt.visViews(topMarkParentLl, bottomMarkParentLl);
            // After slots three and six leave the layout, slots two and five are reweighted with
            // setLinearWeight(…, 3, 0).
            ViewExtensionsKt.setLinearWeight(luckMarkTwoLl, 3, 0);
            ViewExtensionsKt.setLinearWeight(luckMarkFiveLl, 3, 0);
        } else if (markCount == 3) {
            ViewExtensionsKt.goneViews(largeMarkParentLl, luckMarkThreeLl, luckMarkFourLl, luckMarkSixLl);
            ViewExtensionsKt.visViews(topMarkParentLl, bottomMarkParentLl);
            // Only slot two is reweighted here; slot five keeps its layout weight.
            ViewExtensionsKt.setLinearWeight(luckMarkTwoLl, 3, 0);
        } else if (markCount == 2) {
            ViewExtensionsKt.goneViews(topMarkParentLl, bottomMarkParentLl);
            ViewExtensionsKt.visViews(largeMarkParentLl);
        } else if (markCount == 1) {
            // With one mark the second large slot is gone, so only the first large slot shows.
            ViewExtensionsKt.goneViews(topMarkParentLl, bottomMarkParentLl, luckMarkLargeTwoLl);
            ViewExtensionsKt.visViews(largeMarkParentLl);
        }
    }



    /**
     * Confirm only closes the dialog; no result is passed back to the caller.
     */
    private void onSureClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Stores the label list by reference and caches its size. userLabels and its detail list must
     * be non-null, since size() is called at once.
     */
    public void setDetailList(UserLabels userLabels) {
        markList = userLabels.getDetailVOList();
        markCount = markList.size();
    }
}
