/*
 * The room's bottom input bar shows a prompt text, an up arrow, an emoji (brow) icon and a switch
 * label. setInputState shows the muted or talk state, greying the text and arrow while muted.
 * While banned, every click registered through setActionClickListener shows the ban prompt instead
 * of reaching the listener. Tapping the switch label toggles the public switchMode field between
 * MODE_CLICK_ITEM and MODE_SWITCH; this mode is never passed to the listener.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

import org.jetbrains.annotations.NotNull;

public class BottomSubInputView extends BaseView {
    
    /**
     * Only 1 and 3 are passed to the listener; 2 is used only by switchMode.
     */
    public static final int MODE_CLICK_ITEM = 1;
    public static final int MODE_SWITCH = 2;
    public static final int MODE_ARROW = 3;

    /**
     * Read at click time, so setInputState affects listeners installed earlier.
     */
    private boolean banned = false;
    /**
     * Setting this to null or empty through setBanPrompt suppresses the toast while clicks stay
     * blocked.
     */
    private String banPrompt = "您已被禁言";

    private TextView itemText;
    private ImageView arrowIcon;
    private TextView switchText;
    private ImageView browIcon;

    public int switchMode = MODE_CLICK_ITEM;

    public BottomSubInputView(@NonNull Context context) {
        this(context, null);
    }

    public BottomSubInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        itemText = (TextView) findView(R.id.tv_item);
        arrowIcon = (ImageView) findView(R.id.iv_arrow_up);
        switchText = (TextView) findView(R.id.tv_switch);
        browIcon = (ImageView) findView(R.id.iv_brow_input);

        // The switch toggle does not check banned, so it works while muted.
        switchText.setOnClickListener(v -> toggleMode(v));
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.view_item_room_input;
    }
    
    /**
     * Captures listener, isItem and mode when registered but reads banned on each click; with a
     * null listener, clicks do nothing unless banned.
     */
    @NotNull
    private View.OnClickListener createClickListener(ActionClickListener listener, boolean isItem, int mode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banned) {
                    showBanPrompt();
                    return;
                }
                // isItem is passed as the listener's second argument.
                if (listener != null) {
                    listener.onClick3(v, isItem,  mode);
                }
            }
        };
    }

    private void toggleMode(View v) {
        // Any value other than MODE_CLICK_ITEM goes back to it; for example, if switchMode was set
        // to 3 from outside, one tap gives 1 and "房间".
        if (switchMode == MODE_CLICK_ITEM) {
            switchMode = MODE_SWITCH;
            switchText.setText("广播");
        } else {
            switchText.setText("房间");
            switchMode = MODE_CLICK_ITEM;
        }
    }

    private void showBanPrompt() {
        if (!TextUtils.isEmpty(banPrompt))
            showLongToast(banPrompt);
    }

    public void setInputState(boolean banned, boolean canTalk) {
        this.banned = banned;
        // The grey filter is applied to the arrow's drawable; with no drawable, only the text
        // changes.
        Drawable icon = arrowIcon.getDrawable();
        if (banned) {
            itemText.setText("禁言中  ");
            if (icon != null)
               icon.setColorFilter(new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY));
            itemText.setTextColor(Color.LTGRAY);
        } else {
            // canTalk matters only when not banned: it chooses between "聊聊" and "聊聊...".
            if (canTalk)
                itemText.setText("聊聊");
            else
                itemText.setText("聊聊...");
            if (icon != null) icon.clearColorFilter();
            itemText.setTextColor(Color.WHITE);
        }
    }
    
    public void setActionClickListener(ActionClickListener listener) {
        // The arrow and the emoji icon both report isItem false and mode 3, so the listener can
        // tell them apart only by the view argument.
        arrowIcon.setOnClickListener(createClickListener(listener, false, MODE_ARROW));
        browIcon.setOnClickListener(createClickListener(listener, false, MODE_ARROW));

        // Clicks on the bar itself report isItem true and mode 1; calling this again replaces all
        // three listeners.
        setOnClickListener(createClickListener(listener, true, MODE_CLICK_ITEM));
    }

    public void setBanPrompt(String prompt) {
        this.banPrompt = prompt;
    }
    
    public void setShowBrowIcon(boolean visible) {
        if (browIcon != null)
            browIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Overwrites the text set by setInputState until it is called again.
     */
    public void setTitle(String title) {
        itemText.setText(title);
    }

    public interface ActionClickListener {
        /**
         * @param mode 1:点击整个输入栏 3:点击向上箭头或表情按钮
         */
        void onClick3(View view, boolean hasFocus, int mode);
    }
    
}
