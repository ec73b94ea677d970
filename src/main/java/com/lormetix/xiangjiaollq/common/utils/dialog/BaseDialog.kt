/*
 * A fluent builder in which setLayoutView has to come before the listener setters and showCenter,
 * because it creates the Dialog they use. isCancelable and setWindow only store values, and
 * showCenter applies them. Each getInstance call returns a new builder, so dialogs share no state.
 */
package com.lormetix.xiangjiaollq.common.utils.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * Builder for a centred dialog around a given view; the Context comes from that view.
 */
class BaseDialog {
    private var cancelable = true
    private var widthRatio = 0.0
    private var heightRatio = 0.0
    /**
     * Because this is lateinit, calling a listener setter or showCenter before setLayoutView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog

    companion object {
        fun getInstance(): BaseDialog = BaseDialog()
    }

    fun isCancelable(cancelable: Boolean): BaseDialog {
        this.cancelable = cancelable
        return this
    }

    fun setLayoutView(view: View): BaseDialog {
        dialog = Dialog(view.context)
        // requestWindowFeature has to run before setContentView; the framework throws if content
        // is already set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        return this
    }

    /**
     * Ratios of the screen width and height; a height ratio of 0 wraps the content.
     */
    fun setWindow(widthRatio: Double, heightRatio: Double): BaseDialog {
        this.widthRatio = widthRatio
        this.heightRatio = heightRatio
        return this
    }

    fun setOnCancelClickListener(view: View, listener: OnCancelClickListener): BaseDialog {
        // The listener receives the dialog and has to dismiss it itself, because the click alone
        // does not close it.
        view.setOnClickListener { listener.DialogClickListener(dialog) }
        return this
    }

    fun setOnSureClickListener(view: View, listener: OnSureClickListener): BaseDialog {
        view.setOnClickListener { listener.DialogClickListener(dialog) }
        return this
    }

    fun showCenter() {
        dialog.setCancelable(cancelable)
        dialog.show()
        val metrics = dialog.context.resources.displayMetrics
        dialog.window?.run {
            setGravity(Gravity.CENTER)
            // Example: widthRatio 0.8 on a screen 1080 pixels wide gives 864 pixels, and
            // heightRatio 0.5 on a screen 2340 pixels high gives 1170.
            setLayout(
                (metrics.widthPixels * widthRatio).toInt(),
                if (heightRatio == 0.0) ViewGroup.LayoutParams.WRAP_CONTENT else (metrics.heightPixels * heightRatio).toInt()
            )
        }
    }

    fun interface OnCancelClickListener {
        fun DialogClickListener(dialog: Dialog)
    }

    fun interface OnSureClickListener {
        fun DialogClickListener(dialog: Dialog)
    }
}
