package com.ixrivex.common_data.danmu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import com.bumptech.glide.t.i_2
import com.bumptech.glide.t.m.n
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.utils.LogUtils
import h.a.a.c.c_2
import h.a.a.c.f_2
import h.a.a.d.b.d_2
import h.a.a.d.b.s.b_2
import h.a.a.d.b.s.k_2
import h.a.a.d.c.a_2

class DanmakuOverlay {

    private val tag = "DanMu"
    private val parser = DanmakuParser()

    private val cacheStuffer = object : b_2.a_2() {

        override fun a(danmaku: d_2, fromWorkerThread: Boolean) {}

        // Frees the spannable text held by a danmaku once it is no longer drawn
        override fun b(danmaku: d_2) {
            try {
                val sp = danmaku.c
                if (sp is SpannableStringBuilder) {
                    (sp as? SpannableStringBuilder)?.clearSpans()
                    sp.clear()
                }
                danmaku.c = null
                danmaku.y = null
            } catch (e: Exception) {
                LogUtils.logError(tag, "releaseResource", e)
            }
        }
    }

    private val maxLinesPair = HashMap<Int, Int>().apply {
        put(1, 2)
    }

    private val overlappingEnablePair = HashMap<Int, Boolean>().apply {
        put(1, true)
        put(5, true)
    }

    private val danmakuContext = h.a.a.d.b.s.d_2.e()
        .G(2, 3f)
        .L(false)
        .X(1.5f)
        .W(1.2f)
        .B(BackgroundCacheStuffer(), cacheStuffer)
        .S(maxLinesPair)
        .u(overlappingEnablePair)
        .F(0)

    fun f_2.loadHeadImage(
        context: Context,
        head: String,
        msg: String
    ) {
        val target = object : n<Drawable>() {
            override fun l(
                resource: Drawable,
                transition: com.bumptech.glide.t.n.f_2<in Drawable>?
            ) {
                // The danmaku is created only here, so nothing is shown until the head image has
                // loaded.
                createScrollDanmaku(this@loadHeadImage, resource, msg)
            }
        }
        com.bumptech.glide.b_2.E(context)
            .a(head)
            .b(i_2().K0(com.bumptech.glide.load.q.d.n()))
            .j1(target)
    }

    private fun createScrollDanmaku(
        danmakuView: f_2,
        drawable: Drawable,
        msg: String
    ) {
        // type 1: right-to-left scrolling danmaku
        val danmaku = danmakuContext.B.b(1)
        // An image span draws the drawable at its bounds, so they are fixed to a 20dp square
        // before the span is built.
        drawable.setBounds(0, 0, CommonUtils.dpToPxInt(20), CommonUtils.dpToPxInt(20))
        danmaku.c = createSpannable(drawable, msg)
        danmaku.z = false
        danmaku.G(danmakuView.currentTime)
        danmaku.l = CommonUtils.dpToPxInt(10)
        danmaku.g = Color.WHITE
        danmaku.j = 0
        danmaku.k = 0
        danmakuView.a(danmaku)
    }

    private fun createSpannable(drawable: Drawable, msg: String): SpannableStringBuilder {
        // The leading "o" is a placeholder that the image span replaces. Line breaks and tabs
        // become spaces so the message stays on one line, e.g. "hi\nyo" gives "o   hi yo".
        val text = "o   ${msg.replace("\n", " ").replace("\r", " ").replace("\t", " ")}"
        return SpannableStringBuilder(text).apply {
            val span = CenteredImageSpan(drawable)
            // The span covers only index 0, the placeholder, so the icon never covers message
            // characters.
            setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun f_2.attachToView() {
        setCallback(object : c_2.d_2 {
            override fun v() = this@attachToView.start()
            override fun p(timer: h.a.a.d.b.f_2) {}
            override fun w(danmaku: d_2) {}
            override fun m() {}
        })
        i(parser, danmakuContext)
        x(true)
    }

    private class BackgroundCacheStuffer : k_2() {

        /**
         * One Paint is reused for every background draw instead of allocating one per danmaku.
         */
        val paint = Paint()

        override fun e(danmaku: d_2, paint: TextPaint, fromWorkerThread: Boolean) {
            // Assigned before super.e so that call already sees the 13dp value.
            danmaku.n = dp2px(13)
            super.e(danmaku, paint, fromWorkerThread)
        }

        override fun i(danmaku: d_2, canvas: Canvas, left: Float, top: Float) {
            paint.isAntiAlias = true
            paint.color = Color.parseColor("#33000000")
            // Insets from the given edges are 1dp left and right, 15dp from the top and 5dp from
            // the bottom. "#33000000" is black at alpha 0x33 out of 0xFF.
            canvas.drawRoundRect(
                left + dp2px(1),
                top + dp2px(1 + 14),
                left + danmaku.p - dp2px(1),
                top + danmaku.q - dp2px(1 + 4),
                dp2px(50).toFloat(),
                dp2px(50).toFloat(),
                paint
            )
        }

        override fun j(
            danmaku: d_2,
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

    private class DanmakuParser : a_2() {
        override fun f(): h.a.a.d.b.s.f_2 = h.a.a.d.b.s.f_2()
    }
}
