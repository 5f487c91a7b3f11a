/*
 * Debounces taps on the children of a view that already have click listeners by swapping each
 * listener, through reflection on View's listener info, for a wrapper that drops a tap coming
 * within 500 ms of the previous tap on the same view. ON_CREATE walks the children and wraps them.
 * Each wrapped tap runs isFastClick, which reads and updates per-view times in viewMap. ON_DESTROY
 * empties that map.
 */
package com.ixrivex.common_data.lifecycle

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.ext.clickScale
import com.ixrivex.common_data.ext.forEveryChild
import com.ixrivex.common_data.ext.showLog
import com.ixrivex.common_data.ext.toast

class FastClickObserver(
    private val view: View,
    private val clickScale: Boolean = true
) : LifecycleObserver {

    /**
     * Last tap time in milliseconds for each view, written only by isFastClick, so a view has an
     * entry only after its first tap.
     */
    private val viewMap = HashMap<View, Long>()

    private val MIN_CLICK_DELAY_TIME: Int = 500

    /**
     * A first tap records the time and returns false. Taps at 1000 and 1400 ms give 400 <= 500, so
     * the second is dropped. The time is stored even for dropped taps, so steady tapping faster
     * than 500 ms keeps being blocked.
     */
    private fun View.isFastClick(): Boolean {
        return if (viewMap.containsKey(this)) {
            val lastClickTime = viewMap[this] ?: 0L
            this@FastClickObserver.showLog("isFastClick: ${(System.currentTimeMillis() - lastClickTime)}")
            val curClickTime = System.currentTimeMillis()
            viewMap[this] = curClickTime
            (curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME
        } else {
            viewMap[this] = System.currentTimeMillis()
            false
        }
    }


    /**
     * 反射拿到OnclickListener(1)
     */
    private fun reflectView(v: View) {
        //第一步 反射得到ListenerInfo对象
        val getListenerInfo = View::class.java.getDeclaredMethod("getListenerInfo")
        getListenerInfo.isAccessible = true
        val listenerInfo = getListenerInfo.invoke(v)

        //第二步 得到原始的OnclickListener对象
        val listenerInfoClz = Class.forName("android.view.View\$ListenerInfo")
        val mOnClickListener = listenerInfoClz.getDeclaredField("mOnClickListener")
        mOnClickListener.isAccessible = true
        // A missing listener makes this cast throw, and doRegister's catch then leaves the view
        // unwrapped.
        val originOnClickListener = mOnClickListener.get(listenerInfo) as View.OnClickListener

        //第三步 用自己的Hook过的OnclickListener替换掉原始的OnclickListener对象
        val hookedOnClickListener = View.OnClickListener {
            this.showLog("reflectView: ${it.id}")
            //添加自己的逻辑，操作拦截判断...
            if (it.isFastClick()) {
                toast("快速点击")
                return@OnClickListener
            }
            // The scale effect runs only for taps that get past the debounce, just before the
            // original listener.
            if (clickScale) {
                it.clickScale()
            }
            //处理原始的逻辑
            originOnClickListener.onClick(it)
        }
        mOnClickListener.set(listenerInfo, hookedOnClickListener)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun doRegister() {
        //遍历子View，替换其点击事件
        (view as? ViewGroup)?.forEveryChild {
            // RecyclerViews are skipped. The viewMap check skips only views that have already been
            // tapped, since wrapping alone adds no entry.
            if (it.hasOnClickListeners() && !viewMap.containsKey(it) && it !is RecyclerView) {
                try {
                    //防抖保护
                    reflectView(it)
                } catch (e: Exception) {

                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unRegister() {
        // Later taps on wrapped views start over as first taps.
        viewMap.clear()
    }
}
