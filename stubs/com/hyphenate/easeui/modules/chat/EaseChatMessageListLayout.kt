// Stand-in for EaseIMKit's EaseChatMessageListLayout (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// one row per message, an avatar (the sender's first letter) and a bubble; the current user's
// messages sit on the right. Taps on a bubble or an avatar go to the chat fragment.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.ChatService
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

class EaseChatMessageListLayout(context: Context) : RecyclerView(context) {
    internal var onBubbleClick: (EMMessage) -> Unit = {}
    internal var onAvatarClick: (String) -> Unit = {}
    private var avatarShapeType = 0
    private var messages: List<EMMessage> = emptyList()
    private val messageAdapter = MessageAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = messageAdapter
    }

    /** 1 draws round avatars, anything else square ones. */
    fun setAvatarShapeType(shapeType: Int) {
        avatarShapeType = shapeType
        messageAdapter.notifyDataSetChanged()
    }

    internal fun setMessages(messages: List<EMMessage>) {
        this.messages = messages
        messageAdapter.notifyDataSetChanged()
        if (messages.isNotEmpty()) scrollToPosition(messages.size - 1)
    }

    private class Row(val row: LinearLayout, val avatar: TextView, val bubble: TextView) : RecyclerView.ViewHolder(row)

    private inner class MessageAdapter : RecyclerView.Adapter<Row>() {
        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
            val density = parent.resources.displayMetrics.density
            val row = LinearLayout(parent.context)
            row.setPadding((8 * density).toInt(), (6 * density).toInt(), (8 * density).toInt(), (6 * density).toInt())
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val avatar = TextView(parent.context)
            avatar.gravity = Gravity.CENTER
            avatar.setTextColor(Color.WHITE)
            val bubble = TextView(parent.context)
            bubble.setTextColor(Color.BLACK)
            bubble.textSize = 15f
            bubble.maxWidth = (240 * density).toInt()
            bubble.setPadding((10 * density).toInt(), (8 * density).toInt(), (10 * density).toInt(), (8 * density).toInt())
            bubble.background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 6 * density
            }
            val bubbleParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            bubbleParams.setMargins((8 * density).toInt(), 0, (8 * density).toInt(), 0)
            row.addView(avatar, LinearLayout.LayoutParams((40 * density).toInt(), (40 * density).toInt()))
            row.addView(bubble, bubbleParams)
            return Row(row, avatar, bubble)
        }

        /**
         * Every message, locations included, is a text bubble with a letter avatar, whereas the
         * kit's rows use avatar images, a bubble layout for each message type, timestamps and send
         * status.
         */
        override fun onBindViewHolder(holder: Row, position: Int) {
            val message = messages[position]
            // The current user's messages sit on the right, the avatar after the bubble.
            val mine = message.from == EMClient.getInstance().currentUser
            holder.row.gravity = if (mine) Gravity.END else Gravity.START
            holder.row.removeView(holder.avatar)
            holder.row.addView(holder.avatar, if (mine) 1 else 0)
            holder.avatar.text = ChatService.nickname(message.from).take(1)
            holder.avatar.background = GradientDrawable().apply {
                shape = if (avatarShapeType == 1) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#7B9CC4"))
            }
            holder.avatar.setOnClickListener { onAvatarClick(message.from) }
            holder.bubble.text = message.text()
            holder.bubble.setOnClickListener { onBubbleClick(message) }
        }
    }
}
