// Stand-in for the Hyphenate chat SDK's EMClient (the served SDK's native library loads only on Android devices; not rebuilt):
// the client of the in-memory chat service (ChatService). Login takes any password.
package com.hyphenate.chat

import android.content.Context
import com.hyphenate.EMCallBack

class EMClient private constructor() {
    internal var context: Context? = null

    /** The logged-in user, "" when nobody is logged in. */
    var currentUser: String = ""
        private set

    private val chatManager = EMChatManager()
    private val userInfoManager = EMUserInfoManager()

    fun init(context: Context, options: EMOptions) {
        // A new Application is a new process, so the in-memory service starts empty (under
        // Robolectric each test creates a new Application).
        if (context.applicationContext !== this.context) {
            this.context = context.applicationContext
            currentUser = ""
            ChatService.reset()
        }
    }

    /**
     * Succeeds at once on the caller's thread, whereas the Hyphenate SDK checks the name and
     * password with the server and calls back later.
     */
    fun login(userName: String, password: String, callback: EMCallBack) {
        currentUser = userName
        callback.onSuccess()
    }

    fun logout(unbind: Boolean, callback: EMCallBack) {
        currentUser = ""
        callback.onSuccess()
    }

    fun chatManager(): EMChatManager = chatManager

    fun userInfoManager(): EMUserInfoManager = userInfoManager

    companion object {
        private val instance = EMClient()

        @JvmStatic
        fun getInstance(): EMClient = instance
    }
}
