// Stand-in for the Hyphenate chat server (not part of the SDK; the served SDK's native library loads
// only on Android devices, so nothing is rebuilt): an in-memory chat service in this process. It keeps
// nicknames and each user's conversations. setNickname, deliver and deliverLocation are the entries a
// run or test uses to play the other users.
package com.hyphenate.chat

import android.os.Handler
import android.os.Looper
import com.hyphenate.EMMessageListener

object ChatService {
    private val nicknames = HashMap<String, String>()
    private val conversations = HashMap<String, LinkedHashMap<String, EMConversation>>()
    internal val listeners = mutableListOf<EMMessageListener>()

    /** Stand-in only: sets a user's nickname (until set it is the user's id). */
    @JvmStatic
    fun setNickname(user: String, nickname: String) {
        nicknames[user] = nickname
    }

    /** Stand-in only: a text message from [from] arrives for [to]. */
    @JvmStatic
    fun deliver(from: String, to: String, text: String): EMMessage =
        arrive(EMMessage(EMMessage.Type.TXT, EMTextMessageBody(text), from, to))

    /** Stand-in only: a location message from [from] arrives for [to]. */
    @JvmStatic
    fun deliverLocation(from: String, to: String, latitude: Double, longitude: Double, address: String = ""): EMMessage =
        arrive(EMMessage(EMMessage.Type.LOCATION, EMLocationMessageBody(address, latitude, longitude), from, to))

    /** Stores the message on the main thread; if it is for the current user, tells the listeners. */
    private fun arrive(message: EMMessage): EMMessage {
        // The listeners are called here on the main thread, but the real SDK calls them off it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { arrive(message) }
            return message
        }
        store(message)
        if (message.to == EMClient.getInstance().currentUser) {
            listeners.toList().forEach { it.onMessageReceived(listOf(message)) }
        }
        return message
    }

    /** The current user sends a text to [to]. */
    internal fun send(to: String, text: String): EMMessage =
        store(EMMessage(EMMessage.Type.TXT, EMTextMessageBody(text), EMClient.getInstance().currentUser, to))

    /** Adds the message to both users' conversations and moves those conversations to the top. */
    private fun store(message: EMMessage): EMMessage {
        conversationOf(message.from, message.to).messages.add(message)
        conversationOf(message.to, message.from).messages.add(message)
        return message
    }

    private fun conversationOf(owner: String, other: String): EMConversation {
        val own = conversations.getOrPut(owner) { LinkedHashMap() }
        val conversation = own.remove(other) ?: EMConversation(other)
        own[other] = conversation
        return conversation
    }

    internal fun nickname(user: String): String = nicknames[user] ?: user

    /** [user]'s conversations, the latest first. */
    internal fun conversations(user: String): List<EMConversation> = conversations[user]?.values?.reversed().orEmpty()

    internal fun messages(user: String, other: String): List<EMMessage> = conversations[user]?.get(other)?.messages?.toList().orEmpty()

    internal fun reset() {
        nicknames.clear()
        conversations.clear()
        listeners.clear()
    }
}
