// Stand-in for the Pangle ad SDK's TTAdManager (not served).
package com.bytedance.sdk.openadsdk

import android.content.Context

class TTAdManager internal constructor() {
    fun createAdNative(context: Context?) = TTAdNative(context)

    fun requestPermissionIfNecessary(context: Context) {
        // The stand-in ads need no permission.
    }
}
