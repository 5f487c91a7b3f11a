/*
 * Hosts one of four message screens in a single activity, chosen by the FRAME_CONTENT_TYPE intent
 * extra. initView sets up the title bar for that type, builds the matching fragment, passes any
 * tab extra on as its argument, adds it to fl_content and then notifies ImHelper. The stranger and
 * paper fragments are kept in fields so the title bar's right button can clear their unread
 * messages.
 */
package com.pelvotec.cn.activity.main.page.msgsub

import android.os.Bundle
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.addFragment
import com.ixrivex.common_data.ext.gone
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.helper.ImHelper

class FrameContentActivity : BaseActivity() {
    private val type: String? by lazy { intent.getStringExtra(FRAME_CONTENT_TYPE) }
    /**
     * Defaults to 0 when the extra is absent and is passed unchanged to InteractFragment under the
     * same key.
     */
    private val interactTab: Int by lazy { intent.getIntExtra("interact_tab", 0) }
    private val officialTab: Int by lazy { intent.getIntExtra(OFFICIAL_SKIP_TAB, 0) }

    override fun getLayoutId2() = R.layout.activity_titlebar_frame_content


    /**
     * Each is set only when its own type's fragment is created and stays null otherwise, so the
     * right-button handler does nothing for the other types.
     */
    private var strangerFragment: StrangerFragment? = null
    private var paperFragment: PaperFragment? = null
    override fun initView() {
        super.initView()
        findViewById<TitleBar>(R.id.title_bar).click(
            { finish() },
            {
                if (type == FRAME_CONTENT_STRANGER) {
                    strangerFragment?.clearAllUnread()
                } else if (type == FRAME_CONTENT_PAPER) {
                    paperFragment?.clearAllUnread()
                }
            })
        applyStatusBar(true, 0)
        // The official screen hides the title bar entirely, but its fragment is still added below.
        if (type == FRAME_CONTENT_OFFICIAL) {
            findViewById<TitleBar>(R.id.title_bar).gone()
        } else {
            findViewById<TitleBar>(R.id.title_bar).setMidTitle(
                when (type) {
                    FRAME_CONTENT_STRANGER -> "陌生人消息"
                    FRAME_CONTENT_INTERACT -> "互动消息"
                    FRAME_CONTENT_PAPER -> "小纸条"
                    else -> return
                }
            )

        }
        val fragment = when (type) {
            FRAME_CONTENT_OFFICIAL -> OfficialFragment().apply {
                arguments = Bundle().apply {
                    putInt(OFFICIAL_SKIP_TAB, officialTab)
                }
            }

            FRAME_CONTENT_STRANGER -> StrangerFragment().apply {
                strangerFragment = this
                // Only the stranger and paper screens show the clean icon, which matches the two
                // cases the right-button handler acts on.
                this@FrameContentActivity.findViewById<TitleBar>(R.id.title_bar).setRightIcon(R.mipmap.message_clean)
            }

            FRAME_CONTENT_PAPER -> PaperFragment().apply {
                paperFragment = this
                this@FrameContentActivity.findViewById<TitleBar>(R.id.title_bar).setRightIcon(R.mipmap.message_clean)
            }
            FRAME_CONTENT_INTERACT -> InteractFragment().apply {
                arguments = Bundle().apply {
                    putInt("interact_tab", interactTab)
                }
            }

            else -> return
        }
        addFragment(supportFragmentManager, R.id.fl_content, fragment)

        // Reached only after a fragment has been added for a known type.
        ImHelper.sendVisible(true)
    }

}
