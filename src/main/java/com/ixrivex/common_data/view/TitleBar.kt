/*
 * A FrameLayout title bar that inflates include_title_bar into itself, reads tb_ attributes from
 * XML in init, and applies them once in initViews. After that, the public setters change the
 * inflated children by id and never update the stored fields. Top padding equals the status bar
 * height, so the bar's content sits below it. The click methods attach lambdas to the left icon,
 * the right frame or the right title.
 */
package com.ixrivex.common_data.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.sysavia.common_lib.R
import com.luck.picture.lib.tools.ScreenUtils

class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var midTitle: String = ""
    private var rightText: String = ""
    /**
     * The default doubles as a marker: when XML keeps it, initViews leaves the layout's own left
     * image alone.
     */
    private var leftIcon: Int = R.mipmap.ic_arrow_back_black

    /**
     * Zero means the attribute was absent, and initViews then skips the image or background.
     */
    private var rightIcon: Int = 0
    private var rightTextBg: Int = 0
    private var showDivider: Boolean = true // 默认显示
    private var midTitleColor: Int = 0
    private var rightTextColor: Int = 0
    /**
     * Stays null unless XML supplies a list. When one is given, it overrides rightTextColor.
     */
    private var rightTextColorList: ColorStateList? = null


    init {
        // 读取 XML 中的自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        midTitle = typedArray.getString(R.styleable.TitleBar_tb_mid_title) ?: ""
        rightText = typedArray.getString(R.styleable.TitleBar_tb_right_text) ?: ""
        leftIcon = typedArray.getResourceId(R.styleable.TitleBar_tb_left_icon, leftIcon)
        rightIcon = typedArray.getResourceId(R.styleable.TitleBar_tb_right_icon, 0)
        rightTextBg = typedArray.getResourceId(R.styleable.TitleBar_tb_right_text_bg, 0)
        // When an attribute is absent, the color falls back to the theme colors.
        midTitleColor = typedArray.getColor(R.styleable.TitleBar_tb_mid_title_color, context.getColor(R.color.theme_text_color))
        rightTextColor = typedArray.getColor(R.styleable.TitleBar_tb_right_text_color, context.getColor(R.color.theme_title_rd_color))
        rightTextColorList = typedArray.getColorStateList(R.styleable.TitleBar_tb_right_text_color_list)
        showDivider = typedArray.getBoolean(R.styleable.TitleBar_tb_show_divider, true)
        typedArray.recycle()
        initViews()
    }




    // 初始化视图
    private fun initViews() {
        // Attaching to this must come before any findViewById below, or those lookups return null
        // and throw.
        LayoutInflater.from(context).inflate(R.layout.include_title_bar, this)
        // Any padding set in XML is replaced: left, right and bottom become 0.
        setPadding(
            0, ScreenUtils.getStatusBarHeight(context),
            0, 0
        )
        // 设置左侧图标
        if (leftIcon != R.mipmap.ic_arrow_back_black) {
            findViewById<ImageView>(R.id.iv_left_icon).setImageResource(leftIcon)
        }
        // 设置右侧图标
        if (rightIcon != 0) {
            findViewById<ImageView>(R.id.iv_right_icon).setImageResource(rightIcon)
        }
        // 设置右侧文字和背景
        findViewById<TextView>(R.id.tv_right_text).text = rightText
        if (rightTextBg != 0) {
            findViewById<TextView>(R.id.tv_right_text).setBackgroundResource(rightTextBg)
        }
        // 设置中间文字颜色和右侧文字颜色
        findViewById<TextView>(R.id.tv_mid_title).setTextColor(midTitleColor)
        findViewById<TextView>(R.id.tv_right_text).setTextColor(rightTextColor)
        // 如果有颜色状态选择器，则应用它
        if (rightTextColorList != null) {
            // Set after the plain color, so the state list wins.
            findViewById<TextView>(R.id.tv_right_text).setTextColor(rightTextColorList!!)
        }
        // 设置中间标题
        findViewById<TextView>(R.id.tv_mid_title).text = midTitle
    }

    // 设置左侧点击事件监听器
    fun click(leftClick: () -> Unit) {
        // A call with one lambda resolves to this overload, because Kotlin prefers a candidate
        // that needs no default arguments. The right frame's listener is left as it was.
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            leftClick.invoke()
        }
    }

    // 设置点击事件监听器
    fun click(leftClick: () -> Unit,
              rightClick: () -> Unit = {}) {
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            leftClick.invoke()
        }
        // The right handler sits on the fl_right container, not directly on the right icon or
        // text.
        findViewById<FrameLayout>(R.id.fl_right).setOnClickListener {
            rightClick.invoke()
        }
    }
    // 显示第二个右侧文字
    fun setRightText2Show() {

        findViewById<TextView>(R.id.tv_right_text2).visibility = View.VISIBLE
    }
    // 显示第3个右侧文字
    fun setRightText3Show() {

        findViewById<TextView>(R.id.tv_right_text3).visibility = View.VISIBLE
    }
    // 设置右侧标题点击监听
    fun setTvRightText(text: String, rightClick: () -> Unit) {

        // tv_right_title is a separate view from tv_right_text, which the other right-text setters
        // use.
        findViewById<TextView>(R.id.tv_right_title).text = text
        findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            rightClick.invoke()
        }
    }

    // 设置左侧图标
    fun setLeftIcon(leftIcon: Int) {

        findViewById<ImageView>(R.id.iv_left_icon).setImageResource(leftIcon)
    }

    fun setMidTitle(text: String) {
        findViewById<TextView>(R.id.tv_mid_title).text = text
    }

    // 设置右侧图标
    fun setRightIcon(rightIcon: Int) {

        findViewById<ImageView>(R.id.iv_right_icon).setImageResource(rightIcon)
    }

    // 设置右侧文字
    fun setRightText(text: String) {

        findViewById<TextView>(R.id.tv_right_text).text = text
    }

    // 设置右侧第二个文字
    fun setRightText2ShowSEt(text: String) {
        findViewById<TextView>(R.id.tv_right_text2).visibility = View.VISIBLE
        // The background is always this drawable, whatever was set in XML.
        findViewById<TextView>(R.id.tv_right_text2).setBackgroundResource(R.drawable.bg_bt_room_top_collect)

        findViewById<TextView>(R.id.tv_right_text2).text = text
    }



    // 设置右侧文字颜色状态选择器
    fun setRightTextColorList(@ColorRes colorResList: Int) {

        // Replaces whatever color XML or setRightTitleEnabled gave the right text.
        findViewById<TextView>(R.id.tv_right_text).setTextColor(resources.getColorStateList(colorResList))
    }

    // 设置右侧标题的启用状态以及颜色
    fun setRightTitleEnabled(status: Boolean) {
        // A plain color replaces any color state list set before. Enabled gives white text and
        // disabled gives gray.
        findViewById<TextView>(R.id.tv_right_text).isEnabled = status
        if (status) {
            findViewById<TextView>(R.id.tv_right_text).setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            findViewById<TextView>(R.id.tv_right_text).setTextColor(Color.parseColor("#C1C1C1"))
        }
    }
}
