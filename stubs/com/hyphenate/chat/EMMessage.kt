// Stand-in for the Hyphenate chat SDK's EMMessage (the served SDK's native library loads only on Android devices; not rebuilt):
// a text or location message from one user to another.
package com.hyphenate.chat

class EMMessage(val type: Type, val body: EMMessageBody, val from: String, val to: String) {
    enum class Type { TXT, LOCATION }

    /** What the conversation list and the chat bubbles show. */
    internal fun text(): String = when (body) {
        is EMTextMessageBody -> body.message
        is EMLocationMessageBody -> "[位置] " + body.address
        else -> ""
    }
}
