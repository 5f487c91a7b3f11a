/*
 * Edits the signed-in user's profile: loadMyInfo fetches the profile from the shared API, fills
 * every field and attaches the field listeners, and each later edit writes a key into editMap. On
 * save, submit first uploads the avatar, wall images and photo through uploadImages, then adds the
 * remaining fields to editMap and sends the whole map to updateMyInfo. editMap is the state shared
 * by the listeners, dialogs, activity results and submit, and the listeners exist only after the
 * profile has loaded. Clicks from the layout arrive in onClick, which opens the pickers, the
 * nickname screen, the voice screen, or starts the save.
 */
package com.pelvotec.cn.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrivex.common_data.RoundCornerImageView1
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.dialog.DialogManager
import com.ixrivex.common_data.dialog.ListDialog
import com.ixrivex.common_data.dialog.permission.PermissionDialog
import com.ixrivex.common_data.ext.DensityUtils
import com.ixrivex.common_data.ext.chooseString
import com.ixrivex.common_data.ext.loadDefault
import com.ixrivex.common_data.ext.postEvent
import com.ixrivex.common_data.ext.requestWithCallback
import com.ixrivex.common_data.ext.visible
import com.ixrivex.common_data.helper.PictureHelper
import com.ixrivex.common_data.upload.UploadManager as UploadHelper
import com.ixrivex.common_data.net.MTransformer.MTransformerBase
import com.ixrivex.common_data.net.transformer.transformWithListenerOnly
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.EditBoxView
import com.ixrivex.common_data.view.InputBoxView
import com.ixrivex.common_data.view.InputBoxView1
import com.ixrivex.common_data.view.TitleBar
import com.ixrivex.common_data.view.item.ItemCusView
import com.ixrivex.common_data.view.media.MediaSelectView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.tools.ToastUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.user.ChangeNickActivity
import com.pelvotec.cn.activity.user.SetVoiceActivity
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.common.DialogHelper
import com.pelvotec.cn.common.event.UserInfoChangedEvent
import com.pelvotec.cn.db.DbHelper

class ChangeMeansActivity : BaseActivity() {

    /**
     * Loaded from the profile, then set by showChangeSexDialog to 1 for the label "男" and 2 for
     * any other label.
     */
    private var sex: Int = 0

    /**
     * Profile photo URL, used only to fill riv_photo; submit reads the view's url instead of this
     * field.
     */
    private var photo: String? = null

    /**
     * Request code matched in onActivityResult to take the new nickname returned by
     * ChangeNickActivity.
     */
    private val REQUEST_CHANGE_NAME = 17

    /**
     * Created on first use and shared by the avatar and photo pickers, so options set for the
     * avatar stay in force when the photo picker opens later.
     */
    private val pictureHelper by lazy {
        PictureHelper(this).apply {
            setCropStyle(PictureHelper.CropStyle.NORMAL)
        }
    }

    private val uploadHelper: UploadHelper by lazy {
        UploadHelper(this)
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_change_means
    }

    /**
     * Wires the static views, then calls loadMyInfo; the listeners that depend on profile data are
     * attached in its callback.
     */
    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        findViewById<InputBoxView>(R.id.input_invite_code).hideClear()
        findViewById<InputBoxView>(R.id.input_invite_code).setHintTextColor(resources.getColor(R.color.color_999999))
        findViewById<TitleBar>(R.id.title_bar).click({ finish() }, {})
        // "signature" enters editMap only when this listener fires, so an untouched signature is
        // not sent.
        findViewById<EditBoxView>(R.id.input_box_view).setListener {
            editMap["signature"] = findViewById<EditBoxView>(R.id.input_box_view).content
        }
        // Makes the wall gallery horizontal and caps it at two selected items; showGallery fills
        // it later from the profile.
        findViewById<MediaSelectView>(R.id.media_select_view_wall).run {
            setHorizontal(true)
            setDelPicRes(R.mipmap.ic_media_pic_del)
            setDelMargin(DensityUtils.dp2px(8))
            init()
            setActionPutEnd(false)
            setSelectMax(2)
        }

        loadMyInfo()
    }

    /**
     * Gates the sex picker; it stays false when the profile flag is null.
     */
    private var sexChangeable = false

    /**
     * The nickname holds the loaded value, or the value returned by ChangeNickActivity; submit
     * compares the field against it to set updateNickName.
     */
    private var nickname: String = ""
    private var birthday: String = ""
    private var signature: String = ""
    private var avator: String = ""
    /**
     * Request body for updateMyInfo, keyed by the field names the API expects. Nothing in this
     * class clears it, so every key written during the session is sent with each submit.
     */
    private val editMap = HashMap<String, Any>()
    /**
     * Invite code from the profile; empty means none is bound, which decides which invite section
     * is shown and what submit sends.
     */
    private var inviteCode = ""

    /**
     * Fills the form from the profile, and also attaches the sex, birthday and photo-delete
     * listeners, so those rows react only after this callback has run.
     */
    private fun loadMyInfo() {
        ApiHolder.getSharedApi().getUserProfile()
            .requestWithCallback {
                sexChangeable = it?.isChangeableSex ?: false
                findViewById<RoundCornerImageView1>(R.id.riv_head).loadDefault(it.avator.apply { avator = this!! })
                val photoView = findViewById<RoundCornerImageView1>(R.id.riv_photo)
                photo = it.photo
                findViewById<ImageView>(R.id.iv_xzdl).visibility = View.VISIBLE
                photoView.loadDefault(photo)
                findViewById<EditBoxView>(R.id.input_box_view).setContent(it.signature.apply { signature = this!! })
                findViewById<InputBoxView1>(R.id.ibv_nickname).setText(it.nickname.apply { nickname = this!! })

                // For anchorStatus 1, the level row's subtitle and the nickname hint are blanked.
                if (it.anchorStatus == 1){
                    findViewById<ItemCusView>(R.id.level_ley_status).setSubTitle("")
                    findViewById<InputBoxView1>(R.id.ibv_nickname).setHint("")

                }

                // canUpdateNickName 0 shows "审核中", greys the text and stops touch focus. A value
                // of 2 shows "已上限", stops focus and toasts on click. Any other value leaves the
                // field editable.
                if(it.canUpdateNickName == 0){
                    findViewById<InputBoxView1>(R.id.ibv_nickname).tvInputLimit.text = "审核中"
                    findViewById<InputBoxView1>(R.id.ibv_nickname).tvInputLimit.visibility = View.VISIBLE
                    findViewById<InputBoxView1>(R.id.ibv_nickname).tvInputLimit.setTextColor(resources.getColor(R.color.color_a1a3a7))
                    findViewById<InputBoxView1>(R.id.ibv_nickname).tvInputLimit.textSize = 12f
                    findViewById<InputBoxView1>(R.id.ibv_nickname).setTextColor(resources.getColor(R.color.color_a1a3a7))
                    findViewById<InputBoxView1>(R.id.ibv_nickname).editText.isFocusableInTouchMode = false
                }else if(it.canUpdateNickName == 2){
                    findViewById<InputBoxView1>(R.id.ibv_nickname).tvInputLimit.text = "已上限"
                    findViewById<InputBoxView1>(R.id.ibv_nickname).tvInputLimit.visibility = View.VISIBLE
                    findViewById<InputBoxView1>(R.id.ibv_nickname).tvInputLimit.setTextColor(resources.getColor(R.color.color_a1a3a7))
                    findViewById<InputBoxView1>(R.id.ibv_nickname).tvInputLimit.textSize = 12f
                    findViewById<InputBoxView1>(R.id.ibv_nickname).editText.isFocusableInTouchMode = false
                    findViewById<InputBoxView1>(R.id.ibv_nickname).editText.setOnClickListener { showToast("暂无法修改") }
                }

                // Alias for the profile, so it stays reachable inside the click lambda, where it
                // is the clicked View.
                val info = it
                findViewById<InputBoxView1>(R.id.ibv_sex).run {
                    // Sex 1 shows "男", and any other value shows "女".
                    setText(chooseString(info.sex == 1, "男", "女"))
                    setOnClickListener {
                        if (!sexChangeable) {
                            return@setOnClickListener
                        }
                        // Offers the two labels; the choice changes nothing until the confirmation
                        // tip in showChangeSexDialog is accepted.
                        DialogManager.showBottomListArray(
                            supportFragmentManager,
                            object : ListDialog.SimpleResultListener() {
                                override fun onResult(label: String) {
                                    super.onResult(label)
                                    showChangeSexDialog(label)
                                }
                            },
                            "男",
                            "女"
                        )
                    }
                }
                sex = it.sex
                findViewById<InputBoxView1>(R.id.ibv_birthday).setText(it.birthday.apply { birthday = this!! })
                findViewById<InputBoxView1>(R.id.ibv_birthday).run {
                    setOnClickListener {
                        // The picked date replaces birthday, is shown in white, and is queued in
                        // editMap["birthday"].
                        DialogManager.showDateDialogType0(supportFragmentManager) { date ->
                            birthday = date
                            this@ChangeMeansActivity.findViewById<InputBoxView1>(R.id.ibv_birthday).setText(birthday)
                            this@ChangeMeansActivity.findViewById<InputBoxView1>(R.id.ibv_birthday).setTextColor(resources.getColor(R.color.white))
                            editMap["birthday"] = birthday
                        }
                    }
                }

                // The delete icon empties riv_photo's url and shows the placeholder. Because
                // submit adds "photo" only for a non-empty url, a deleted photo sends no "photo"
                // key.
                findViewById<ImageView>(R.id.iv_xzdl).setOnClickListener {
                    findViewById<RoundCornerImageView1>(R.id.riv_photo).url = ""
                    findViewById<ImageView>(R.id.iv_xzdl).visibility = View.GONE
                    CommonUtils.loadImage(this, R.mipmap.ic_add_pic, findViewById<RoundCornerImageView1>(R.id.riv_photo))
                }
                // The wall is made visible only when the profile has at least one image.
                showGallery(it.images)
                inviteCode = it.inviteCode
                // The invite sections change only for new invite users. An existing code is shown
                // read-only; otherwise the editable input is shown. For other users, the layout's
                // own visibility stays.
                if (it.isNewInviteUser) {
                    if (inviteCode.isNotEmpty()) {
                        findViewById<ConstraintLayout>(R.id.invite_code_cl).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.edit_invite_code_cl).visibility = View.GONE

                        findViewById<TextView>(R.id.invite_code).text = it.inviteCode
                    } else {
                        findViewById<ConstraintLayout>(R.id.edit_invite_code_cl).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.invite_code_cl).visibility = View.GONE

                    }
                }
            }
    }

    /**
     * The sex field, the sex value and editMap change only inside the tip dialog's confirm
     * callback. For example, "女" gives sex 2.
     */
    private fun showChangeSexDialog(sexLabel: String) {
        DialogHelper.showTipDialog(this, getString(R.string.change_sex_dialog_tip)) {
            findViewById<InputBoxView1>(R.id.ibv_sex).setText(sexLabel)
            this.sex = if (sexLabel == "男") 1 else 2
            editMap["sex"] = this.sex
        }
    }

    /**
     * Wraps each profile URL in a LocalMedia marked isTempShow, with its url set, as the wall's
     * initial items.
     */
    private fun showGallery(list: List<String>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        findViewById<MediaSelectView>(R.id.media_select_view_wall).visible()
        findViewById<MediaSelectView>(R.id.media_select_view_wall)
            .setInitialList(ArrayList<LocalMedia>().apply {
                list.forEach {
                    val localMedia = LocalMedia()
                    localMedia.isTempShow = true
                    localMedia.url = it
                    add(localMedia)
                }
            })

    }

    /**
     * Shows the wait dialog and hands the rest to uploadImages. If a validation in uploadImages
     * fails, the callback never runs and that method dismisses the dialog itself.
     */
    @SuppressLint("CheckResult")
    private fun submit() {
        DialogManager.showWaitDialog(this)
        // editMap is filled only inside the upload callback, so each view's url is read after
        // startUploadList has handled the same LocalMedia objects.
        uploadImages {
            // The avatar and photo are added only when their views hold a non-empty url; each
            // view's upload path is set again before its url is read.
            if (findViewById<RoundCornerImageView1>(R.id.riv_head).url.isNotEmpty()) {
                findViewById<RoundCornerImageView1>(R.id.riv_head).localMedia.setUploadTypePath("1001/")
                editMap["avator"] = findViewById<RoundCornerImageView1>(R.id.riv_head).url
            }

            if (findViewById<RoundCornerImageView1>(R.id.riv_photo).url.isNotEmpty()) {
                findViewById<RoundCornerImageView1>(R.id.riv_photo).localMedia.setUploadTypePath("102/")
                editMap["photo"] = findViewById<RoundCornerImageView1>(R.id.riv_photo).url
            }

            // Keeps only wall entries with a non-empty url. "images" is always put, as an empty
            // list when nothing qualifies.
            val list = arrayListOf<String>().also { urls ->
                if (findViewById<MediaSelectView>(R.id.media_select_view_wall).selectList.isNotEmpty()) {
                    findViewById<MediaSelectView>(R.id.media_select_view_wall).selectList.forEach {
                        if (!it.url.isNullOrEmpty()) {
                            urls.add(it.url.toString())
                        }
                    }
                }
            }
            editMap["images"] = list
            if (findViewById<InputBoxView1>(R.id.ibv_nickname).content.isNotEmpty()) {
                editMap["nickname"] = findViewById<InputBoxView1>(R.id.ibv_nickname).content
            }
            // With no profile code, a typed code is sent; a profile code always wins; otherwise an
            // empty string is sent. Example: profile "" and input "AB" sends "AB"; profile "X"
            // sends "X" whatever is typed.
            if(inviteCode.isEmpty() && findViewById<InputBoxView>(R.id.input_invite_code).content.isNotEmpty()) {
                editMap["inviteCode"] = findViewById<InputBoxView>(R.id.input_invite_code).content
            }else if(!inviteCode.isEmpty()){
                editMap["inviteCode"] = inviteCode
            }else{
                editMap["inviteCode"] = ""
            }
            // True when the nickname field's text differs from the stored nickname.
            editMap["updateNickName"] =
                !(findViewById<InputBoxView1>(R.id.ibv_nickname).content.equals(this.nickname))


            // Automatic toasts are off. A failed response status goes to SaveFailListener, which
            // shows the server message. Success dismisses the dialog, returns RESULT_OK, posts
            // UserInfoChangedEvent and closes; a stream error only dismisses the dialog and
            // toasts.
            ApiHolder.getSharedApi().updateMyInfo(editMap)
                .compose(
                    transformWithListenerOnly(
                        autoShowToast = false,
                        listener = SaveFailListener()
                    )
                )
                .subscribe({
                    DialogManager.dismissWaitDialog()
                    showToast("修改成功")
                    setResult(Activity.RESULT_OK)
                    postEvent(UserInfoChangedEvent())
                    finish()
                }, {
                    DialogManager.dismissWaitDialog()
                    showToast("修改失败,请稍后再试")
                })
        }
    }

    /**
     * Declared as a nested class, not an inner one, so it holds no reference to the activity; it
     * uses the static BaseActivity.showToast instead.
     */
    private class SaveFailListener : MTransformerBase.RespStatusListener {
        override fun fail(message: String?) {
            DialogManager.dismissWaitDialog()
            BaseActivity.showToast(message)
        }
    }

    /**
     * Collects the avatar, then every wall item, then the photo, giving each an upload path; then
     * it uploads the whole list with keep-alive on and calls success from the upload callback. A
     * return inside forEach is a non-local return, so any rejected item stops the whole method
     * before the upload.
     */
    private fun uploadImages(success: () -> Unit) {
        val head: LocalMedia? = findViewById<RoundCornerImageView1>(R.id.riv_head).localMedia
        val mediaList = findViewById<MediaSelectView>(R.id.media_select_view_wall).selectList
        val list = ArrayList<LocalMedia>()
        if (head != null) {
            // A media item flagged isGif gets "1019/". Otherwise, a user with gradeId under 25
            // whose file CommonUtils.isGifMedia detects as GIF is refused. Example: gradeId 10,
            // isGif false, detected GIF: toast, dialog dismissed, no upload.
            if (head.isGif){
                head.setUploadTypePath("1019/")
            }else if (DbHelper.getMyInfo().gradeId < 25 ){
                if (CommonUtils.isGifMedia(head)){
                    showToast("您当前不可上传动态头像")
                    DialogManager.dismissWaitDialog()
                    return
                }

                head.setUploadTypePath("1001/")
            }else{
                head.setUploadTypePath("1001/")
            }
            list.add(head)
        }
        if (mediaList != null) {
            mediaList.forEach {
                // Each wall item gets the same check without the grade rule: unflagged but
                // detected GIFs are refused; all others get "1002/".
                if (!it.isGif && CommonUtils.isGifMedia(it)){
                    showToast("形象照格式错误,请重新选择")
                    DialogManager.dismissWaitDialog()
                    return
                }
                it.setUploadTypePath("1002/")
            }
            list.addAll(mediaList)
        }
        val photo: LocalMedia? = findViewById<RoundCornerImageView1>(R.id.riv_photo).localMedia
        if (photo != null) {
            // For the photo, a flagged GIF and a normal image both get "102/"; only an unflagged,
            // detected GIF is refused.
            if (photo.isGif){
                photo.setUploadTypePath("102/")
            }else if (CommonUtils.isGifMedia(photo)){
                showToast("写真格式错误,请重新选择")
                DialogManager.dismissWaitDialog()
                return
            }else{
                photo.setUploadTypePath("102/")
            }
            list.add(photo)
        }
        uploadHelper.setKeepAlive(true)
        uploadHelper.startUploadList(list) {
            success()
        }
    }

    /**
     * Every result goes first to the picture helper and then to the wall view; only the nickname
     * request is handled here, putting the returned name straight into editMap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pictureHelper.onActivityResult(requestCode, resultCode, data)
        findViewById<MediaSelectView>(R.id.media_select_view_wall)
            .onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHANGE_NAME && resultCode == Activity.RESULT_OK) {
            nickname = data?.getStringExtra("nick_name") ?: ""
            findViewById<InputBoxView1>(R.id.ibv_nickname).setText(nickname)
            editMap["nickname"] = nickname
        }


    }

    /**
     * Dispatches by comparing the clicked view with each view found by id, and by id for the voice
     * item. The avatar picker needs the storage-write permission. When it is granted, the picker
     * is set to max size 2, no crop and compression, with GIF allowed only from gradeId 25.
     * Otherwise a non-cancelable dialog explains the need, and confirming requests the permission
     * with code 1.
     */
    fun onClick(v: View) {
        if (v == findViewById<RoundCornerImageView1>(R.id.riv_head)) {
            val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
            val isGranted =
                packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED
            if (isGranted) {
                pictureHelper.setMaxFileSize(2)
                pictureHelper.setGifEnabled(DbHelper.getMyInfo().gradeId >= 25)
                pictureHelper.setCropEnabled(false)
                pictureHelper.setCompressEnabled(true)
                pictureHelper.showPickerForView(findViewById<RoundCornerImageView1>(R.id.riv_head))
            } else {
                val promptTemplate = resources.getString(R.string.permission_prompt)
                val prompt = String.format(
                    promptTemplate, "啵啵密语", "啵啵密语", "读写手机存储权限"
                )
                PermissionDialog().apply {
                    setDialogCancelable(false)
                    setTitle("读写手机权限提醒")
                    showPermissionList(1)
                    showPromptText(prompt)
                    setListener(object : PermissionDialog.PermissionListener {
                        override fun onConfirmed(dialog: PermissionDialog) {
                            dialog.dismissSilently()
                            PermissionChecker.requestPermissions(
                                this@ChangeMeansActivity,
                                arrayOf(permission),
                                1
                            )
                        }

                        override fun onDismissed(dialog: PermissionDialog) {

                        }
                    })
                }.show(supportFragmentManager, "permission_dialog")
            }
        } else if (v == findViewById<RoundCornerImageView1>(R.id.riv_photo)) {
            // Opens the photo picker with whatever options the shared pictureHelper holds, without
            // its own permission check.
            pictureHelper.showPickerForView(findViewById<RoundCornerImageView1>(R.id.riv_photo))
        } else if (v == findViewById<TextView>(R.id.tv_save)) {
            submit()
        } else if (v == findViewById<InputBoxView1>(R.id.ibv_nickname)) {
            startActivityForResult(Intent(this, ChangeNickActivity::class.java).putExtra("nick_name", nickname), REQUEST_CHANGE_NAME)
        } else if (v.id == R.id.item_voice) {
            startActivity(Intent(this, SetVoiceActivity::class.java))
        }

    }

    /**
     * Handles request code 1 from the avatar's permission dialog. Each granted entry opens the
     * avatar picker with the same options as onClick, and each denied one shows a toast; with one
     * permission requested, this runs once.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            for (grant in grantResults) {
                if (grant == PackageManager.PERMISSION_GRANTED) {
                    pictureHelper.setMaxFileSize(2)
                    pictureHelper.setGifEnabled(DbHelper.getMyInfo().gradeId >= 25)
                    pictureHelper.setCropEnabled(false)
                    pictureHelper.setCompressEnabled(true)
                    pictureHelper.showPickerForView(findViewById<RoundCornerImageView1>(R.id.riv_head))
                } else {
                    ToastUtils.s(this, getString(R.string.picture_jurisdiction))
                }
            }
        }
    }

    fun getData() {

    }

    companion object {
        const val VOICE_TYPE = "voice_type"
    }
}
