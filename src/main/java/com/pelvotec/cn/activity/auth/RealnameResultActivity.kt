/*
 * Requests the real-name status from ApiHolder on start and fills in the name, a masked ID number
 * and the status views from the response. The callback then always sets the success icon and text,
 * shows the hint and hides the time prompt. The reauth view gets a listener that reopens
 * RealnameUploadActivity, but it stays hidden.
 */
package com.pelvotec.cn.activity.auth

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.subscribeNext
import com.ixrivex.common_data.ext.ifShow
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder

/**
 * Registers this screen under an ARouter path, so it can be opened by that string without a class
 * reference.
 */
@Route(path = "/module/RealnameResultActivity")
class RealnameResultActivity : BaseActivity() {

    override fun initView() {
        // 初始化Title
        super.initView()
        findViewById<TitleBar>(R.id.title_bar).click {
                finish()
        }

        applyStatusBar(
            true,
            0,
        )

        loadAuthStatus()
    }

    private fun loadAuthStatus() {
        subscribeNext(ApiHolder.get().realnameAuthStatus()){
            findViewById<TextView>(R.id.tv_name).setText(it.name)
            // Only the masked form of the card number reaches the screen.
            findViewById<TextView>(R.id.tv_id_card).setText(CommonUtils.maskIdNumber(it.cardNo))
            findViewById<TextView>(R.id.tv_fail_tip).ifShow(false)
            val tvReauth = findViewById<TextView>(R.id.tv_reauth)
            tvReauth.ifShow(false)
            tvReauth.setOnClickListener {
                startActivity(Intent(applicationContext, RealnameUploadActivity::class.java).putExtra("type","重新实名认证"))
                // Finishing after starting the upload screen keeps this result out of the back
                // stack.
                finish()
            }
            findViewById<TextView>(R.id.tv_fail_tip).setText(it.remark.toString())

                findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.external_icon37)
                findViewById<TextView>(R.id.tv_status).setText(getString(R.string.auth_success))
                // This overwrites the remark set above, so the hint ends up showing the success
                // annotation.
                findViewById<TextView>(R.id.tv_fail_tip).setText(getString(R.string.person_auth_success_safe_annotation))

                // This makes the hint visible again after it was hidden at the top of the
                // callback.
                findViewById<TextView>(R.id.tv_fail_tip).visibility = android.view.View.VISIBLE
                findViewById<TextView>(R.id.tv_auth_time_prompt).visibility = android.view.View.GONE


        }

    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_realname_result
    }
}
