/*
 * Shows the real-name authentication start screen: the title bar closes it, the start button opens
 * RealnameUploadActivity with a fixed type label, and the service link fetches the customer
 * service account from ApiHolder to open a chat.
 */
package com.pelvotec.cn.activity.auth

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.subscribeNext
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity

class RealnameAuthActivity : BaseActivity() {

    override fun initView() {
        super.initView()
        findViewById<TitleBar>(R.id.title_bar).click {
            finish()
        }

            applyStatusBar(
                true,
                0
            )
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_realname_auth
    }

    fun onClick(v: View){
        // The clicked view is matched against each view looked up by id, so a view without a
        // branch does nothing.
        when (v) {
            findViewById<TextView>(R.id.bt_start) -> {
                startActivity(Intent(applicationContext, RealnameUploadActivity::class.java).putExtra("type","用户主动认证"))
                // Finishing here drops this screen, so backing out of the upload screen skips it.
                finish()
            }
            findViewById<TextView>(R.id.tv_click) -> {
                subscribeNext(ApiHolder.get().getCustomerService()){

                    // The chat opens only once the request emits an account.
                    P2PMessageActivity.start(this,it.userId.toString(),it.avator.toString(),it.nickname.toString(),false,true)
                }
            }
        }
    }
}
