package com.zg.nandone.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.zg.nandone.ZApp

object ClipboardUtils {
    fun copyText(text: String) {
        val manager = ZApp.instance?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        manager?.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
