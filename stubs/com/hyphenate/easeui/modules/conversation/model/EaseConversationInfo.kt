// Stand-in for EaseIMKit's EaseConversationInfo (the served kit's chat SDK loads its native library only on Android devices; not rebuilt):
// one row of the conversation list; info is the EMConversation.
package com.hyphenate.easeui.modules.conversation.model

class EaseConversationInfo(val info: Any)
