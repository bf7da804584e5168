// Stand-in for EaseIMKit's EaseChatFragment (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// shows the messages of the conversation named by the argument "conversationId" (one-to-one chats
// only, so "chatType" is not read) and sends the typed text as the current user.
package com.hyphenate.easeui.modules.chat

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hyphenate.chat.ChatService
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import java.io.File

open class EaseChatFragment : Fragment() {
    lateinit var chatLayout: EaseChatLayout
    protected lateinit var cameraFile: File
    private var conversationId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        chatLayout = EaseChatLayout(inflater.context)
        return chatLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        conversationId = arguments?.getString("conversationId") ?: ""
        chatLayout.chatMessageListLayout.onBubbleClick = { onBubbleClick(it) }
        chatLayout.chatMessageListLayout.onAvatarClick = { onUserAvatarClick(it) }
        val input = chatLayout.chatInputMenu.editText
        // The text is only stored in memory, so sending never fails, whereas the kit sends through
        // the chat SDK, which can report a send error.
        chatLayout.chatInputMenu.sendButton.setOnClickListener {
            if (input.text.isNotBlank()) {
                ChatService.send(conversationId, input.text.toString())
                input.setText("")
                showMessages()
            }
        }
        showMessages()
    }

    private fun showMessages() {
        chatLayout.chatMessageListLayout.setMessages(ChatService.messages(EMClient.getInstance().currentUser, conversationId))
    }

    /** A bubble was tapped; true means handled. The stand-in has nothing more to do. */
    open fun onBubbleClick(message: EMMessage?): Boolean = false

    open fun onUserAvatarClick(username: String?) {
    }

    /** The stand-in's input menu has no camera item; the app supplies the capture. */
    open fun selectPicFromCamera() {
    }

    fun checkSdCardExist(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
