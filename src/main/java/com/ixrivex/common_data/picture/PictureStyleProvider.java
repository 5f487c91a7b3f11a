/*
 * Builds the picture selector's look: a PictureSelectorUIStyle filled with dark backgrounds, white
 * and grey text colours, text sizes and the app's drawables. Colours, sizes and drawables are set
 * on every call. Pixel sizes and text taken from string resources are set only when
 * PictureAppMaster can supply an application Context; without one those fields stay at whatever
 * the style object starts with. Each call returns a new object and nothing is cached.
 */
package com.ixrivex.common_data.picture;

import android.content.Context;
import android.graphics.Color;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;

public class PictureStyleProvider {
    /**
     * A fresh style per call, so changing the returned object does not affect later calls.
     */
    public static PictureSelectorUIStyle createStyle() {
        PictureSelectorUIStyle selectorStyle = new PictureSelectorUIStyle();
        // Set before the other fields; everything below is tuned for isNewSelectStyle being false.
        selectorStyle.isNewSelectStyle = false;
        //状态栏背景色
        selectorStyle.picture_statusBarBackgroundColor = Color.parseColor("#161B24");
        //相册顶部字体颜色
        selectorStyle.picture_statusBarChangeTextColor = true;
        //相册背景色
        selectorStyle.picture_container_backgroundColor = Color.parseColor("#161B24");
        //底部导航栏颜色
        selectorStyle.picture_navBarColor = Color.WHITE;
        //点击选择checkbox
        selectorStyle.picture_check_style = R.drawable.picture_checkbox_selector_ex;
        //顶部返回按钮
        selectorStyle.picture_top_leftBack = R.mipmap.picture_back;

        // A two-colour array, both entries white; the same field is assigned again further down,
        // and the later value is the one returned.
        selectorStyle.picture_top_titleRightTextColor = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
        //发送按钮可用文字大小
        selectorStyle.picture_top_titleRightTextSize = 14;
        //标题文字大小
        selectorStyle.picture_top_titleTextSize = 18;
        //标题文字颜色
        selectorStyle.picture_top_titleTextColor = CommonUtils.getColorRes(R.color.white);
        //顶部标题栏背景色
        selectorStyle.picture_top_titleBarBackgroundColor = Color.parseColor("#161B24");
        //相册列表item文字大小
        selectorStyle.picture_album_textSize = 16;
        //相册列表item选中背景
        selectorStyle.picture_album_backgroundStyle = R.drawable.picture_item_select_bg;
        //相册列表item字体颜色
        selectorStyle.picture_album_textColor = Color.parseColor("#FFFFFF");
        //相册列表选取按钮图片向上
        selectorStyle.picture_top_titleArrowUpDrawable = R.mipmap.ic_arrow_up;
        //相册列表选取按钮图片向下
        selectorStyle.picture_top_titleArrowDownDrawable = R.mipmap.ic_arrow_down;
        //预览按钮字体大小
        selectorStyle.picture_bottom_previewTextSize = 16;
        //预览按钮字体颜色
        selectorStyle.picture_bottom_previewTextColor = new int[]{Color.parseColor("#9b9b9b"), Color.parseColor("#9b9b9b")};
        //完成字体颜色
        selectorStyle.picture_bottom_completeTextColor = new int[]{Color.parseColor("#9b9b9b"), CommonUtils.getColorRes(R.color.main_color)};
        //底部背景色
        selectorStyle.picture_bottom_barBackgroundColor = Color.parseColor("#161B24");
        //主页中Item拍摄背景色
        selectorStyle.picture_adapter_item_camera_backgroundColor = Color.parseColor("#2D323A");
        //主页中Item拍摄text颜色
        selectorStyle.picture_adapter_item_camera_textColor = Color.parseColor("#999999");
        //主页中Item拍摄文字大小
        selectorStyle.picture_adapter_item_camera_textSize = 14;
        //主页中Item拍摄上方照相机图标
        selectorStyle.picture_adapter_item_camera_textTopDrawable = R.mipmap.ic_camera;
        //完成颜色文字(选择照片下标)
        selectorStyle.picture_bottom_completeRedDotTextColor = Color.WHITE;
        //完成图标背景
        selectorStyle.picture_bottom_completeRedDotBackground = R.drawable.picture_num_oval_ex;
        //主页中Item文字大小
        selectorStyle.picture_adapter_item_textSize = 12;
        //主页中Item文字颜色
        selectorStyle.picture_adapter_item_textColor = Color.parseColor("#FFFFFF");
        //视频左侧播放按钮
        selectorStyle.picture_adapter_item_video_textLeftDrawable = R.mipmap.picture_icon_video;
        //音频左侧播放按钮
        selectorStyle.picture_adapter_item_audio_textLeftDrawable = R.mipmap.picture_icon_audio;
        //原图文字大小
        selectorStyle.picture_bottom_originalPictureTextSize = 14;
        //原图文字选择按钮图片
        selectorStyle.picture_bottom_originalPictureCheckStyle = R.drawable.picture_original_wechat_checkbox;
        //原图文字颜色
        selectorStyle.picture_bottom_originalPictureTextColor = Color.parseColor("#FFFFFF");
        //发送按钮（文字颜色）
        selectorStyle.picture_top_titleRightTextColor = new int[]{Color.WHITE};
        //发送按钮（背景颜色）
        selectorStyle.picture_top_titleRightTextDefaultBackground = R.drawable.picture_send_button_default_bg_ex;
        // This drawable and the default background just above are the two send-button backgrounds,
        // one for each state.
        selectorStyle.picture_top_titleRightTextNormalBackground = R.drawable.picture_send_button_bg_ex;
        // Converting dp to pixels and reading string resources both need a Context, so every field
        // that needs one is grouped under this null check.
        Context appContext = PictureAppMaster.getInstance().getApp().getAppContext();
        if(appContext != null) {
            // ScreenUtils.dip2px turns the 48 here into a pixel height for the current screen; the
            // bottom bar below gets 45 the same way.
            selectorStyle.picture_top_titleBarHeight = ScreenUtils.dip2px(appContext, 48);
            selectorStyle.picture_top_titleRightDefaultText = appContext.getString(R.string.picture_send);
            selectorStyle.picture_top_titleRightNormalText = appContext.getString(R.string.picture_cancel);
            selectorStyle.picture_bottom_barHeight = ScreenUtils.dip2px(appContext, 45);
            selectorStyle.picture_bottom_previewDefaultText = appContext.getString(R.string.picture_preview);
            // Set together with the completion texts below, which come in a default and a normal
            // form like the send-button texts above.
            selectorStyle.isCompleteReplaceNum = true;
            selectorStyle.picture_bottom_previewNormalText = appContext.getString(R.string.picture_preview_num);
            selectorStyle.picture_bottom_originalPictureText = appContext.getString(R.string.picture_original_image);
            selectorStyle.picture_bottom_completeDefaultText = appContext.getString(R.string.picture_please_select);
            selectorStyle.picture_bottom_completeNormalText = appContext.getString(R.string.picture_completed);
            selectorStyle.picture_adapter_item_camera_text = appContext.getString(R.string.picture_take_picture);
            //相册列表左侧Arrow与文本的距离
            selectorStyle.picture_top_titleArrowLeftPadding = ScreenUtils.dip2px(appContext, 3);
            // Text, colour, size and checkbox drawable for the selection control in the bottom
            // bar, also filled only when a Context exists.
            selectorStyle.picture_bottom_selectedText = appContext.getString(R.string.picture_select);
            selectorStyle.picture_bottom_selectedTextColor = Color.parseColor("#FFFFFF");
            selectorStyle.picture_bottom_selectedTextSize = 16;
            selectorStyle.picture_bottom_selectedCheckStyle = R.drawable.picture_wechat_select_cb;
        }
        return selectorStyle;
    }
}
