/*
 * Shows the current user's records in a two-column grid and their earnings figures, both loaded by
 * requests keyed on DbHelper.getUserId2(). initView sets up the title bar, grid, empty view, hint
 * toggle and pull-to-refresh, then calls getData once. Each refresh and each successful claim
 * calls getData again, which re-runs both requests. The record result replaces the adapter data
 * and ends the refresh indicator. The earnings result fills the two amounts, styles the claim
 * button by isClaimed and rebinds its click handler.
 */
package com.pelvotec.cn.activity.user

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.dp2px
import com.ixrivex.common_data.ext.initGrid
import com.ixrivex.common_data.ext.inflateView
import com.ixrivex.common_data.ext.subscribeResult
import com.ixrivex.common_data.view.TitleBar
import com.ixrivex.common_data.view.divider.ListDividers
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.user.adapter.MyRoomWalleAdapter
import com.pelvotec.cn.common.event.RedPacketSentEvent
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.api.request
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

class MyRommWalleActivity : BaseActivity() {
   /**
    * Created on first access, which happens inside the initGrid block when the adapter is
    * attached.
    */
   private val roomAdapter: MyRoomWalleAdapter by lazy { MyRoomWalleAdapter() }

    override fun getLayoutId2(): Int = R.layout.activity_my_room_wallet

    /**
     * 我的钱包
     */
    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // The first lambda closes this screen; the trailing lambda opens MyRoomActivity.
        findViewById<TitleBar>(R.id.title_bar).click(
            { finish() }
        ) {
            val intent = Intent(
                baseContext,
                MyRoomActivity::class.java
            )
            startActivity(intent)
        }
        applyStatusBar(true, 0)
        findViewById<TitleBar>(R.id.title_bar).setRightText("我的房间")

        findViewById<RecyclerView>(R.id.recycler_view).initGrid(2) { r: RecyclerView ->
            r.adapter = roomAdapter
            // The empty view shows while the adapter holds no items. Its status block is moved to
            // top-center, 80dp down. The cast requires that block's parent to be a FrameLayout, or
            // it throws ClassCastException.
            roomAdapter.setEmptyView(inflateView(R.layout.view_status).apply {
                findViewById<View>(R.id.ll_status).layoutParams =
                    (findViewById<View>(R.id.ll_status).layoutParams as FrameLayout.LayoutParams).apply {
                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                        topMargin = 80.dp2px()
                    }
                findViewById<ImageView>(R.id.status_img)
                    .setImageResource(R.mipmap.default_no_data)
            })
        }
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            ListDividers.shapeLineDivider(
                this
            )
        )

        getData()
        // Tapping the frozen amount toggles the hint. INVISIBLE keeps the hint's layout space, so
        // the screen does not shift. Tapping cl_home hides the hint again.
        findViewById<View>(R.id.freeze_charm).setOnClickListener { v: View? ->
            if (findViewById<View>(R.id.tv_hind).visibility == View.INVISIBLE) {
                findViewById<View>(R.id.tv_hind).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.tv_hind).visibility = View.INVISIBLE
            }

        }
        findViewById<View>(R.id.cl_home).setOnClickListener { v: View? ->
            findViewById<View>(R.id.tv_hind).visibility = View.INVISIBLE
        }

        // Load-more is off, so pull-to-refresh is the only gesture that reloads.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            getData()
        }
    }

     fun getData() {

        request().userRecordInfo(DbHelper.getUserId2()).subscribeResult {

            // Both finish calls run only in this success callback, so the refresh indicator ends
            // when the record list arrives.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            findViewById<TitleBar>(R.id.title_bar).setMidTitle("我的周返")
            // setNewData replaces the whole list rather than appending, so a refresh never
            // duplicates rows.
            roomAdapter.setNewData(it)
            roomAdapter.notifyDataSetChanged()

        }
        request().userEarningsInfo(DbHelper.getUserId2()).subscribeResult { pickUpInfo ->
            findViewById<ConstraintLayout>(R.id.cl_charm_rebates).visibility = View.VISIBLE
            // "%.2f" rounds to two decimals, so 3.456 shows as "3.46". The default locale picks
            // the decimal separator.
            findViewById<TextView>(R.id.tv_charm_rebates).text =
                String.format("%.2f", pickUpInfo.earnings)
            findViewById<TextView>(R.id.freeze_charm).text =
                String.format("%.2f", pickUpInfo.freezeEarnings)
            if (pickUpInfo.isClaimed) {
                findViewById<TextView>(R.id.tv_charm_room)
                    .setBackgroundResource(R.drawable.solid_color_ff9662)
            } else {
                findViewById<TextView>(R.id.tv_charm_room)
                    .setBackgroundResource(R.drawable.all_radius_zhoufan_20ffffff_20)
            }
            // The listener is set again on every load, so it always reads the latest pickUpInfo.
            findViewById<TextView>(R.id.tv_charm_room).setOnClickListener {
                if (pickUpInfo.isClaimed) {
                    // The claim request runs only when isClaimed is true. On success it posts
                    // RedPacketSentEvent and calls getData, which refreshes the amounts and the
                    // button style.
                    request().userdiscountRatioInfo(DbHelper.getUserId2()).subscribeResult {
                        showToast("领取成功")
                        EventBus.getDefault().post(RedPacketSentEvent())
                        getData()
                    }
                } else {
                    showToast("暂无法领取")
                }
            }
        }

    }
}
