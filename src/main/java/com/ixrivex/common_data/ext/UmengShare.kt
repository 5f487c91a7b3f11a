/*
 * Builds and launches a share through the Umeng social SDK, either as a web link with title,
 * description and thumbnail or as a standalone image. Callers chain the Builder setters, then call
 * share with a platform. share checks that the platform's app is installed, turns the stored image
 * source into a Bitmap and hands it to doShare. doShare assembles the media and fires the
 * ShareAction. One listener reports the outcome with toasts; on success it also runs the caller's
 * callback and posts FlagHolder(true) on the default EventBus.
 */
package com.ixrivex.common_data.ext

import android.app.Activity
import android.graphics.Bitmap
import com.sysavia.common_lib.CommonConfig
import com.ixrivex.common_data.event.FlagHolder
import com.ixrivex.common_data.ext.toast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import org.greenrobot.eventbus.EventBus
import java.io.ByteArrayOutputStream

class UmengShare {
    class Builder {
        private var shareType: Int = SHARE_WEB
        private var shareTitle: String = ""
        private var shareUrl: String = ""
        private var shareDes: String = ""
        /**
         * Lazy, so that UMShareAPI.get reads the activity only after the constructor has assigned
         * it.
         */
        private val mShareAPI by lazy { UMShareAPI.get(activity) }
        /**
         * Image source: a Bitmap is used directly, while any other value is converted through
         * asBitmap in share.
         */
        private var shareImage: Any? = null
        private val shareListener = object : UMShareListener {
            override fun onResult(platform: SHARE_MEDIA?) {
                shareSuccess()
                // WeChat and WeChat Moments get no success toast, but every platform still runs
                // shareSuccess and posts the event.
                if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
                    "分享成功".toast()
                }
                EventBus.getDefault().post(FlagHolder(true))
            }

            // Shows only the text after the marker 错误信息： when it is present, so "abc错误信息：xyz"
            // becomes 分享失败:xyz; otherwise the whole message is shown.
            override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                "分享失败:${t?.message?.split("错误信息：")?.getOrNull(1) ?: t?.message.orEmpty()}".toast()
            }

            override fun onCancel(platform: SHARE_MEDIA?) {
                // QQ cancellations are silent; every other platform shows the cancel toast.
                if (platform != SHARE_MEDIA.QQ) {
                    "分享取消".toast()
                }
            }

            override fun onStart(platform: SHARE_MEDIA?) {
            }
        }

        private val activity: Activity
        private val shareSuccess: () -> Unit
        private val shareAction: ShareAction

        constructor(activity: Activity, shareSuccess: () -> Unit = {}) {
            this.activity = activity
            this.shareSuccess = shareSuccess
            // A single ShareAction per Builder, so repeated share calls reuse the same action and
            // set its media and platform again.
            shareAction = ShareAction(activity)
        }

        fun isShareImage() = shareType == SHARE_IMAGE
        fun build() = this@Builder

        /**
         * 设置图片来源
         */
        fun setShareImage(shareImage: Any?): Builder {
            this.shareImage = shareImage
            return this
        }

        /**
         * 设置网页或者图片分享
         */
        fun setShareType(shareType: Int): Builder {
            this.shareType = shareType; return this
        }

        /**
         * 设置分享跳转链接
         */
        fun setShareUrl(shareUrl: String): Builder {
            this.shareUrl = shareUrl; return this
        }

        /**
         * 设置标题
         */
        fun setShareTitle(shareTitle: String): Builder {
            this.shareTitle = shareTitle; return this
        }


        /**
         * 设置内容
         */
        fun setShareDes(shareDes: String): Builder {
            this.shareDes = shareDes; return this
        }

        private fun doShare(bitmap: Bitmap?, platform: SHARE_MEDIA) {
            // This bitmap only becomes the thumbnail; when it is null, the configured empty icon
            // resource is used instead.
            val image: UMImage = bitmap?.let {
                UMImage(activity, bmpToByteArray(it, false))
            } ?: UMImage(activity, CommonConfig.getInstance().getEmptyIconRes())
            // A shareType other than the two constants adds no media, but the callback is still
            // set and share still runs.
            when (shareType) {
                SHARE_WEB -> {
                    val web = UMWeb(shareUrl).apply {
                        title = shareTitle//标题
                        setThumb(image)  //缩略图
                        description = shareDes//描述
                    }
                    shareAction.withText(shareDes)
                    shareAction.withMedia(web)
                }
                SHARE_IMAGE -> {
                    // The main picture comes only from a Bitmap shareImage; any other source falls
                    // back to the placeholder icon, and its converted bitmap serves only as the
                    // thumbnail.
                    val imageBitmap = shareImage as? Bitmap
                    val imgWeb: UMImage = if (imageBitmap != null) {
                        UMImage(activity, bmpToByteArray(imageBitmap, false))
                    } else {
                        UMImage(activity, CommonConfig.getInstance().getPlaceholderIconRes())
                    }
                    imgWeb.setThumb(image)
                    shareAction.withMedia(imgWeb)
                }
            }
            shareAction.setCallback(shareListener)
            shareAction.setPlatform(platform).share()
        }

        fun share(shareMedia: SHARE_MEDIA) {
            // When the app is missing, only the WeChat, QQ/QZone and Sina platforms show a
            // message; other platforms silently do nothing.
            if (!mShareAPI.isInstall(activity, shareMedia))
                when (shareMedia) {
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE ->
                        "您还未安装微信".debugToast()
                    SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ ->
                        "您还未安装QQ".debugToast()
                    SHARE_MEDIA.SINA ->
                        "您还未安装新浪微博".debugToast()
                    else -> {
                    }
                }
            else {
                val image = shareImage
                // A Bitmap skips conversion; any other source goes through asBitmap with the
                // application context, and the share starts from its callback.
                if (image is Bitmap) doShare(image, shareMedia)
                else image.asBitmap(activity.applicationContext) { doShare(it, shareMedia) }
            }
        }

        private fun bmpToByteArray(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            // Always encodes as JPEG at quality 100, whatever the source format, so any
            // transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            val size = output.toByteArray().size
            if (needRecycle) {
                bitmap.recycle()
            }
            return output.toByteArray()
        }
    }


    companion object {
        /**
         * Values accepted by setShareType; SHARE_WEB is the default.
         */
        val SHARE_WEB: Int = 1
        val SHARE_IMAGE: Int = 2
    }
}
