package com.pelvotec.cn.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.luck.picture.lib.tools.ScreenUtils;

import l.a.c_2;

/**
 * 一个在屏幕宽度显示的Dialog
 */
public abstract class ScreenWidthDialog extends c_2 {

    public ScreenWidthDialog(Context context) {
        super(context, ScreenUtils.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
