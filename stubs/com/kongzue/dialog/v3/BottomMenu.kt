// Stand-in for kongzue DialogV3's BottomMenu (not served): a list dialog at the bottom of the screen that reports the tapped entry's text and index.
package com.kongzue.dialog.v3

import android.app.AlertDialog
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.util.BaseDialog

class BottomMenu : BaseDialog() {
    companion object {
        @JvmStatic
        fun show(activity: AppCompatActivity?, menuList: Array<String>, listener: OnMenuItemClickListener): BottomMenu {
            val menu = BottomMenu()
            val alert = AlertDialog.Builder(activity)
                .setItems(menuList) { _, which -> listener.onClick(menuList[which], which) }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            alert.window?.setGravity(Gravity.BOTTOM)
            alert.show()
            menu.dialog = alert
            return menu
        }
    }
}
