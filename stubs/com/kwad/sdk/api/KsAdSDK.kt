// Stand-in for the Kuaishou ad SDK's KsAdSDK (not served): init keeps the context for the device id; the load
// manager serves stand-in ads with or without init.
package com.kwad.sdk.api

import android.content.Context
import android.provider.Settings

object KsAdSDK {
    private var context: Context? = null
    private val loadManager = KsLoadManager()

    @JvmStatic
    fun init(context: Context, config: SdkConfig) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getLoadManager(): KsLoadManager? = loadManager

    @JvmStatic
    fun getDid(): String =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""
}
