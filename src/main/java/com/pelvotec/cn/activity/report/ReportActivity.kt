package com.pelvotec.cn.activity.report

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.requestWithCallback
import com.ixrivex.common_data.ext.toast
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.request
import com.pelvotec.cn.dialog.JubaobanDialog

/**
 * Report a user, room, post or chat: pick a report type, describe it and send it; then the
 * confirmation screen opens. Extras: report_type (0 user, 1 room, 3 post), report_upload_id (the
 * reported thing), report_userId (its owner).
 */
@Route(path = "/module/ReportActivity")
class ReportActivity : BaseActivity() {

    companion object {
        /** Report a user (profile, chat, user card). */
        @JvmStatic
        fun start(context: Context?, userId: Int) {
            val intent = Intent(context ?: return, ReportActivity::class.java)
            intent.putExtra(REPORT_TYPE, REPORT_TYPE_CODE_0)
            intent.putExtra(REPORT_UPLOAD_ID, userId)
            intent.putExtra(REPORT_USER_ID, userId)
            context.startActivity(intent)
        }
    }

    private var reason: Int? = null

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        // Callers put ints or strings (ARouter pairs), so the extras are read as text.
        val type = intent.extras?.get(REPORT_TYPE)?.toString()?.toIntOrNull() ?: REPORT_TYPE_CODE_0
        val uploadId = intent.extras?.get(REPORT_UPLOAD_ID)?.toString() ?: ""
        val userId = intent.extras?.get(REPORT_USER_ID)?.toString() ?: ""
        findViewById<TitleBar>(R.id.title_bar).click { finish() }
        val tvType = findViewById<TextView>(R.id.tv_report_type)
        tvType.setOnClickListener {
            val dialog = JubaobanDialog()
            dialog.init(object : JubaobanDialog.Listener {
                override fun inviteCode(userid: Int?, username: String?) {
                    reason = userid
                    tvType.text = username
                }
            })
            dialog.show(supportFragmentManager, "report_type")
        }
        val etContent = findViewById<EditText>(R.id.et_content)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val checked = reason
            if (checked == null) {
                toast("请选择举报类型")
                return@setOnClickListener
            }
            request().report(type, uploadId, userId, checked, etContent.text.toString()).requestWithCallback {
                startActivity(Intent(this, ReportSuccessActivity::class.java))
                finish()
            }
        }
    }

    override fun getLayoutId2(): Int = R.layout.activity_report
}
