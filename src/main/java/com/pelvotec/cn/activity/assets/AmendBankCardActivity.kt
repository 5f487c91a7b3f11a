package com.pelvotec.cn.activity.assets

import android.view.View
import android.widget.LinearLayout
import com.sysavia.common_lib.j.SimpleObserver
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.postEvent
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.utils.IdCardUtils
import com.ixrivex.common_data.view.CommonButton
import com.ixrivex.common_data.view.InputBoxView1
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.common.RouterManager
import com.pelvotec.cn.common.event.RefreshBankCardEvent
import com.pelvotec.cn.model.user.MyBankModel

class AmendBankCardActivity : BaseActivity() {

    /**
     * Built in initView once the views exist; nullable because submitBankCard reads every value
     * through safe calls.
     */
    private var addCodeHelper: AddCodeHelper? = null

    override fun getLayoutId2(): Int {
        return R.layout.activity_add_bankcard
    }

    /**
     * Finds the five input boxes under the given root view, exposes their trimmed text and keeps
     * the submit button in step with input; the view ids come from com.bobmiyu.kjnet.R, not the
     * app's own R.
     */
    class AddCodeHelper(view: View, cbtLogin: CommonButton) {
        private val ibvPhone: InputBoxView1 = view.findViewById(com.bobmiyu.kjnet.R.id.ibv_bank_card_phone)
        private val ibvCardNumber: InputBoxView1 = view.findViewById(com.bobmiyu.kjnet.R.id.ibv_bank_card_number)
        private val ibvName: InputBoxView1 = view.findViewById(com.bobmiyu.kjnet.R.id.ibv_name)
        private val ibvCardSite: InputBoxView1 = view.findViewById(com.bobmiyu.kjnet.R.id.ibv_bank_card_site)
        private val ibvIdNumber: InputBoxView1 = view.findViewById(com.bobmiyu.kjnet.R.id.ibv_ID_number)

        init {
            // Each box reruns the enable check on input; the callback arguments are ignored and
            // the current text of all boxes is read again.
            ibvPhone.setInputListener { s, m -> updateSubmitState(cbtLogin) }
            ibvCardNumber.setInputListener { s, m -> updateSubmitState(cbtLogin) }
            ibvName.setInputListener { s, m -> updateSubmitState(cbtLogin) }
            ibvCardSite.setInputListener { s, m -> updateSubmitState(cbtLogin) }
            ibvIdNumber.setInputListener { s, m -> updateSubmitState(cbtLogin) }
        }

        // Values are trimmed of spaces and control characters (<= ' ')
        val phone: String?
            get() = ibvPhone.getEditText().getText().toString().trim { it <= ' ' }

        val cardNumber: String?
            get() = ibvCardNumber.getEditText().getText().toString().trim { it <= ' ' }

        val name: String?
            get() = ibvName.getEditText().getText().toString().trim { it <= ' ' }

        val site: String?
            get() = ibvCardSite.getEditText().getText().toString().trim { it <= ' ' }

        val idNumber: String?
            get() = ibvIdNumber.getEditText().getText().toString().trim { it <= ' ' }
    

        // Enables the button as soon as any checked field has input; it is never disabled here
        fun updateSubmitState(cbtLogin: CommonButton) {
            val phone = phone
            val cardNumber = cardNumber
            val site = site
            val idNumber = idNumber
            // Name is not part of this check: if only site holds "X", enableLogin is true, while
            // if phone, card number, site and ID number are all blank it is false and the button
            // keeps its current state.
            val enableLogin = !(phone.isNullOrEmpty() && cardNumber.isNullOrEmpty() && site.isNullOrEmpty() && idNumber.isNullOrEmpty())
            if (enableLogin) {
                cbtLogin.setEnabled(true)
            }
        }

    }

    override fun initView() {
        super.initView()
        // Runs before AddCodeHelper is built, so the prefilled text is set before any input
        // listener is attached.
        fillFields()
        val titleBar: TitleBar = findViewById(R.id.title_bar)
        titleBar.click { finish() }
        titleBar.setMidTitle("修改银行卡")

        applyStatusBar(true, 0)

        val llRoot: LinearLayout = findViewById(R.id.ll_add_card)
        val cbtLogin: CommonButton = findViewById(R.id.common_ok)
        // The helper looks up its boxes under ll_add_card and is handed common_ok as the button to
        // enable.
        addCodeHelper = AddCodeHelper(llRoot, cbtLogin)

        // Runs after the helper is built, so the button starts disabled even with prefilled
        // fields, until an input callback enables it.
        initSubmitButton()
    }

    private fun initSubmitButton() {
        findViewById<CommonButton>(R.id.common_ok).setEnabled(false)
        // Passes this activity along so the response callback can navigate from it and finish it.
        findViewById<CommonButton>(R.id.common_ok).setOnClickListener { v ->
           submitBankCard(this, v)
        }
    }

    /**
     * Checks run in a fixed order (phone, ID number, card length, card hint text); the first
     * failure shows a toast and returns without a request, and name and site are not validated
     * here.
     */
    private fun submitBankCard(activity:AmendBankCardActivity,view: View) {
        val name = addCodeHelper?.name
        val cardNumber = addCodeHelper?.cardNumber
        val phone = addCodeHelper?.phone
        val site = addCodeHelper?.site
        val idNumber = addCodeHelper?.idNumber
        val isValidPhone = CommonUtils.isValidPhone(phone)
        if (!isValidPhone) {
            showToast("请输入正确的手机号")
            return
        }
        val isValidID = IdCardUtils.isValidIdCard(idNumber)
        if (!isValidID) {
            showToast("请输入正确的身份证号")
            return
        }
        // Only a minimum length is enforced: a 15-character number is rejected, while 16 or more
        // characters pass to the next check.
        if (cardNumber!!.length < 16) {
            showToast("请输入正确的银行卡号")
            return
        }
        // Reads the hint text that the card number box shows under its input; either of the two
        // messages compared below blocks the submit with the same toast as the length check.
        val bankCardType = findViewById<InputBoxView1>(R.id.ibv_bank_card_number).tvInputLimit.text.toString()
        if (bankCardType.equals("银行卡不可使用~") || bankCardType.equals("银行卡号不正确~")) {
            showToast("请输入正确的银行卡号")
            return
        }
        // Sends the stored record's id together with the edited values, in the order that
        // updateBankCard takes them.
        ApiHolder.getSharedApi()
            .updateBankCard(dataBean?.id.toString(), cardNumber, name, site,idNumber,phone)
            .compose(ResponseTransformers.defaultTransformer())
            .subscribe(object : SimpleObserver<Any>() {
                // On success posts RefreshBankCardEvent for its subscribers, opens the account
                // screen through RouterManager, then closes this screen.
                override fun onNext(o: Any) {
                    postEvent(RefreshBankCardEvent())
                    RouterManager.navigateTo(activity, "我的账户", 274)
                    activity.finish()
                }
            })
    }


    /**
     * Record handed over by the starting screen under the "dataBean" extra; its id is what the
     * update call sends.
     */
    private var dataBean: MyBankModel? = null
    private fun fillFields() {
        dataBean = intent.getSerializableExtra("dataBean") as MyBankModel
        // Each box receives the property's toString, so a null property is written as the text
        // "null" by Kotlin's nullable toString.
        if (dataBean != null) {
            (findViewById<View>(R.id.ibv_bank_card_phone) as InputBoxView1).getEditText()
                .setText(dataBean?.phone.toString())
            (findViewById<View>(R.id.ibv_bank_card_number) as InputBoxView1).getEditText()
                .setText(dataBean?.bankCardNo.toString())
            (findViewById<View>(R.id.ibv_name) as InputBoxView1).getEditText()
                .setText(dataBean?.cardName.toString())
            (findViewById<View>(R.id.ibv_bank_card_site) as InputBoxView1).getEditText()
                .setText(dataBean?.openingBank.toString())
            (findViewById<View>(R.id.ibv_ID_number) as InputBoxView1).getEditText()
                .setText(dataBean?.idCardNo.toString())
        }
    }
}
