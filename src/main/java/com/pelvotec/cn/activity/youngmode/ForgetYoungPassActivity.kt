/*
 * Lets the user clear the young-mode password by checking an SMS code sent to the phone number
 * stored in DbHelper.getMyInfo(). initView shows that number masked. onClick handles two views:
 * the code button and the submit button. The submit button sends the typed code to checkSmsCode.
 * When the response arrives, youngPwd is emptied and result 11 is set. Because
 * YoungModeSetPassActivity starts this page with FLAG_ACTIVITY_FORWARD_RESULT, that result goes
 * back to YoungModeActivity.
 */
package com.pelvotec.cn.activity.youngmode

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.intent.ActivityLauncher
import com.pelvotec.cn.tools.view.VerificationCodeView

class ForgetYoungPassActivity : BaseActivity() {
    override fun getLayoutId2(): Int {
        return R.layout.activity_forget_young_pass
    }

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)

        findViewById<TitleBar>(R.id.title_bar).click { onBackPressed() }

        var myInfo = DbHelper.getMyInfo()
        findViewById<TextView>(R.id.phone).setText(CommonUtils.maskPhoneNumber(myInfo.tel))
    }

    fun onClick(v: View) {
        // Views are matched by comparing them with the looked-up instances. A view that matches
        // neither branch is ignored.
        if (v == findViewById<VerificationCodeView>(R.id.tv_get_auth_code)) {
            var myInfo = DbHelper.getMyInfo()
            // A code is requested only when the stored number passes isValidPhone. If it fails,
            // the tap does nothing and no message is shown.
            if (CommonUtils.isValidPhone(myInfo.tel)) {
                findViewById<VerificationCodeView>(R.id.tv_get_auth_code).requestVerifyCode(myInfo.tel)
            }
        } else if (v == findViewById<TextView>(R.id.tv_ensure)) {
            // An empty or null entry stops here with a toast. Any other value goes to the server
            // unchecked.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_auth_code).text?.toString())) {
                showToast("验证码不能为空")
                return
            }
            ActivityLauncher.doNothing()
            // Once the code is verified, the young mode password is cleared
            ApiHolder.getSharedApi()
                .checkSmsCode(
                    DbHelper.getMyInfo().tel,
                    findViewById<EditText>(R.id.et_auth_code).text?.toString()
                )
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe { resp: Any? ->
                    CommonUtils.getInstance().youngPwd = ""
                    // YoungModeActivity reacts to request code 11 by reading youngPwd again. The
                    // empty value set above therefore turns its labels to the off state.
                    setResult(11)
                    finish()
                }
        }
    }
}
