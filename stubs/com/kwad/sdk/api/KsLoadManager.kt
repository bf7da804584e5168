// Stand-in for the Kuaishou ad SDK's KsLoadManager (not served): every request gets one stand-in ad,
// delivered on the main thread.
package com.kwad.sdk.api

import android.os.Handler
import android.os.Looper

class KsLoadManager internal constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun loadInterstitialAd(scene: KsScene, listener: InterstitialAdListener) {
        handler.post {
            listener.onRequestResult(1)
            listener.onInterstitialAdLoad(mutableListOf(KsInterstitialAd()))
        }
    }

    fun loadRewardVideoAd(scene: KsScene, listener: RewardVideoAdListener) {
        handler.post {
            listener.onRequestResult(1)
            listener.onRewardVideoAdLoad(mutableListOf(KsRewardVideoAd()))
        }
    }

    interface InterstitialAdListener {
        fun onError(code: Int, msg: String?)

        fun onRequestResult(adNumber: Int)

        fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, msg: String?)

        fun onRequestResult(adNumber: Int)

        fun onRewardVideoAdLoad(ads: MutableList<KsRewardVideoAd>?)
    }
}
