// Stand-in for the Hyphenate chat SDK's EMConversation (the served SDK's native library loads only on Android devices; not rebuilt):
// one user's messages with one other user, oldest first.
package com.hyphenate.chat

class EMConversation(private val id: String) {
    internal val messages = mutableListOf<EMMessage>()

    /** The other user's id. */
    fun conversationId(): String = id
}
