/*
 * Shows the user's gift backpack in a four-column grid. On open it requests the knapsack list. In
 * the success callback it resets the shared giftList and attaches the adapter that renders that
 * list.
 */
package com.pelvotec.cn.activity.user

import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.initGrid
import com.ixrivex.common_data.ext.subscribeRequest
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.user.view.GiftWallAdapter
import com.pelvotec.cn.api.reqRoom
import com.pelvotec.cn.user.profile.GiftWallModel

// 礼物背包页面
class GiftBagActivity : BaseActivity() {

    /**
     * Shared with giftWallAdapter, which renders this same list instance.
     */
    private val giftList = ArrayList<GiftWallModel>()

    /**
     * Created on first access, which happens inside the request's success callback.
     */
    private val giftWallAdapter by lazy { GiftWallAdapter(this@GiftBagActivity, giftList) }

    override fun getLayoutId2(): Int = R.layout.activity_gift_bag

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        findViewById<TitleBar>(R.id.title_bar).click { finish() }
        subscribeRequest(reqRoom().getKnapsackList(), { gifts->
            giftList.clear()
            gifts.forEach { _ ->
            }
            // The grid and adapter are attached only after the request succeeds, so the list has
            // no adapter until the response arrives.
            findViewById<RecyclerView>(R.id.recycler_view).initGrid(4) {
                it.setHasFixedSize(true)
                it.adapter = giftWallAdapter
            }
        })
    }

}
