/*
 * Drives a screen for creating, editing or only viewing a chat room; the constructor's commonId
 * picks the mode, and either the constructor (create) or accept2 (when room info arrives) starts
 * the loading chain. initRoomBg calls loadRoomBgs, which fetches a template's system backgrounds.
 * The first fetch builds their adapter in createBgAdapter, which in turn fetches the user's own
 * backgrounds and has setupMyBgList place both adapters into one MListView at the top of the
 * layout. Both lists share radioSelectHelper, so a single selection spans them, and the save
 * button reads it back before uploading the cover and sending editHome or addHome.
 */
package com.pelvotec.cn.activity.common.room

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.sysavia.common_lib.view.loopview.MLoopView
import com.sysavia.common_lib.view.picker.LoopPickerDialog
import com.ixrivex.common_data.base2.ActivityResultListener
import com.ixrivex.common_data.base2.BaseView2
import com.ixrivex.common_data.dialog.ConfirmDialogFragment
import com.ixrivex.common_data.dialog.DialogManager
import com.ixrivex.common_data.helper.ActivityStackHelper
import com.ixrivex.common_data.helper.CheckableGroupHelper
import com.ixrivex.common_data.helper.LayoutHelperFactory
import com.ixrivex.common_data.helper.PictureHelper
import com.ixrivex.common_data.helper.PictureSelectHelper
import com.ixrivex.common_data.upload.UploadManager
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.BaseView
import com.ixrivex.common_data.view.EditBoxView
import com.ixrivex.common_data.view.InputBoxView
import com.ixrivex.common_data.view.image.CheckImage1View
import com.ixrivex.common_data.view.image.MImageView
import com.ixrivex.common_data.view.item.ItemCusView
import com.ixrivex.common_data.view.list.MListView
import com.ixrivex.common_data.view.list.adapter.CommonAdapter
import com.ixrivex.common_data.view.list.holder.SparseViewHolder
import com.ixrivex.common_data.view.topbar.TopbarView
import com.luck.picture.lib.entity.LocalMedia
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.RoomActivity
import com.pelvotec.cn.activity.room.service.IRoomSubService
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.dialog.DialogManager as RoomDialogHelper
import com.pelvotec.cn.message.CategoryItem
import com.pelvotec.cn.model.room.RoomBgListModel
import com.pelvotec.cn.message.RoomInfo
import com.pelvotec.cn.model.room.RoomMyBgListModel
import com.pelvotec.cn.model.room.RoomMyBgListModel.RecordsBean
import com.pelvotec.cn.model.room.RoomTemplateItem

/**
 * Implements ActivityResultListener so picker results reach onActivityResult, and ValueCallback so
 * room info reaches accept2; context must be non-null because it is force-unwrapped for BaseView.
 */
@SuppressLint("CheckResult")
class CreateRoomView(context: Context?, private var commonId: Int) : BaseView(context!!),
    BaseView2.TopBarProvider,
    ActivityResultListener,
    BaseView2.ValueCallback<RoomInfo.HomeInfo?> {
    /**
     * Set only by setupQuickCreate when commonId is 71; after a successful edit it makes the save
     * flow open the room instead of returning RESULT_OK.
     */
    private var isQuickCreate: Boolean = false
    /**
     * Routes onActivityResult: true sends the result to addPictureHelper (a new own background),
     * false to pictureHelper (the cover). It is set just before the matching picker opens.
     */
    private var isAddPictureMode: Boolean = false
    /**
     * Room category tree, fetched on the first tap of the type item and reused on later taps;
     * stays null until that request succeeds.
     */
    private var roomTypeList: List<CategoryItem>? = null
    /**
     * Chosen child category id, sent to addHome; 0 means none and blocks saving.
     */
    private var selectRoomTypeId = 0
    /**
     * Parent id of the chosen category; the template picker refuses to open while it is 0.
     */
    private var selectRoomTypePid = 0
    /**
     * Selected template; 0 blocks saving. Set from the template picker in create mode or from
     * homeInfoBean otherwise.
     */
    private var roomTemplateId = 0
    /**
     * Created once in setupMyBgList and holds both background adapters; null until the first
     * own-background request returns.
     */
    private var roomBgListView: MListView? = null
    /**
     * Room being shown, set by accept2; its id scopes the own-background requests and its
     * templateId drives reloads after an upload or delete. Null in plain create mode, so those
     * requests pass a null id.
     */
    private var homeInfoBean: RoomInfo.HomeInfo? = null
    /**
     * Request code whose result clears homeInfoBean.isCanceling in onActivityResult.
     */
    private var cancelRequestCode = 123
    /**
     * Compared with 1 to raise the cover size limit to 5 and with 0 in the save-time GIF check;
     * null skips both.
     */
    private var isDynamicHead: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.view_create_room
    }

    /*** 适配器*/
    var adapter: CommonAdapter<RoomBgListModel.BgBean>? = null
    /**
     * Adapter for the user's own backgrounds; replaced by setupMyBgList and refilled by
     * reloadMyBgList.
     */
    var myBgAdapter: CommonAdapter<RoomMyBgListModel.RecordsBean>? = null
    /**
     * Single-choice helper shared by both background lists; the save handler asks it for the
     * checked RecordsBean or BgBean.
     */
    private val radioSelectHelper = CheckableGroupHelper()


    /**
     * Values of pageType; loadRoomBgs auto-selects the first row only under TYPE_CREATE and
     * otherwise restores the room's saved background.
     */
    private val TYPE_CREATE = 1
    private val TYPE_EDIT = 2


    /*** 图片工具类*/
    private val uploadHelper = UploadManager(context)
    private val pictureHelper = PictureHelper(activity)
    /**
     * Callback for an added background: uploads the picked media, then stores the resulting url as
     * a new own background through updateRoomCover.
     */
    private val addPictureHelper = PictureSelectHelper(activity) { media: LocalMedia? ->
        uploadHelper.startUploadArray(
            {
                // Falls back to the cover view's url when the callback receives no media.
                val url =
                    if (media == null) findViewById<MImageView>(R.id.bg_pic_cover).url else media.url
                // Posted so the save request and the list reload start on the UI thread.
                post(Runnable { updateRoomCover(url) })
            }, media
        )
    }


    //true 创建房间  false编辑房间
    private var isCreate = false

    //页面来源页面
    private var pageType = 1



    /**
     * Both pickers start at a limit of 3, in whatever unit the helpers use; edit modes may raise
     * the cover limit to 5.
     */
    init {
        pictureHelper.setMaxFileSize(3)
        addPictureHelper.setMaxFileSize(3)
        // Mode 2 creates and loads at once, 5 edits and 20 is view-only; any other value, 71
        // included, changes nothing here. All modes but 2 load nothing until accept2 delivers room
        // info.
        when (commonId) {
            //创建房间
            2 -> {
                pageType = TYPE_CREATE
                //true 创建房间  false编辑房间
                isCreate = true
                initRoomBg(0)
                findViewById<TextView>(R.id.tv_save).text="创建"
            }
            //编辑房间
            5 -> {
                // Room info from the routed service only sets the cover rules here; the form
                // fields are filled later from homeInfoBean in initViews.
                val iss = ARouter.getInstance()
                    .navigation(IRoomSubService::class.java)
                if (iss != null) {
                    isDynamicHead = iss.roomInfo?.isDynamicHead
                    if (isDynamicHead != null && isDynamicHead == 1) {
                        pictureHelper.setMaxFileSize(5)
                        findViewById<TextView>(R.id.tv_cover).text = "只支持上传5M以内图片"
                    }
                    // GIFs are disabled for the cover whenever the service is found, whatever
                    // isDynamicHead holds.
                    pictureHelper.setGifEnabled(false)
                }
                pageType = TYPE_EDIT
                //true 创建房间  false编辑房间
                isCreate = false
                findViewById<TextView>(R.id.tv_save).text="保存"
            }
            // View-only: the save button is hidden and the name item disabled. pageType keeps its
            // default 1, equal to TYPE_CREATE, so loadRoomBgs will auto-select the first row.
            20 -> {
                findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                findViewById<ItemCusView>(R.id.item_cus_room_name).isEnabled = false
            }
            else -> {}
        }
    }

    /**
     * Stores coverImg as a new background image of the current room, then reloads the template's
     * backgrounds so the new entry appears in the own list.
     */
    private fun updateRoomCover(coverImg: String) {
        ApiHolder.getGuildDetailApi().saveHomeBackgroundImg(coverImg, homeInfoBean?.id).compose(
            ResponseTransformers.defaultTransformer<Any?>()
        ).subscribe({ o: Any? ->
            // 上传成功，重新加载房间背景
            if (homeInfoBean != null) {
                // The reload is skipped when no room is set, since templateId comes from
                // homeInfoBean.
                loadRoomBgs(homeInfoBean!!.templateId)
            }
        })
    }

    /**
     * Builds the system-background adapter and, as a side effect, requests the first 20 own
     * backgrounds; when they arrive setupMyBgList builds myBgAdapter and the shared list view.
     * Called only while the adapter field is still null.
     */
    fun createBgAdapter(roomBeforeModel: List<RoomBgListModel.BgBean>,id:String?=null): CommonAdapter<RoomBgListModel.BgBean> {
        val helper = LayoutHelperFactory.createLinearHelperFromDimen(context, R.dimen.common_margin)
        val adapter = CommonAdapter.createList(
            context, R.layout.view_item_create_room_bg,
            roomBeforeModel, helper
        ) { holder: SparseViewHolder, bean: RoomBgListModel.BgBean, position: Int ->
            val imageView = holder.findChildView(R.id.image_view) as CheckImage1View
            val bgImageView = holder.findChildView(R.id.yes_bg) as ImageView
            // The tick overlay follows the bean's checked flag, so rebinding after refreshItems
            // redraws the selection.
            if (bean.isChecked) {
                bgImageView.visibility = View.VISIBLE
            } else {
                bgImageView.visibility = View.GONE
            }
            imageView.setChecked(bean.isChecked)

            // Registers a pre-checked row with the helper without a click, so a restored selection
            // counts as the current one.
            if (imageView.isChecked) {
                radioSelectHelper.setViewsRaw(imageView, bgImageView)
            }
            imageView.setModel(bean)
            loadImage(bean.homeImg.trim(), imageView)
            // A tap makes this bean the single selection across both lists.
            imageView.setOnClickListener { v: View? ->
                radioSelectHelper.setViews(
                    imageView, bean,
                    bgImageView
                )
            }
        }

        // The lambda captures the adapter just built; the own list is added beside it only after
        // this response.
        ApiHolder.getGuildDetailApi().queryHomeBackgroundImgPage(
            1,
            20,
            homeInfoBean?.id
        ).compose<RoomMyBgListModel>(
            ResponseTransformers.defaultTransformer<RoomMyBgListModel>()
        ).subscribe({ model: RoomMyBgListModel ->
            setupMyBgList(this, adapter, model)
        })
        return adapter
    }

    //重新加载我的背景列表
    fun reloadMyBgList() {
        // Refreshes the own-background rows in place after the system list is reloaded; unlike
        // setupMyBgList it does not touch the list view.
        ApiHolder.getGuildDetailApi().queryHomeBackgroundImgPage(
            1,
            20,
            homeInfoBean?.id
        ).compose<RoomMyBgListModel>(
            ResponseTransformers.defaultTransformer<RoomMyBgListModel>()
        ).subscribe {
            val ownRecords =
                java.util.ArrayList<RecordsBean>()
            val shownRecords =
                java.util.ArrayList<RecordsBean>()
            // Counts only records whose type is not 1; type 1 entries are shown but do not count
            // toward the limit.
            for (record in it.getRecords()) {
                if ((record.type == 1)) {//后台的不计数
                } else {
                    ownRecords.add(record)
                }
            }
            val helper =
                LayoutHelperFactory.createLinearHelperFromDimen(
                    context,
                    R.dimen.common_margin
                )
            // Adds an empty placeholder first, rendered as the add tile, while fewer than 3
            // counted entries exist. Example: 2 own records plus 1 type-1 record give 4 rows with
            // the placeholder first; 3 own records give no placeholder.
            if (ownRecords.size < 3) {
                val addItem = RecordsBean()
                shownRecords.add(addItem)
            }

            // All records, type 1 included, follow the placeholder in server order.
            shownRecords.addAll(it.records)
            myBgAdapter?.updateItems(shownRecords)
        }
    }



    /**
     * Shows the category tree in a column picker; only a leaf (ChildCategory) selection changes
     * the chosen ids and the title.
     */
    private fun showRoomTypePicker(list: List<CategoryItem>?) {
        val pickerDialog = LoopPickerDialog()
        pickerDialog.setColumnData(list)
        pickerDialog.setOnColumnSelectedListener(object : LoopPickerDialog.OnColumnSelectedListener {
            override fun onColumnSelected(
                selectedOriginList: java.util.ArrayList<MLoopView>, data: MLoopView.Item?
            ) {
                if (data is CategoryItem.ChildCategory) {
                    selectRoomTypeId = data.id.toInt()
                    selectRoomTypePid = data.pid.toInt()
                    val builder = StringBuilder()
                    // Joins each column's subtitle with "-"; columns showing "A" and "B" give
                    // "A-B".
                    for (i in selectedOriginList.indices) {
                        builder.append(selectedOriginList[i].selectOriginTitle!!.columnSubTitle)
                        if (i != selectedOriginList.size - 1) {
                            builder.append("-")
                        }
                    }
                    findViewById<ItemCusView>(R.id.item_create_type).setTopRightTitle(builder.toString())
                }
            }
        })
        // Requires a fragment manager; the unwrap throws when it is null.
        pickerDialog.show(this.fragmentManager!!, "show_room_type_picker")
    }


    /**
     * Builds myBgAdapter from the own-background page and, when absent, the combined list view;
     * all state is read and written through the passed view.
     */
    private fun setupMyBgList(
        view: CreateRoomView,
        adapter: CommonAdapter<RoomBgListModel.BgBean>,
        myBg: RoomMyBgListModel
    ) {
        val shownRecords =
            java.util.ArrayList<RecordsBean>()
        val ownRecords =
            java.util.ArrayList<RecordsBean>()
        // Same counting rule as reloadMyBgList: type 1 records are skipped.
        for (record in myBg.getRecords()) {
            if ((record.type == 1)) {//后台的不计数
            } else {
                ownRecords.add(record)
            }
        }
        val helper =
            LayoutHelperFactory.createLinearHelperFromDimen(
                view.context,
                R.dimen.common_margin
            )
        // Same placeholder rule as reloadMyBgList: fewer than 3 counted entries put an add tile
        // first.
        if (ownRecords.size < 3) {
            val addItem = RecordsBean()
            shownRecords.add(addItem)
        }
        shownRecords.addAll(myBg.records)
        view.myBgAdapter = CommonAdapter.createList(
            view.context,
            R.layout.view_item_add_room_bg, shownRecords
        ) { holder: SparseViewHolder, bean: RecordsBean?, index: Int ->
            val imageView = holder.findChildView(R.id.image_view) as CheckImage1View
            val itemCs = holder.findChildView(R.id.items) as RelativeLayout
            val shzt = holder.findChildView(R.id.shzt) as RelativeLayout
            val imageViewYes = holder.findChildView(R.id.yes_bg) as ImageView
            val add = holder.findChildView(R.id.bglef) as ImageView
            val imageViewDel = holder.findChildView(R.id.dell_bg) as ImageView
            val add_hind = holder.findChildView(R.id.add_hind) as TextView
            val text_bgsh = holder.findChildView(R.id.tv_bgsh) as TextView
            val mu_imag = holder.findChildView(R.id.mu_imag) as MImageView
            shzt.visibility = View.GONE
            itemCs.setBackgroundResource(R.drawable.all_bg_room_add_radius_20ffffff_8)
            // An empty or missing homeImg marks the placeholder, so only the add icon and hint are
            // shown.
            if ((bean == null || bean.homeImg == null || bean.homeImg.isEmpty())) {
                add.visibility = View.VISIBLE
                imageViewYes.visibility = View.GONE
                add_hind.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                imageViewDel.visibility = View.GONE
                mu_imag.visibility = View.GONE
            } else {
                add.visibility = View.GONE
                imageViewYes.visibility = View.VISIBLE
                add_hind.visibility = View.GONE
                imageView.visibility = View.VISIBLE
                // Type 1 entries cannot be deleted, so their delete icon is hidden; others copy
                // the host view's visibility.
                if (bean.type == 1) {
                    imageViewDel.visibility = View.GONE
                } else {
                    imageViewDel.visibility = view.visibility
                }
                mu_imag.visibility = View.GONE
                itemCs.setBackgroundResource(R.drawable.all_bg_room_add_radius_20ffffff_8)
                loadImage(bean.homeImg.trim(), imageView)


                // State 0 shows the under-review label, state 2 the rejected label, and any other
                // state none.
                if (bean.state == 0) {
                    shzt.visibility = View.VISIBLE
                    text_bgsh.text = "审核中"
                } else if (bean.state == 2) {
                    shzt.visibility = View.VISIBLE
                    text_bgsh.text = "未通过"
                } else {
                    shzt.visibility = View.GONE
                }


                if (bean.isChecked) {
                    imageViewYes.visibility = View.VISIBLE
                } else {
                    imageViewYes.visibility = View.GONE
                }
                imageView.isChecked = bean.isChecked
                if (imageView.isChecked) {
                    radioSelectHelper.setViewsRaw(imageView, imageViewYes)
                }
                imageView.setModel(bean)
            }


            // Asks for confirmation before deleting; the icon is hidden on the placeholder, so
            // bean is set whenever this runs.
            imageViewDel.setOnClickListener { v: View? ->
                RoomDialogHelper.showConfirmRoomSimple(
                    view.fragmentManager,
                    "删除此壁纸？",
                    "取消",
                    "删除",
                    R.drawable.shape_dialog_ensure,
                    object : ConfirmDialogFragment.ConfirmListenerAdapter() {
                        override fun onConfirm(dialog: ConfirmDialogFragment) {
                            view.deleteRoomBg(bean!!.id)
                        }
                    })
            }

            // Placeholder and rejected entries open the add-picture picker, an entry under review
            // only shows a toast, and any other entry becomes the selection.
            itemCs.setOnClickListener { v: View? ->
                if ((bean == null || bean.homeImg == null || bean.homeImg.isEmpty())) {
                    view.isAddPictureMode = true
                    view.addPictureHelper.bindImageViewAndShowDialog(mu_imag)
                } else {
                    if (bean.state == 0) {
                        view.showLongToast("房间封面审核中")
                    } else if (bean.state == 2) {
                        view.isAddPictureMode = true
                        view.addPictureHelper.bindImageViewAndShowDialog(mu_imag)
                    } else {
                        view.radioSelectHelper.setViews(imageView, bean, imageViewYes)
                    }
                }
            }
        }

        // Built only when absent, so the first call fixes which adapters the list shows.
        if (view.roomBgListView == null) {
            view.roomBgListView = MListView(view.context)
            //设置最大高度
            view.roomBgListView!!.setMaxHeight(true)
            // Own backgrounds and then the template's system backgrounds share one list.
            view.roomBgListView!!.addAdaptersWithOrientation(0, view.myBgAdapter, adapter)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // 15dp margins on the left, top and right, none at the bottom.
            val margin: Int = CommonUtils.dpToPxInt(15)
            params.setMargins(margin, margin, margin, 0)
            view.roomBgListView!!.setLayoutParams(params)
            // Inserted at index 0 so the background list sits above the other children of
            // ll_parent.
            view.findViewById<LinearLayout>(R.id.ll_parent).addView(view.roomBgListView, 0)
        }
    }


    /**
     * Wires the form. In create mode the type and template items open pickers; otherwise the
     * fields are filled from homeInfoBean, which must be set by then.
     */
    private fun initViews() {
        findViewById<MImageView>(R.id.bg_pic_cover).setOnClickListener { v: View? ->
            this.isAddPictureMode = false
            this.pictureHelper.showPickerForView(this.findViewById<MImageView?>(R.id.bg_pic_cover))
        }
        findViewById<TopbarView>(R.id.top_bar).setListener(object : TopbarView.TopbarListenerAdapter() {
            override fun onLeftClick() {
                closeActivity()
            }
        })

        if (isCreate) {
            findViewById<ItemCusView>(R.id.item_create_type).setOnClickListener { v: View? ->
                if (roomTypeList == null) {
                    ApiHolder.getGuildDetailApi().homeTypeTree.compose(
                        ResponseTransformers.defaultTransformer<List<CategoryItem>>()
                    ).subscribe { roomTypeList: List<CategoryItem> ->
                        this.roomTypeList = roomTypeList
                        this.showRoomTypePicker(roomTypeList)
                    }
                } else {
                    this.showRoomTypePicker(roomTypeList!!)
                }

            }
            findViewById<ItemCusView>(R.id.item_template_type).setOnClickListener { v: View? ->
                if (selectRoomTypePid == 0) {
                    showLongToast("请选择房间类型")
                    return@setOnClickListener
                }
                // Templates are fetched again on every tap, keyed by the parent category id.
                ApiHolder.getGuildDetailApi().getHomeTemplateList(selectRoomTypePid).compose(
                    ResponseTransformers.defaultTransformer<List<RoomTemplateItem>>()
                ).subscribe { list: List<RoomTemplateItem> ->
                    val pickerDialog = LoopPickerDialog()
                    pickerDialog.setColumnData(list)
                    pickerDialog.setOnColumnSelectedListener(object : LoopPickerDialog.OnColumnSelectedListener {
                        override fun onColumnSelected(
                            selectedOriginList: java.util.ArrayList<MLoopView>, data: MLoopView.Item?
                        ) {
                            if (data is RoomTemplateItem) {
                                val itemTemplateType =
                                    findViewById<ItemCusView>(R.id.item_template_type)
                                itemTemplateType.setTopRightTitle(data.name)
                                // Choosing a template reloads the backgrounds for it; in create
                                // mode the first row is then auto-selected.
                                roomTemplateId = data.id
                                loadRoomBgs(roomTemplateId)
                            }
                        }
                    })
                    pickerDialog.show(
                        this.fragmentManager!!, "show_room_template_picker"
                    )
                }

            }
        } else {
            // Edit and view modes prefill from homeInfoBean; homeTypeId and templateId are
            // unwrapped below and throw if they or homeInfoBean are null.
            findViewById<InputBoxView>(R.id.input_home_name).setText(homeInfoBean?.homeName)
            findViewById<ItemCusView>(R.id.item_create_type).setTopRightTitle(homeInfoBean?.pname + "-" + homeInfoBean?.homeTypeName)
            findViewById<ItemCusView>(R.id.item_template_type).setTopRightTitle(homeInfoBean?.templateName)
            homeInfoBean?.isCanceling
            selectRoomTypeId = homeInfoBean?.homeTypeId!!
            roomTemplateId = homeInfoBean?.templateId!!
            // The cover view gets a LocalMedia holding the existing url, so saving without picking
            // a new cover still passes the cover null check.
            val coverMedia = LocalMedia()
            coverMedia.url = homeInfoBean?.homeHead
            findViewById<MImageView>(R.id.bg_pic_cover).setLocalMedia(coverMedia)
            findViewById<EditBoxView>(R.id.edit_box_view).content = homeInfoBean?.homeDesc
            CommonUtils.loadImage(
                context,
                homeInfoBean?.homeHead, findViewById<MImageView>(R.id.bg_pic_cover),
                R.mipmap.ic_add_pic
            )
        }

        //保存
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Checks run in order: background, name, type, template, cover, cover format; the
            // first failure shows a toast and stops.
            val roomName: String =
                findViewById<InputBoxView>(R.id.input_home_name).getEditText().text.toString()
            //房间封面
            val localMedia = findViewById<MImageView>(R.id.bg_pic_cover).localMedia
            //我的背景
            val bean = radioSelectHelper.getSecondCheckedViewOfType(
                RoomMyBgListModel.RecordsBean::class.java
            )
            //背景列表
            val bgBean = radioSelectHelper.getSecondCheckedViewOfType(
                RoomBgListModel.BgBean::class.java
            )
            // The background is optional only when homeInfoBean's templateId equals 8.
            if (bean == null && bgBean == null && !(homeInfoBean != null && homeInfoBean!!.templateId== 8)) {
                showLongToast("请选择房间背景")
                return@setOnClickListener
            }
            if (isEmptyText(roomName)) {
                showLongToast("请填写房间名称")
                return@setOnClickListener
            }
            // An own background takes precedence over a system one; with neither, homeImg is null.
            val homeImg = if (bean == null) {
                bgBean?.homeImg
            } else {
                bean.homeImg
            }

            // -1 is sent when no background is selected. Example: with own bean id 12 checked, 12
            // is sent even if a system bean is also checked.
            var backgrounImgId = -1
            if (bean == null) {
                if (bgBean != null) {
                    backgrounImgId = bgBean.id
                }
            } else {
                backgrounImgId = bean.id
            }
            val description =
                findViewById<EditBoxView>(R.id.edit_box_view).content
            if (selectRoomTypeId == 0) {
                showLongToast("请选择房间类型")
                return@setOnClickListener
            }
            if (roomTemplateId == 0) {
                showLongToast("请选择房间模板")
                return@setOnClickListener
            }
            if (localMedia == null) {
                showLongToast("请选择房间封面")
                return@setOnClickListener
            }
            // Rejects the cover when isDynamicHead is 0 and CommonUtils.isGifMedia reports a GIF
            // although the media's isGif flag is false.
            if (!localMedia.isGif && isDynamicHead != null && isDynamicHead == 0 && CommonUtils.isGifMedia(
                    localMedia
                )
            ) {
                showLongToast("房间封面格式错误,请重新选择")
                DialogManager.dismissWaitDialog()
                return@setOnClickListener
            }
            // Sets the upload path for the cover before the upload starts.
            localMedia.setUploadTypePath("1009/")

            // The wait dialog is shown before the throttle check, so the throttled path has to
            // dismiss it again.
            DialogManager.showWaitDialogCancelable(context, false)

            val finalHomeImg: String? = homeImg
            val finalBackgrounImgId: Int = backgrounImgId
            // A tap inside the throttle window stops here without sending anything.
            if (CommonUtils.isThrottled3s()) {
                DialogManager.dismissWaitDialog()
                return@setOnClickListener
            }

            // Uploads the cover first; the callback then sends the form with the resulting url.
            this.uploadHelper.startUploadArray(
                {
                    // localMedia was checked non-null above, so this takes the uploaded media's
                    // url.
                    val homeImgs = if (localMedia == null) findViewById<MImageView>(R.id.bg_pic_cover).url else localMedia.url

                    // Posted so the request and closing the activity happen on the UI thread.
                    this.post(
                        Runnable {
                            if (!isCreate) {
                                //编辑
                                ApiHolder.getGuildDetailApi().editHome(
                                    homeInfoBean?.id,
                                    roomName,
                                    homeImgs,
                                    finalHomeImg,
                                    finalBackgrounImgId,
                                    description
                                )
                                    .compose<Any?>(
                                        ResponseTransformers.transformDefault<Any?>()
                                    ).subscribe {
                                        // Quick create finishes any activity of type 70 on the
                                        // stack, resets the last check time and opens the room
                                        // directly instead of returning a result.
                                        if (isQuickCreate) {
                                            //快速编辑直接进入房间
                                            if (ActivityStackHelper.containsActivityType(70)) {
                                                ActivityStackHelper.finishByType(70)
                                            }
                                            CommonUtils.resetLastCheckTime()
                                            RoomActivity.openRoom(homeInfoBean!!.id)
                                            closeActivity()
                                        } else {
                                            // Plain edit hands RESULT_OK with an empty intent back
                                            // to the caller.
                                            setResultWithIntent(Activity.RESULT_OK, Intent())
                                            closeActivity()
                                        }
                                    }
                            } else {
                                // Create sends the name, type id, cover url, chosen background id,
                                // description and template id.
                                ApiHolder.getGuildDetailApi().addHome(roomName, selectRoomTypeId, homeImgs, finalBackgrounImgId, description, null, roomTemplateId)
                                    .compose<Any?>(ResponseTransformers.transformDefault<Any?>())
                                    .subscribe {
                                        setResultWithIntent(Activity.RESULT_OK, Intent())
                                        closeActivity()
                                    }
                            }
                        }
                    )
                },
                localMedia
            )
        }
    }

    /**
     * Deletes an own background by id, then reloads the template's backgrounds, which also
     * refreshes the own list through reloadMyBgList once the system adapter exists; a null id only
     * shows a toast.
     */
    fun deleteRoomBg(id: Int?) {
        if (id != null) {
            ApiHolder.getGuildDetailApi().deleteHomeBackgroundImg(id).compose<Any?>(
                ResponseTransformers.defaultTransformer<Any?>()
            ).subscribe { o: Any? ->
                // 删除成功，重新加载房间背景
                if (homeInfoBean != null) {
                    loadRoomBgs(homeInfoBean!!.templateId)
                }
            }
        } else {
            showLongToast("图片错误")
        }
    }


    /**
     * Acts only when commonId is 71: switches to edit mode with quick-create behaviour and applies
     * the same cover rules as mode 5, read from homeInfoBean instead of the routed service. It
     * runs before initRoomBg because initViews reads isCreate.
     */
    private fun setupQuickCreate() {
        if (this.commonId == 71) {
            isDynamicHead = homeInfoBean?.isDynamicHead
            if (isDynamicHead != null && isDynamicHead == 1) {
                pictureHelper.setMaxFileSize(5)
                findViewById<TextView>(R.id.tv_cover).text = "只支持上传5M以内图片"
            }
            pictureHelper.setGifEnabled(false)
            //页面来源页面
            pageType = TYPE_EDIT
            //true 创建房间  false编辑房间
            isCreate = false
            isQuickCreate = true
            findViewById<TextView>(R.id.tv_save).text = "开启聊天室"
        }
    }

    /**
     * Fetches page 1 with up to 99 backgrounds for the given template id.
     */
    private fun loadRoomBgs(typeId: Int) {
        ApiHolder.getGuildDetailApi().getHomeBackgroundList(
            1,
            99,
            typeId
        ).compose<MutableList<RoomBgListModel.BgBean>>(
            ResponseTransformers.defaultTransformer<MutableList<RoomBgListModel.BgBean>>()
        ).subscribe { list: MutableList<RoomBgListModel.BgBean> ->
            if (adapter == null) {
                // The first response builds the adapter and starts the own-background chain; later
                // ones update it and refetch the own backgrounds.
                adapter = createBgAdapter(list)
            } else {
                adapter!!.updateItems(list)
                reloadMyBgList()
            }
            // The safe call skips the simulated tap while roomBgListView has not been built yet.
            if (pageType == TYPE_CREATE) {
                //模拟点击第一个
                roomBgListView?.post(Runnable {
                    val itemView = roomBgListView?.getViewAtPosition(0)
                    if (itemView != null) {
                        val imageView = itemView.findViewById<CheckImage1View?>(R.id.image_view)
                        if (imageView != null) {
                            imageView.performClick()
                        }
                    }
                })
            } else {
                // Other modes restore the room's saved background by matching homeImgId against
                // the system list.
                post(Runnable {
                    var i = 0
                    val homeImgId = homeInfoBean?.homeImgId
                    for (bean in list) {
                        val id = bean.id
                        if ((homeImgId != null && id == homeImgId)) {
                            radioSelectHelper.setSecondCheckedView(bean)
                            // Scrolls to the row before the match: a match at index 3 scrolls to
                            // 2, one at index 0 stays at 0.
                            if (i > 0) {
                                roomBgListView?.scrollToPositionDirect(i - 1)
                            } else {
                                roomBgListView?.scrollToPositionDirect(i)
                            }
                            // Rebinds all rows so the tick follows the new checked state.
                            adapter!!.refreshItems()
                            break
                        }
                        i++
                    }
                })
            }
        }
    }

    /**
     * 初始化背景
     */
    private fun initRoomBg(typeId: Int) {
        // Backgrounds are requested before the views are wired; both run again each time accept2
        // delivers non-null info.
        this.loadRoomBgs(typeId)
        initViews()
    }

    /**
     * Back icon and black title colour for the top bar.
     */
    override fun setTopBar(topbarView: TopbarView?) {
        topbarView?.ivLeft?.setImageResource(R.mipmap.awj_back_black)
        topbarView?.tvCommonTitle?.setTextColor(getColorValue(R.color.black))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isAddPictureMode) {
            this.addPictureHelper.onActivityResult(requestCode, resultCode, data)
        } else {
            this.pictureHelper.onActivityResult(requestCode, resultCode, data)
        }
        // Independent of the picker routing: any result with this request code clears isCanceling
        // on the room.
        if ((requestCode == cancelRequestCode)) {
            if (homeInfoBean != null) {
                homeInfoBean!!.isCanceling = false
            }
        }
    }

    /**
     * Stores the room info; non-null info applies the quick-create settings when commonId is 71,
     * then loads backgrounds for the room's template and wires the form. Null info only clears
     * homeInfoBean.
     */
    override fun accept2(roomInfo: RoomInfo.HomeInfo?) {
        this.homeInfoBean = roomInfo
        if (roomInfo != null) {
            setupQuickCreate()
            initRoomBg(roomInfo.templateId)
        }
    }
}
