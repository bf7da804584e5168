// Stand-in for EaseIMKit's EaseChatLayout (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// the message list above the input menu.
package com.hyphenate.easeui.modules.chat

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

class EaseChatLayout(context: Context) : LinearLayout(context) {
    val chatMessageListLayout = EaseChatMessageListLayout(context)
    val chatInputMenu = EaseChatInputMenu(context)

    init {
        orientation = VERTICAL
        addView(chatMessageListLayout, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(chatInputMenu, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
