// Stand-in for EaseIMKit's EaseChatInputMenu (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// a text field and a send button; the extend menu (camera, album…) is an empty hidden row.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class EaseChatInputMenu(context: Context) : LinearLayout(context) {
    val editText = EditText(context)
    val sendButton = Button(context)
    val chatExtendMenu = LinearLayout(context)

    /**
     * The kit's menu also has voice and emoji buttons and a filled extend menu.
     */
    init {
        orientation = HORIZONTAL
        sendButton.text = "发送"
        chatExtendMenu.visibility = View.GONE
        addView(editText, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton)
        addView(chatExtendMenu)
    }
}
