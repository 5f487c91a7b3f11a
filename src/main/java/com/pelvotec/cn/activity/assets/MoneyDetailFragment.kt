/*
 * Shows one income or outcome detail list, chosen by the kind passed in through arguments.
 * onCreate reads the kind and builds the top filter view, and initView then mounts that view and
 * hands its widgets and the adapter to the base class. Filter changes from the top view or its
 * checkbox are stored in fields and then trigger a refresh. getNetRequest picks the endpoint for
 * the kind and sends the stored fields.
 */
package com.pelvotec.cn.activity.assets

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixrivex.common_data.ext.chooseString
import com.ixrivex.common_data.model.common.Resp
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.assets.adapter.IncomeOutcomeAdapter
import com.pelvotec.cn.activity.assets.view.MoneyTopView
import com.pelvotec.cn.activity.main.page.msgsub.BaseRefreshFragment
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.model.assets.OutIncomeDetailItemModel
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

class MoneyDetailFragment : BaseRefreshFragment<OutIncomeDetailItemModel>(), OnRefreshLoadMoreListener {
    override fun getNetRequest(): Observable<Resp<BasePagingResp<OutIncomeDetailItemModel>>> {
        // If there are no arguments, type stays 0 and uses the type 1 endpoint, as does any
        // unknown value. Only types 2 and 3 send isIncome.
        return when(type){
            1 ->{
                    ApiHolder.getApi().finance_findfinancehour(limit, page, requestCode, startTime, endTime)
                }
            2 ->{
                ApiHolder.getApi().finance_findcharmoutcome(limit, page, requestCode, startTime, endTime, isIncome)
            }
            3 ->{
                ApiHolder.getApi().finance_findguestgrab(limit, page, requestCode, startTime, endTime,isIncome)
            }

            4 ->{
                ApiHolder.getApi().financeguestspend(limit, page, 0, requestCode, startTime, endTime)
            }
            else -> ApiHolder.getApi().finance_findfinancehour(limit, page, requestCode, startTime, endTime)
        }
    }

    /**
     * These fields are shared by the filter callbacks and getNetRequest. They keep their defaults
     * until the top view reports a change.
     */
    private var requestCode = "1"
    private var startTime = ""
    private var endTime = ""

    private var isIncome = false




    /**
     * Fields are set before autoRefresh so that the reload it starts reads the new filter.
     */
    private fun onDateRangeChanged(requestCode:String,startTime:String,endTime:String,isIncome:Boolean) {
        this.requestCode = requestCode
        this.startTime = startTime
        this.endTime = endTime
        this.isIncome = isIncome

        topView?.refresh_layout?.autoRefresh()
    }
    private var topView: MoneyTopView? = null
    override fun initView() {
        super.initView()
        (view?.findViewById<View>(R.id.fram_ly) as LinearLayout).addView(topView)
        // The kind is passed as a zero-based index: type 1 becomes 0 and type 4 becomes 3.
        topView?.setup(
            type-1,
            { type, startTime, endTime,isIncome ->
                // 处理条件变化，执行相应的筛选逻辑
                onDateRangeChanged(type, startTime, endTime,isIncome)
            }
        )

        // The empty text is the no-income string for types 1 and 3 and the no-outcome string
        // otherwise.
        setViews2(
            topView?.tv_diamond,
            topView?.tv_charm,
            topView?.recycler_view,
            topView?.refresh_layout,
            adapter,
            R.mipmap.default_no_data,
            emptyTip = incomeMode.chooseString(getString(R.string.no_income_detail), getString(R.string.no_outcome_detail)),
            type = type
        )

        // Toggling reloads for every kind, but only types 2 and 3 send the changed flag.
        topView?.tc_confirm?.setOnCheckedChangeListener { buttonView, isChecked ->
            isIncome = isChecked
            topView?.refresh_layout?.autoRefresh()
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): MoneyDetailFragment {
            val fragment = MoneyDetailFragment()
            val bundle = Bundle()
            bundle.putInt(MONEY_DETAIL_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

    }


    override val layoutId: Int = R.layout.fragment_main_ly

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, type stays 0 and incomeMode stays true.
        arguments?.let {
            type = it.getInt(MONEY_DETAIL_TYPE)
            // Types 1 and 3 are the charm and diamond income kinds.
            incomeMode =type== 1 || type == 3
        }
        // The view is created once and reused by initView. It stays null without a context.
        topView = context?.let { MoneyTopView(it) }
        topView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

    }

    /**
     * The adapter is lazy, so it wraps the base class's list when initView first passes it on.
     */
    private val adapter: IncomeOutcomeAdapter by lazy {
        IncomeOutcomeAdapter(list)
    }
    var type = 0
    private var incomeMode = true

    fun onDataReady() {
    }


}
