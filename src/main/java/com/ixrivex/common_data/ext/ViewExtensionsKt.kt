/*
 * Extension helpers for Android views: visibility toggles, one-shot size callbacks taken after
 * layout, margin and size edits through layout params, compound drawables, press and scale
 * feedback, screen hit tests, and inflating layouts including a status view with image and tip.
 * Most helpers write straight into the view and share no state between calls. Size and margin
 * helpers change the current layout params and assign them back, so they do nothing on a view
 * whose layoutParams is still null, such as one just inflated without a parent. The margin aliases
 * all route into setMargin or setMarginPx with a numeric type code.
 */
@file:JvmName("ViewExtensionsKt")

package com.ixrivex.common_data.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.sysavia.common_lib.R

fun View.getVWidthAndHeight(getWAndH: ((width:Int, height:Int) -> Unit)) {
    // The listener removes itself on its first call, so the callback runs once, with the size from
    // the first global layout after this call rather than the current, possibly zero, size.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            getWAndH.invoke(width, height)
            viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    })
}

/**
 * 获取一帧绘制时View的高度。
 */
fun View.getVHeight(getH: ((height:Int) -> Unit)) {
    // Same one-shot pattern as getVWidthAndHeight, passing only the height.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            getH.invoke(height)
            viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    })
}


fun View.visible() = vis()

fun View.vis() {
    // The guard skips the setter when the view is already visible, so an unchanged view is not
    // written again.
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun visViews(vararg views: View) = views.forEach { it.vis() }

/**
 * A null receiver is ignored; false hides with GONE, so the view gives up its layout space instead
 * of staying invisible.
 */
fun View?.ifShow(show: Boolean) {
    if (this == null) return
    visibility = if (show) View.VISIBLE else View.GONE
}

fun TextView.alignStartIfMoreSingleLine() {
    // Posted so lineCount reflects a finished layout; before layout it is 0, which would always
    // pick END. Example: text wrapping to 2 lines aligns START, a single line aligns END.
    post {
        gravity = if (lineCount > 1) Gravity.START else Gravity.END
    }
}


/**
 * Walks the whole subtree depth-first, calling doSomething on each child before its own children,
 * so nested groups at any depth are visited; the receiver itself is not passed.
 */
fun ViewGroup.forEveryChild(doSomething: (v: View) -> Unit) {
    val cc = childCount
    if (cc > 0) {
        for (index in 0 until cc) {
            val v = getChildAt(index)
            doSomething(v)
            if (v is ViewGroup) v.forEveryChild(doSomething)
        }
    }
}

fun ViewGroup.addViews(vararg views: View) {
    views.forEach {
        addView(it)
    }
}

fun View?.gone() {
    if (this == null) return
    if (visibility != View.GONE) visibility = View.GONE
}

fun goneViews(vararg views: View) = views.forEach { it.gone() }

/**
 * The JVM name keeps this array form from clashing with the vararg goneViews above.
 */
@JvmName("goneViewsOf")
fun Array<out View>.goneViews() = forEach { it.gone() }

fun View?.invis() {
    if (this == null) return
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun invisViews(vararg views: View) = views.forEach { it.invis() }


@SuppressLint("ClickableViewAccessibility")
fun View.showPressBg() {
    // View.foreground is only settable on all views from API 23, so older devices get no press
    // feedback.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v.foreground = ContextCompat.getDrawable(v.context, R.drawable.bg_press)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.foreground = null
            }
        }
        // Returning false leaves the event unconsumed, so normal click and long-click handling
        // still run after the foreground changes.
        false
    }
}


fun TextView.setDrawableStartSize(@DrawableRes id: Int, w: Int, h: Int) {
    val drawable = resources.getDrawable(id)
    // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
    // variant, draws with whatever bounds the drawable has.
    drawable.setBounds(0, 0, dp(w), dp(h))
    setCompoundDrawables(drawable, null, null, null)
}

fun TextView.setDrawableLeftSize(@DrawableRes id: Int, w: Int, h: Int) = setDrawableStartSize(id, w, h)

fun TextView.setDrawableTopSize(@DrawableRes id: Int, w: Int, h: Int) {
    val drawable = resources.getDrawable(id)
    drawable.setBounds(0, 0, dp(w), dp(h))
    setCompoundDrawables(null, drawable, null, null)
}

fun TextView.setDrawableRightSize(@DrawableRes id: Int, w: Int, h: Int) {
    val drawable = resources.getDrawable(id)
    drawable.setBounds(0, 0, dp(w), dp(h))
    setCompoundDrawables(null, null, drawable, null)

}

fun TextView.setDrawableStartSize(url: String?, w: Int, h: Int) {
    // Null and empty both clear the drawables: null gives null != false, which is true; "" gives
    // true != false, which is true; "a" gives false != false, which is false, so only a non-empty
    // url is loaded.
    if (url?.isEmpty() != false) {
        setCompoundDrawables(null, null, null, null)
        return
    }
    // The callback may hand back null, in which case the start drawable is cleared.
    url.asDrawable(context) {
        it?.setBounds(0, 0, dp(w), dp(h))
        setCompoundDrawables(it, null, null, null)
    }
}

fun TextView.setText(bool: Boolean, s: String?, s1: String?) {
    // Kotlin's toString on a null gives the string "null", so a null choice shows that word rather
    // than empty text.
    text = if (bool) s.toString() else s1.toString()
}

fun TextView.setTextColor(bool: Boolean, @ColorRes id: Int, @ColorRes id1: Int) {
    setTextColor(colorRes(if (bool) id else id1))
}

fun View.clearForeground() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    foreground = null
}


fun View.setForeground(@DrawableRes idRes: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    foreground = resources.getDrawable(idRes)
}

fun View.clickScale() {
    val scaleAnimation = ScaleAnimation(
        1.0f, .95f,
        1.0f, .95f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    scaleAnimation.duration = 100
    // One repeat in REVERSE mode shrinks to 95% and grows back, about 200 ms in total, pivoting on
    // the view centre.
    scaleAnimation.repeatCount = 1
    scaleAnimation.repeatMode = Animation.REVERSE
    scaleAnimation.interpolator=AccelerateDecelerateInterpolator()
    startAnimation(scaleAnimation)
}


fun View.clickScale(to:Float){
    val scaleAnimation = ScaleAnimation(
        1.0f, to,
        1.0f, to,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    scaleAnimation.duration = 100
    // INFINITE with REVERSE pulses between full size and to until the animation is cleared or
    // replaced.
    scaleAnimation.repeatCount =Animation.INFINITE
    scaleAnimation.repeatMode = Animation.REVERSE
    scaleAnimation.interpolator=AccelerateDecelerateInterpolator()
    startAnimation(scaleAnimation)
}

fun TextView.setTextColorGradient(s: String?)  {
    var paint: TextPaint = this.paint
    this.text=s.toString()
    // The gradient runs from x 0 to textSize times character count, for example 40 px by 5
    // characters gives 200 px; CLAMP holds the end colour past that. The shader is set on the
    // view's shared paint, so it stays for later text until replaced.
    paint.shader = LinearGradient(0f, 0f, paint.textSize * this.text.length, 0f,
        Color.parseColor("#A44BE6"), Color.parseColor("#6992F8"),
        Shader.TileMode.CLAMP)
}

fun View.setBgRes(bool: Boolean, @DrawableRes bg: Int, @DrawableRes bg1: Int) {
    setBackgroundResource(if (bool) bg else bg1)
}

fun View.marginStart(margin: Int) {
    // Type code 2 selects the start margin in setMargin.
    setMargin(2, margin)
}

fun View.marginTop(margin: Int) {
    setMargin(0, margin)
}

fun View.marginBottom(margin: Int) {
    setMargin(1, margin)
}

fun View.marginEnd(margin: Int) {
    setMargin(3, margin)
}

fun TextView.setDrawableEnd(resId: Int) {
    // A resId of 0 clears all four compound drawables instead of loading a resource.
    if (resId != 0) {
        val drawable = resources.getDrawable(resId)
        drawable.setBounds(0, 0, context.dp2px(18), context.dp2px(18))
        setCompoundDrawables(null, null, drawable, null)
    } else {
        setCompoundDrawables(null, null, null, null)
    }

}

fun View.printAndSaveToAlbum(activity: Activity) {
    printScreen()?.saveToAlbumLegacy(activity)
}

fun View.printScreen(): Bitmap? {
    // Turning on the drawing cache lets drawingCache return the view's rendered bitmap; it can be
    // null when the view has not been laid out.
    isDrawingCacheEnabled = true
    return drawingCache
}

/**
 * 注意：非参数（margin）代表为 dp，*Px型参数代表是px。
 * type: 0-top margin,1-bottom margin,2-start margin,3-end margin.
 */
fun View.setMargin(type: Int, margin: Int) {
    // Only MarginLayoutParams are changed; other params, or a type outside 0 to 3, leave the
    // margins as they were.
    layoutParams?.let {
        if (it is ViewGroup.MarginLayoutParams) {
            when (type) {
                0 -> it.topMargin = dp(margin)
                1 -> it.bottomMargin = dp(margin)
                2 -> it.marginStart = dp(margin)
                3 -> it.marginEnd = dp(margin)
            }
            // Assigning the params back makes the view request a new layout, so the new margin
            // takes effect.
            layoutParams = it
        }
    }
}

/**
 * The names callers use for setMargin(type, margin): type 0 top, 1 bottom, 2 start, 3 end; margin
 * in dp.
 */
fun View.setMarginTop(type: Int, margin: Int) = setMargin(type, margin)

/**
 * Each alias forwards both arguments unchanged, so they use the same type codes and dp margin as
 * setMargin.
 */
fun View.setVerticalMargins(type: Int, margin: Int) = setMargin(type, margin)

fun View.setMargins(type: Int, margin: Int) = setMargin(type, margin)

fun View.adjustMargin(type: Int, margin: Int) = setMargin(type, margin)

fun View.setLinearWeight(type: Int, margin: Int) = setMargin(type, margin)

fun View.setRoundCorner(type: Int, margin: Int) = setMargin(type, margin)

fun View.setRoundedCorners(type: Int, margin: Int) = setMargin(type, margin)

/** Top margin in px. */
fun View.setMarginTop(marginPx: Int) = setMarginPx(0, marginPx)

fun View.setMarginStart(margin: Int) = marginStart(margin)

fun View?.setVisible(show: Boolean) = ifShow(show)

/**
 * Same type codes as setMargin, but the margin is written as given, in pixels.
 */
fun View.setMarginPx(type: Int, margin: Int) {
    layoutParams?.let {
        if (it is ViewGroup.MarginLayoutParams) {
            when (type) {
                0 -> it.topMargin =margin
                1 -> it.bottomMargin =margin
                2 -> it.marginStart =margin
                3 -> it.marginEnd =margin
            }
            layoutParams = it
        }
    }
}

fun View?.setHeight(h: Int) {
    if (this == null) return
    val lp = layoutParams ?: return
    // The height is written as given, in pixels; setWAndH below instead passes through dp2px.
    lp.height = h
    layoutParams = lp
}

fun View.setHeightWrapContent() {
    val lp = layoutParams ?: return
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
    layoutParams = lp
}

fun View.setWidth(w:Int) {
    val lp = layoutParams ?: return
    lp.width = w
    layoutParams = lp
}

fun View.setWAndH(w:Int,h: Int) {
    val lp = layoutParams ?: return
    lp.height = context.dp2px(h)
    lp.width = context.dp2px(w)
    layoutParams = lp
}

fun View.setWAndHPx(w:Int,h: Int) {
    val lp = layoutParams ?: return
    lp.height = h
    lp.width = w
    layoutParams = lp
}

fun Activity.getView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(this).inflate(layoutId, null)

fun Activity.getView(@LayoutRes layoutId: Int, root: ViewGroup): View =
    LayoutInflater.from(this).inflate(layoutId, root,false)

fun Fragment.getView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, null)

fun Context.getView(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(this).inflate(layoutId, null)

fun Context.inflateView(@LayoutRes layoutId: Int): View = getView(layoutId)

@JvmName("inflateViewIn")
fun inflateView(context: Context, @LayoutRes layoutId: Int): View = context.getView(layoutId)


infix fun View.inRange(ev: MotionEvent): Boolean {
    // Compares raw screen coordinates with the view's on-screen box, edges included. Example: view
    // at (100, 200) with size 50 by 40 accepts rawX 100 to 150 and rawY 200 to 240.
    val xy = IntArray(2)
    getLocationOnScreen(xy)
    if ((ev.rawX < xy[0]) ||
        (ev.rawX > xy[0] + this.width) ||
        (ev.rawY < xy[1]) ||
        (ev.rawY > xy[1] + this.height)
    ) {
        return false
    }
    return true
}

fun Activity.getStatusView(
    @DrawableRes idRes: Int,
    tip: String = "暂无数据~"
): View {
    // The safe calls let a layout lacking status_img or status_txt still return a view, with that
    // part left unchanged.
    val stateV = getView(R.layout.view_status)
    stateV.findViewById<ImageView>(R.id.status_img)
        ?.setImageResource(idRes)
    stateV.findViewById<TextView>(R.id.status_txt)
        ?.text = tip
    return stateV
}

fun Context.getStatusView(
    @DrawableRes idRes: Int,
    tip: String = "暂无数据~"
): View {
    val stateV = getView(R.layout.view_status)
    stateV.findViewById<ImageView>(R.id.status_img)
        ?.setImageResource(idRes)
    stateV.findViewById<TextView>(R.id.status_txt)
        ?.text = tip
    return stateV
}


/**
 * Fragment form of the status view; it inflates through the Fragment's context, the same way as
 * the Activity and Context forms.
 */
fun Fragment.getStatusView(
    @DrawableRes idRes: Int,
    tip: String = "暂无数据~"
): View {
    val stateV = getView(R.layout.view_status)
    stateV.findViewById<ImageView>(R.id.status_img)
        ?.setImageResource(idRes)
    stateV.findViewById<TextView>(R.id.status_txt)
        ?.text = tip
    return stateV
}


fun TextView.clearDrawables() {
    // Clears all four sides at once, unlike the single-side setters above.
    setCompoundDrawables(null,null,null,null)
}
