// Stand-in for the Hyphenate chat SDK's EMLocationMessageBody (the served SDK's native library loads only on Android devices; not rebuilt).
package com.hyphenate.chat

class EMLocationMessageBody(val address: String, val latitude: Double, val longitude: Double) : EMMessageBody()
