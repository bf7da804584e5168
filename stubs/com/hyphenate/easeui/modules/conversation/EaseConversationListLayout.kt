// Stand-in for EaseIMKit's EaseConversationListLayout (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// the list of the current user's conversations.
package com.hyphenate.easeui.modules.conversation

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.ChatService
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.modules.conversation.adapter.EaseConversationListAdapter
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo

class EaseConversationListLayout(context: Context) : RecyclerView(context) {
    private val conversationAdapter = EaseConversationListAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = conversationAdapter
    }

    fun getListAdapter(): EaseConversationListAdapter = conversationAdapter

    fun getItem(position: Int): EaseConversationInfo = conversationAdapter.data[position]

    internal fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        conversationAdapter.onItemClick = listener
    }

    internal fun loadDefaultData() {
        conversationAdapter.setData(ChatService.conversations(EMClient.getInstance().currentUser).map { EaseConversationInfo(it) })
    }
}
