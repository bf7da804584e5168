// Stand-in for the Tencent ad SDK's SplashADListener (not served).
package com.qq.e.ads.splash

import com.qq.e.comm.util.AdError

interface SplashADListener {
    fun onADClicked()

    fun onADExposure()

    fun onADPresent()

    fun onADDismissed()

    fun onADTick(millisUntilExpire: Long)

    fun onNoAD(adError: AdError)

    fun onADLoaded(expireTimestamp: Long)
}
