// Stand-in for EaseIMKit's EaseCompat (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// a file's Uri for the camera (the app calls it below Android N only).
package com.hyphenate.easeui.utils

import android.content.Context
import android.net.Uri
import java.io.File

object EaseCompat {
    @JvmStatic
    fun getUriForFile(context: Context?, file: File): Uri = Uri.fromFile(file)
}
