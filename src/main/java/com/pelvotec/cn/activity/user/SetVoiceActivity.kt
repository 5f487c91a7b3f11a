/*
 * Lets the user record a voice clip, preview it, and submit it, and shows the voice already stored
 * on the server along with its review state. On start, loadUserVoice fetches the saved voice. The
 * fields voiceType, voiceUrl and voiceTime then decide which views are visible and whether the
 * bottom button does anything. A finished recording replaces localMedias, sets voiceType to 1 and
 * clears voiceUrl. Pressing the bottom button then uploads the file, copies the uploaded url and
 * duration into those fields, posts them with submitVoice, and reloads from the server.
 */
package com.pelvotec.cn.activity.user

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.tools.view.DynamicCountdownView
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.DensityUtils
import com.ixrivex.common_data.ext.ifShow
import com.ixrivex.common_data.ext.invisViews
import com.ixrivex.common_data.ext.visViews
import com.ixrivex.common_data.ext.requestWithErrorCode
import com.ixrivex.common_data.ext.requestData
import com.ixrivex.common_data.upload.UploadManager as UploadHelper
import com.ixrivex.common_data.utils.TimeUtil
import com.luck.picture.lib.entity.LocalMedia
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.tools.view.RecordingVoiceView

class SetVoiceActivity : BaseActivity() {
    private val recording_voice by lazy { findViewById<RecordingVoiceView>(R.id.recording_voice) }
    private val iv_bottom by lazy { findViewById<ImageView>(R.id.iv_bottom) }
    private val iv_restart by lazy { findViewById<ImageView>(R.id.iv_restart) }
    private val tv_timing by lazy { findViewById<TextView>(R.id.tv_timing) }
    private val voice_play_view by lazy { findViewById<DynamicCountdownView>(R.id.voice_play_view) }
    private val cl_test_play by lazy { findViewById<ConstraintLayout>(R.id.cl_test_play) }
    private val iv_play_state by lazy { findViewById<ImageView>(R.id.iv_play_state) }
    private val view_test_play by lazy { findViewById<View>(R.id.view_test_play) }
    private val tv_change_time by lazy { findViewById<TextView>(R.id.tv_change_time) }
    private val title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    /**
     * Values 0 and 2 make the bottom button do nothing. The recording and restart paths set it to
     * 1, and loadUserVoice overwrites it with the server's value.
     */
    private var voiceType = 0
    /**
     * A non-empty value means the shown voice is already on the server, so the bottom button only
     * shows a no-change toast. Every path that produces a new recording, or a failed submit,
     * clears it.
     */
    private var voiceUrl = ""
    private var voiceTime: Long = 0L // 单位/ s
    /**
     * Holds at most one entry, the latest finished recording, because onRecordFinished clears the
     * list before adding.
     */
    private val localMedias by lazy {
        ArrayList<LocalMedia>()
    }
    private val uploadHelper by lazy { UploadHelper(this) }

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        recording_voice.findView<TextView>(R.id.tv_restart).setTextColor(DensityUtils.getColor(R.color.color_33))
        recording_voice.findView<TextView>(R.id.voice_time).setTextColor(DensityUtils.getColor(R.color.color_33))
        recording_voice.findView<TextView>(R.id.tv_next).setTextColor(DensityUtils.getColor(R.color.color_33))

        recording_voice.findView<TextView>(R.id.voice_time).text = "点击开始录音"
        recording_voice.findView<TextView>(R.id.tv_next).text = "确定"

        recording_voice.setOutsideTiming(true)
        recording_voice.initOutsideTimer()
        // Progress values above 50 turn the timer text red, so 51 is red and 50 stays the normal
        // color.
        recording_voice.setTimingListener { progress ->
            tv_timing.text = TimeUtil.formatDuration(progress)
            tv_timing.setTextColor(DensityUtils.getColor(if (progress > 50) R.color.main_color_red else R.color.color_33))
        }
        recording_voice.setListener(object : RecordingVoiceView.RecordingListener{

            override fun onRecordingStateChanged(isRecording: Boolean) {
                onPlayStateChanged(isRecording)
            }

            override fun onRecordFinished(path: String, duration: Int) {
                // Swaps the recorder views for the preview player, the restart icon and the submit
                // button. The recorder is released before the upload entry is built.
                invisViews(tv_timing, recording_voice)
                visViews(iv_bottom, cl_test_play, iv_restart)
                voice_play_view.setVoice(path, duration)

                recording_voice.release()
                var localMedia = LocalMedia()
                localMedia.mimeType = "audio/mpeg"
                localMedia.uploadTypePath = "1023/" // 设置上传的url
                localMedia.realPath = path
                localMedia.durationSecond = duration.toLong()
                //需要手动修改durationSecond
                localMedias.clear()
                localMedias.add(localMedia)
                // Marks a fresh local recording, and clearing voiceUrl lets the bottom button pass
                // its checks and upload.
                voiceType = 1
                voiceUrl = ""
            }
        })
        loadUserVoice()
        iv_restart.setOnClickListener {
            // iv_bottom is disabled only while submitVoice's request is in flight, so restart is
            // ignored during a submit.
            if (!iv_bottom.isEnabled) {
                return@setOnClickListener
            }
            // Clicks the recorder's own retake view, so the recorder resets its internal state the
            // same way its button would.
            recording_voice.findViewById<View>(R.id.retake_img).performClick()
            visViews(tv_timing, recording_voice)
            invisViews(iv_restart, cl_test_play, iv_bottom)
            iv_bottom.setImageResource(R.mipmap.ic_set_voice_submit)
            tv_timing.text = "00:00"
            voiceType = 1
            voiceUrl = ""
            voiceTime = 0
        }
        title_bar.click {
            // Both exit paths set timeoutBlocked before finishing.
            recording_voice.timeoutBlocked = true
            recording_voice.resetRecording()
            finish()
        }

        voice_play_view.setOnPlayComplete {
            iv_play_state.setImageResource(R.mipmap.recording_voice_start)
        }

        view_test_play.setOnClickListener {
            // The icon is chosen from the state before the click, because performClick on the
            // player then toggles playback.
            if (voice_play_view.isPlayingThis()) {
                iv_play_state.setImageResource(R.mipmap.recording_voice_start)
            } else {
                iv_play_state.setImageResource(R.mipmap.recording_voice_starting)
            }
            voice_play_view.performClick()
        }

        iv_bottom.setOnClickListener {
            if (voiceType == 0 || voiceType == 2) {
                return@setOnClickListener
            }

            if (!TextUtils.isEmpty(voiceUrl)) {
                showToast("内容无变化，无需重新提交哦~")
                return@setOnClickListener
            }

            // Guards the case where there is no local recording to upload.
            if (localMedias.size == 0) {
                return@setOnClickListener
            }
            // Once the upload helper calls back, the first entry's url and duration are read.
            // These become the values posted by submitVoice.
            uploadHelper.startUploadList(localMedias) {
                voiceUrl = localMedias[0].url
                voiceTime = localMedias[0].durationSecond
                submitVoice()
            }
        }
    }

    /**
     * 加载用户设置的语音
     */
    private fun loadUserVoice() {
        // Overwrites all three voice fields with the server's values. Type 2 or 3 shows the stored
        // voice in the player and hides the recorder. Type 3 also shows restart, while type 2
        // keeps it invisible. Any other type shows the recorder, and iv_bottom is shown only for
        // types 2 and 3.
        ApiHolder.request().userVoice.requestData {
            voiceUrl = it.voiceUrl
            voiceTime = it.voiceTime
            voiceType = it.voiceType
            tv_change_time.text = "本月还可修改" + it.number + "次"

            // voiceType 为 2 时表示审核中
            iv_bottom.setImageResource(if (it.voiceType == 2) R.mipmap.ic_set_voice_authing else R.mipmap.ic_set_voice_submit)
            iv_bottom.ifShow(it.voiceType == 2 ||
                    it.voiceType == 3)
            if (it.voiceType != 2 && it.voiceType != 3) {
                visViews(tv_timing, recording_voice)
                invisViews(iv_restart, cl_test_play)
            } else {
                invisViews(tv_timing, recording_voice)
                visViews(iv_bottom, cl_test_play)
                iv_restart.visibility = if (it.voiceType == 2) View.INVISIBLE else View.VISIBLE
                voice_play_view.setVoice(voiceUrl, voiceTime.toInt())
            }
            // Each load replaces the activity result, so the caller receives the latest
            // voice_type.
            val result = Intent()
            result.putExtra("voice_type", voiceType)
            setResult(RESULT_OK, result)
        }
    }

    private fun submitVoice() {
        requestWithErrorCode(this,
                ApiHolder.request()
                        .setUserVoice(voiceUrl, voiceTime), {
                    loadUserVoice()
                    showToast("提交成功，审核结果将以系统消息给您～")
                    iv_bottom.isEnabled = true
                    iv_restart.isEnabled = true
                }, {
                    voiceUrl = ""
                    iv_bottom.isEnabled = true
                    iv_restart.isEnabled = true
                })
        iv_bottom.isEnabled = false
        iv_restart.isEnabled = false
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_set_voice_activity
    }

    private fun onPlayStateChanged(isRecording: Boolean) {

    }

    /**
     * Releases the recorder and stops any playback, so audio does not continue after the screen is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        recording_voice.release()
        recording_voice.stopPlayback()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sets timeoutBlocked as the title bar does, but finishes without calling resetRecording.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            recording_voice.timeoutBlocked = true
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
