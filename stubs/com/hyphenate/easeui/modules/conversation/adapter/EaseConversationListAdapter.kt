// Stand-in for EaseIMKit's EaseConversationListAdapter (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// one row per conversation (the other user's nickname and the last message), or the empty layout
// the app names when there is none.
package com.hyphenate.easeui.modules.conversation.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.ChatService
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo

/**
 * Rows are built in code and show only the other user's nickname and the last message text, where
 * EaseIMKit's rows also carry an avatar, time and unread count. With no data, one row shows the
 * empty layout, but only once a nonzero id is set.
 */
class EaseConversationListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var emptyLayoutId = 0
    internal var data: List<EaseConversationInfo> = emptyList()
        private set
    internal var onItemClick: (View, Int) -> Unit = { _, _ -> }

    fun setEmptyLayoutId(emptyLayoutId: Int) {
        this.emptyLayoutId = emptyLayoutId
        notifyDataSetChanged()
    }

    internal fun setData(data: List<EaseConversationInfo>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (data.isEmpty() && emptyLayoutId != 0) 1 else data.size

    override fun getItemViewType(position: Int): Int = if (data.isEmpty()) EMPTY else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(emptyLayoutId, parent, false)) {}
        }
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.VERTICAL
        row.setPadding(padding, padding, padding, padding)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val name = TextView(parent.context)
        name.textSize = 16f
        name.setTextColor(Color.BLACK)
        val last = TextView(parent.context)
        last.textSize = 14f
        last.setTextColor(Color.GRAY)
        last.maxLines = 1
        row.addView(name)
        row.addView(last)
        val holder = object : RecyclerView.ViewHolder(row) {}
        row.setOnClickListener { onItemClick(it, holder.bindingAdapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (data.isEmpty()) return
        val conversation = data[position].info as EMConversation
        val row = holder.itemView as LinearLayout
        (row.getChildAt(0) as TextView).text = ChatService.nickname(conversation.conversationId())
        (row.getChildAt(1) as TextView).text = conversation.messages.last().text()
    }

    private companion object {
        const val ROW = 0
        const val EMPTY = 1
    }
}
