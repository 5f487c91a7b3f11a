/*
 * A checkable grid cell that shows one GiftItem from the view_item_reward layout. bindGift loads
 * the image, title and price and remembers the type. showDiscount and setLevelState are called
 * afterwards to add the discount line and the level lock. showDiscount reads the stored type, so
 * bindGift must run first for the checks against SPECIAL_TYPE and 3 to see the current gift.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.ixrivex.common_data.view.item_check.CheckableItemView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.avatar.DefaultAvatar;
import com.pelvotec.cn.data.message.gift.GiftItem;

public class GiftCheckItemView extends CheckableItemView {

    /**
     * This type, like type 3, gets dark text, a white-framed background and no discount line;
     * GiftCheckItem1View checks the same value.
     */
    public static final int SPECIAL_TYPE = 5;

    private static final String TAG = "GiftCheckItemView";

    private final ImageView iconView;
    private final ImageView newBadge;
    private final TextView titleView;
    private final TextView priceView;
    private final ImageView lockView;
    private final TextView adjustView;
    private final TextView countView;
    private final TextView levelView;
    private final TextView freeCountView;
    private int itemType;

    public GiftCheckItemView(@NonNull Context context) {
        super(context);

        iconView = findView(R.id.iv_item_icon);
        newBadge = findView(R.id.iv_new);
        titleView = findView(R.id.tv_item_title);
        priceView = findView(R.id.tv_item_price);
        lockView = findView(R.id.iv_gift_lock);
        adjustView = findViewById(R.id.tv_item_ad_just);
        countView  = findViewById(R.id.tv_gift_count);
        levelView  = findViewById(R.id.tv_gift_level);
        freeCountView = findViewById(R.id.tv_free_count);
    }

    public void hideNewBadge() {
        // Checking first avoids setting visibility again on a badge that is already gone.
        if (newBadge.getVisibility() != View.GONE) newBadge.setVisibility(View.GONE);
    }
    
    public void bindGift(GiftItem gift, int index, int type) {
        itemType = type;
        loadImage(gift.getSmallImg(),iconView);
        titleView.setText(gift.getTitle());
        if (type == SPECIAL_TYPE || type == 3) {
            titleView.setTextColor(getColorValue(R.color.color_333333));
            priceView.setTextColor(getColorValue(R.color.color_333333));
            adjustView.setVisibility(View.INVISIBLE);
            setBackgroundResource(R.drawable.selector_radio_7_wireframe_gift_white);
        } else {
            setBackgroundResource(R.drawable.selector_radio_7_wireframe);
        }
        // %s prints the price through its string form, whatever type getPrice returns.
        priceView.setText(String.format("%s", gift.getPrice()));
        // Every bind hides the free-count view; no method in this class shows it again.
        freeCountView.setVisibility(View.INVISIBLE);
    }

    public void showDiscount(String giftDiscount, boolean isDiscount) {
        // The discount text shows only when isDiscount holds and the type is neither 5 nor 3.
        // Otherwise the line is INVISIBLE, so it still takes up its space.
        if (isDiscount && itemType != SPECIAL_TYPE && itemType != 3) {
            adjustView.setVisibility(View.VISIBLE);
            adjustView.setText(String.format("-%s麦位值", giftDiscount));
        } else {
            adjustView.setVisibility(View.INVISIBLE);
        }
    }

    public void setLevelState(boolean showLock, int level) {
        // The level text and the lock icon both follow showLock. The level text and its background
        // are set either way, so a hidden level view still holds the latest level.
        levelView.setVisibility(showLock ? View.VISIBLE : View.GONE);
        lockView.setVisibility(!showLock ? View.GONE : View.VISIBLE);
        levelView.setText("lv" + level);
        // A new DefaultAvatar is made on each call only to look up the background drawable for
        // this level.
        levelView.setBackgroundResource(new DefaultAvatar().getLevelBg(level));

        // Locked gifts dim the icon to 30% opacity; unlocked ones restore full opacity.
        iconView.setAlpha(showLock ? 0.3f : 1f);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    public void setLockBg(@DrawableRes int resId) {
        lockView.setImageResource(resId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_reward;
    }

}
