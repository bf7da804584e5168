// Stand-in for kongzue DialogV3's WaitDialog (not served): one shared spinner-and-message dialog, closed by dismiss() or replaced by the next TipDialog.
package com.kongzue.dialog.v3

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class WaitDialog : TipDialog() {
    companion object {
        @JvmStatic
        fun show(activity: AppCompatActivity?, message: CharSequence?): TipDialog {
            val row = LinearLayout(activity)
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(48, 32, 48, 32)
            row.addView(ProgressBar(activity))
            val text = TextView(activity)
            text.text = message
            row.addView(text)
            val wait = WaitDialog()
            wait.open(activity, row)
            return wait
        }

        @JvmStatic
        fun dismiss() {
            TipDialog.current?.doDismiss()
        }
    }
}
