package com.pelvotec.cn.activity.guild

import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R

/**
 * 公会流水: the guild's charm records (income and outcome tabs), or its diamond income when
 * started with is_diamond true.
 */
class GuildLiushuiActivity : BaseActivity() {

    override fun getLayoutId2() = R.layout.activity_titlebar_frame_content

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.click { finish() }
        titleBar.setMidTitle("公会流水")
        val isDiamond = intent.getBooleanExtra(MONEY_DETAIL_IS_DIAMOND, false)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fl_content,
                GuildLiushuiFragment.newInstance(if (isDiamond) MONEY_DETAIL_DIAMOND_INCOME else MONEY_DETAIL_CHARM_INCOME)
            )
            .commit()
    }
}
