/*
 * Long-press menu popup for chat messages. It fills a LinearLayoutCompat, the root of
 * popup_chat_msg_long_click, with one TextView per MenuItem carrying its label, optional icon and
 * click listener. The compact flag switches between two layouts: icons left of small text, or
 * icons above text in a container with fixed size and background. Both createMenuItem and setItems
 * read compact, so setCompact has to be called before setItems to take effect.
 */
package com.pelvotec.cn.net.msg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class ChatMsgLongClickPopup extends BasePopupWindow {

    private final LinearLayoutCompat menuContainer;
    private final CharacterHelper characterHelper;

    private boolean compact;

    public ChatMsgLongClickPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        // The cast requires the root of the popup layout to be a LinearLayoutCompat.
        menuContainer = (LinearLayoutCompat) getContentView();
        characterHelper = new CharacterHelper();
        setPopupGravity(Gravity.CENTER_HORIZONTAL);
        // Passing 0 sets a fully transparent background color behind the menu.
        setBackgroundColor(0);
    }

    private TextView createMenuItem(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xffffffff);

        int padding = CommonUtils.dipToPx(context, 5);
        int paddingLR = CommonUtils.dipToPx(context, 10);

        // In compact mode setItems later replaces this padding with 15 dp left and right and none
        // top and bottom.
        if (compact) {
            tv.setPadding(padding, padding, padding, padding);
        } else {
            // Outside compact mode the item labelled 复制 gets a 5 dp left edge and 删除 a 5 dp right
            // edge, with 10 dp on their other side; any other label gets 10 dp on both sides.
            if (text.equals("复制")) {
                tv.setPadding(padding, 0, paddingLR, 0);
            } else if (text.equals("删除")) {
                tv.setPadding(paddingLR, 0, padding, 0);
            } else {
                tv.setPadding(paddingLR, 0, paddingLR, 0);
            }
        }


        tv.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        return tv;
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_chat_msg_long_click);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setItems(ArrayList<MenuItem> items) {
        // Clearing first makes each call replace the previous menu rather than append to it.
        menuContainer.removeAllViews();
        for (MenuItem item : items) {
            String text = item.getText();
            View.OnClickListener listener = item.getListener();
            TextView tv = createMenuItem(getContext(), text);

            if (compact) {
                int p = DensityUtils.dpToPx(15);
                tv.setPadding(p, 0, p, 0);
                tv.setTextSize(10);
            } else {
                tv.setTextSize(12);
                tv.setCompoundDrawablePadding(DensityUtils.dpToPx(5));
            }

            // An iconRes of 0, the default left by the two-argument MenuItem constructor, means no
            // icon.
            if (item.getIconRes() != 0) {
                Drawable icon = ContextCompat.getDrawable(getContext(), item.getIconRes());
                // Compact mode puts the icon above the text at 22 dp square; otherwise it sits at
                // the left at 12 dp square. Both use the bounds set here.
                if (compact) {
                    int w = DensityUtils.dpToPx(22);
                    icon.setBounds(0, 0, w, w);
                    tv.setCompoundDrawables(null, icon, null, null);
                } else {
                    int w = DensityUtils.dpToPx(12);
                    icon.setBounds(0, 0, w, w);
                    tv.setCompoundDrawables(icon, null, null, null);
                }
            }

            tv.setOnClickListener(listener);
            menuContainer.addView(tv);
        }

        // The compact container gets 10 dp top and 15 dp bottom padding and a 60 dp height. Its
        // width is 180 dp for exactly three items and 300 dp for any other count, so two or four
        // items both give 300 dp.
        if (compact) {
            int p = DensityUtils.dpToPx(10);
            int pb = DensityUtils.dpToPx(15);
            menuContainer.setPadding(0, p, 0, pb);

            ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(60);
            layoutParams.width = DensityUtils.dpToPx(items.size() == 3 ? 180 : 300);
            menuContainer.setLayoutParams(layoutParams);

            menuContainer.setBackgroundResource(R.mipmap.broadcast_longclick_bg);
        }
    }

    /**
     * One menu entry: label text, an optional drawable resource id, and the listener attached as
     * the TextView's click handler.
     */
    public static class MenuItem {
        int iconRes;
        String text;
        View.OnClickListener listener;

        public MenuItem(
                String text,
                View.OnClickListener listener
        ) {
            this.text = text;
            this.listener = listener;
        }

        public MenuItem(
                String text,
                int iconRes,
                View.OnClickListener listener
        ) {
            this.text = text;
            this.listener = listener;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public String getText() {
            return text;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
