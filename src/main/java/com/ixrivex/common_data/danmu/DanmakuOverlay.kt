/*
 * Shows chat-style messages as right-to-left scrolling danmaku on an IDanmakuView from the
 * DanmakuFlameMaster library, each led by a round avatar image. attachToView prepares the view
 * with an empty parser and the shared danmakuContext, and starts playback once preparation reports
 * back. loadHeadImage fetches the avatar through Glide, and either Glide callback passes a
 * drawable to createScrollDanmaku. That method builds a spannable whose first character shows the
 * image and adds the danmaku at the view's current time. Drawing uses BackgroundCacheStuffer for a
 * 13dp text size and a translucent rounded background, while the proxy clears each danmaku's text
 * when the library releases it.
 */
package com.ixrivex.common_data.danmu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.utils.LogUtils
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class DanmakuOverlay {

    private val tag = "DanMu"
    private val parser = DanmakuParser()

    private val cacheStuffer = object : BaseCacheStuffer.Proxy() {

        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {}

        // Frees the spannable text held by a danmaku once it is no longer drawn
        override fun releaseResource(danmaku: BaseDanmaku) {
            try {
                val sp = danmaku.text
                if (sp is SpannableStringBuilder) {
                    sp.clearSpans()
                    sp.clear()
                }
                // Clearing text and tag after emptying the builder leaves the danmaku holding no
                // reference to the message or its image span.
                danmaku.text = null
                danmaku.tag = null
            } catch (e: Exception) {
                LogUtils.error(tag, "releaseResource", e)
            }
        }
    }

    /**
     * Keys are danmaku types: type 1, the scrolling type used below, is limited to 2 lines.
     */
    private val maxLinesPair = HashMap<Int, Int>().apply {
        put(1, 2)
    }

    private val overlappingEnablePair = HashMap<Int, Boolean>().apply {
        put(1, true)
        put(5, true)
    }

    /**
     * One context serves both prepare in attachToView and the factory in createScrollDanmaku, and
     * setCacheStuffer pairs the drawing stuffer with the release proxy.
     */
    private val danmakuContext = DanmakuContext.create()
        .setDanmakuStyle(2, 3f)
        .setDuplicateMergingEnabled(false)
        .setScrollSpeedFactor(1.5f)
        .setScaleTextSize(1.2f)
        .setCacheStuffer(BackgroundCacheStuffer(), cacheStuffer)
        .setMaximumLines(maxLinesPair)
        .preventOverlapping(overlappingEnablePair)
        .setDanmakuMargin(0)

    /**
     * An extension on IDanmakuView, so it is called within this overlay's scope; each load that
     * ends in either callback adds exactly one danmaku.
     */
    fun IDanmakuView.loadHeadImage(
        context: Context,
        head: String,
        msg: String
    ) {
        val target = object : SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // The danmaku waits for the head image; if it cannot load, onLoadFailed shows the
                // message without it.
                createScrollDanmaku(this@loadHeadImage, resource, msg)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                createScrollDanmaku(
                    this@loadHeadImage,
                    errorDrawable ?: ColorDrawable(Color.TRANSPARENT),
                    msg
                )
            }
        }
        Glide.with(context)
            .load(head)
            .apply(RequestOptions().transform(CircleCrop()))
            .into(target)
    }

    private fun createScrollDanmaku(
        danmakuView: IDanmakuView,
        drawable: Drawable,
        msg: String
    ) {
        // type 1: right-to-left scrolling danmaku
        val danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
        // ImageSpan sizes itself from the drawable bounds, so this gives the transparent fallback
        // the same 20dp slot as a loaded avatar.
        drawable.setBounds(0, 0, CommonUtils.dpToPxInt(20), CommonUtils.dpToPxInt(20))
        danmaku.text = createSpannable(drawable, msg)
        danmaku.isLive = false
        // Using the view's current time makes the danmaku due now rather than scheduled later.
        danmaku.setTime(danmakuView.currentTime)
        danmaku.padding = CommonUtils.dpToPxInt(10)
        danmaku.textColor = Color.WHITE
        // Zero is a fully transparent ARGB value.
        danmaku.textShadowColor = 0
        danmaku.underlineColor = 0
        danmakuView.addDanmaku(danmaku)
    }

    private fun createSpannable(drawable: Drawable, msg: String): SpannableStringBuilder {
        // The leading "o" is only a placeholder covered by the image span over index 0 to 1. Line
        // breaks and tabs become spaces, e.g. "hi\nthere" gives "o   hi there".
        val text = "o   ${msg.replace("\n", " ").replace("\r", " ").replace("\t", " ")}"
        return SpannableStringBuilder(text).apply {
            val span = CenteredImageSpan(drawable)
            setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun IDanmakuView.attachToView() {
        setCallback(object : DrawHandler.Callback {
            override fun prepared() = this@attachToView.start()
            override fun updateTimer(timer: DanmakuTimer) {}
            override fun danmakuShown(danmaku: BaseDanmaku) {}
            override fun drawingFinished() {}
        })
        // The parser yields an empty Danmakus, so every item on screen comes from addDanmaku.
        prepare(parser, danmakuContext)
        enableDanmakuDrawingCache(true)
    }

    private class BackgroundCacheStuffer : SpannedCacheStuffer() {

        /**
         * One Paint is reused for every background; its color is reset on each draw.
         */
        val paint = Paint()

        override fun measure(danmaku: BaseDanmaku, paint: TextPaint, fromWorkerThread: Boolean) {
            // Assigned before super.measure so that call already sees the 13dp value.
            danmaku.textSize = dp2px(13).toFloat()
            super.measure(danmaku, paint, fromWorkerThread)
        }

        /**
         * Color #33000000 is black at alpha 0x33 (about 20%). Insets are 1dp left and right, 15dp
         * top, 5dp bottom; for a 60dp-tall danmaku the box spans 15dp to 55dp, 40dp high, with a
         * 50dp corner radius.
         */
        override fun drawBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float) {
            paint.isAntiAlias = true
            paint.color = Color.parseColor("#33000000")
            canvas.drawRoundRect(
                left + dp2px(1),
                top + dp2px(1 + 14),
                left + danmaku.paintWidth - dp2px(1),
                top + danmaku.paintHeight - dp2px(1 + 4),
                dp2px(50).toFloat(),
                dp2px(50).toFloat(),
                paint
            )
        }

        /**
         * Left empty, so no outline is drawn around the text.
         */
        override fun drawStroke(
            danmaku: BaseDanmaku,
            lineText: String,
            canvas: Canvas,
            left: Float,
            top: Float,
            paint: Paint
        ) {
        }

        fun dp2px(dp: Int): Int {
            return CommonUtils.dpToPxInt(dp)
        }
    }

    private class DanmakuParser : BaseDanmakuParser() {
        override fun parse(): Danmakus = Danmakus()
    }
}
