// Stand-in for the Hyphenate chat SDK's EMUserInfo (the served SDK's native library loads only on Android devices; not rebuilt).
package com.hyphenate.chat

class EMUserInfo(val userId: String, val nickname: String)
