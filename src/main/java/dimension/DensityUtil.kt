package dimension

import android.content.Context

//dp转成px：
//px = dp * density+0.5f
// 注意上式中density是像素比例，而不是像素密度
// 0.5相当于进位：当px计算超过0.5时，取1，反之取0
fun Context.dpToPx(dpValue: Float): Int {
    // Adding 0.5 rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
    return (dpValue * resources.displayMetrics.density + 0.5f).toInt()
}

//px转dp：dp = px/density;
/**
 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp  density：像素密度比例
 */
fun Context.pxToDp(pxValue: Float): Int {
    return (pxValue / resources.displayMetrics.density + 0.5f).toInt()
}
