/*
 * Shows the report-success screen, loaded from activity_report_success. Clicking the title bar or
 * the tv_over button calls finish(), which closes the screen.
 */
package com.pelvotec.cn.activity.report

import android.widget.TextView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R

class ReportSuccessActivity : BaseActivity() {

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        findViewById<TitleBar>(R.id.title_bar).click {
            finish()
        }
        findViewById<TextView>(R.id.tv_over).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId2(): Int = R.layout.activity_report_success
}
