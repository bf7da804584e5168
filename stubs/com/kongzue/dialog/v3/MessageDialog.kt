// Stand-in for kongzue DialogV3's MessageDialog (not served): an AlertDialog with title, message, an OK button and an optional cancel button whose listeners return true to keep it open.
package com.kongzue.dialog.v3

import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

class MessageDialog : BaseDialog() {
    private var okListener: OnDialogButtonClickListener? = null
    private var cancelListener: OnDialogButtonClickListener? = null

    fun setOnOkButtonClickListener(listener: OnDialogButtonClickListener): MessageDialog {
        okListener = listener
        return this
    }

    fun setOnCancelButtonClickListener(listener: OnDialogButtonClickListener): MessageDialog {
        cancelListener = listener
        return this
    }

    companion object {
        @JvmStatic
        fun show(
            activity: AppCompatActivity?,
            title: CharSequence?,
            message: CharSequence?,
            okButton: CharSequence? = null,
            cancelButton: CharSequence? = null
        ): MessageDialog {
            val messageDialog = MessageDialog()
            messageDialog.showAlert(activity, title, message, null, okButton, cancelButton,
                { messageDialog.okListener?.onClick(messageDialog, it) == true },
                { messageDialog.cancelListener?.onClick(messageDialog, it) == true })
            return messageDialog
        }
    }
}
