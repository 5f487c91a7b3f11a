package com.pelvotec.cn.activity.auth

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.requestWithResult
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder

/**
 * Real-name form: name and ID number go to review, then the result page is shown. The "type"
 * extra says where the check was asked for and is sent along.
 */
@Route(path = "/module/RealnameUploadActivity")
class RealnameUploadActivity : BaseActivity() {

    override fun getLayoutId2() = R.layout.activity_realname_upload

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        findViewById<TitleBar>(R.id.title_bar).click { finish() }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
        val cardNo = findViewById<EditText>(R.id.et_id_card).text.toString().trim()
        if (name.isEmpty()) {
            showToast("请输入真实姓名")
            return
        }
        // 15-digit numbers and 18-digit ones ending in a digit or X
        if (!cardNo.matches(Regex("\\d{15}|\\d{17}[\\dXx]"))) {
            showToast("请输入正确的身份证号")
            return
        }
        requestWithResult(ApiHolder.getSharedApi().realnameAuth(name, cardNo, intent.getStringExtra("type") ?: "")) {
            startActivity(Intent(this, RealnameResultActivity::class.java))
            finish()
        }
    }
}
