// Stand-in for the Hyphenate chat SDK's EMTextMessageBody (the served SDK's native library loads only on Android devices; not rebuilt).
package com.hyphenate.chat

class EMTextMessageBody(val message: String) : EMMessageBody()
