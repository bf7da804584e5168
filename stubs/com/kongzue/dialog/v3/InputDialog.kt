// Stand-in for kongzue DialogV3's InputDialog (not served): an AlertDialog with a text field whose OK listener gets the typed text and returns true to keep it open.
package com.kongzue.dialog.v3

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

class InputDialog : BaseDialog() {
    private var okListener: OnInputDialogButtonClickListener? = null

    fun setOnOkButtonClickListener(listener: OnInputDialogButtonClickListener): InputDialog {
        okListener = listener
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
        ): InputDialog {
            val inputDialog = InputDialog()
            val input = EditText(activity)
            inputDialog.showAlert(activity, title, message, input, okButton, cancelButton,
                { inputDialog.okListener?.onClick(inputDialog, it, input.text.toString()) == true },
                { false })
            return inputDialog
        }
    }
}
