/*
 * Shows the current state of the user's anchor verification and offers the matching follow-up
 * action. initView hides both tip views, then loadAuthStatus asks the server for the status and
 * redraws the icon, status text, tip and action button to match it. The action button's label also
 * serves as its mode. onReauthClick reads the label back to decide between cancelling a pending
 * request and starting verification again.
 */
package com.pelvotec.cn.activity.user

import android.widget.ImageView
import android.widget.TextView
import com.ixrivex.common_data.view.TitleBar
import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.subscribeData
import com.ixrivex.common_data.rx.ResponseTransformers
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.common.RouterManager

@Route(path = "/user/MyZBResultActivity")
class MyZBResultActivity : BaseActivity() {
    private val title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val tv_fail_tip by lazy { findViewById<TextView>(R.id.tv_fail_tip) }
    private val tv_auth_time_prompt by lazy { findViewById<TextView>(R.id.tv_auth_time_prompt) }
    private val tv_reauth by lazy { findViewById<TextView>(R.id.tv_reauth) }
    private val tv_status by lazy { findViewById<TextView>(R.id.tv_status) }
    private val iv_status by lazy { findViewById<ImageView>(R.id.iv_status) }
    override fun getLayoutId2(): Int = R.layout.activity_realname_result

    override fun initView() {
        super.initView()
        title_bar.click { finish() }
        title_bar.setMidTitle("主播认证")
        tv_fail_tip.visibility = View.GONE
        tv_auth_time_prompt.visibility = View.GONE
        applyStatusBar(true, 0)
        loadAuthStatus()


    }
    @SuppressLint("CheckResult")
    private fun loadAuthStatus() {

        ApiHolder.getApi().anchorAuthStatus()
            .subscribeData { authStatus ->
                // 初始化操作按钮
                tv_reauth.visibility = View.GONE
                // The button starts hidden, and only statuses 0 and 2 show it, so success offers
                // no action. Any other status shows no action either and leaves the icon and
                // status text unchanged.
                tv_reauth.setOnClickListener(::onReauthClick)

                // 根据状态更新UI
                when (authStatus.info.status) {
                    0 -> {
                        // 认证中
                        iv_status.setImageResource(R.mipmap.external_icon36)
                        tv_status.setText("认证中")
                        tv_fail_tip.setText("请耐心等待1~3个工作日")
                        tv_fail_tip.visibility = View.VISIBLE
                        tv_reauth.visibility = View.VISIBLE
                        // onReauthClick compares against this exact label, so changing it here
                        // without changing that check would turn cancel into re-verify.
                        tv_reauth.setText("取消认证")

                    }
                    1 -> {
                        // 认证成功
                        iv_status.setImageResource(R.mipmap.external_icon37)
                        tv_status.setText(getString(R.string.auth_success))
                        tv_auth_time_prompt.visibility = View.GONE
                    }
                    2 -> {
                        // 认证失败
                        iv_status.setImageResource(R.mipmap.external_icon38)
                        tv_status.setText(getString(R.string.auth_fail))
                        tv_fail_tip.setText(authStatus.info.remark)
                        tv_fail_tip.visibility = View.VISIBLE
                        tv_reauth.visibility = View.VISIBLE
                        tv_reauth.setText("重新认证")
                    }
                }
            }

    }

    private fun onReauthClick(v: View) {
        // Any label other than the cancel text falls through to re-verification, which on this
        // page means the failed case labelled 重新认证.
        if (tv_reauth.text == "取消认证"){
            ApiHolder.getApi().cancelAnchorAuth()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe { finish() }

        } else {
            RouterManager.navigateToPath("主播认证", 516)
            // Finishing after navigating drops this page, so the status is fetched afresh the next
            // time it is opened.
            finish()

        }

    }

    fun onRetry(){
    }



}
