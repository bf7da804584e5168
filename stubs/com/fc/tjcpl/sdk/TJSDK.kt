// Stand-in for the TJ CPL offer-wall SDK's TJSDK (not served): show puts up a dialog with a "广告" placeholder
// on the main thread; back or a tap outside closes it.
package com.fc.tjcpl.sdk

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.TextView

object TJSDK {
    @JvmStatic
    fun show(activity: Activity, oaid: String?) {
        // Ignores the oaid and loads no offer wall.
        Handler(Looper.getMainLooper()).post {
            val dialog = Dialog(activity)
            dialog.setContentView(TextView(activity).apply { text = "广告" })
            dialog.show()
        }
    }
}
