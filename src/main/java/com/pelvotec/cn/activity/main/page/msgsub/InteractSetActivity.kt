/*
 * Shows and edits the user's message notification settings. initView first shows the local
 * sound/vibrate preferences, then loads the server settings into the fields and switches, and only
 * after that attaches the listeners. Each toggle updates its field and saves all five values
 * again. A save that reaches the result callback copies the shock and stranger values into the
 * locally stored user record. The screen also shows whether notifications are enabled and opens
 * the chat history cleanup screen.
 */
package com.pelvotec.cn.activity.main.page.msgsub

import android.content.Intent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.DensityUtils
import com.ixrivex.common_data.ext.chooseInt
import com.ixrivex.common_data.ext.chooseString
import com.ixrivex.common_data.ext.subscribeResult
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.SwitchButton
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.db.DbHelper

class InteractSetActivity : BaseActivity() {
    override fun getLayoutId2() = R.layout.activity_interact_set
    /**
     * Each field holds 0 or 1 and is sent along with the others on every save, so all of them must
     * hold loaded values before any switch is toggled.
     */
    private var likeSetting = 0
    private var commentSetting = 0
    private var fansSetting = 0
    private var shockSetting = 0
    private var strangerSetting = 0
    private var paperSetting = 0

    /**
     * Sends the current fields; the result callback writes only shock and stranger into the user
     * from DbHelper.getMyInfo, inside a transaction.
     */
    private fun setInteractSetting() {
        ApiHolder.getRadioApi().saveMessageSetting(
                likeSetting,
                commentSetting,
                fansSetting,
                shockSetting,
                strangerSetting,
            ).subscribeResult {
            DbHelper.executeInTransaction {
                val me = DbHelper.getMyInfo()
                me.shock = shockSetting
                me.stranger = strangerSetting
                it.insertOrUpdate(me)
            }
        }
    }

    private fun getInteractSettings() {
        ApiHolder.getRadioApi().getMessageSetting().subscribeResult {
            // A null result stops here before setClicks, so the switches stay unbound and toggling
            // them sends nothing to the server.
            it ?: return@subscribeResult
            likeSetting = it.like
            commentSetting = it.comment
            fansSetting = it.fans
            shockSetting = it.shock
            strangerSetting = it.stranger
            findViewById<SwitchButton>(R.id.switch_like).setChecked(it.like == 1)
            findViewById<SwitchButton>(R.id.switch_comment).setChecked(it.comment == 1)
            findViewById<SwitchButton>(R.id.switch_fans).setChecked(it.fans == 1)
            // Replaces the preference-based state that initLocalSettings set with the server's
            // shock value.
            findViewById<SwitchButton>(R.id.switch_sound_vibrate).setChecked(it.shock == 1)
            findViewById<SwitchButton>(R.id.switch_stranger).setChecked(it.stranger == 1)
            // Listeners are attached only after the loaded values are shown
            setClicks()
        }
    }

    private fun initLocalSettings() {
        // Checked only when both preferences are true; the sound/vibrate listener always writes
        // them as an equal pair.
        findViewById<SwitchButton>(R.id.switch_sound_vibrate).setChecked(CommonUtils.getInstance().isRemindVibrate() && CommonUtils.getInstance().isRemindSound())
    }

    private fun setClicks() {
        findViewById<SwitchButton>(R.id.switch_like).setOnCheckedChangeListener { buttonView, isChecked ->
            likeSetting = isChecked.chooseInt(1, 0)
            setInteractSetting()
        }
        findViewById<SwitchButton>(R.id.switch_comment).setOnCheckedChangeListener { buttonView, isChecked ->
            commentSetting = isChecked.chooseInt(1, 0)
            setInteractSetting()
        }
        findViewById<SwitchButton>(R.id.switch_fans).setOnCheckedChangeListener { buttonView, isChecked ->
            fansSetting = isChecked.chooseInt(1, 0)
            setInteractSetting()
        }
        findViewById<SwitchButton>(R.id.switch_stranger).setOnCheckedChangeListener { buttonView, isChecked ->
            strangerSetting = isChecked.chooseInt(1, 0)
            setInteractSetting()
        }
        // This one switch drives both local preferences and the server shock field, so local and
        // remote state change together.
        findViewById<SwitchButton>(R.id.switch_sound_vibrate).setOnCheckedChangeListener { buttonView, isChecked ->
            CommonUtils.getInstance().getPreferences()?.edit()
                ?.putBoolean("remind_vibrate", isChecked)?.putBoolean("remind_sound", isChecked)
                ?.apply()
            shockSetting = isChecked.chooseInt(1, 0)
            setInteractSetting()
        }
        findViewById<ConstraintLayout>(R.id.cl_notification).setOnClickListener {
            DensityUtils.openNotificationSettings(this)
        }
        findViewById<ConstraintLayout>(R.id.cl_cache).setOnClickListener {
            // Null or empty sessions show a toast instead of opening the delete screen.
            val sessions =DbHelper.queryNormalSessions()
            if (sessions.isNullOrEmpty()) {
                showToast("没有多余的聊天记录")
                return@setOnClickListener
            }
            startActivity(Intent(this, DeleteMsgRecordActivity::class.java))
        }
    }

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        findViewById<TitleBar>(R.id.title_bar).click({ finish() })
        initLocalSettings()
        getInteractSettings()
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground, so this label reflects changes made in
        // the system settings opened from cl_notification.
        findViewById<TextView>(R.id.tv_open_status).text = DensityUtils.isNotificationEnabled(this).chooseString("已开启", "未开启")
    }
}
