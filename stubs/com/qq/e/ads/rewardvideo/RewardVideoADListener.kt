// Stand-in for the Tencent ad SDK's RewardVideoADListener (not served).
package com.qq.e.ads.rewardvideo

import com.qq.e.comm.util.AdError

interface RewardVideoADListener {
    fun onADLoad()

    fun onVideoCached()

    fun onADShow()

    fun onADExpose()

    fun onReward(params: Map<String, Any>?)

    fun onADClick()

    fun onVideoComplete()

    fun onADClose()

    fun onError(error: AdError?)
}
