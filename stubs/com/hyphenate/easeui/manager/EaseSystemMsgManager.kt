// Stand-in for EaseIMKit's EaseSystemMsgManager (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// the in-memory chat service has no system conversations.
package com.hyphenate.easeui.manager

import com.hyphenate.chat.EMConversation

class EaseSystemMsgManager private constructor() {
    fun isSystemConversation(conversation: EMConversation): Boolean = false

    companion object {
        private val instance = EaseSystemMsgManager()

        @JvmStatic
        fun getInstance(): EaseSystemMsgManager = instance
    }
}
