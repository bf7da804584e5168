// Stand-in for the Tencent ad SDK's SplashAD (not served): there is never a splash ad, so it reports onNoAD
// on the main thread and start-up goes on.
package com.qq.e.ads.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.qq.e.comm.util.AdError

class SplashAD(activity: Activity, posId: String?, private val listener: SplashADListener, fetchDelay: Int) {
    fun fetchFullScreenAndShowIn(container: ViewGroup?) {
        Handler(Looper.getMainLooper()).post { listener.onNoAD(AdError(1, "暂无广告")) }
    }
}
