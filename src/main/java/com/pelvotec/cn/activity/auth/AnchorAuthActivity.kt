/*
 * Collects an anchor certification application. On start it fetches the current auth status. Users
 * with real-name state 2 or 4 get a confirm dialog that either opens the real-name upload screen
 * or closes this one; anyone else has the fans count, WeChat id, live radio buttons and step
 * indicators filled from the response. The fetched tag dictionary fills the shared tags list,
 * which the grid adapter shows and item clicks toggle in place. Text watchers and tag clicks each
 * recheck whether submit is enabled, and submit validates the inputs again, joins the checked tag
 * values, then records anchorStatus 0 for the local user and closes.
 */
package com.pelvotec.cn.activity.auth

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.afterTextChanged2
import com.ixrivex.common_data.ext.choose
import com.ixrivex.common_data.ext.chooseInt
import com.ixrivex.common_data.ext.initGrid
import com.ixrivex.common_data.ext.requestWithResult
import com.ixrivex.common_data.ext.setSpaceBetweenCols
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.request
import com.pelvotec.cn.common.DialogHelper
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.model.anchor.AnchorAuthStatusModel

class AnchorAuthActivity : BaseActivity() {


    /**
     * Backing list shared with tagAdapter; each Dict's isCheck flag is the selection state that
     * both the grid and submit read.
     */
    private val tags  :ArrayList<AnchorAuthStatusModel.Dict> = ArrayList()
    private val tagAdapter by lazy {
        TagAdapter(tags)
    }
    /**
     * Holds info.status from the last load, staying -1 until it arrives; the value 0 makes submit
     * refuse a new application.
     */
    private var status = -1

    /**
     * Enables submit only when both text fields are non-empty and at least one tag is checked. The
     * fans count is not parsed here, so text like "12a" still enables the button and submit
     * rejects it later.
     */
    private fun checkSubmitEnable() {
        val submit = findViewById<TextView>(R.id.tv_submit)
        if (
            (findViewById<EditText>(R.id.et_fans_count).text.toString().isNotEmpty())
            && (findViewById<EditText>(R.id.et_wechat).text.toString().isNotEmpty())
            && tags.firstOrNull { it.isCheck } != null
        ) {
            submit.setEnabled(true)
        } else {
            submit.setEnabled(false)
        }
    }

    private fun loadAuthStatus() {
        requestWithResult(request().anchorAuthStatus()) {
            // Real-name states 2 and 4 send the user to the real-name upload first
            if (it.userRealNameState == 4 || it.userRealNameState == 2) {
                DialogHelper.showConfirmDialog(this, onClickConfirm = {
                    startActivity(Intent(this, RealnameUploadActivity::class.java).putExtra("type", "用户主动认证"))
                    finish()
                }, onCancel = {
                    finish()
                })
            } else {
                findViewById<View>(R.id.view_line_1).setSelected(true)
                // Zero fans or an empty WeChat id leaves that field untouched rather than writing
                // "0" or an empty value.
                if (it.info.otherFans > 0) {
                    findViewById<EditText>(R.id.et_fans_count).setText(it.info.otherFans.toString())
                }
                if (it.info.wechat.isNotEmpty()) {
                    findViewById<EditText>(R.id.et_wechat).setText(it.info.wechat)
                }
                findViewById<RadioButton>(R.id.radio_have).setChecked(it.info.isLive)
                findViewById<RadioButton>(R.id.radio_no).setChecked(!it.info.isLive)
                // Step 1 gets the filled background, while step 2 loses its text and shows the
                // unfilled one until a tag click sets it again.
                setBg(findViewById(R.id.tv_step_1), R.mipmap.awj_anchor_auth_radio_2)
                findViewById<TextView>(R.id.tv_step_2).setText("")
                setBg(findViewById(R.id.tv_step_2), R.mipmap.awj_anchor_auth_radio_1)
                status = it.info.status
                // Statuses 2 and 3 relabel the button for resubmission. Status 0 enables it even
                // with empty fields, so a click reaches submit's already-submitted toast.
                if (it.info.status == 2 || it.info.status == 3) {
                    findViewById<TextView>(R.id.tv_submit).setText(getString(R.string.re_submit))
                } else if (it.info.status == 0) {
                    findViewById<TextView>(R.id.tv_submit).setEnabled(true)
                }
                // The list must be filled before initRecyclerView attaches the lazily built
                // adapter over this same list.
                tags.addAll(it.dict)
                initRecyclerView()

            }
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).initGrid(3) {
            findViewById<RecyclerView>(R.id.recycler_view).setSpaceBetweenCols(3, 15, includeEdge = true)
            it.adapter = tagAdapter
            // The click flips the Dict in the shared list, redraws the whole grid and rechecks
            // submit. Step 2's background then follows whether any tag is still checked.
            tagAdapter.setOnItemClickListener { _, _, pos ->
                tags[pos].isCheck = !tags[pos].isCheck
                tagAdapter.notifyDataSetChanged()
                checkSubmitEnable();
                setBg(
                    findViewById(R.id.tv_step_2),
                    (tags.firstOrNull { it.isCheck } != null).chooseInt(R.mipmap.awj_anchor_auth_radio_2, R.mipmap.awj_anchor_auth_radio_1)
                )
            }
        }
    }

    private fun initInputListeners() {
        findViewById<EditText>(R.id.et_fans_count).afterTextChanged2 {
            checkSubmitEnable()
        }
        findViewById<EditText>(R.id.et_wechat).afterTextChanged2 {
            checkSubmitEnable()
        }
    }

    private fun setBg(v: View, bg: Int) {
        v.setBackground(ContextCompat.getDrawable(this, bg))
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_anchor_auth
    }

    override fun initView() {
        super.initView()
        findViewById<TitleBar>(R.id.title_bar).click {
            finish()
        }
        applyStatusBar(true, 0)
        loadAuthStatus()
        initInputListeners()
    }

    fun submit(v: View) {
        if (status == 0) {
            showToast("您已经提交过申请，无法再次提交")
            return
        }
        val live = findViewById<RadioButton>(R.id.radio_have).isChecked.choose(true, false)
        val fans: Int
        // toInt throws on empty, non-numeric or out-of-Int-range text such as "3000000000", and
        // each of those cases ends in the toast.
        try {
            fans = findViewById<EditText>(R.id.et_fans_count).text.toString().toInt()
        } catch (e: Exception) {
            showToast("请输入正确的粉丝数量")
            return;
        }
        val wechat = findViewById<EditText>(R.id.et_wechat).text.toString()
        if ((wechat.isEmpty())) {
            showToast("请输入微信号")
            return;
        }
        tags.firstOrNull { it.isCheck } ?: let {
            showToast("选择特长标签")
            return;
        }
        // Joins checked values in list order; for checked values a and c the loop gives "a,c," and
        // substringBeforeLast drops the trailing comma to leave "a,c".
        var tagValues = ""
        tags.forEach { if (it.isCheck) tagValues += it.value + "," }
        tagValues = tagValues.substringBeforeLast(",")
        requestWithResult(request().anchorAuth(live, fans, wechat, tagValues)) {
            showToast("平台审核中，请等待")
            // Sets anchorStatus to 0 on the locally stored user inside a transaction before the
            // screen closes.
            DbHelper.executeInTransaction {
                val userInfo = DbHelper.getMyInfo()
                userInfo.anchorStatus = 0
                it.insertOrUpdate(userInfo)
            }
            finish()
        }
    }
}
