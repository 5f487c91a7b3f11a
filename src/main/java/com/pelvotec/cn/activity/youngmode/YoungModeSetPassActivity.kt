/*
 * One screen both sets and clears the young-mode password, and pgState chooses which. initView
 * picks the starting state from youngPwd: a non-empty value gives PG_CLOSE_MODE, an empty one
 * gives PG_FIRST_INPUT. Each finished entry in the SplitEditText reaches onTextInputCompleted.
 * Close mode compares the entry with the stored password. First input saves the entry in firstPwd
 * and moves to confirmation. Confirmation stores the password only if it matches firstPwd. Each
 * success sets result 11, and YoungModeActivity reads that result.
 */
package com.pelvotec.cn.activity.youngmode

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.visible
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.TitleBar
import com.king.view.splitedittext.SplitEditText
import com.pelvotec.cn.R

class YoungModeSetPassActivity : BaseActivity() {
    override fun getLayoutId2(): Int {
        return R.layout.activity_young_mode_set_pass
    }

    /**
     * 0 matches no constant, and initView replaces it. A completed entry while it was still 0
     * would fall into the confirmation branch.
     */
    var pgState = 0

    // Input states: closing with the existing password, entering a new one, confirming it
    val PG_CLOSE_MODE = 1
    val PG_FIRST_INPUT = 2
    val PG_CONFIRM_INPUT = 3

    /**
     * Holds the first entry until it is confirmed. It stays null before that.
     */
    var firstPwd: String? = null

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)

        findViewById<TitleBar>(R.id.title_bar).click { onBackPressed() }

        findViewById<SplitEditText>(R.id.split_edit_text).setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String?, type: Int) {

            }

            override fun onTextInputCompleted(text: String?) {
                if (pgState == PG_CLOSE_MODE) {
                    // This compares the field's current text, not the callback's text argument. A
                    // wrong entry stays in the field, and the state does not change.
                    if (findViewById<SplitEditText>(R.id.split_edit_text).getText().toString() == CommonUtils.getInstance().youngPwd) {
                        CommonUtils.getInstance().youngPwd = ""
                        setResult(11)
                        finish()
                    } else {
                        showToast("密码输入错误")
                    }
                } else if (pgState == PG_FIRST_INPUT) {
                    pgState = PG_CONFIRM_INPUT
                    // The field is cleared for the second entry. text is the callback's argument,
                    // so clearing the field does not change the value saved next.
                    findViewById<SplitEditText>(R.id.split_edit_text).setText("")
                    firstPwd = text
                    findViewById<TextView>(R.id.young_mode_set_pass_title).setText("确认密码")
                } else {
                    // On a mismatch, firstPwd and the confirm state are kept. For example, with a
                    // first entry of "1234" and a confirmation of "1243", only the confirmation is
                    // re-entered.
                    if (!isEmpty(firstPwd) && TextUtils.equals(firstPwd, text)) {
                        CommonUtils.getInstance().youngPwd = findViewById<SplitEditText>(R.id.split_edit_text).getText().toString()
                        setResult(11)
                        finish()
                    } else {
                        findViewById<SplitEditText>(R.id.split_edit_text).setText("")
                        showToast("输入密码不一致")
                    }
                }
            }

        })

        // The listener is set up before the state is chosen. No entry can complete inside
        // initView, so this order has no effect.
        var pwd = CommonUtils.getInstance().youngPwd
        if (pwd.length > 0) {
            pgState = PG_CLOSE_MODE
            findViewById<TextView>(R.id.young_mode_set_pass_title).setText("关闭青少年模式")
            findViewById<TextView>(R.id.young_mode_set_pass_msg).setText(getString(R.string.plz_set_pass_before_close_young_mode))
            findViewById<TextView>(R.id.tv_forget_pass).visible()
        } else {
            pgState = PG_FIRST_INPUT
        }

        findViewById<TextView>(R.id.tv_forget_pass).setOnClickListener {
            // The forget page answers the young-mode page that asked this one for its result.
            startActivity(Intent(this, ForgetYoungPassActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            finish()
        }
    }
}
