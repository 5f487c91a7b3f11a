/*
 * A checkable grid cell for a gift-like item, with its views taken from view_item_reward_1.
 * bindItem stores the item type and sets the icon, label and title, and it picks a white-framed
 * style for type 3 and SPECIAL_TYPE. setCountInfo then fills in the count, the price and an
 * adjustment line, and setChecked restyles that line for the same two types. setExchangeMode swaps
 * the normal content for a single exchange image, and reset clears the icon, title, count and
 * background so a reused cell starts blank. The stored itemType is shared state, so bindItem must
 * run before setCountInfo or setChecked.
 */
package com.pelvotec.cn.activity.room.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.view.item_check.CheckableItemView;
import com.pelvotec.cn.R;

public class GiftCheckItem1View extends CheckableItemView {

    private final ImageView iconView;
    private final ImageView labelView;
    private final TextView titleView;
    private final TextView priceView;
    private final View diamondLayout;
    private final TextView msgCountView;
    private final TextView adjustView;
    private final ImageView exchangeView;
    /**
     * Set only by bindItem; its initial 0 matches neither special type.
     */
    private int itemType;


    public GiftCheckItem1View(@NonNull Context context) {
        super(context);

        iconView = findView(R.id.iv_item_icon);
        labelView = findView(R.id.iv_label);
        titleView = findView(R.id.tv_item_title);
        priceView = findView(R.id.tv_item_price);
        diamondLayout = findView(R.id.ll_gift_diamond);
        msgCountView = findView(R.id.tv_msg_count);
        adjustView = findViewById(R.id.tv_item_ad_just);
        exchangeView = findViewById(R.id.iv_item_exchange);
    }

    public void bindItem(Object icon, String label, String title, int itemType) {
        this.itemType = itemType;
        // Visibility is decided before loading, so an empty label hides the label image, even
        // though loadImage is still called with it.
        labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        loadImage(icon,iconView);
        loadImage(label,labelView);
        titleView.setText(title);
        // Type 3 and SPECIAL_TYPE (5) get dark text, a white-framed background and a hidden
        // adjustment line. Any other type only gets the default background and keeps its earlier
        // text colours.
        if (itemType == 3 || itemType == GiftCheckItemView.SPECIAL_TYPE){
            titleView.setTextColor(getColorValue(R.color.color_333333));
            priceView.setTextColor(getColorValue(R.color.color_333333));
            adjustView.setVisibility(View.INVISIBLE);
            setBackgroundResource(R.drawable.selector_radio_7_wireframe_gift_white);
        }else {
            setBackgroundResource(R.drawable.selector_radio_7_wireframe);
        }
    }

    /**
     * Exchange mode hides every content view and shows the exchange image; leaving it makes the
     * label visible again even if bindItem had hidden it for an empty label.
     */
    public void setExchangeMode(boolean exchangeMode){
        exchangeView.setVisibility(exchangeMode?View.VISIBLE:View.GONE);
        adjustView.setVisibility(exchangeMode?View.GONE:View.VISIBLE);
        iconView.setVisibility(exchangeMode?View.GONE:View.VISIBLE);
        titleView.setVisibility(exchangeMode?View.GONE:View.VISIBLE);
        diamondLayout.setVisibility(exchangeMode?View.GONE:View.VISIBLE);
        msgCountView.setVisibility(exchangeMode?View.GONE:View.VISIBLE);
        labelView.setVisibility(exchangeMode?View.GONE:View.VISIBLE);
    }


    public void reset() {
        iconView.setImageResource(0);
        msgCountView.setVisibility(View.GONE);
        titleView.setText("");
        // INVISIBLE rather than GONE keeps the space the price row takes; setCountInfo makes it
        // visible again.
        diamondLayout.setVisibility(View.INVISIBLE);
        setBackgroundResource(0);
    }

    public void setCountInfo(int count, String diamond, String blessValue, Boolean showBless) {
        if (msgCountView.getVisibility() != View.VISIBLE) msgCountView.setVisibility(View.VISIBLE);
        // The adjustment line shows only when showBless is set and the type is neither 5 nor 3.
        // Its text is the bless value with a leading minus and a fixed suffix.
        if (showBless && itemType != GiftCheckItemView.SPECIAL_TYPE && itemType != 3) {
            adjustView.setVisibility(View.VISIBLE);
            adjustView.setText(String.format("-%s麦位值", blessValue));
        } else {
            adjustView.setVisibility(View.GONE);
        }
        String countText;
        // Counts above 999 are capped in the text: 1500 shows as 999+, while 999 shows as is.
        if (count > 999) countText = "999+";
        else countText = String.valueOf(count);
        msgCountView.setText(countText);
        priceView.setText(String.format("%s", diamond));
        priceView.setVisibility(View.VISIBLE);
        diamondLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // On every check change, type 3 and SPECIAL_TYPE give the adjustment line a transparent
        // background and the main colour; other types keep what the layout set.
        if ((itemType == GiftCheckItemView.SPECIAL_TYPE || itemType == 3)) {
            adjustView.setBackgroundResource(R.drawable.shape_transparent);
            adjustView.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_reward_1;
    }
}
