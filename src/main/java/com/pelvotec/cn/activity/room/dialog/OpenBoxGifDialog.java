/*
 * Shows the gifts from an opened box. A single gift gets its own image, name and price line; two
 * or more are placed in a banner that does not loop. setGifts must be called before the view is
 * created, and with null the dialog closes right away. onViewCreated first sets the background,
 * button position and banner padding for the count, then fills either the single-gift views or the
 * banner, and wires the close icon.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.ext.ListKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.gift.adapter.GiftBannerAdapter;
import com.pelvotec.cn.model.room.box.BoxGiftModel;
import com.youth.bannerex.BannerEx;
import com.youth.bannerex.indicator.RectangleIndicator;
import com.youth.bannerex.util.BannerUtils;

import java.util.List;

//开箱子礼物弹窗
public class OpenBoxGifDialog extends BaseDialog {

    /**
     * Null until setGifts is called, and read only from onViewCreated onward.
     */
    private List<BoxGiftModel> gifts;

    @BindView(R.id.dialog_open_box_bg)
    ImageView dialogOpenBoxBg;

    @BindView(R.id.dialog_open_box_button)
    ImageView dialogOpenBoxButton;

    @BindView(R.id.dialog_open_box_one_gift)
    ImageView dialogOpenBoxOneGift;

    @BindView(R.id.dialog_open_box_one_gift_ll)
    LinearLayout dialogOpenBoxOneGiftLl;

    @BindView(R.id.dialog_open_box_one_gift_title)
    TextView dialogOpenBoxOneGiftTitle;

    @BindView(R.id.dialog_open_box_one_gift_num)
    TextView dialogOpenBoxOneGiftNum;

    @BindView(R.id.open_box_banner_ex)
    BannerEx openBoxBannerEx;

    @BindView(R.id.dialog_close)
    ImageView dialogClose;



    /**
     * The banner page data comes from ListKt.subList, called with 3 when there are exactly three
     * gifts and with 4 for any other count.
     */
    private void initBanner() {
        openBoxBannerEx.addBannerLifecycleObserver(this)
                .setAdapter(new GiftBannerAdapter(null), true);
        openBoxBannerEx.isAutoLoop(false);
        List data;
        if (gifts.size()==3){
            data = ListKt.subList(gifts, 3);
        }else {
            data = ListKt.subList(gifts, 4);
        }
        openBoxBannerEx.setDatas(data);
        // A page indicator is added only for more than four gifts; with four or fewer no indicator
        // is set.
        if (gifts.size() > 4) {
            openBoxBannerEx.setIndicator(new RectangleIndicator(getActivity()));
            openBoxBannerEx.setIndicatorSpace((int) BannerUtils.dp2px(5f));
            openBoxBannerEx.setIndicatorWidth(CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(10));
            openBoxBannerEx.setIndicatorHeight(CommonUtils.dpToPxInt(5));
            // Both colors are white with partial alpha: 0x66 = 102/255, about 40% opacity, for
            // unselected and 0xb2 = 178/255, about 70%, for selected.
            int unSelectedColor = Color.parseColor("#66ffffff");
            int selectedColor = Color.parseColor("#b2ffffff");
            //开箱子礼物, banner
            openBoxBannerEx.setIndicatorNormalColor(unSelectedColor);
            openBoxBannerEx.setIndicatorSelectedColor(selectedColor);
        }
    }


    /**
     * Reads only the first gift and is called only when there is exactly one.
     */
    private void bindOneGift() {
        dialogOpenBoxOneGiftTitle.setText(gifts.get(0).getGiftName());
        // Example: price 50 and count 2 display as "50钻石*2".
        dialogOpenBoxOneGiftNum.setText(gifts.get(0).getPrice() + "钻石*" + gifts.get(0).getCount());
        CommonUtils.loadImage(getContext(), gifts.get(0).getGiftImg(), dialogOpenBoxOneGift);
    }



    /**
     * One gift shows the single-gift views. Two and three gifts share a background and raise the
     * button to bias 0.38, and differ only in side padding: 35 dp against 20 dp. Any other count,
     * including zero, uses the third background, bias 0.28 and 30 dp padding.
     */
    private void updateLayoutByCount(){
        if (gifts.size()==1){
            dialogOpenBoxBg.setBackgroundResource(R.mipmap.open_box_one_bg);
            dialogOpenBoxOneGiftLl.setVisibility(View.VISIBLE);
            dialogOpenBoxOneGiftTitle.setVisibility(View.VISIBLE);
            dialogOpenBoxOneGiftNum.setVisibility(View.VISIBLE);
        }else if (gifts.size()==2){
            dialogOpenBoxBg.setBackgroundResource(R.mipmap.open_box_two_bg);
            // Changes the vertical bias on the button's existing constraint layout parameters.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogOpenBoxButton.getLayoutParams();
            params.verticalBias=0.38f;
            openBoxBannerEx.setPadding(CommonUtils.dpToPxInt(35),CommonUtils.dpToPxInt(10),CommonUtils.dpToPxInt(35),0);
        }else if (gifts.size()==3){
            dialogOpenBoxBg.setBackgroundResource(R.mipmap.open_box_two_bg);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogOpenBoxButton.getLayoutParams();
            params.verticalBias=0.38f;
            openBoxBannerEx.setPadding(CommonUtils.dpToPxInt(20),CommonUtils.dpToPxInt(10),CommonUtils.dpToPxInt(20),0);
        }else{
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogOpenBoxButton.getLayoutParams();
            params.verticalBias=0.28f;
            openBoxBannerEx.setPadding(CommonUtils.dpToPxInt(30),CommonUtils.dpToPxInt(5),CommonUtils.dpToPxInt(30),0);
            dialogOpenBoxBg.setBackgroundResource(R.mipmap.open_box_three_bg);
        }
    }

    /**
     * dismissAllowingStateLoss lets the close still work if the host's state has already been
     * saved.
     */
    private void onCloseClicked(View view){
        dismissAllowingStateLoss();
    }

    public void setGifts(List<BoxGiftModel> gifts) {
        this.gifts = gifts;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without gifts there is nothing to show, so the dialog closes before any view is touched.
        if (gifts == null) {
            dismissAllowingStateLoss();
            return;
        }

        // Layout is adjusted before content is filled, and it is chosen from the same count.
        updateLayoutByCount();

        // The single-gift path skips the banner setup entirely.
        if (gifts.size() == 1) {
            bindOneGift();
        } else {
            initBanner();
        }
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });



    }


    @Override
    protected int getLayoutId2() {
        // Layout resource used for this dialog's content.
        return R.layout.dialog_open_box_gif;
    }
}
