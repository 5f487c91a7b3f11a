package com.pelvotec.cn.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.luck.picture.lib.tools.ScreenUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 一个在屏幕宽度显示的Dialog
 */
public abstract class ScreenWidthDialog extends BasePopupWindow {

    public ScreenWidthDialog(Context context) {
        super(context, ScreenUtils.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
