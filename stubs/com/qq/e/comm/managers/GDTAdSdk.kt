// Stand-in for the Tencent ad SDK's GDTAdSdk (not served): the stand-in ads need no set-up, so init does nothing.
package com.qq.e.comm.managers

import android.content.Context

object GDTAdSdk {
    @JvmStatic
    fun init(context: Context, appId: String?) {
    }
}
