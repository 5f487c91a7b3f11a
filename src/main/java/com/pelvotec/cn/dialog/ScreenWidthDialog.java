package com.pelvotec.cn.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.luck.picture.lib.tools.ScreenUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 一个在屏幕宽度显示的Dialog
 */
public abstract class ScreenWidthDialog extends BasePopupWindow {

    public ScreenWidthDialog(Context context) {
        super(context, ScreenUtils.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(onCreateContentView());
    }

    /**
     * The content, set while the dialog is constructed; subclasses build it with createPopupById.
     */
    public abstract View onCreateContentView();
}
