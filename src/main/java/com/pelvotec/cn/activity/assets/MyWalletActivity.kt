/*
 * Shows the user's wallet: diamond and charm balances, an optional guild rebate, a charm coupon
 * banner and quota, and a paged list of diamond or charm transactions under two tabs. getData
 * loads the account model, fills the balance views, caches diamond and charm through DbHelper,
 * then calls changeUi. For users with a home, changeUi loads room earnings and binds the claim
 * button; a successful claim calls getData again, so the whole chain reruns. The tab handlers set
 * type and trigger autoRefresh, and getNetRequest reads type to choose which list endpoint the
 * base refresh class pages through. A PaySuccessEvent delivered on the main thread also reruns
 * getData.
 */
package com.pelvotec.cn.activity.assets

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.view.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrivex.common_data.ext.debugToast
import com.ixrivex.common_data.ext.goneViews
import com.ixrivex.common_data.ext.subscribeRequest
import com.ixrivex.common_data.ext.visViews
import com.ixrivex.common_data.lifecycle.EventBusObserver
import com.ixrivex.common_data.model.common.Resp
import com.ixrivex.common_data.router.RouterBaseManager
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.assets.adapter.IncomeOutcomeAdapter
import com.pelvotec.cn.activity.base.BaseRefreshActivity
import com.pelvotec.cn.activity.guild.GuildWalletDetailActivity
import com.pelvotec.cn.activity.user.MyRommWalleActivity
import com.pelvotec.cn.api.request
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.model.assets.AccountInfoModel
import com.pelvotec.cn.model.assets.OutIncomeDetailItemModel
import com.pelvotec.cn.common.RouterManager
import com.pelvotec.cn.tools.eventbus.PaySuccessEvent
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的钱包
 */
@Route(path = "/module/MyWalletActivity")
class MyWalletActivity: BaseRefreshActivity<OutIncomeDetailItemModel>()  {
    private val tv_zhuanshi by lazy { findViewById<TextView>(R.id.tv_zhuanshi) }
    private val tv_shouyi by lazy { findViewById<TextView>(R.id.tv_shouyi) }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val exchange_charm_count by lazy { findViewById<TextView>(R.id.exchange_charm_count) }
    private val exchange_charm_banner by lazy { findViewById<ImageView>(R.id.exchange_charm_banner) }
    private val tv_charm_room by lazy { findViewById<TextView>(R.id.tv_charm_room) }
    private val exchange_charm_msg by lazy { findViewById<TextView>(R.id.exchange_charm_msg) }
    private val cl_guild_rebates by lazy { findViewById<ConstraintLayout>(R.id.cl_guild_rebates) }
    private val cl_diamond by lazy { findViewById<ConstraintLayout>(R.id.cl_diamond) }
    private val cl_charm by lazy { findViewById<ConstraintLayout>(R.id.cl_charm) }
    private val cl_charm_rebates by lazy { findViewById<ConstraintLayout>(R.id.cl_charm_rebates) }
    private val tv_guild_rebates by lazy { findViewById<TextView>(R.id.tv_guild_rebates) }
    private val tv_guild_exchange by lazy { findViewById<TextView>(R.id.tv_guild_exchange) }
    private val tv_guild_detail by lazy { findViewById<TextView>(R.id.tv_guild_detail) }
    private val tv_diamond_recharge by lazy { findViewById<TextView>(R.id.tv_diamond_recharge) }
    private val tv_diamond_detail by lazy { findViewById<TextView>(R.id.tv_diamond_detail) }
    private val tv_diamond by lazy { findViewById<TextView>(R.id.tv_diamond) }
    private val tv_charm_rebates_exchange by lazy { findViewById<TextView>(R.id.tv_charm_rebates_exchange) }
    private val tv_charm_rebates by lazy { findViewById<TextView>(R.id.tv_charm_rebates) }
    private val tv_charm_exchange by lazy { findViewById<TextView>(R.id.tv_charm_exchange) }
    private val tv_charm_detail by lazy { findViewById<TextView>(R.id.tv_charm_detail) }
    private val tv_charm by lazy { findViewById<TextView>(R.id.tv_charm) }
    private val title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val rl_mx by lazy { findViewById<RecyclerView>(R.id.rl_mx) }
    private val freeze_charm by lazy { findViewById<TextView>(R.id.freeze_charm) }

    /**
     * Built over the base class's list, so the rows shown are whatever the base paging logic puts
     * there; being lazy, it is created when setViews first touches it.
     */
    private val mAdapter by lazy { IncomeOutcomeAdapter(list) }

    /**
     * Read by getNetRequest on every page load; the tab handlers change it just before autoRefresh
     * so the reload hits the matching endpoint.
     */
    var type = 1

    /**
     * Null until the first account response arrives; the recharge and exchange branches of onClick
     * ignore taps while it is null, and otherwise pass it to the next screen as an extra.
     */
    var accountInfo: AccountInfoModel? = null
    /**
     * Overwritten only when a response carries a non-null url, so a later response without one
     * keeps the earlier value.
     */
    var rebateUrl: String = ""
    /**
     * Stays empty until a response carries privilegeUrl, and the banner tap does nothing while it
     * is empty.
     */
    var privilegeUrl: String = ""

    private var lest = false

    override val layoutId = R.layout.activity_my_wallet

    /**
     * 1是钻石流水，  2是魅力流水
     */
    override fun getNetRequest(): Observable<Resp<BasePagingResp<OutIncomeDetailItemModel>>> {
        // Any type other than 1 falls to the charm list, so type 2 and unexpected values behave
        // the same; limit and page come from the base class.
        return if (type == 1){
            request().getDiamondDetailList(limit, page)
        }else {
            request().getCharmDetailList(limit, page)
        }
    }

    private fun changeUi(){

      // Runs only for users whose stored profile has isHasHome set; for other users this method
      // does nothing, so the earnings views keep whatever state the layout gives them.
      if(DbHelper.getMyInfo().isHasHome){  subscribeRequest(request().userEarningsInfo(DbHelper.getUserId2())){

          cl_charm_rebates.visibility = View.GONE

           // %.2f uses the device default locale, e.g. earnings 3.5 shows as 3.50, with the
           // decimal separator following that locale.
           tv_charm_rebates.text = String.format("%.2f",it.earnings)
          freeze_charm.text = String.format("%.2f",it.freezeEarnings)
          if (it.isClaimed){

              tv_charm_room.setBackgroundResource(R.drawable.solid_color_ff9662)

          }else {

              tv_charm_room.setBackgroundResource(R.drawable.all_radius_zhoufan_20ffffff_20)
          }
           // The listener captures this response, so a tap checks isClaimed as of the last
           // earnings fetch; each changeUi call replaces it with a fresh listener.
           tv_charm_room.setOnClickListener { _ ->

               if (it.isClaimed){

                   val claimRequest = request().userdiscountRatioInfo(DbHelper.getUserId2())
                   subscribeRequest(claimRequest){
                       debugToast("领取成功")

                       // Reloads account info, which calls changeUi again, so earnings and the
                       // claim button are refreshed after the claim.
                       getData()
                   }

               }else {

                   debugToast("暂无法领取")
               }

           }
      }

       }
    }

    //获取账户信息
    private fun getData(){
        // Each call issues a new account request, and the refresh and load-more indicators are
        // finished when its callback receives the model.
        subscribeRequest(request().userAccountInfo()){
            refresh_layout.finishLoadMore()
            refresh_layout.finishRefresh()

            accountInfo = it
            val diamond = it.diamond
            val charm = it.charm
            tv_diamond.text = diamond.toString()
            tv_charm.text = String.format("%.2f",charm)
            if (it.url != null) {
                rebateUrl = it.url
            }

            //兑换魅力券链接
            if(it.privilegeUrl!= null){
                // The user's stored tel is appended by plain concatenation as the params query
                // value, e.g. privilegeUrl P and tel T give P?params=T.
                privilegeUrl = "${it.privilegeUrl}?params="+DbHelper.getMyInfo().tel
            }

            // The image is loaded under the same condition that later makes the banner visible, so
            // a hidden banner does not start a load.
            if (it.isShowState && it.privilegeBannerUrl.isNotEmpty()){

                CommonUtils.loadImage(this,it.privilegeBannerUrl,exchange_charm_banner)

            }

            // Called on every account response, so each refresh or payment also re-requests
            // earnings for users with a home.
            changeUi()

            //配置是否能显示 工会返利
            if(it.isCharmGuildStatus){

                // charmGuild is shown with toString, without the two-decimal formatting used for
                // charm.
                tv_guild_rebates.text=it.charmGuild.toString()
                cl_guild_rebates.visibility=View.VISIBLE

            }else{

                cl_guild_rebates.visibility=View.GONE

            }

            if (it.isShowState && it.privilegeBannerUrl.isNotEmpty()){

                //设置bannar的显示状态
                exchange_charm_banner.visibility = View.VISIBLE

            }else{

                exchange_charm_banner.visibility = View.GONE
            }

            //这里添加活动是否开启的状态
            if (it.isActivityState){

                visViews(exchange_charm_msg,exchange_charm_count)

                exchange_charm_count.text = it.quota.toString()

            }else{


                if (it.quota > 0) {

                    visViews(exchange_charm_msg,exchange_charm_count)

                    exchange_charm_count.text = it.quota.toString()

                }else{

                    goneViews(exchange_charm_msg,exchange_charm_count)
                }

            }

            // Saved after the views are filled, from the same response, so DbHelper holds the
            // balances just displayed.
            DbHelper.saveDiamond(diamond)
            DbHelper.saveCharm(charm)
        }
    }

    fun initListeners() {

    }
    override fun initView() {
        super.initView()

        // Hands this activity to EventBusObserver as a lifecycle observer; paySuccess is the
        // @Subscribe method on this class for it to deliver to.
        lifecycle.addObserver(EventBusObserver(this))

        title_bar.click { finish() }
        transparentStatusBar(true,0)
        // Account info is fetched here independently of the transaction list, which the base class
        // loads through getNetRequest.
        getData()



        // Diamond tab: highlights itself, clears the other tab's background with resource 0, shows
        // the diamond card and reloads the list as type 1.
        tv_zhuanshi.setOnClickListener {
            tv_zhuanshi.setBackgroundResource(R.mipmap.qianbao_zhuanshi_bg)
            tv_shouyi.setBackgroundResource(0)
            tv_shouyi.setTextColor(resources.getColor(R.color.main_color))
            tv_zhuanshi.setTextColor(resources.getColor(R.color.white))
            cl_diamond.visibility = View.VISIBLE
            cl_charm.visibility = View.GONE
            type = 1
            refresh_layout?.autoRefresh()

        }

        // Mirror of the diamond tab for charm, setting type 2 before the reload.
        tv_shouyi.setOnClickListener {
            tv_shouyi.setBackgroundResource(R.mipmap.qianbao_meili_bg)
            tv_zhuanshi.setBackgroundResource(0)
            cl_diamond.visibility = View.GONE
            cl_charm.visibility = View.VISIBLE
            tv_zhuanshi.setTextColor(resources.getColor(R.color.main_color))
            tv_shouyi.setTextColor(resources.getColor(R.color.white))
            type = 2
            refresh_layout?.autoRefresh()

        }

        //绑定适配器
        setViews(rl_mx,refresh_layout,mAdapter,emptyLayoutId = R.mipmap.default_no_data,emptyTip = "")

    }

    fun onClick(v: View) {
        // Matches the tapped view by equality against the lazily found views; a view not listed
        // falls through with no action.
        when(v) {
            tv_diamond_detail -> { //跳转到对应的流水页面
                val intent = Intent(this, MoneyDetailActivity::class.java)
                intent.putExtra("is_diamond", true)
                startActivity(intent)
            }
            // The recharge and the two exchange branches open the same screen and differ only in
            // the is_buy and is_guild extras.
            tv_diamond_recharge -> {
                if(accountInfo != null) {
                    val intent = Intent(this, BuyOrExchangeDiamondActivity::class.java)
                    intent.putExtra("is_buy", true)
                    intent.putExtra("account_info_model", accountInfo)
                    startActivity(intent)
                }
            }
            tv_charm_detail -> {
                RouterManager.navigateToPath("",289)
            }
            tv_charm_exchange -> {
                if(accountInfo != null) {
                    val intent = Intent(this, BuyOrExchangeDiamondActivity::class.java)
                    intent.putExtra("is_buy", false)
                    intent.putExtra("account_info_model", accountInfo)
                    startActivity(intent)
                }
            }
            tv_charm_rebates_exchange -> {
                startActivity(Intent(baseContext, MyRommWalleActivity::class.java))
            }

            exchange_charm_banner->{

                if (privilegeUrl.isNotEmpty()){

                    RouterBaseManager.openWebPageWithNav(this, "",privilegeUrl, false)
                }

            }
            tv_guild_exchange -> {
                if(accountInfo != null) {
                    val intent = Intent(this, BuyOrExchangeDiamondActivity::class.java)
                    intent.putExtra("is_buy", false)
                    intent.putExtra("is_guild", true)
                    intent.putExtra("account_info_model", accountInfo)
                    startActivity(intent)
                }
            }
            tv_guild_detail -> {
                startActivity(Intent(this, GuildWalletDetailActivity::class.java))
            }
        }
    }

    //支付成功后刷新账户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccessEvent?) {
        // Reloads balances after a payment; the transaction list is not refreshed here.
        getData()
    }

}
