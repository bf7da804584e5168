// Stand-in for EaseIMKit's EaseIM (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// initialising the kit initialises the chat client.
package com.hyphenate.easeui

import android.content.Context
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions

class EaseIM private constructor() {
    fun init(context: Context, options: EMOptions): Boolean {
        EMClient.getInstance().init(context, options)
        return true
    }

    companion object {
        private val instance = EaseIM()

        @JvmStatic
        fun getInstance(): EaseIM = instance
    }
}
