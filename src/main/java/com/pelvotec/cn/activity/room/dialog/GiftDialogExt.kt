/*
 * Runs the in-app gift dialog in three contexts: a room, a dynamic, or a single chat. It reads
 * each send from the GiftDialogFragment send callback and routes it by send type. Types 0, 3, 4,
 * 9, 10 and 11 are queued in the GiftTaskQueue singleton and run one at a time on new threads
 * through exTask and setgifAdd, which check the account balance before sending. Type 2 posts a
 * pack-gift reward directly, and type 5 goes straight to the blind-box path. The show methods set
 * the shared type and homeId, and every send overwrites the last-send fields. Responses update the
 * stored diamond and charm, and a shortfall leads to the recharge prompt in skipBuyDiamond.
 */
package com.pelvotec.cn.activity.room.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixrivex.common_data.ext.debugToast
import com.ixrivex.common_data.ext.handleAccountInfo
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.router.RouterBaseManager
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.utils.LogUtils
import com.pelvotec.cn.activity.assets.MyWalletActivity
import com.pelvotec.cn.activity.guild.dialog.GuildPremiseDialog
import com.pelvotec.cn.activity.room.main.gift.AllRewardHelper
import com.pelvotec.cn.activity.room.main.gift.GiftDisplayQueue
import com.pelvotec.cn.activity.room.main.gift.ConsumptionTask
import com.pelvotec.cn.activity.room.main.gift.GiftTaskQueue
import com.pelvotec.cn.activity.room.service.IRoomSubService
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.helper.ImHelper
import com.pelvotec.cn.message.RoomInfo
import com.pelvotec.cn.model.room.box.BoxGiftModel
import com.pelvotec.cn.api.getGuildDetailApi
import com.pelvotec.cn.api.request
import com.pelvotec.cn.transfer.chat.RoomManager
import io.reactivex.functions.Consumer
import java.util.Queue
import kotlin.math.ceil

/**
 * Holds one gift dialog, built lazily and reused by every show method. It also holds the last-send
 * fields that the send listener overwrites on each send.
 */
class GiftDialogExt {

    private val TAG = "GiftDialogExt"

    /**
     * Built only once by initGiftDialog, so its explain and send listeners are bound a single time
     * for this GiftDialogExt.
     */
    private var giftDialog: GiftDialogFragment? = null
    /**
     * Receives dynamic and single-chat sends in place of a server request; it is set through
     * setOnDynamicSendListener.
     */
    private var onSendGifSuccessListener: ((giftId: String, giftNum: Int, giftType: Int) -> Unit)? = null
    private var roomManager: RoomManager? = null
    /**
     * Assigned only in showRoomGiftDialog and empty until then. It is passed as the room id to
     * rewardHome and sendBlindBox.
     */
    private var homeId: String = ""
    /**
     * Holds the GiftTaskQueue singleton once initListener runs; the star projection is why task
     * callbacks arrive through the typed listener rather than this field.
     */
    private var lineUpTaskHelp: GiftTaskQueue<*>? = null
    /**
     * Assigned by BlindinitListener; BlindexTask reads it to finish or drop "No9528" tasks.
     */
    private var BlindlineUpTaskHelp: GiftDisplayQueue<*>? = null

    private var giftQueue: Queue<AllRewardHelper.RewardAnim>? = null
    /**
     * Incremented per queued task to build ids "Task0", "Task1", and so on; index2 does the same
     * for blind-box tasks.
     */
    var index: Int = 0
    var index2: Int = 0
    /**
     * Assigned only by a type 5 send. Calling resendBlindBox before that reads an uninitialised
     * lateinit and throws UninitializedPropertyAccessException.
     */
    private lateinit var newtask: ConsumptionTask

    /** 送礼信息 */
    private var giftId = ""
    /**
     * giftNum, giftId and the fields beside them hold the most recent send, not any queued task.
     * The type 2 branch, BlindexTask and charmExchange read them later.
     */
    private var giftNum = 0
    /**
     * Set by each show method before initGiftDialog. It decides whether sends go to the caller's
     * listener and whether the fragment is dismissed after a send.
     */
    private var type = Type.UNKNOW
    private var toUserId: List<String>? = null
    private var singlePrice = 0
    /**
     * Invoked only after a successful blind-box send in BlindexTask2, always with gift type 5.
     */
    private var onSendGifSuccessListener2: ((giftId: String, giftNum: Int, giftType: Int) -> Unit)? = null

    /**
     * 更新个人钻石和魅力
     */
    private fun extractCommonGift(@NonNull respData: JSONObject) {
        // Each key is optional, and a missing key leaves the stored value as it was.
        if (respData.containsKey("diamond")) {
            val diamond = respData.getLongValue("diamond")
            // Goes through the nullable-receiver extension below, so the diamond is saved even
            // when no dialog exists.
            giftDialog.updateDiamond(diamond)
        }
        if (respData.containsKey("charm")) {
            DbHelper.saveCharm(respData.getDoubleValue("charm"))
        }
    }

    /**
     * Handles the pack-gift reply: giftCount refreshes the remaining count shown for myGiftId, and
     * clear set to true hides the one-key views.
     */
    private fun extractPackGift(respData: JSONObject) {
        extractCommonGift(respData)
        val myGiftId = respData.getString("giftId")
        val giftCount = respData.getIntValue("giftCount")
        val clear = respData.getBooleanValue("clear")
        giftDialog?.refreshPageByType(giftCount, myGiftId)
        if (clear) {
            giftDialog?.hideOneKeyViews()
        }
    }

    @SuppressLint("CheckResult")
    private fun initGiftDialog() {
        // The null guard means listeners are attached once; later show calls reuse the same
        // fragment and only change its arguments.
        if (giftDialog == null) {
            val dialog = GiftDialogFragment()
            // A full-screen explain link opens in a LotteryDialogFragment over the gift dialog;
            // any other link opens as a web page.
            dialog.setExplainListener { url, isFull ->
                if (isFull) {
                    val lotteryDialogFragment = LotteryDialogFragment()
                    lotteryDialogFragment.show2(dialog.context, url, "", "", null)
                    lotteryDialogFragment.show(dialog.fragmentManager, "show_lottery")
                } else {
                    RouterBaseManager.openWebPageNoContextWithNav("", url, false)
                }
            }
            giftDialog = dialog
            // The parameters are stored in the fields first, so later paths such as the type 2
            // request and charmExchange read this send's values.
            dialog.setSendListener { fragment, sendType, uids, sendGiftId, num, price ->
                giftId = sendGiftId
                giftNum = num
                toUserId = uids
                singlePrice = price

                when (sendType) {
                    // These send types pass through the GifLineUpTaskHelp queue one task at a
                    // time. The key "No9527" is the value setgifAdd passes to removeByName to drop
                    // pending tasks when the balance is too low. lineUpTaskHelp is assigned only
                    // in initListener, which showRoomGiftDialog calls, or here if it is still unset.
                    0, 3, 4, 9, 10, 11 -> {
                        // The task fields are reused for send data: amount holds the send type,
                        // level the count and comboCount the unit price. For example, 10 gifts of
                        // type 3 at 20 each give amount 3, level 10 and comboCount 20, and exTask
                        // maps them back.
                        val task = ConsumptionTask().apply {
                            id = "Task${index++}"
                            key = "No9527"
                            dialogFragment = fragment
                            amount = sendType
                            userIds = uids
                            giftId = sendGiftId
                            level = num
                            comboCount = price
                        }
                        if (lineUpTaskHelp == null) initListener()
                        lineUpTaskHelp!!.enqueue(task)
                    }

                    // Pack gifts skip both the queue and the balance check. For dynamic or single
                    // chat the listener gets type 2, and the return skips the dismiss step below.
                    2 -> {
                        if (type == Type.DYNAMIC_GIFT || type == Type.SINGLE_CHAT) {
                            onSendGifSuccessListener?.invoke(sendGiftId, num, 2)
                            return@setSendListener
                        }
                        // giftNum was just set to num, so the boolean argument is true only when
                        // zero gifts are sent.
                        getGuildDetailApi().rewardHome(homeId, giftNum, sendGiftId, uids, giftNum == 0, "2")
                            .compose(ResponseTransformers.defaultTransformer())
                            .subscribe { response ->
                                extractPackGift(response)
                                LogUtils.debug(TAG, "success() called with: response = $response")
                            }
                    }

                    // Type 5 runs at once on the blind-box path without the queue. The task is
                    // kept in newtask so resendBlindBox can send it again.
                    5 -> {
                        // Uses its own key "No9528" and counter index2, so it never matches the
                        // "No9527" removal in setgifAdd.
                        val task = ConsumptionTask().apply {
                            id = "Task${index2++}"
                            key = "No9528"
                            dialogFragment = fragment
                            amount = sendType
                            userIds = uids
                            giftId = sendGiftId
                            level = num
                            comboCount = price
                        }
                        newtask = task
                        BlindexTask2(task)
                    }
                }
                // The fragment closes at once only when type is none of the three contexts; in
                // room, dynamic and single chat it stays open for further sends.
                if (type != Type.ROOM_GIFT && type != Type.DYNAMIC_GIFT && type != Type.SINGLE_CHAT) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Re-registers on the shared singleton at every call, so the queue's ready tasks reach this
     * instance's exTask. An empty queue triggers nothing.
     */
    private fun initListener() {
        lineUpTaskHelp = GiftTaskQueue.getInstance()
        lineUpTaskHelp?.setListener(object : GiftTaskQueue.GiftTaskQueueListener<ConsumptionTask> {
            override fun onTaskReady(task: ConsumptionTask) {
                exTask(task)
            }

            override fun onQueueEmpty() {
            }
        })
    }

    /**
     * Same flow as openTreasureBox, but with an empty room id and no room service lookup.
     */
    @SuppressLint("CheckResult")
    fun openSingleBox(
        supportFragmentManager: FragmentManager?,
        id: String,
        count: Int
    ) {
        getGuildDetailApi().openGiftBox("", id, count)
            .compose(ResponseTransformers.defaultTransformer())
            .subscribe { t ->
                debugToast("开箱成功，奖励放到背包啦！！")
                if (t != null) {
                    // The reply is parsed from its string form into a JSONObject. boxList is
                    // optional, and an empty list shows no reward dialog.
                    val json = (JSON.parse(t.toString())) as JSONObject
                    extractCommonGift(json)
                    val json2 = (JSON.parse(t.toString())) as JSONObject
                    if (json2.containsKey("boxList")) {
                        val boxGifList =
                            json2.getJSONArray("boxList").toJavaList(BoxGiftModel::class.java)
                        if (boxGifList.isNotEmpty()) {
                            val dialog = OpenBoxGifDialog()
                            dialog.setGifts(boxGifList)
                            dialog.show(supportFragmentManager, "OpenBoxGifDialog")
                        }
                    }
                }
            }
    }

    /**
     * Used for send type 9. If IRoomSubService cannot be resolved through ARouter, no request is
     * made and the box stays unopened.
     */
    @SuppressLint("CheckResult")
    private fun openTreasureBox(
        supportFragmentManager: FragmentManager?,
        id: String,
        count: Int
    ) {
        // The room id comes from the room service, not from homeId.
        val roomApi = ARouter.getInstance().navigation(IRoomSubService::class.java)
        if (roomApi != null) {
            val roomId = roomApi.getRoomInfo().id
            getGuildDetailApi().openGiftBox(roomId, id, count)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe { t ->
                    debugToast("开箱成功，奖励放到背包啦！！")
                    if (t != null) {
                        val json = (JSON.parse(t.toString())) as JSONObject
                        extractCommonGift(json)
                        val json2 = (JSON.parse(t.toString())) as JSONObject
                        if (json2.containsKey("boxList")) {
                            val boxGifList =
                                json2.getJSONArray("boxList").toJavaList(BoxGiftModel::class.java)
                            if (boxGifList.isNotEmpty()) {
                                val dialog = OpenBoxGifDialog()
                                dialog.setGifts(boxGifList)
                                dialog.show(supportFragmentManager, "OpenBoxGifDialog")
                            }
                        }
                    }
                }
        }
    }


    /**
     * Mirrors initListener for the display queue: each ready task runs through BlindexTask.
     */
    private fun BlindinitListener() {
        BlindlineUpTaskHelp = GiftDisplayQueue.getInstance()
        BlindlineUpTaskHelp?.setListener(object :
            GiftDisplayQueue.GiftDisplayQueueListener<ConsumptionTask> {
            override fun onTaskReady(task: ConsumptionTask) {
                BlindexTask(task)
            }

            override fun onQueueEmpty() {
            }
        })
    }

    /**
     * 发送礼物
     */
    @SuppressLint("CheckResult")
    private fun setgifAdd(
        dialogFragment: GiftDialogFragment,
        sendType: Int,
        uids: List<String>,
        giftId: String,
        num: Int,
        singlePrice: Int,
        task: ConsumptionTask
    ) {
        // Account info is fetched fresh for each task. If both diamond and charm are zero, every
        // pending "No9527" task is dropped and the recharge prompt shows.
        handleAccountInfo(request().userAccountInfo()) { model ->
            if (model.diamond == 0L && model.charm.toInt() == 0) {
                lineUpTaskHelp?.removeByName("No9527")
                skipBuyDiamond(dialogFragment)
                return@handleAccountInfo
            }
            // Cost is count × unit price × recipients, checked against diamonds only. For example,
            // 10 gifts × 20 × 3 users = 600, which needs at least 600 diamonds.
            if (num * singlePrice * uids.size > model.diamond) {
                lineUpTaskHelp?.removeByName("No9527")
                skipBuyDiamond(dialogFragment)
            } else {
                // -1 marks a missing gift type. The task is still finished so the queue can move
                // on.
                if (sendType == -1) {
                    LogUtils.debug(TAG, "initGiftDialog: typeGift is empty")
                    debugToast("礼物类型错误")
                    // Every branch from here on calls onTaskFinished; only the two low-balance
                    // branches drop the queued tasks instead.
                    lineUpTaskHelp?.onTaskFinished(task)
                } else {
                    if (type == Type.DYNAMIC_GIFT || type == Type.SINGLE_CHAT) {
                        // Dynamic and single-chat gifts go to the caller's listener instead of a
                        // request. num here is the task's own level.
                        onSendGifSuccessListener?.invoke(giftId, num, sendType)
                        lineUpTaskHelp?.onTaskFinished(task)
                        return@handleAccountInfo
                    }
                    // giftId is used as the box id and num as the box count. The task finishes
                    // without waiting for the box reply.
                    if (sendType == 9) {
                        openTreasureBox(dialogFragment.fragmentManager, giftId, num)
                        lineUpTaskHelp?.onTaskFinished(task)
                    } else {
                        // The last argument is the send type as a string. The transformer's
                        // listener and the success handler both call onTaskFinished, so the queue
                        // moves on whichever callback runs.
                        getGuildDetailApi()
                            .rewardHome(
                                homeId,
                                num,
                                giftId,
                                uids,
                                true,
                                sendType.toString()
                            )
                            .compose(ResponseTransformers.transformWithListener {
                                lineUpTaskHelp?.onTaskFinished(task)
                            })
                            .subscribe { response ->
                                extractCommonGift(response)
                                lineUpTaskHelp?.onTaskFinished(task)
                                LogUtils.debug(TAG, "success() called with:  response = $response")
                            }
                    }
                }
            }
        }
    }

    /**
     * Re-runs the stored type 5 task with its own count and price, after a fresh balance check.
     */
    fun resendBlindBox() {
        BlindexTask2(newtask)
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnDynamicSendListener(onSuccessListener: (giftId: String, giftNum: Int, giftType: Int) -> Unit) {
        onSendGifSuccessListener = onSuccessListener
    }

    /**
     * Replaces the blind-box success listener.
     */
    fun setOnDynamicSendListener2(onSuccessListener: (giftId: String, giftNum: Int, giftType: Int) -> Unit) {
        onSendGifSuccessListener2 = onSuccessListener
    }

    /**
     * Runs on a new thread. The cost check multiplies the task's level by the singlePrice field,
     * and the request sends the giftNum field, both from the most recent send.
     */
    fun BlindexTask(task: ConsumptionTask?) {
        object : Thread() {
            override fun run() {
                super.run()
                val taskId = "开始执行任务" + task?.id
                if (task != null) {
                    val name = task.giftId.toString()
                    handleAccountInfo(request().userAccountInfo()) { model ->
                        if (model.diamond == 0L && model.charm.toInt() == 0) {
                            BlindlineUpTaskHelp?.removeByName("No9528")
                            skipBuyDiamond(task.dialogFragment)
                            return@handleAccountInfo
                        }
                        // Not enough diamonds drops every pending "No9528" task before prompting.
                        if (task.level * singlePrice * task.userIds.size > model.diamond) {
                            BlindlineUpTaskHelp?.removeByName("No9528")
                            skipBuyDiamond(task.dialogFragment)
                        } else {
                            getGuildDetailApi()
                                .sendBlindBox(homeId, task.giftId, task.userIds, giftNum)
                                .compose(ResponseTransformers.transformWithListener {
                                    BlindlineUpTaskHelp?.onTaskFinished(task)
                                })
                                .subscribe { response ->
                                    extractCommonGift(response)
                                    // On success the task is finished and its fragment closed.
                                    BlindlineUpTaskHelp?.onTaskFinished(task)
                                    task.dialogFragment.dismissAllowingStateLoss()
                                }
                        }
                    }
                }
            }
        }.start()
    }


    /**
     * Unlike BlindexTask, it checks cost with the task's own level, comboCount and recipient
     * count, and sends task.level. With no queue involved, a shortfall only prompts for recharge.
     */
    fun BlindexTask2(task: ConsumptionTask?) {
        object : Thread() {
            override fun run() {
                super.run()
                val taskId = "开始执行任务" + task?.id
                if (task != null) {
                    val name = task.giftId.toString()
                    handleAccountInfo(request().userAccountInfo()) { model ->
                        if (model.diamond == 0L && model.charm.toInt() == 0) {
                            skipBuyDiamond(task.dialogFragment)
                        } else if (task.level * task.comboCount * task.userIds.size > model.diamond) {
                            skipBuyDiamond(task.dialogFragment)
                        } else {
                            // The transformer listener is empty, so on the transformer path only
                            // the default handling applies.
                            getGuildDetailApi()
                                .sendBlindBox(homeId, task.giftId, task.userIds, task.level)
                                .compose(ResponseTransformers.transformWithListener { _ ->
                                })
                                .subscribe { response ->
                                    extractCommonGift(response)
                                    // The success listener gets the task's gift id and count with
                                    // fixed type 5, and then the fragment closes.
                                    onSendGifSuccessListener2?.invoke(task.giftId, task.level, 5)
                                    task.dialogFragment.dismissAllowingStateLoss()
                                }
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * Unpacks the task back into setgifAdd's arguments on a new thread. A null task does nothing,
     * so the queue is not told it finished.
     */
    fun exTask(task: ConsumptionTask?) {
        object : Thread() {
            override fun run() {
                super.run()
                val taskId = "开始执行任务" + task?.id
                if (task != null) {
                    setgifAdd(
                        task.dialogFragment,
                        task.amount,
                        task.userIds,
                        task.giftId,
                        task.level,
                        task.comboCount,
                        task
                    )
                }
            }
        }.start()
    }

    /**
     * 获取当前礼物弹窗
     */
    fun getGiftDialog(): GiftDialogFragment? = giftDialog


    /**
     * homeId is left unchanged, so it keeps a value from an earlier room call or stays empty.
     */
    fun showDynamicGiftDialog(
        supportFragmentManager: FragmentManager?,
        userId: String,
        throwableConsumer: Consumer<Throwable>
    ) {
        type = Type.DYNAMIC_GIFT
        initGiftDialog()
        giftDialog ?: return
        if (!TextUtils.isEmpty(userId)) {
            giftDialog!!.setTargetUidMagic(userId)
        }
        // The dialog is shown only when the gift list callback hands back a fragment; the consumer
        // receives load errors.
        giftDialog!!.loadGiftList(GiftDialogFragment.GiftLoadListener { it?.show(supportFragmentManager, "dynamic_gift_dialog") }, throwableConsumer)
    }

    /**
     * Order matters here. type and homeId must be set before any send, and initListener rebinds
     * the shared queue to this instance before the list loads and the dialog shows.
     */
    fun showRoomGiftDialog(
        isInsidePk: Boolean,
        isDreamGift: Boolean,
        supportFragmentManager: FragmentManager?,
        userId: String,
        micUpUserList: List<RoomInfo.SeatUser>,
        homeId: String,
        homeTypeId: Int,
        throwableConsumer: Consumer<Throwable>
    ) {
        type = Type.ROOM_GIFT
        this.homeId = homeId
        roomManager = ImHelper.getStateManager()
        initGiftDialog()
        if (giftDialog == null) return
        // With a target user the dialog starts in the PK form for that user; otherwise it shows
        // the mic list.
        if (!TextUtils.isEmpty(userId)) {
            giftDialog!!.initPkArgs(userId, isInsidePk, micUpUserList, isDreamGift)
        } else {
            giftDialog!!.initArgs(isInsidePk, micUpUserList, isDreamGift)
        }
        initListener()
        giftDialog!!.setSourceType(homeTypeId)
        giftDialog!!.loadExplainImage()
        giftDialog!!.setSourceTag(homeId)
        giftDialog!!.loadGiftList(GiftDialogFragment.GiftLoadListener { it?.show(supportFragmentManager, "room_gift_dialog") }, throwableConsumer)
    }

    /**
     * Like the dynamic dialog, except the target user is set through setTargetUidBlindBox.
     */
    fun showSingleGiftDialog(
        supportFragmentManager: FragmentManager?,
        userId: String,
        throwableConsumer: Consumer<Throwable>
    ) {
        type = Type.SINGLE_CHAT
        initGiftDialog()
        giftDialog ?: return
        if (!TextUtils.isEmpty(userId)) {
            giftDialog!!.setTargetUidBlindBox(userId)
        }
        giftDialog!!.loadGiftList(GiftDialogFragment.GiftLoadListener { it?.show(supportFragmentManager, "single_gift_dialog") }, throwableConsumer)
    }


    /**
     * Saves the diamond first and then refreshes the dialog if one exists; a null receiver still
     * saves.
     */
    fun GiftDialogFragment?.updateDiamond(diamond: Long) {
        DbHelper.saveDiamond(diamond)
        this?.refreshDiamond()
    }

    /**
     * Shows a confirm dialog on the given fragment's manager. Confirm opens MyWalletActivity with
     * is_buy set to true and closes that fragment, and cancel does nothing.
     */
    private fun skipBuyDiamond(dialogFragment: GiftDialogFragment) {
        GuildPremiseDialog().also {
            it.setTitles("您的余额不足，是否立即充值 ", "")
            it.setConfirmOrCancelListener(object : GuildPremiseDialog.ConfirmCancelListener {
                override fun onConfirm() {
                    // Any exception from starting the wallet screen is caught and ignored, so the
                    // prompt just closes.
                    try {
                        val intent = Intent(dialogFragment.context, MyWalletActivity::class.java)
                        intent.putExtra("is_buy", true)
                        giftDialog?.startActivity(intent)
                        dialogFragment.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                    }
                }

                override fun onCancel() {

                }
            })
        }.show(dialogFragment.fragmentManager, "GuildPremiseDialog")
    }

    /**
     * 魅力兑换钻石
     */
    @SuppressLint("CheckResult")
    private fun charmExchangeDiamond(
        totalPrice: Int,
        dialogFragment: GiftDialogFragment,
        uids: MutableList<String>,
        sendType: Int
    ) {
        // Exchange is tried only when the stored charm is positive; otherwise the user goes
        // straight to the recharge prompt.
        if (DbHelper.getCharm2() > 0) {
            request().diamondExchangeInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe { config ->
                    var diamond2 = totalPrice.toLong()
                    // The shortfall is the price minus the stored diamonds when those are
                    // positive, else the full price. For example, price 500 with 200 diamonds
                    // gives 300.
                    if (DbHelper.getDiamond2() > 0) {
                        diamond2 = totalPrice - DbHelper.getDiamond2()
                    }
                    // With a quota, for example quota 100 and privilegeRate 5 give 500, which
                    // covers 300, so charm is ceil(300 / 5) = 60 and config.charm must exceed 60.
                    // Otherwise charm is ceil(shortfall / rate), for example 300 / 2 = 150.
                    val requiredCharm = if (config.quota > 0) {
                        val privilegeRate = config.quota * config.privilegeRate
                        if (privilegeRate >= diamond2.toFloat()) {
                            val tempCount = ceil(diamond2 / config.privilegeRate).toInt()
                            if (config.charm <= tempCount) {
                                skipBuyDiamond(dialogFragment)
                                return@subscribe
                            } else {
                                ceil(diamond2 / config.privilegeRate).toInt()
                            }
                        } else {
                            ceil(diamond2 / config.rate).toInt()
                        }
                    } else {
                        ceil(diamond2 / config.rate).toInt()
                    }

                    // If the user already agreed to exchange, it runs directly. Otherwise
                    // DiamondConvertDialog shows the rate and the required charm. Both routes
                    // first need stored charm of at least requiredCharm.
                    if (CommonUtils.getInstance().isAgreeExchangeDiamond()) {
                        if (DbHelper.getCharm2() < requiredCharm) {
                            skipBuyDiamond(dialogFragment)
                        } else {
                            charmExchange(diamond2.toInt(), dialogFragment, uids, sendType, null)
                        }
                    } else {
                        if (DbHelper.getCharm2() < requiredCharm) {
                            skipBuyDiamond(dialogFragment)
                        } else {
                            DiamondConvertDialog().also { diamondDialog ->
                                diamondDialog.setConvertData(config, requiredCharm, diamond2.toInt())
                                diamondDialog.setRechargeOrExchangeListener(object : DiamondConvertDialog.RechargeOrExchangeListener {
                                    override fun onCharge() {
                                        skipBuyDiamond(dialogFragment)
                                        diamondDialog.dismissAllowingStateLoss()
                                    }

                                    override fun onConvert(count: Int) {
                                        // The count passed in is not used; the exchange is always
                                        // for the computed shortfall.
                                        charmExchange(diamond2.toInt(), dialogFragment, uids, sendType, diamondDialog)
                                    }
                                })
                                // Shown on the gift dialog's parent manager, so it sits alongside
                                // the gift dialog.
                                diamondDialog.show(giftDialog?.parentFragmentManager, "diamondConvertDialog")
                            }
                        }
                    }
                }
        } else {
            skipBuyDiamond(dialogFragment)
        }
    }

    fun dismiss() = giftDialog?.dismissAllowingStateLoss()

    /**
     * 兑换钻石成功 继续送礼
     */
    @SuppressLint("CheckResult")
    private fun charmExchange(
        needDiamond: Int,
        dialogFragment: GiftDialogFragment,
        uids: List<String>,
        sendType: Int,
        diamondConvertDialog: DiamondConvertDialog?
    ) {
        // Exchanges needDiamond charm into diamonds. The transformer's listener falls back to the
        // recharge prompt and closes the convert dialog.
        request().exchangeDiamond(needDiamond.toString())
            .compose(ResponseTransformers.transformWithListenerOnly(dialogFragment.context, true) {
                skipBuyDiamond(dialogFragment)
                diamondConvertDialog?.dismissAllowingStateLoss()
            })
            .subscribe { _ ->
                if (sendType == 0) {
                    // Send type 0 stops after the exchange, with no gift sent and the convert
                    // dialog left open.
                    return@subscribe
                }
                if (type == Type.DYNAMIC_GIFT || type == Type.SINGLE_CHAT) {
                    // Uses the giftId and giftNum fields, so the gift sent is whatever was last
                    // chosen in the dialog.
                    onSendGifSuccessListener?.invoke(giftId, giftNum, sendType)
                    debugToast("已使用收益值兑换钻石，支付完成")
                    diamondConvertDialog?.dismissAllowingStateLoss()
                } else {
                    if (sendType == 9) {
                        openTreasureBox(dialogFragment.fragmentManager, giftId, giftNum)
                        debugToast("已使用收益值兑换钻石，支付完成")
                        diamondConvertDialog?.dismissAllowingStateLoss()
                    } else {
                        // The reward request is fire-and-forget: the toast and the dialog close
                        // run right away, without waiting for its reply.
                        getGuildDetailApi()
                            .rewardHome(homeId, giftNum, giftId, uids, true, sendType.toString())
                            .compose(ResponseTransformers.defaultTransformer())
                            .subscribe { response ->
                                extractCommonGift(response)
                                LogUtils.debug(TAG, "success() called with:  response = $response")
                            }
                        debugToast("已使用收益值兑换钻石，支付完成")
                        diamondConvertDialog?.dismissAllowingStateLoss()
                    }
                }
            }
    }

    /**
     * UNKNOW is the starting value until a show method runs; the other three pick listener routing
     * and dismiss behaviour.
     */
    enum class Type {
        SINGLE_CHAT,
        ROOM_GIFT,
        DYNAMIC_GIFT,
        UNKNOW
    }
}
