/*
 * Collects bank card details in a form, offers a three-level province, city and area picker for
 * the card's location, and submits the card to the API. onCreate reads province.json from assets,
 * parseJson turns it into three parallel lists, and initPicker builds the picker from them, so
 * those calls must keep their order. AddCardFormHelper wraps the six inputs inside ll_add_card and
 * enables the submit button as they change. The submit handler checks phone, ID number and card
 * number, sends the request, and on success posts RefreshBankCardEvent and closes the screen.
 */
package com.pelvotec.cn.activity.assets

import android.widget.LinearLayout
import com.ixrivex.common_data.view.TitleBar
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONException
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.sysavia.common_lib.j.SimpleObserver
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.postEvent
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.utils.IdCardUtils
import com.ixrivex.common_data.view.CommonButton
import com.ixrivex.common_data.view.InputBoxView1
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.common.RouterManager
import com.pelvotec.cn.common.event.RefreshBankCardEvent
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONObject

//添加银行卡
class AddBankCardActivity : BaseActivity() {
    /**
     * Each view is looked up on first access, so the first use must come after the content view
     * holding these ids is in place.
     */
    private val title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val ll_add_card by lazy { findViewById<LinearLayout>(R.id.ll_add_card) }
    private val common_ok by lazy { findViewById<CommonButton>(R.id.common_ok) }
    private val ibv_bank_card_site by lazy { findViewById<InputBoxView1>(R.id.ibv_bank_card_site) }
    private val ibv_bank_card_number by lazy { findViewById<InputBoxView1>(R.id.ibv_bank_card_number) }

    /**
     * Set in initPicker; the site input's click and the custom finish button reach the picker only
     * through this field.
     */
    private var optionsPicker: OptionsPickerView<*>? = null

    //省bean集合
    var provinceBeanList: ArrayList<String> = ArrayList()

    //市集合
    var cities: ArrayList<String>? = null
    /**
     * Indexed as cityList[provinceIndex][cityIndex], parallel to provinceBeanList.
     */
    var cityList = ArrayList<List<String>>()

    //区集合
    var district: ArrayList<String>? = null
    var districtList: ArrayList<List<String>>? = null
    /**
     * Indexed as districts[provinceIndex][cityIndex][areaIndex]; for a province at index 0 with
     * two cities, the second having three areas, districts[0] has size 2 and districts[0][1] has
     * size 3.
     */
    var districts = ArrayList<List<List<String>>>()

    /**
     * The selection lambda joins the three picked names with no separator, so picking "A", "B" and
     * "C" writes "ABC" into the site input.
     */
    private fun initPicker() {
        // The three indices select from parallel lists built in parseJson, so cityList[provinceIndex] and
        // districts[provinceIndex][cityIndex] always line up with the province and city the user picked.
        val picker = OptionsPickerBuilder(this) { provinceIndex: Int, cityIndex: Int, districtIndex: Int, _: View? ->
            //返回的分别是三个级别的选中位置
            val tx = provinceBeanList[provinceIndex] + cityList[provinceIndex][cityIndex] + districts[provinceIndex][cityIndex][districtIndex]
            ibv_bank_card_site.setText(tx)
        }.setLayoutRes(R.layout.dialog_address) { v: View ->
            val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
            val tvAdd = v.findViewById<TextView>(R.id.tv_add)
            // The custom layout supplies its own finish button, so this handler closes the dialog
            // and hands the current wheel positions to the selection lambda through returnData.
            tvFinish.setOnClickListener {
                //关闭地址选择器
                optionsPicker!!.dismiss()
                //返回数据
                optionsPicker!!.returnData()
            }

            tvAdd.setOnClickListener {
            }
        }.setBgColor(getColor(R.color.theme_app_bg_color))
            .setTextColorCenter(getColor(R.color.theme_text_color))
            .setTextColorOut(getColor(R.color.theme_text_color))
            .build<String>()
        // Stored before the picker can be shown, so optionsPicker!! in the finish handler always
        // finds it.
        optionsPicker = picker
        //三级选择器
        picker?.setPicker(provinceBeanList, cityList, districts)
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_add_bankcard
    }

    //input表单(银行卡的手机，银行卡号，姓名，所在地，身份证号，地址)
    class AddCardFormHelper(view: View, cbtLogin: CommonButton) {

        /**
         * Each of the six inputs re-runs updateSubmitButton whenever its input listener fires.
         */
        private val phoneInput = view.findViewById<InputBoxView1>(R.id.ibv_bank_card_phone).apply {
            setInputListener { isEnable, s -> updateSubmitButton(cbtLogin) }
        }

        private val cardNumberInput = view.findViewById<InputBoxView1>(R.id.ibv_bank_card_number).apply {
            setInputListener { isEnable, s -> updateSubmitButton(cbtLogin) }
        }

        private val nameInput = view.findViewById<InputBoxView1>(R.id.ibv_name).apply {
            setInputListener { isEnable, s -> updateSubmitButton(cbtLogin) }
        }
        private val siteInput = view.findViewById<InputBoxView1>(R.id.ibv_bank_card_site).apply {
            setInputListener { isEnable, s -> updateSubmitButton(cbtLogin) }
        }
        private val idNumberInput = view.findViewById<InputBoxView1>(R.id.ibv_ID_number).apply {
            setInputListener { isEnable, s -> updateSubmitButton(cbtLogin) }
        }
        private val arrdInput = view.findViewById<InputBoxView1>(R.id.ibv_arrd).apply {
            setInputListener { isEnable, s -> updateSubmitButton(cbtLogin) }
        }

        //获取arrd
        fun getTrimmedArrd(): String? {
            // The predicate strips characters up to and including the space character from both
            // ends, as String.trim does; "  12 34\n" becomes "12 34".
            return arrdInput.editText.text.toString().trim { it <= ' ' }
        }

        //获取IdNumber
        fun getTrimmedIdNumber(): String? {
            return idNumberInput.editText.text.toString().trim { it <= ' ' }
        }

        //获取银行卡号
        fun getTrimmedCardNumber(): String? {
            return cardNumberInput.editText.text.toString().trim { it <= ' ' }
        }

        //获取手机号
        fun getTrimmedPhone(): String? {
            return phoneInput.editText.text.toString().trim { it <= ' ' }
        }

        //获取银行卡所在地
        fun getTrimmedSite(): String? {
            return siteInput.editText.text.toString().trim { it <= ' ' }
        }

        //获取姓名
        fun getTrimmedName(): String? {
            return nameInput.editText.text.toString().trim { it <= ' ' }
        }

        //更新按钮状态：只要卡号、姓名、手机号不全为空就启用按钮
        fun updateSubmitButton(cbtLogin: CommonButton) {
            // The button is enabled once any one of card number, name or phone is non-empty;
            // typing a single digit into the card number is enough.
            val cardNumber = getTrimmedCardNumber()
            getTrimmedSite()
            val name = getTrimmedName()
            val phone = getTrimmedPhone()
            if (!((cardNumber?.isEmpty() == true) && (name?.isEmpty() == true) && (phone?.isEmpty() == true))) {
                cbtLogin.isEnabled = true
            }
        }
    }

    private var addCardHelper: AddCardFormHelper? = null
    override fun initView() {
        super.initView()
        title_bar.click {
            finish() }
        title_bar.setMidTitle("添加银行卡")
        applyStatusBar(true, 0)
        // The submit handler reads every field through addCardHelper, so it is created before
        // bindSubmitButton attaches that handler.
        addCardHelper = AddCardFormHelper(ll_add_card, common_ok)
        bindSubmitButton()

        // The safe call makes a click do nothing while optionsPicker is still null.
        ibv_bank_card_site.setOnClickListener { optionsPicker?.show() }
    }

    /**
     * loadProvinceJson fills the lists that initPicker passes to setPicker; run the other way
     * round, the picker would be built over empty lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 这里读取json 数据初始化
        loadProvinceJson()
        // 然后初始化 picker 数据
        initPicker()
    }


    private fun bindSubmitButton() {
        common_ok.setOnClickListener { view: View? ->
            val number: String? = addCardHelper?.getTrimmedCardNumber()
            val site = addCardHelper?.getTrimmedSite()
            val trimmedName: String? = addCardHelper?.getTrimmedName()
            val trimmedPhone:String?=addCardHelper?.getTrimmedPhone()
            val trimmedIdNumber:String?=addCardHelper?.getTrimmedIdNumber()
            // 校验手机号，不正确时提示
            if ( !CommonUtils.isValidPhone(trimmedPhone)) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            // 校验身份证号，不正确时提示
            if (!IdCardUtils.isValidIdCard(trimmedIdNumber)) {
                showToast("请输入正确的身份证号")
                return@setOnClickListener
            }
            // Beyond requiring at least 16 characters, the card checks read the status text the
            // card input shows in tvInputLimit; a 15-digit number is rejected before that text is
            // looked at, and the same text is sent as the fourth request argument.
            if (number?.length!! < 16 || ibv_bank_card_number.tvInputLimit.text.toString() == "银行卡不可使用~" || ibv_bank_card_number.tvInputLimit.text.toString() == "银行卡号不正确~") {
                showToast("请输入正确的银行卡号")
            } else if (ibv_bank_card_number.tvInputLimit.text.toString() == "暂只支持储蓄卡~") {
                showToast("暂只支持储蓄卡")
            } else if (ibv_bank_card_number.tvInputLimit.text.toString() == "未查询到") {
                showToast("未查询到")
            } else {
                ApiHolder.getApi().addBankCard(
                    number,
                    trimmedName,
                    "$site ",
                    ibv_bank_card_number.tvInputLimit.text.toString(),
                    trimmedPhone,
                    trimmedIdNumber,
                )
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(object : SimpleObserver<Any>() {
                        override fun onNext(o: Any) {
                            postEvent(RefreshBankCardEvent())
                            // The "add" extra only decides whether to route on to "我的账户" before
                            // finishing; the refresh event is posted either way.
                            if (intent.getStringExtra("add") != null) {
                                RouterManager.navigateTo(this@AddBankCardActivity, "我的账户", 274)
                            }
                            finish()
                        }
                    })
            }
        }
    }


    /**
     * Lines are appended without their line breaks, which JSON parsing tolerates. If opening or
     * reading fails, the IOException is printed and whatever was read, possibly nothing, still
     * goes to parseJson.
     */
    private fun loadProvinceJson() {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = assets
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open("province.json")
                )
            )
            // use closes the reader, and with it the asset stream, whether reading ends normally
            // or throws.
            bf.use {
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        //解析数据
        parseJson(stringBuilder.toString())

    }

    /**
     * Expects an array of province objects, each with a "name" and a "city" array whose objects
     * hold a "name" and an "area" array of strings. Empty or malformed text makes JSONArray throw
     * org.json.JSONException, which is rethrown as RuntimeException and surfaces from onCreate.
     */
    fun parseJson(data: String?) {
        try {
            val jsonArray = JSONArray(data)
            val provinceLength = jsonArray.length()
            var jsonObject: JSONObject
            for (i in 0 until provinceLength) {
                jsonObject = jsonArray.optJSONObject(i)
                val province = jsonObject.getString("name")
                //省集合增加数据
                provinceBeanList!!.add(province)

                //城市数据最外层是一个数组
                val cityArr = jsonObject.optJSONArray("city")
                // A new list per province, and per city at the area level, gives every entry added
                // to cityList and districts its own contents; reusing one list object would leave
                // every entry showing the same names.
                cities = ArrayList()
                districtList = ArrayList()
                val cityLen = cityArr.length()
                for (j in 0 until cityLen) {
                    //city数组里面是city对象
                    val cityObj = cityArr.optJSONObject(j)
                    val city = cityObj.optString("name")
                    cities!!.add(city)

                    //district最后一层area对象下面包含了一些array数据
                    district = ArrayList()
                    val districtArr = cityObj.optJSONArray("area")
                    val districtLen = districtArr.length()
                    for (k in 0 until districtLen) {
                        val distr = districtArr.getString(k)
                        district!!.add(distr)
                    }
                    // Added in city order, so districtList[j] belongs to cities[j].
                    districtList!!.add(district!!)
                }
                //当前集合就是我们需要的所有数据（省 市 区）
                districts.add(districtList!!)
                // cityList and districts each gain exactly one entry per province, keeping index i
                // aligned with provinceBeanList[i].
                cityList.add(cities!!)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: org.json.JSONException) {
            throw RuntimeException(e)
        }
    }
}
