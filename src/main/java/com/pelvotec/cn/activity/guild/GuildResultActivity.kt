/*
 * Shows the guild certification result. initView hides the tip views, sets the title and fetches
 * the user's guild info. The reply sets the status icon and text for status 1 (under review) or
 * status 2 (failed). The reauth button then becomes visible. Tapping it loads the guild detail for
 * the same id, opens the guild info edit route with that detail wrapped as type 2 data, and closes
 * this screen.
 */
package com.pelvotec.cn.activity.guild

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.observeWith
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.router.RouterBaseManager
import com.ixrivex.common_data.utils.model.DataItem
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.request
import android.widget.ImageView
import android.widget.TextView

@Route(path = "/guild/GuildResultActivity")
class GuildResultActivity : BaseActivity() {
    /**
     * Views are resolved lazily, so findViewById first runs on use, after the layout from
     * getLayoutId2 is in place.
     */
    private val iv_status by lazy { findViewById<ImageView>(R.id.iv_status) }
    private val tv_status by lazy { findViewById<TextView>(R.id.tv_status) }
    private val tv_fail_tip by lazy { findViewById<TextView>(R.id.tv_fail_tip) }
    private val tv_auth_time_prompt by lazy { findViewById<TextView>(R.id.tv_auth_time_prompt) }
    private val tv_reauth by lazy { findViewById<TextView>(R.id.tv_reauth) }

    override fun initView() {
        super.initView()
        findViewById<TitleBar>(R.id.title_bar).run {
            click { finish() }
            // Both tips start hidden, and only status 1 turns the wait tip back on.
            tv_fail_tip.visibility=View.GONE
            tv_auth_time_prompt.visibility=View.GONE
            setMidTitle("公会认证")
        }
        applyStatusBar(true, 0)
        getData()
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_realname_result
    }
    @SuppressLint("CheckResult")
    private fun getData() {
        request().getUserGuildInfo().observeWith {
            // Any other status leaves the layout's default icon and text untouched, but the reauth
            // button below is still shown.
            when (it.status) {
                //1审核中 2审核失败
                1 -> {
                    iv_status.setImageResource(R.mipmap.external_icon36)
                    tv_status.text = "公会信息审核中"
                    tv_fail_tip.text = getString(R.string.person_auth_wait_time)
                    tv_fail_tip.visibility = View.VISIBLE
                }
                2 -> {
                    iv_status.setImageResource(R.mipmap.external_icon38)
                    tv_status.text = getString(R.string.auth_fail)
                }
            }
            tv_reauth.visibility = View.VISIBLE
            // The click parameter is named _, so the it used inside refers to the guild info from
            // the outer response.
            tv_reauth.setOnClickListener { _ ->
                request().getGuildDetail(it.id.toInt())
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe {
                        // The title, the code 36 and a DataItem of type 2 holding the fetched
                        // detail are handed to RouterBaseManager, which picks the destination.
                        RouterBaseManager.navigateWithObject(
                            this@GuildResultActivity,
                            "公会资料修改",
                            36,
                            DataItem.ofTypeData(2, it)
                        )
                        // The screen finishes only after the detail request succeeds and
                        // navigation is issued, so pressing back from the edit screen does not
                        // return here.
                        finish()
                    }
            }
        }
    }
}
