package com.pelvotec.cn.activity.guild

import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R

/**
 * Detail of the guild wallet opened from My Wallet: the diamonds the guild income brought in.
 */
class GuildWalletDetailActivity : BaseActivity() {

    override fun getLayoutId2() = R.layout.activity_titlebar_frame_content

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.click { finish() }
        titleBar.setMidTitle("明细")
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_content, GuildLiushuiFragment.newInstance(MONEY_DETAIL_DIAMOND_INCOME))
            .commit()
    }
}
