/*
 * Configures and shows a Dialog through a fluent builder. The setters store the layout, theme,
 * size, gravity and cancel options; then createDialog or build inflates the layout, creates the
 * Dialog and keeps both in the builder. The show functions use the stored dialog and view, so one
 * of these two creation calls must come first, or showing does nothing. createDialog applies the
 * width and height in dp and a bottom slide animation, while build ignores those sizes and uses
 * isFull to choose full or wrapped height.
 */
package com.ixrivex.common_data.ext.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.annotation.StyleRes
import com.sysavia.common_lib.R
import com.ixrivex.common_data.ext.DensityUtils

/**
 * Holds only the nested Builder, and all state lives in builder instances.
 */
class MyDialog {

    class Builder(@NonNull private val context: Context) {
        /**
         * Only the value 1 means full height, and only build reads it.
         */
        private var isFull = 0
        private var isOutCancel = true
        private var dialog: Dialog? = null
        private var view: View? = null
        /**
         * Sizes are in dp; in createDialog, 0 keeps MATCH_PARENT width and WRAP_CONTENT height.
         */
        private var width = 0
        private var height = 0
        private var themeResId = R.style.dialogTransparent
        private var layoutId = 0

        private var layoutGravity: Int = Gravity.CENTER//初始化时的位置

        fun setContentView(@LayoutRes layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun setIsFull(isFull: Int): Builder {
            this.isFull = isFull
            return this
        }

        fun setOutCancel(isOutCancel: Boolean): Builder {
            this.isOutCancel = isOutCancel
            return this
        }

        fun setTheme(@StyleRes themeResId: Int): Builder {
            this.themeResId = themeResId
            return this
        }

        fun setWidthAndHeight(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        /**
         * 设置dialog中出现的位置
         */
        fun setGravity(layoutGravity: Int): Builder {
            this.layoutGravity = layoutGravity
            return this
        }

        /**
         * 创建Dialog
         */
        fun createDialog(): Builder {
            view = LayoutInflater.from(context).inflate(layoutId, null)
            dialog = Dialog(context, themeResId)
            dialog?.setContentView(view!!)

            val mDialog = dialog!!
            val window = mDialog.window!!
            val lp = window.attributes

            lp.gravity = layoutGravity

            // The comparison is exact, so a combined gravity such as BOTTOM or CENTER_HORIZONTAL
            // gets no bottom animation.
            if (lp.gravity == Gravity.BOTTOM) {
                lp.windowAnimations = R.style.dialogWindowAnimBottomToTop
            }

            //宽高
            dialog?.window?.attributes?.apply {
                if (this@Builder.width != 0) {
                    // For example, a width of 300 is stored as DensityUtils.dpToPx(context, 300)
                    // pixels.
                    this.width = DensityUtils.dpToPx(context, this@Builder.width)
                } else {
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT
                }
                if (this@Builder.height != 0) {
                    this.height = DensityUtils.dpToPx(context, this@Builder.height)
                } else {
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
            // Assigning the attributes again makes the window apply the changed layout params.
            window.attributes = lp

            // One flag controls both cancelling with the back key and cancelling on a touch
            // outside.
            dialog?.setCancelable(isOutCancel)
            dialog?.setCanceledOnTouchOutside(isOutCancel)

            return this
        }

        fun build(): Dialog {
            view = LayoutInflater.from(context).inflate(layoutId, null)
            dialog = Dialog(context, themeResId)
            dialog?.setContentView(view!!)
            dialog?.setCanceledOnTouchOutside(isOutCancel)

            val mDialog = dialog!!
            val window = mDialog.window!!
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = when (isFull) {
                1 -> WindowManager.LayoutParams.MATCH_PARENT
                else -> WindowManager.LayoutParams.WRAP_CONTENT
            }
            lp.gravity = layoutGravity
            window.attributes = lp

            return dialog as Dialog
        }

        /**
         * The lambda runs with the inflated view as its receiver, so child views can be bound
         * before the dialog is queued; context must be an Activity, or the cast throws
         * ClassCastException.
         */
        fun show(getView: View.(Dialog) -> Unit = { }) {

            dialog?.let {
                view?.getView(it)
                it.setOwnerActivity(context as Activity)
                DialogManager.getInstance().enqueue(it)
            }
        }

        fun showWithClearOther(getView: View.(Dialog) -> Unit = { }) {
            // DialogManager.dismissForActivity is called for this activity before the new dialog
            // is enqueued.
            DialogManager.dismissForActivity(context as Activity)
            dialog?.let {
                view?.getView(it)
                it.setOwnerActivity(context as Activity)
                DialogManager.getInstance().enqueue(it)
            }
        }

        fun showNow(getView: View.(Dialog) -> Unit = { }) {

            dialog?.let {
                view?.getView(it)
                it.setOwnerActivity(context as Activity)
                // Shows the dialog at once without going through DialogManager.
                it.show()
            }
        }

    }

}
