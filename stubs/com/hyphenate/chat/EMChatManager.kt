// Stand-in for the Hyphenate chat SDK's EMChatManager (the served SDK's native library loads only on Android devices; not rebuilt):
// registers listeners for messages that arrive through ChatService.
package com.hyphenate.chat

import com.hyphenate.EMMessageListener

class EMChatManager internal constructor() {
    fun addMessageListener(listener: EMMessageListener) {
        ChatService.listeners.add(listener)
    }
}
