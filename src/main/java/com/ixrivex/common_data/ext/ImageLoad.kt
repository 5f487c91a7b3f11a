/*
 * Extension helpers that start Glide loads into ImageViews with a placeholder and an error
 * drawable, optionally center-cropping and then rounding all corners, rounding only the top two,
 * cropping to a circle or blurring. The default drawable ids come from CommonConfig each time
 * their property is read. Other helpers load any model into a callback as a Bitmap, a
 * circle-cropped Bitmap or a Drawable, passing null and showing a toast when loading fails. One
 * helper wraps a loaded bitmap in a NinePatchDrawable whose chunk createNineChunk builds by hand,
 * and an SVGA helper forwards only the finish event.
 */
package com.ixrivex.common_data.ext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.widget.ImageView
import com.sysavia.common_lib.AppBase
import com.sysavia.common_lib.CommonConfig
import com.sysavia.common_lib.h.BlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ixrivex.common_data.utils.RoundedCornersTransformation
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Read on every access, so a change to CommonConfig's emptyIconRes reaches the next circle load;
 * it is the placeholder and error drawable for circle.
 */
val CIRCLE_LAUNCHER_ICON_RES: Int
    get() = CommonConfig.getInstance().emptyIconRes


/**
 * Also re-read on each access; it is the default placeholder and error drawable for every
 * non-circle ImageView load here.
 */
val DEFAULT_PLACEHOLDER_PIC_S: Int
    get() = CommonConfig.getInstance().iconRes


/**
 * Center-crops, then rounds only the top two corners with a fixed 10 dp radius; a null receiver
 * returns before any request starts.
 */
fun ImageView?.roundTop(
    url: Any?,
    placeHolder: Int = DEFAULT_PLACEHOLDER_PIC_S,
    error: Int = DEFAULT_PLACEHOLDER_PIC_S
) {
    if (this == null) return
    // The application context ties the request to the app lifecycle rather than to an Activity, so
    // the load is not cancelled when a screen stops.
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(placeHolder)
        .error(error)
        .transform(
            CenterCrop(),
            RoundedCornersTransformation(context, dp2px(10).toFloat()).apply {
                // Only the first two flags are true, so the bottom corners stay square.
                setRoundedCorners(true, true, false, false)
            }
        )
        .into(this)
}

/**
 * Marks only the one-pixel column and row through the bitmap's centre as stretchable; for a 100x60
 * bitmap the x divs are 50 and 51 and the y divs are 30 and 31.
 */
private fun createNineChunk(bitmap: Bitmap): ByteArray? {
    /*自定义区域（上边的线：要处理图的宽度）*/
    val xDivs = intArrayOf(bitmap.width / 2, bitmap.width / 2 + 1)

    /*自定义区域（右边的线：要处理图的高度）*/
    val yDivs = intArrayOf(bitmap.height / 2, bitmap.height / 2 + 1)

    // The 84 bytes are exactly what is written below: 4 header bytes, 7 zero ints, 4 div ints and
    // 9 color ints, so 4+28+16+36.
    val buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder())
    buffer.put(1.toByte())
    /*X轴包含多少对 int*/
    buffer.put(2.toByte())
    /*Y 轴包含多少对 int*/
    buffer.put(2.toByte())
    /*颜色数量（九宫格）*/
    buffer.put(9.toByte())

    /*偏移量与 padding 都为 0*/
    buffer.putInt(0)
    buffer.putInt(0)
    buffer.putInt(0)
    buffer.putInt(0)
    buffer.putInt(0)
    buffer.putInt(0)
    buffer.putInt(0)

    /*自定义区域（x轴）*/
    buffer.putInt(xDivs[0])
    buffer.putInt(xDivs[1])

    /*自定义区域（y轴）*/
    buffer.putInt(yDivs[0])
    buffer.putInt(yDivs[1])

    /*九宫格每格的颜色*/
    repeat(9) {
        buffer.putInt(1)
    }
    return buffer.array()
}


/**
 * Both drawables are the default, and the explicit three-argument call selects the overload that
 * does the work.
 */
fun ImageView?.roundTop(url: Any?) {
    if (this == null) return
    roundTop(url, DEFAULT_PLACEHOLDER_PIC_S, DEFAULT_PLACEHOLDER_PIC_S)
}

/** Like roundTop, with the two top corners rounded by radiusDp. */
fun ImageView?.roundTopWithRadius(url: Any?, radiusDp: Int) {
    if (this == null) return
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(DEFAULT_PLACEHOLDER_PIC_S)
        .error(DEFAULT_PLACEHOLDER_PIC_S)
        .transform(
            CenterCrop(),
            RoundedCornersTransformation(context, dp2px(radiusDp).toFloat()).apply {
                setRoundedCorners(true, true, false, false)
            }
        )
        .into(this)
}


/**
 * Plain load with the default placeholder and error drawable and no transformation of its own.
 */
fun ImageView.load(url: Any?) {
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(DEFAULT_PLACEHOLDER_PIC_S)
        .error(DEFAULT_PLACEHOLDER_PIC_S)
        .into(this)
}

/**
 * Delegates to the one-argument load.
 */
fun ImageView.loadDefault(url: Any?) = load(url)

fun ImageView.load(
    url: Any?,
    placeHolder: Int = DEFAULT_PLACEHOLDER_PIC_S,
    error: Int = DEFAULT_PLACEHOLDER_PIC_S
) {
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(placeHolder)
        .error(error)
        .into(this)
}


/**
 * CenterCrop with no rounding, so the image fills the view and whatever overflows it is trimmed.
 */
fun ImageView.noRound(
    url: Any?,
    placeHolder: Int = DEFAULT_PLACEHOLDER_PIC_S,
    error: Int = DEFAULT_PLACEHOLDER_PIC_S
) {
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(placeHolder)
        .error(error)
        .transform(CenterCrop())
        .into(this)
}


/**
 * Rounds all four corners using the default drawables.
 */
fun ImageView.round(url: Any?) {
    round(url, DEFAULT_PLACEHOLDER_PIC_S, DEFAULT_PLACEHOLDER_PIC_S)
}



/**
 * Passing radiusDp selects the four-argument round.
 */
fun ImageView.round(url: Any?, radiusDp: Int) {
    round(url, DEFAULT_PLACEHOLDER_PIC_S, DEFAULT_PLACEHOLDER_PIC_S, radiusDp)
}

/**
 * The crop runs before RoundedCorners, so the fixed 10 dp corners are cut on the view-sized image
 * rather than on the source.
 */
fun ImageView.round(
    url: Any?,
    placeHolder: Int = DEFAULT_PLACEHOLDER_PIC_S,
    error: Int = DEFAULT_PLACEHOLDER_PIC_S
) {
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(placeHolder)
        .error(error)
        .transform(
            CenterCrop(),
            RoundedCorners(dp2px(10))
        )
        .into(this)
}

/**
 * Same as the three-argument round, but the caller picks the radius, which is 10 dp by default.
 */
fun ImageView.round(
    url: Any?,
    placeHolder: Int = DEFAULT_PLACEHOLDER_PIC_S,
    error: Int = DEFAULT_PLACEHOLDER_PIC_S,
    radiusDp: Int = 10,
) {
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(placeHolder)
        .error(error)
        .transform(
            CenterCrop(),
            RoundedCorners(dp2px(radiusDp))
        )
        .into(this)
}


/**
 * Blurs with BlurTransformation and no crop; a null receiver returns before loading.
 */
fun ImageView?.blur(
    url: Any?,
    placeHolder: Int = DEFAULT_PLACEHOLDER_PIC_S,
    error: Int = DEFAULT_PLACEHOLDER_PIC_S
) {
    if (this == null) return
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(placeHolder)
        .error(error)
        .transform(BlurTransformation(context))
        .into(this)
}

/**
 * Uses the empty icon rather than the regular placeholder for both the placeholder and the error
 * drawable.
 */
fun ImageView.circle(url: Any?) {
    circle(url, CIRCLE_LAUNCHER_ICON_RES, CIRCLE_LAUNCHER_ICON_RES)
}

/**
 * CircleCrop trims the image to the largest centred circle and is passed through RequestOptions.
 */
fun ImageView.circle(
    url: Any?,
    placeHolder: Int = CIRCLE_LAUNCHER_ICON_RES,
    error: Int = CIRCLE_LAUNCHER_ICON_RES,
) {
    Glide.with(context.applicationContext)
        .load(url)
        .placeholder(placeHolder)
        .error(error)
        .apply(
            RequestOptions()
                .transform(CircleCrop())
        )
        .into(this)
}

/**
 * Replaces any callback already set on the view; finish runs on each finish event, and step,
 * repeat and pause are ignored.
 */
fun SVGAImageView.addListener(finish: () -> Unit) {
    this.callback = object : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {

        }

        override fun onRepeat() {

        }

        override fun onFinished() {
            finish.invoke()
        }

        override fun onPause() {

        }

    }
}

/**
 * Delivers the receiver decoded as a Bitmap to get; on failure get receives null and a toast is
 * shown. SuppressLint covers the ignored return value of the builder calls.
 */
@SuppressLint("CheckResult")
fun Any?.asBitmap(context: Context, get: (Bitmap?) -> Unit) {
    Glide.with(context).asBitmap().load(this)
        .listener(object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                get(resource)
                // Returning true tells Glide the result is handled, so the target below is not
                // also notified and get runs once per success.
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                get(null)
                "下载图片失败".toast()
                // Returning false lets Glide go on to the target's own failure handling after get
                // has already received null.
                return false
            }

        }).into(object : SimpleTarget<Bitmap>() {


            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                get(resource)
            }
        })
}

/**
 * Same flow as asBitmap, with the bitmap circle-cropped before it reaches get.
 */
@SuppressLint("CheckResult")
fun Any?.asCircleBitmap(context: Context, get: (Bitmap?) -> Unit) {
    Glide.with(context).asBitmap()
        .apply(
            RequestOptions()
                .transform(CircleCrop())
        )
        .load(this)
        .listener(object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                get(resource)
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                get(null)
                "下载图片失败".toast()
                return false
            }

        }).into(object : SimpleTarget<Bitmap>() {


            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                get(resource)
            }
        })
}


/**
 * Loads through the application context and passes on a NinePatchDrawable built from the bitmap;
 * no failure path exists, so getDotNineDrawable is not called when loading fails.
 */
fun Any?.asDotNineDrawable(getDotNineDrawable: (drawable: Drawable) -> Unit) {
    Glide.with(AppBase.getAppContext()).asBitmap().load(this).into(object : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            val chunk = createNineChunk(bitmap)
            if (chunk == null) {
                return
            }

            // The chunk stretches only the centre band, so the bitmap's edges keep their size when
            // the drawable is scaled.
            val drawable = NinePatchDrawable(AppBase.getAppContext().resources, NinePatch(bitmap, chunk))
            getDotNineDrawable(drawable)

        }

    })
}


/**
 * Drawable version of asBitmap with the same rules: null and a toast on failure, and a listener
 * that consumes successes so get runs once.
 */
@SuppressLint("CheckResult")
fun Any?.asDrawable(context: Context, get: (Drawable?) -> Unit) {
    Glide.with(context)
        .load(this)
        .listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                get(resource)
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                get(null)
                "下载图片失败".toast()
                return false
            }

        }).into(object : SimpleTarget<Drawable>() {


            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                get(resource)
            }

        })
}
