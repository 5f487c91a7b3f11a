/*
 * Shows the image stored on a friend's note record and lets the user save it or choose the other
 * option from a title-bar menu. initView reads the record from DbHelper using the "friend_user_id"
 * extra, then loads its friendUserImg URL through CommonUtils into a Glide target that scales the
 * ImageView's height to the image's aspect ratio. The right title-bar action opens a list dialog.
 * Choosing save turns the same URL into a bitmap and writes it to the album. The other choice
 * posts NoteChangeEvent(0) and closes the screen. noteNameModel must be assigned before setImgUrl
 * or the dialog reads it.
 */
package com.pelvotec.cn.activity.user

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.dialog.DialogManager
import com.ixrivex.common_data.dialog.ListDialog1Fragment
import com.ixrivex.common_data.ext.asBitmap
import com.ixrivex.common_data.ext.saveToAlbumLegacy
import com.ixrivex.common_data.ext.saveToAlbumR
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.TitleBar
import com.ixrivex.common_data.view.list.binder.DataBinder
import com.ixrivex.common_data.view.list.holder.SparseViewHolder
import com.pelvotec.cn.R
import com.pelvotec.cn.common.event.NoteChangeEvent
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.db.model.ChatNoteModel
import org.greenrobot.eventbus.EventBus

//追加图片
class AppendPicActivity : BaseActivity() {

    private val savePicLabel = "保存图片"
    private val deletePicLabel = "删除"

    /**
     * Lazy, so the intent extra is read only on first use; the value is null when the extra is
     * absent.
     */
    private val friendUserIdLazy = lazy { intent.getStringExtra("friend_user_id") }

    private fun getListParams(): ListDialog1Fragment.Params? {
        return ListDialog1Fragment.Params().apply {
            isShowBottom = true
            titleSize = 1f
            isShowTitle = true
            gravity =
                (0x50).toInt()
            isFakeBold = true
            isCancelable = false
        }
    }

    private fun getFriendUserId() = friendUserIdLazy.value

    /**
     * Set only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var noteNameModel: ChatNoteModel

    override fun getLayoutId2(): Int {
        return R.layout.activity_append_pic
    }

    private fun showOptions() {
        val options = listOf(savePicLabel, deletePicLabel)
        DialogManager.showCenterListDialogWithDismiss(
            supportFragmentManager,
            this,
            getListParams(),
            R.layout.view_item_textview_6,
            options,
            object : DataBinder<DialogFragment, String> {
                override fun bind(
                    dialogFragment: DialogFragment?,
                    holder: SparseViewHolder?,
                    data: String?,
                    position: Int
                ) {
                    holder?.findChildView<TextView>(
                        R.id.item_title
                    )?.text = data

                    // Declared inside bind so it captures this row's data and dialogFragment; any
                    // label other than savePicLabel takes the else branch.
                    fun onItemClick(view: View) {
                        if (data == savePicLabel) {
                            val model = noteNameModel
                            // Converts the stored URL, not the displayed drawable, so saving works
                            // even if the on-screen load failed. A null bitmap is skipped by the
                            // safe calls below.
                            model.friendUserImg.asBitmap(this@AppendPicActivity) { bitmap ->
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    bitmap?.saveToAlbumR(this@AppendPicActivity)
                                } else {
                                    bitmap?.saveToAlbumLegacy(this@AppendPicActivity)
                                }
                            }
                        } else {
                            EventBus.getDefault().post(NoteChangeEvent(0))
                            finish()
                        }
                        // Runs after either branch, so the dialog closes whichever item was
                        // tapped.
                        dialogFragment?.dismiss()
                    }
                    holder?.itemView?.setOnClickListener(::onItemClick)
                }
            }
        ) { }
    }


    private fun setImgUrl() {
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(r: Drawable, transition: Transition<in Drawable>?) {
                fun setImageSize(width: Int, height: Int) {
                    try {
                        val imageWidth = findViewById<ImageView>(
                            R.id.iv_img
                        ).measuredWidth.toFloat()
                        // Scales the image to the view's measured width. Example: view width 1080
                        // and image 540×960 give ratio 2.0 and height 1920.
                        val ratio = imageWidth / width

                        val layoutParams =
                            findViewById<ImageView>(
                                R.id.iv_img
                            ).layoutParams
                        layoutParams.height = (height * ratio).toInt()

                        findViewById<ImageView>(R.id.iv_img).layoutParams = layoutParams
                        findViewById<ImageView>(
                            R.id.iv_img
                        ).setImageDrawable(r)
                    } catch (e: Exception) {
                    }
                }

                val width = r.intrinsicWidth
                val height = r.intrinsicHeight
                findViewById<ImageView>(R.id.iv_img)?.let {
                    // Posting defers sizing until after layout, so measuredWidth is no longer zero
                    // when it is read.
                    findViewById<ImageView>(R.id.iv_img).post { setImageSize(width, height) }
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }
        }
        CommonUtils.loadImage(
            -1,
            this,
            noteNameModel.friendUserImg,
            target
        )
    }

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        // Must run before setImgUrl, which reads friendUserImg from this model.
        noteNameModel = DbHelper.getNoteNameModel(getFriendUserId())

        setImgUrl()

        findViewById<TitleBar>(R.id.title_bar).apply {
            click(
                leftClick = { finish() }, rightClick = {
                    showOptions()
                }
            )
        }
    }
}
