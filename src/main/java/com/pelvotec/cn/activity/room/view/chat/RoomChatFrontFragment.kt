/*
 * Hosts the message list inside the room chat dialog and switches the dialog's header to match
 * whichever list or conversation is open. A ViewPager2 shows the personal session list. Tapping a
 * session goes through the list callbacks to the official, stranger, paper or one-to-one chat
 * fragment, which is passed to the dialog through ChatFragmentListener.onChildChanged. Each getter
 * rebinds the shared header's children by index, so the listener and both header views should be
 * set before onViewCreated runs.
 */
package com.pelvotec.cn.activity.room.view.chat

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixrivex.common_data.ext.ActivityFragmentAdapter
import com.ixrivex.common_data.ext.gone
import com.ixrivex.common_data.ext.goneViews
import com.ixrivex.common_data.ext.visViews
import com.ixrivex.common_data.ext.visible
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.tabpager.TitleAdvView
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.RoomActivity
import com.pelvotec.cn.activity.main.page.msgsub.OfficialFragment
import com.pelvotec.cn.activity.main.page.msgsub.PaperFragment
import com.pelvotec.cn.activity.main.page.msgsub.PersonalMsgFragment
import com.pelvotec.cn.activity.main.page.msgsub.StrangerFragment
import com.pelvotec.cn.activity.room.dialog.RoomChatDialog
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.helper.ImHelper
import com.pelvotec.cn.helper.LifeCycleHelper
import com.pelvotec.cn.model.message.SessionItemModel
import com.pelvotec.cn.message.chat.MessageFragment

class RoomChatFrontFragment : Fragment() {

    /**
     * The child list fragments are created lazily and cached here, so their item callbacks are
     * registered once and reused when the header switches again.
     */
    private var personalMsgFragment: PersonalMsgFragment? = null
    private var chatFragmentListener: RoomChatDialog.ChatFragmentListener? = null
    private var strangerMsgFragment: StrangerFragment? = null
    private var paperFragment: PaperFragment? = null
    private var officialFragment: OfficialFragment? = null
    /**
     * Unlike the cached lists, this holds only the latest conversation, because getMessageFragment
     * replaces it on every call.
     */
    private var messageFragment: MessageFragment? = null
    /**
     * Header whose children are addressed by position: 0 back, 1 avatar, 2 name, 3 close or clear,
     * 4 a second text, 5 a title view. Each getter shows and hides these for its screen.
     */
    private var headerChat: ViewGroup? = null
    /**
     * Tab bar whose children 1 and 2 are the two tabs and whose child 3 closes the dialog.
     */
    private var headerTab: ViewGroup? = null
    /**
     * Backing list for the pager adapter; initView clears it before adding, so a recreated view
     * does not stack duplicate pages.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Builds a new conversation fragment for a session, passes it the account, avatar, display
     * name and flags as arguments, and points the header at that user.
     */
    private fun getMessageFragment(model: SessionItemModel): MessageFragment {
        messageFragment = MessageFragment()
        // When the top activity is a RoomActivity, the new fragment is registered to receive its
        // activity results; any other activity is left alone.
        LifeCycleHelper.getInstance2().topActivity.let {
            if (it is RoomActivity) {
                it.setActivityResultListener(messageFragment)
            }
        }
        val args = Bundle().apply {
            putString("account", model.otherId.toString())
            putString("head_img", model.avator)
            // The display name uses the stored remark for the other user and falls back to the
            // session nickname when the remark is empty. For example, an empty remark with
            // nickname Amy gives Amy.
            if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(model.otherId))) {
                putString("name", model.nickName)
            } else {
                putString("name", DbHelper.getRemarkByUserId(model.otherId))
            }
            putBoolean("is_ban", false)
            putBoolean("is_fragment", true)
        }
        messageFragment!!.arguments = args
        headerChat?.let { view ->
            val back = view.getChildAt(0)
            val avator = view.getChildAt(1) as? ImageView
            val nickname = view.getChildAt(2) as? TextView
            val close = view.getChildAt(3) as? ImageView
            val avatorLock = view.getChildAt(4) as? TextView
            if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(model.otherId))) {
                nickname?.text = model.nickName
            } else {
                nickname?.text = DbHelper.getRemarkByUserId(model.otherId)
            }
            CommonUtils.loadImage(requireContext(), model.avator, avator)
            avatorLock?.gone()
            // Children 1 to 3 must be an ImageView, a TextView and an ImageView, or the non-null
            // assertions throw here.
            visViews(avator!!, nickname!!, close!!)
            close.setImageResource(R.mipmap.awj_room_chat_close)
            // Back and close only forward to the dialog listener, and they do nothing when no
            // listener has been set.
            back.setOnClickListener {
                onMessageBackClick()
            }
            close.setOnClickListener {
                onMessageCloseClick()
            }
        }
        return messageFragment!!
    }

    private fun onMessageBackClick() {
        chatFragmentListener?.onBack()
    }

    private fun onMessageCloseClick() {
        chatFragmentListener?.onClose()
    }

    private fun getOfficialFragment(): OfficialFragment {
        // Reuses the cached fragment but rebinds the header on every call, since another screen
        // may have changed it.
        officialFragment = officialFragment ?: OfficialFragment()
        headerChat?.let { view ->
            val back = view.getChildAt(0)
            val ivHead = view.getChildAt(1)
            val tvName = view.getChildAt(2)
            // This is a hard cast, so child 3 must be an ImageView or a ClassCastException is
            // thrown.
            val close = view.getChildAt(3) as ImageView
            val nickname = view.getChildAt(4) as? TextView
            nickname?.text = "官方消息"
            nickname?.visible()
            // The avatar and name slots are hidden, and the text at child 4 carries a fixed title
            // instead.
            arrayOf(tvName, ivHead).goneViews()
            close.visible()
            close.setImageResource(R.mipmap.awj_room_chat_close)
            close.setOnClickListener {
                onOfficialCloseClick()
            }
            back.setOnClickListener {
                onOfficialBackClick()
            }
        }
        return officialFragment!!
    }

    private fun onOfficialCloseClick() {
        chatFragmentListener?.onClose()
    }

    private fun onOfficialBackClick() {
        chatFragmentListener?.onBack()
    }

    private fun getPaperFragment(): PaperFragment {
        // The item click handler is set inside also, so it is attached only when the fragment is
        // first created and not on each header rebind.
        paperFragment = paperFragment ?: PaperFragment().also {
            paperFragment = it
            // Tapping a note opens a new conversation fragment and hands it to the dialog listener
            // as the next child.
            paperFragment?.setOnMsgItemClick { model ->
                chatFragmentListener?.onChildChanged(getMessageFragment(model))
            }
        }
        headerChat?.let { view ->
            val back = view.getChildAt(0)
            val ivHead = view.getChildAt(1)
            val tvName = view.getChildAt(2)
            val close = view.getChildAt(3) as ImageView
            val nickname = view.getChildAt(4) as? TextView
            nickname?.text = "小纸条"
            arrayOf(ivHead, tvName).goneViews()
            nickname?.visible()
            close.visible()
            // On this screen the close slot becomes a clear button that marks all notes read
            // instead of closing the dialog.
            close.setImageResource(R.mipmap.person_msg_clear_old)
            close.setOnClickListener {
                onPaperClearClick()
            }
            back.setOnClickListener {
                onPaperBackClick()
            }
        }
        return paperFragment!!
    }

    private fun onPaperClearClick() {
        paperFragment?.clearAllUnread()
    }

    private fun onPaperBackClick() {
        chatFragmentListener?.onBack()
    }

    private fun getPersonalMsgFragment(): PersonalMsgFragment {
        personalMsgFragment = personalMsgFragment ?: PersonalMsgFragment().also {
            personalMsgFragment = it
            personalMsgFragment?.setCallback { model ->
                if (model.isOfficialType()) {
                    chatFragmentListener?.onChildChanged(getOfficialFragment())
                } else if (model.isStrangerType()) {
                    chatFragmentListener?.onChildChanged(getStrangerFragment())
                } else if (model.isPaperType()) {
                    chatFragmentListener?.onChildChanged(getPaperFragment())
                } else {
                    // Before a direct chat opens, the session's unread count is sent negated; for
                    // example, 4 unread sends -4.
                    ImHelper.sendStatus(true, -model.unread)
                    chatFragmentListener?.onChildChanged(getMessageFragment(model))
                }
            }
        }
        headerChat?.let { view ->
            val back = view.getChildAt(0)
            val ivHead = view.getChildAt(1)
            val tvName = view.getChildAt(2)
            val ivClose = view.getChildAt(3)
            // The list screen uses the title view at child 5 and hides the avatar, name and close
            // slots, leaving only back.
            val title = view.getChildAt(5) as? TitleAdvView
            title?.setText("消息")
            arrayOf(ivHead, tvName, ivClose).goneViews()
            back.setOnClickListener {
                onPersonalBackClick()
            }
        }
        return personalMsgFragment!!
    }

    private fun onPersonalBackClick() {
        chatFragmentListener?.onBack()
    }

    /**
     * Mirrors the paper screen: the fragment is cached, item clicks open a conversation, and the
     * close slot clears unread.
     */
    private fun getStrangerFragment(): StrangerFragment {
        strangerMsgFragment = strangerMsgFragment ?: StrangerFragment().also {
            strangerMsgFragment = it
            strangerMsgFragment?.setOnMsgItemClick { model ->
                chatFragmentListener?.onChildChanged(getMessageFragment(model))
            }
        }
        headerChat?.let { view ->
            val back = view.getChildAt(0)
            val ivHead = view.getChildAt(1)
            val tvName = view.getChildAt(2)
            val close = view.getChildAt(3) as ImageView
            val nickname = view.getChildAt(4) as? TextView
            nickname?.text = "陌生人消息"
            arrayOf(ivHead, tvName).goneViews()
            nickname?.visible()
            close.visible()
            close.setImageResource(R.mipmap.person_msg_clear_old)
            close.setOnClickListener {
                onStrangerClearClick()
            }
            back.setOnClickListener {
                onStrangerBackClick()
            }
        }
        return strangerMsgFragment!!
    }

    private fun onStrangerClearClick() {
        strangerMsgFragment?.clearAllUnread()
    }

    private fun onStrangerBackClick() {
        chatFragmentListener?.onBack()
    }

    private fun initView(view: View) {
        // Adding the personal list through its getter also rewrites the chat header for the list
        // screen.
        fragments.clear()
        fragments.add(getPersonalMsgFragment())
        // The pager id comes from another module's resources, and the non-null assertion throws if
        // the layout lacks it.
        val viewPager2 = view.findViewById<ViewPager2>(com.bobmiyu.kjnet.R.id.view_pager)!!
        val fragmentAdapter = ActivityFragmentAdapter(requireActivity(), fragments)
        viewPager2.adapter = fragmentAdapter
        val msg = headerTab?.getChildAt(1)
        // The first tab is marked selected from the start to match the pager's initial page 0.
        msg?.isSelected=true
        val personal = headerTab?.getChildAt(2)
        msg?.setOnClickListener {
            selectFirstPage(viewPager2)
        }
        personal?.setOnClickListener {
            selectSecondPage(viewPager2)
        }
        // Child 3 of the tab bar closes the dialog through the listener.
        headerTab?.getChildAt(3)?.setOnClickListener {
            onPagerCloseClick()
        }
        // The callback keeps the two tabs' selected states matched to the page after swipes as
        // well as tab clicks.
        viewPager2.registerOnPageChangeCallback(PageChangeListener(msg, personal))
    }

    private fun selectFirstPage(viewPager2: ViewPager2) {
        viewPager2.setCurrentItem(0)
    }

    private fun selectSecondPage(viewPager2: ViewPager2) {
        viewPager2.setCurrentItem(1)
    }

    private fun onPagerCloseClick() {
        chatFragmentListener?.onClose()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pager wiring waits for onViewCreated, so the view tree exists when initView looks up the
        // pager.
        return inflater.inflate(R.layout.fragment_chat_front_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * These setters only store references, and nothing is rebound until a getter or initView runs,
     * so call them before the view is created.
     */
    fun setChatFragmentListener(chatFragmentListener: RoomChatDialog.ChatFragmentListener?) {
        this.chatFragmentListener = chatFragmentListener
    }

    /**
     * The header belongs to the caller; this fragment only rewrites its children's text, images,
     * visibility and click listeners.
     */
    fun setHeaderChat(tabChat: ViewGroup?) {
        headerChat = tabChat
    }

    fun setHeaderTab(tabHeader: ViewGroup?) {
        headerTab = tabHeader
    }
}
