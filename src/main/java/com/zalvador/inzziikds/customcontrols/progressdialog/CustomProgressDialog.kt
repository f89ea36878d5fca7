/*
 * Builds a dialog in code: a horizontal row with a ProgressBar beside a black message label, under
 * a title. Callers set title, message, indeterminate and cancelable through the secondary
 * constructor, the properties or the companion show(), and then call show(). show() builds a new
 * dialog, displays it, hides the system bars and sizes the window to its content. Closing is
 * either immediate or delayed through a main-looper Handler, whose pending callback is removed
 * once the dialog is dismissed.
 */
package com.zalvador.inzziikds.customcontrols.progressdialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.zalvador.inzziikds.utils.Misctool

class CustomProgressDialog(var context: Context) {
    var tvDialogMessage: TextView? = null
    var title: String? = null
    var message: String? = null
    var indeterminate: Boolean = false
    var cancelable: Boolean = false
    var ll: LinearLayout? = null
    var progressBar: ProgressBar? = null
    var dialog: AlertDialog? = null
    var mProgressStyle: Int = 0
    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread whichever thread
     * called dismiss(delayMillis).
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * The isShowing check skips dismiss() when the dialog has already been hidden by the time the
     * delay ends.
     */
    val runnable = Runnable {
        if (dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }
    /**
     * False before the first show(), because dialog is still null then.
     */
    val isShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    var mProgressNumberFormat: String? = null

    constructor(
            context: Context,
            title: String?,
            message: String?,
            indeterminate: Boolean,
            cancelable: Boolean
    ) : this(context) {
        this.title = title
        this.message = message
        this.indeterminate = indeterminate
        this.cancelable = cancelable
    }

    /**
     * Rebuilds the whole view tree on every call; llPadding (30 px) sets the row's inner padding
     * and the gap between the bar and the label.
     */
    private fun setProgressDialog() {
        var llPadding = 30
        ll = LinearLayout(context)
        ll!!.orientation = LinearLayout.HORIZONTAL
        ll!!.setPadding(llPadding, llPadding, llPadding, llPadding)
        ll!!.gravity = Gravity.CENTER
        var llParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        llParam.gravity = Gravity.CENTER
        ll!!.layoutParams = llParam

        progressBar = ProgressBar(context)
        progressBar!!.isIndeterminate = indeterminate
        progressBar!!.setPadding(0, 0, llPadding, 0)
        progressBar!!.layoutParams = llParam

        // A fresh params object, so the label does not share the instance already given to the
        // progress bar.
        llParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        llParam.gravity = Gravity.CENTER
        tvDialogMessage = TextView(context)

        // A null message is written back to the field as an empty string, so later reads see ""
        // instead of null.
        if (message == null) {
            message = ""
        }
        tvDialogMessage!!.text = message

        tvDialogMessage!!.setTextColor(Color.parseColor("#000000"))
        tvDialogMessage!!.textSize = 20f
        tvDialogMessage!!.layoutParams = llParam

        ll!!.addView(progressBar)
        ll!!.addView(tvDialogMessage)

        val builder = AlertDialog.Builder(context)
        if (title == null) {
            title = ""
        }
        builder.setTitle(title)
        builder.setCancelable(cancelable)
        builder.setView(ll)

        // Closes any dialog left from an earlier show() before the field is replaced, so it does
        // not stay on screen with no reference.
        dialog?.dismiss()
        dialog = builder.create()
    }

    /**
     * Copies the window's current attributes and overrides only width and height, so the other
     * attributes are kept.
     */
    fun show() {
        setProgressDialog()
        dialog!!.show()
        val window = dialog!!.window
        if (window != null) {
            Misctool.hideSystemBars(window, false)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialog!!.window!!.attributes)
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            dialog!!.window!!.attributes = layoutParams
        }
    }

    /**
     * Needs show() to have run first, because dialog is read with !!; any button that getButton
     * returns as null is skipped.
     */
    fun showButtons(positiveListener: View.OnClickListener?, negativeListener: View.OnClickListener?) {
        var button = dialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
        if (button != null) {
            button.setOnClickListener(positiveListener)
            button.visibility = View.VISIBLE
        }

        button = dialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
        if (button != null) {
            button.setOnClickListener(negativeListener)
            button.visibility = View.VISIBLE
        }
    }

    fun setProgress(value: Int) {

    }

    fun setMax(max: Int) {

    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * The dismiss listener drops the pending runnable if the dialog closes some other way first.
     * For example, dismiss(2000) closes it about two seconds later.
     */
    fun dismiss(delayMillis: Long) {
        dialog!!.setOnDismissListener { _ -> handler.removeCallbacks(runnable) }
        handler.postDelayed(runnable, delayMillis)
    }

    companion object {
        const val STYLE_SPINNER = 0
        const val STYLE_HORIZONTAL = 1

        /**
         * Returns the shown instance so the caller can dismiss it later.
         */
        fun show(
                context: Context,
                title: String?,
                message: String?,
                indeterminate: Boolean,
                cancelable: Boolean
        ): CustomProgressDialog {
            val dialog = CustomProgressDialog(context)
            dialog.context = context
            dialog.title = title
            dialog.message = message
            dialog.indeterminate = indeterminate
            dialog.cancelable = cancelable
            dialog.show()
            return dialog
        }
    }
}
