/*
 * Edits the user's nickname. The current value comes in the "nick_name" extra and is shown with a
 * live character counter out of 12. The title bar's right action trims the input, sends it to
 * editUserInfo and, on success, returns it to the caller under the same extra key before
 * finishing.
 */
package com.pelvotec.cn.activity.user

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.afterTextChanged2
import com.ixrivex.common_data.ext.subscribeRequest
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.request

// 编辑昵称页面
class ChangeNickActivity : BaseActivity() {

    /**
     * Read lazily from the launching intent, on first use in initView.
     */
    private val nickname: String? by lazy { intent.getStringExtra("nick_name") }

    override fun getLayoutId2(): Int = R.layout.activity_change_nick

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        findViewById<EditText>(R.id.et_name).setText(nickname)
        findViewById<TextView>(R.id.tv_count).text = "${nickname?.length}/12"
        // 清除昵称
        findViewById<ImageView>(R.id.iv_remove).setOnClickListener {
            findViewById<EditText>(R.id.et_name).setText("")
        }
        // The counter updates on each edit from the untrimmed text, so spaces count toward the
        // shown length, e.g. " Ann " shows 5/12.
        findViewById<EditText>(R.id.et_name).afterTextChanged2 {
            findViewById<TextView>(R.id.tv_count).text = "${it.length}/12"
        }
        findViewById<TitleBar>(R.id.title_bar)
            .click({
                finish()
            },{
                // Trimming makes whitespace-only input empty, so it gets the prompt toast instead
                // of a request.
                val nick = findViewById<EditText>(R.id.et_name).text.toString().trim()
                if (nick.isEmpty()) {
                    showToast("请输入昵称")
                } else {
                    val map = hashMapOf<String, Any>("nickname" to nick)
                    subscribeRequest(request().editUserInfo(map), {
                        showToast("保存成功")
                        // The launching intent is reused as the result, so the caller reads the
                        // new name from "nick_name". A result is only set here on success; the
                        // left title action finishes without setting one.
                        setResult(Activity.RESULT_OK, intent.putExtra("nick_name", nick))
                        finish()
                    })
                }
            })
    }

}
