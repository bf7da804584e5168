// Stand-in for kongzue DialogV3's ShareDialog (not served): a dialog listing icon-and-label items; the tapped item goes to the listener, which returns true to keep the dialog open.
package com.kongzue.dialog.v3

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.util.BaseDialog

class ShareDialog : BaseDialog() {
    class Item(context: Context, iconResId: Int, val text: CharSequence) {
        val icon: Drawable? = context.getDrawable(iconResId)
    }

    interface OnItemClickListener {
        fun onClick(dialog: ShareDialog?, position: Int, item: Item?): Boolean
    }

    companion object {
        @JvmStatic
        fun show(activity: AppCompatActivity?, itemList: List<Item>, listener: OnItemClickListener): ShareDialog {
            val share = ShareDialog()
            val list = LinearLayout(activity)
            list.orientation = LinearLayout.VERTICAL
            val alert = AlertDialog.Builder(activity).setView(list).create()
            itemList.forEachIndexed { position, item ->
                val row = TextView(activity)
                row.text = item.text
                row.setPadding(48, 32, 48, 32)
                row.compoundDrawablePadding = 32
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null)
                row.setOnClickListener { if (!listener.onClick(share, position, item)) alert.dismiss() }
                list.addView(row)
            }
            alert.show()
            share.dialog = alert
            return share
        }
    }
}
