// Stand-in for the Hyphenate chat SDK's PathUtil (the served SDK's native library loads only on
// Android devices; not rebuilt): the folder for camera pictures, under the app's external files.
package com.hyphenate.util

import com.hyphenate.chat.EMClient
import java.io.File

class PathUtil private constructor() {
    val imagePath: File
        get() = File(EMClient.getInstance().context?.getExternalFilesDir(null), "image")

    companion object {
        private val instance = PathUtil()

        @JvmStatic
        fun getInstance(): PathUtil = instance
    }
}
