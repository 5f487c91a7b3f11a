/*
 * Lets the user edit a friend's remark name, description and picture, then saves them to the
 * server. initView fills the form from the locally stored note model and wires the listeners. A
 * newly picked picture goes through onActivityResult, then upload, then loadImage. Saving calls
 * saveUserRemark, then refreshFriendInfo, which reloads the notes into DbHelper, posts
 * NoteChangeEvent(1) and finishes. imgUrl and isDelPic are shared by these paths, and EventBus
 * registration in initView must be paired with the unregister in onDestroy.
 */
package com.pelvotec.cn.activity.user

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.afterTextChanged2
import com.ixrivex.common_data.helper.PictureHelper
import com.ixrivex.common_data.upload.UploadManager as UploadHelper
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.EditBoxView
import com.ixrivex.common_data.view.TitleBar
import com.ixrivex.common_data.view.image.MImageView
import com.luck.picture.lib.entity.LocalMedia
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.module.friend.FriendList as FriendInfoList
import com.pelvotec.cn.common.event.NoteChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SetNoteActivity : BaseActivity() {
    /**
     * Read from the launching intent on first use; saveNoteName parses it as an Int.
     */
    private val friendUserId by lazy { intent.getStringExtra("friend_user_id") }
    private val pictureHelper by lazy { PictureHelper(this) }
    private val uploadHelper by lazy { UploadHelper(this) }
    /**
     * URL that is sent on save and loaded into iv_pic; empty means no picture. It is filled from
     * the stored model or the uploaded media, and cleared on a new pick or on any NoteChangeEvent.
     */
    private var imgUrl = ""
    /**
     * Set to true by a NoteChangeEvent of type 0, so tapping iv_pic opens the picker even while
     * the database still holds an image.
     */
    private var isDelPic=false
    private fun getSelectedMedia() = pictureHelper.selectedMedia
    /**
     * Requires a selected media, because the !! throws when nothing is selected; loadImage calls
     * this only when imgUrl is empty.
     */
    private fun getImgUrl() = getSelectedMedia()!!.url

    @Synchronized
    fun upload(uploadListener: UploadHelper.UploadFinishCallback?) {
        val list = ArrayList<LocalMedia>()
        val pictureType = getSelectedMedia() ?: return
        list.add(pictureType)
        uploadHelper.startUploadList(list, uploadListener)
    }

    override fun getLayoutId2(): Int {
      return   R.layout.activity_set_note
    }

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        // Registering here is what lets onNoteChange receive events, including the one this screen
        // posts itself.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        // Left action closes the screen and right action saves.
        findViewById<TitleBar>(R.id.title_bar).click({ finish() }, { saveNoteName() })
        findViewById<TitleBar>(R.id.title_bar).setRightText3Show()
        // Prefills only when a stored model exists, and applies each field only if it is
        // non-empty.
        if (DbHelper.getNoteNameModel(friendUserId) != null) {
            val noteNameModel = DbHelper.getNoteNameModel(friendUserId)
            if (noteNameModel.getRemark().isNotEmpty()) {
                findViewById<EditText>(R.id.ib_note_name).setText(noteNameModel.getRemark())
                findViewById<ImageView>(R.id.iv_remove).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
                // For example, a remark "Bob" shows "3/10".
                findViewById<TextView>(R.id.tv_count).text = "${noteNameModel.getRemark().length}/10"
            }
            if (noteNameModel.getFriendUserDescribe().isNotEmpty()) {
                findViewById<EditBoxView>(R.id.edit_box_view).setContent(noteNameModel.getFriendUserDescribe())
            }
            if (noteNameModel.getFriendUserImg().isNotEmpty()) {
                // Keeping the stored URL means a save without a new pick resends the same picture.
                imgUrl = noteNameModel.getFriendUserImg()
                findViewById<MImageView>(R.id.iv_pic).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_pic_tip).visibility = View.GONE
                loadImage()
            }
        }
        findViewById<ImageView>(R.id.iv_remove).setOnClickListener {
            // Clearing the text also fires afterTextChanged2, which hides the counter as well.
            findViewById<EditText>(R.id.ib_note_name).setText("")
            findViewById<ImageView>(R.id.iv_remove).visibility = View.GONE
        }
        findViewById<EditText>(R.id.ib_note_name).afterTextChanged2 { text ->
            if (text.isNotEmpty()) {
                findViewById<ImageView>(R.id.iv_remove).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_remove).visibility = View.GONE
                findViewById<TextView>(R.id.tv_count).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_count).text = "${text.length}/10"
        }
        findViewById<TextView>(R.id.tv_tip).setOnClickListener {
            pictureHelper.showPickerForView(findViewById<MImageView>(R.id.iv_pic))
        }
        findViewById<MImageView>(R.id.iv_pic).setOnClickListener {
            // A stored, not-deleted picture opens AppendPicActivity for this friend; otherwise the
            // picker is shown.
            if (DbHelper.getNoteNameModel(friendUserId) != null &&
                DbHelper.getNoteNameModel(friendUserId).friendUserImg.isNotEmpty()&&!isDelPic
            ) {
                val intent = Intent(this, AppendPicActivity::class.java)
                intent.putExtra("friend_user_id", friendUserId)
                startActivity(intent)
            } else {
                pictureHelper.showPickerForView(findViewById<MImageView>(R.id.iv_pic))
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Cleared so that loadImage takes the URL from the new selection rather than the
            // previous picture.
            if (imgUrl.isNotEmpty()) {
                imgUrl = "" //避免受上一个图片的imgUrl影响
            }
            pictureHelper.onActivityResult(requestCode, resultCode, data)
            // loadImage runs only after the upload callback fires.
            upload {
                loadImage()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoteChange(event: NoteChangeEvent?) {
        if (event != null) {
            isDelPic = event.type == 0
        }
        imgUrl = ""
        findViewById<MImageView>(R.id.iv_pic).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_pic_tip).visibility = View.VISIBLE
    }

    private fun loadImage() {
        // Falls back to the selected media's URL when no stored or earlier URL is set.
        if (imgUrl.isEmpty()) {
            imgUrl = getImgUrl() ?: ""
        }
        // Scales iv_pic's height to keep the image's aspect ratio at the view's width. For
        // example, a 540x400 image in a 1080-wide view gives a ratio of 2.0 and a height of 800.
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val bitmapWidth = resource.intrinsicWidth
                val bitmapHeight = resource.intrinsicHeight
                if (findViewById<MImageView>(R.id.iv_pic) != null) {
                    // Posted so that measuredWidth is read after the view has been laid out.
                    findViewById<MImageView>(R.id.iv_pic)?.post(Runnable {
                        try {
                            // 按控件宽度计算缩放比例
                            val ratio: Float =
                                findViewById<MImageView>(R.id.iv_pic).measuredWidth.toFloat() / bitmapWidth.toFloat()
                            // 动态修改ImageView的大小
                            val params: ViewGroup.LayoutParams =
                                findViewById<MImageView>(R.id.iv_pic).getLayoutParams()
                            params.height = (ratio * bitmapHeight).toInt()
                            findViewById<MImageView>(R.id.iv_pic).setLayoutParams(params)
                            findViewById<MImageView>(R.id.iv_pic).setImageDrawable(resource)

                            val sizeInfo = "onResourceReady: " + findViewById<MImageView>(R.id.iv_pic)
                                .getWidth() + "---" + findViewById<MImageView>(R.id.iv_pic)
                                .getHeight()
                            // The picture becomes visible and the tips are hidden only once the
                            // drawable is actually applied.
                            findViewById<MImageView>(R.id.iv_pic).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_pic_tip).visibility = View.GONE
                        } catch (e: Exception) {
                        }
                    })
                }

            }

            // No placeholder handling; the view keeps whatever it last showed.
            override fun onLoadCleared(drawable: Drawable?) {
            }

            override fun onLoadFailed(drawable: Drawable?) {
            }
        }
        CommonUtils.loadImage(-1, this, imgUrl, target)
    }

    @SuppressLint("CheckResult")
    private fun saveNoteName() {
        // Sends the trimmed remark, the description and the current imgUrl; the local data is
        // refreshed only after the server call succeeds.
        ApiHolder.getApi().saveUserRemark(
            friendUserId!!.toInt(),
            findViewById<EditText>(R.id.ib_note_name).text.toString().trim(),
            findViewById<EditBoxView>(R.id.edit_box_view).getContent(),
            imgUrl
        )
            .compose(ResponseTransformers.defaultTransformer())
            .subscribe {
                refreshFriendInfo()
            }
    }

    @SuppressLint("CheckResult")
    private fun refreshFriendInfo() {
        // Reloads the whole notes list into DbHelper so that getNoteNameModel returns the saved
        // values. It then posts NoteChangeEvent(1) and closes the screen.
        ApiHolder.getApi().queryChatNotes()
            .compose(ResponseTransformers.defaultTransformer())
            .subscribe {
                val friendInfoList = FriendInfoList()
                friendInfoList.data = it
                DbHelper.saveFriendInfoList(friendInfoList)
                // Type 1 resets isDelPic to false in every subscriber.
                EventBus.getDefault().post(NoteChangeEvent(1))
                finish()
            }
    }


}
