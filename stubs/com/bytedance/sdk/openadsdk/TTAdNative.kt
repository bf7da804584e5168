// Stand-in for the Pangle ad SDK's TTAdNative (not served): every request gets stand-in ads, delivered on
// the main thread.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class TTAdNative internal constructor(private val context: Context?) {
    private val handler = Handler(Looper.getMainLooper())

    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener) {
        // Always succeeds without a network request, whereas the Pangle SDK fetches the ad for the
        // slot's code id and can call onError.
        handler.post {
            val ad = TTRewardVideoAd(adSlot.rewardName)
            listener.onRewardVideoAdLoad(ad)
            listener.onRewardVideoCached()
            listener.onRewardVideoCached(ad)
        }
    }

    fun loadBannerExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) {
        handler.post {
            if (context == null) {
                listener.onError(1, "no context")
            } else {
                listener.onNativeExpressAdLoad(MutableList(adSlot.adCount) {
                    TTNativeExpressAd(context, adSlot.expressViewWidth, adSlot.expressViewHeight)
                })
            }
        }
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)

        fun onRewardVideoAdLoad(ad: TTRewardVideoAd?)

        fun onRewardVideoCached()

        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)

        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }
}
