/*
 * Shows whether young mode is on, based only on whether youngPwd is non-empty. It opens
 * YoungModeSetPassActivity with request code 11 both to turn the mode on and to turn it off. While
 * the password is non-empty, the title-bar back and the hardware back key are both refused with a
 * toast, so the user can leave only after clearing it. onActivityResult reads youngPwd again and
 * sets both labels to match.
 */
package com.pelvotec.cn.activity.youngmode

import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R

class YoungModeActivity : BaseActivity() {
    override fun getLayoutId2(): Int {
        return R.layout.activity_young_mode
    }

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)

        findViewById<TitleBar>(R.id.title_bar).click {
            var pwd = CommonUtils.getInstance().youngPwd
            if (pwd.length > 0) {
                showToast("请关闭青少年模式")
            } else {
                onBackPressed()
            }
        }

        // Only the on state is written here. When the mode is off, the labels keep the text the
        // layout gives them.
        var pwd = CommonUtils.getInstance().youngPwd
        if (pwd.length > 0) {
            findViewById<TextView>(R.id.tv_status).setText("已开启")
            findViewById<TextView>(R.id.tv_open_young_mode).setText("关闭青少年模式")
        }

        findViewById<TextView>(R.id.tv_open_young_mode).setOnClickListener {
            // One screen serves both actions. YoungModeSetPassActivity picks opening or closing
            // from youngPwd on its own, so no extra is passed.
            startActivityForResult(Intent(this, YoungModeSetPassActivity::class.java), 11)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a cancelled or forwarded result still refreshes the
        // labels. For example, after the forget page empties the password, pwd is "" and both
        // labels switch to the off text.
        if (requestCode == 11) {
            var pwd = CommonUtils.getInstance().youngPwd
            if (pwd.length > 0) {
                findViewById<TextView>(R.id.tv_status).setText("已开启")
                findViewById<TextView>(R.id.tv_open_young_mode).setText("关闭青少年模式")
            } else {
                findViewById<TextView>(R.id.tv_status).setText("未开启")
                findViewById<TextView>(R.id.tv_open_young_mode).setText("开启青少年模式")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is blocked while young mode is on
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            var pwd = CommonUtils.getInstance().youngPwd
            if (pwd.length > 0) {
                showToast("请关闭青少年模式")
                return true
            }
        }

        // Other keys, and back while the mode is off, get the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
