// Stand-in for the Hyphenate chat SDK's EMMessageBody (the served SDK's native library loads only on Android devices; not rebuilt).
package com.hyphenate.chat

abstract class EMMessageBody
