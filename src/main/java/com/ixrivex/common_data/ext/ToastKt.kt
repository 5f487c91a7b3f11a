/*
 * Toast helpers: the text versions all pass the message to ToastUtils2.showShortToast, and the
 * layout versions inflate a custom view from AppBase.b() and show it centred.
 */
@file:JvmName("ToastKt")

package com.ixrivex.common_data.ext

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.LayoutRes
import com.sysavia.common_lib.AppBase
import com.ixrivex.common_data.utils.ToastUtils2

//自定义变量
private val TAG = "ToastExt"
public fun debugToast(msg: String) = ToastUtils2.showShortToast(msg)

/**
 * Without a distinct JVM name, this String extension and debugToast(String) would compile to the
 * same static signature.
 */
@JvmName("debugToastText")
public fun String.debugToast() = debugToast(this)

public fun showToast(msg: String) = ToastUtils2.showShortToast(msg)

public fun toastCenterView(@LayoutRes layoutId: Int) {
    var toast = Toast.makeText(AppBase.b(), "", Toast.LENGTH_SHORT)
    toast.view = LayoutInflater.from(AppBase.b()).inflate(layoutId, null)
    // The zero offsets keep the custom view exactly at screen centre.
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show()
}

public fun toastView(@LayoutRes layoutId: Int) {
    Toast.makeText(AppBase.b(), "", Toast.LENGTH_LONG).also {
        it.view = LayoutInflater.from(AppBase.b()).inflate(layoutId, null)
        // With CENTER gravity, a negative y offset moves the toast up from centre by the pixel
        // value of 150 dp.
        it.setGravity(Gravity.CENTER, 0, dp2px(-150));
    }.show()
}

public fun toast(msg: String) {
    ToastUtils2.showShortToast(msg)
}

/**
 * Renamed on the JVM for the same signature clash as debugToastText.
 */
@JvmName("toastText")
public fun String.toast() = toast(this)
