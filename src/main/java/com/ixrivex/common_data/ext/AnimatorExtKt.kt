/*
 * Creates linear property animations on a View and can start them at once. createAnim builds one
 * ObjectAnimator, and the zoom helpers run two of them on scaleX and scaleY inside an AnimatorSet.
 * The create functions return animators that have not started, so the caller must call start; the
 * start functions build the same animators and start them.
 */
@file:JvmName("AnimatorExtKt")

package com.ixrivex.common_data.ext

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

/**
 * The property name must match a setter on the view, so "scaleX" drives setScaleX; repeat counts
 * extra runs, so 0 plays once and 2 plays three times.
 */
fun View.createAnim(propertyName:String, from: Float, to: Float, duration: Long, repeat:Int=0):ObjectAnimator{
    val oa=ObjectAnimator()
    oa.setFloatValues(from,to)
    oa.setDuration(duration)
    oa.setPropertyName(propertyName)
    oa.repeatCount= repeat
    // An identity interpolator keeps a constant rate instead of the default accelerate-decelerate
    // curve.
    oa.interpolator=TimeInterpolator { x -> x  }
    oa.target=this
    return oa
}

fun View.createZoom(from: Float, to: Float, duration: Long, repeat:Int=0,onEnd:()->Unit={}):AnimatorSet{
    val scaleXAnim=createAnim("scaleX",from,to,duration, repeat)
    val scaleYAnim=createAnim("scaleY",from,to,duration, repeat)
    val animSet=AnimatorSet()
    animSet.playTogether(scaleXAnim,scaleYAnim)
    // The duration of the set overrides the duration of each child, so both axes stay in step.
    animSet.setDuration(duration)
    animSet.addListener(object :Animator.AnimatorListener{
        override fun onAnimationStart(animation: Animator) {

        }

        // The framework also ends a cancelled animator, so onEnd runs after a cancel too.
        override fun onAnimationEnd(animation: Animator) {
            onEnd.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    })
    return animSet
}

fun View.startAnimator(propertyName: String, from: Float, to: Float, duration: Long, repeat:Int=0){
    createAnim(propertyName, from,to, duration, repeat).start()
}

fun View.startZoom(from: Float, to: Float, duration: Long, repeat:Int=0,onEnd:()->Unit={}){
    val scaleXAnim=createAnim("scaleX",from,to,duration, repeat)
    val scaleYAnim=createAnim("scaleY",from,to,duration, repeat)
    val animSet=AnimatorSet()
    animSet.playTogether(scaleXAnim,scaleYAnim)
    animSet.setDuration(duration)
    animSet.addListener(object :Animator.AnimatorListener{
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            onEnd.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    })
    animSet.start()
}
