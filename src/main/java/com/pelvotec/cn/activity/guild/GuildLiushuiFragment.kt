/*
 * Shows a paged, refreshable list of guild join and quit apply items, loaded through
 * BaseRefreshFragment's getNetRequest hook. An integer type comes in through newInstance arguments
 * and is read back in onCreate, and the two tabs can overwrite it; getNetRequest uses it to choose
 * the endpoint. isIncome is fixed in onCreate and decides whether the top tabs show, which empty
 * text appears and whether the agree and refuse buttons do anything. Tab clicks and successful
 * audits both call autoRefresh to reload the list.
 */
package com.pelvotec.cn.activity.guild

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixrivex.common_data.ext.chooseString
import com.ixrivex.common_data.ext.subscribe
import com.ixrivex.common_data.model.common.Resp
import com.ixrivex.common_data.utils.LogUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.PersonHomeActivity
import com.pelvotec.cn.activity.common.guild.adapter.GuildManagementApplyAdapter
import com.pelvotec.cn.activity.main.page.msgsub.BaseRefreshFragment
import com.pelvotec.cn.api.request
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.model.guild.JoinQuitGuildApplyItemModel
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class GuildLiushuiFragment : BaseRefreshFragment<JoinQuitGuildApplyItemModel>(),
    OnRefreshLoadMoreListener {
    /**
     * Each getter looks the view up again on every access; requireView throws when the fragment
     * has no view, while the two nullable getters return null instead.
     */
    private val ly_top get() = requireView().findViewById<View>(R.id.ly_top)
    private val dcl_tv get() = requireView().findViewById<TextView>(R.id.dcl_tv)
    private val ycl_tv get() = requireView().findViewById<TextView>(R.id.ycl_tv)
    private val recycler_view get() = view?.findViewById<RecyclerView>(R.id.recycler_view)
    private val refresh_layout get() = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    /**
     * Selects the endpoint in getNetRequest; onCreate sets it from arguments, and the tabs
     * overwrite it with 1 or 2.
     */
    var type = 0
    /**
     * Built on first access with the type current at that moment; the Int is passed by value, so
     * later tab changes to type never reach the adapter.
     */
    private val mAdapter: GuildManagementApplyAdapter by lazy {
        GuildManagementApplyAdapter(list, type)
    }
    /**
     * Set in onCreate: true for types 1 and 2, false for 3 and 4, and left true when there are no
     * arguments.
     */
    private var isIncome = true
    private var endTime = "1"
    private var startTime = ""
    private var requestCode = ""
    private var yes = "false"

    override val layoutId: Int
        get() = R.layout.fragment_main_guild_liushui

    override fun initView() {
        super.initView()

        if (isIncome)
            ly_top.visibility = View.VISIBLE
        else
            ly_top.visibility = View.GONE

        dcl_tv.setOnClickListener {
            onIncomeTabClick(it)
        }
        ycl_tv.setOnClickListener {
            onOutcomeTabClick(it)
        }


        setViews(recycler_view, refresh_layout, mAdapter, R.mipmap.default_no_data,
            chooseString(isIncome, getString(R.string.no_outcome_ruhui),
                getString(R.string.no_income_lihui)))

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position) // 处理 item 子项的点击事件
        }
    }

    private fun onIncomeTabClick(view: View) {
        type = 1
        dcl_tv.setTextColor(resources.getColor(R.color.theme_text_color))
        ycl_tv.setTextColor(resources.getColor(R.color.ff7b7680))
        // autoRefresh reloads the list, so getNetRequest runs again with the new type.
        refresh_layout?.autoRefresh()
    }

    private fun onOutcomeTabClick(view: View) {
        type = 2
        ycl_tv.setTextColor(resources.getColor(R.color.theme_text_color))
        dcl_tv.setTextColor(resources.getColor(R.color.ff7b7680))
        refresh_layout?.autoRefresh()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dataList = mAdapter.data

        // Returns early when a tap arrives while the adapter holds no rows, before any index
        // lookup.
        if (dataList.size == 0) {
            LogUtils.info("BaseView", "init: dataList == null || dataList.size() == 0 ")
            return
        }
        when (view.id) {
            // Agree and refuse act only on income-side screens; on other screens these taps do
            // nothing.
            R.id.item_refuse -> if (isIncome) {
                val userId = dataList[position].userId
                requestAuditIn(position, userId, false, dataList[position].guildId)
            }
            R.id.item_agree -> if (isIncome) {
                val userId = dataList[position].userId
                requestAuditIn(position, userId, true, dataList[position].guildId)
            }
            R.id.item_user_img -> {
                val intent = Intent(context, PersonHomeActivity::class.java);
                intent.putExtra("user_id", dataList[position].userId);
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    private fun requestAuditIn(pos: Int, userId: String, status: Boolean, id: Int) {
        // The item is captured now because the list may reload before the response arrives, which
        // would leave pos pointing at another row.
        val item = mAdapter.data[pos]
        subscribe(request().auditIn(id, userId, status, "  ")) {
            // Drops the row clicked, wherever it now sits, then calls X().
            val index = mAdapter.data.indexOf(item)
            // indexOf gives -1 when a refresh has already removed or replaced the row, so nothing
            // is removed in that case; autoRefresh then reloads the list.
            if (index >= 0) mAdapter.remove(index)
            refresh_layout?.autoRefresh()
        };
    }

    override fun getNetRequest(): Observable<Resp<BasePagingResp<JoinQuitGuildApplyItemModel>>> {
        // Type 2 maps to charm outcome and 3 to diamond income; any other value, such as 1 or the
        // default 0, loads charm income.
        return when (type) {
            MONEY_DETAIL_CHARM_OUTCOME -> request().getCharmOutcome(limit, page);
            MONEY_DETAIL_DIAMOND_INCOME -> request().getDiamondIncome(limit, page)
            else -> request().getCharmIncome(limit, page)
        }
    }

    companion object {


        @JvmStatic
        fun newInstance(type :Int) =
            GuildLiushuiFragment().apply {
                arguments = Bundle().apply {
                    putInt(MONEY_DETAIL_TYPE, type)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, and 0 makes isIncome false. Example:
            // newInstance(3) gives type 3 and isIncome false, so ly_top is hidden and agree and
            // refuse taps are ignored.
            type = it.getInt(MONEY_DETAIL_TYPE)
            isIncome = type == MONEY_DETAIL_CHARM_INCOME || type == MONEY_DETAIL_CHARM_OUTCOME
        }
    }
}
