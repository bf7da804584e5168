// Stand-in for kongzue DialogV3's BaseDialog (not served): the dialog handed to the button listeners, which close it with doDismiss().
package com.kongzue.dialog.util

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity

open class BaseDialog {
    internal var dialog: Dialog? = null

    fun doDismiss() {
        dialog?.dismiss()
    }

    /**
     * Shows an AlertDialog whose buttons first ask onOk/onCancel: a true answer keeps it open.
     * An empty cancel text leaves the cancel button hidden.
     */
    internal fun showAlert(
        activity: AppCompatActivity?,
        title: CharSequence?,
        message: CharSequence?,
        view: View?,
        okButton: CharSequence?,
        cancelButton: CharSequence?,
        onOk: (View) -> Boolean,
        onCancel: (View) -> Boolean
    ) {
        val alert = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setView(view)
            .setPositiveButton(okButton ?: activity!!.getText(android.R.string.ok), null)
            .setNegativeButton(cancelButton, null)
            .show()
        dialog = alert
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { if (!onOk(it)) alert.dismiss() }
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { if (!onCancel(it)) alert.dismiss() }
    }
}
