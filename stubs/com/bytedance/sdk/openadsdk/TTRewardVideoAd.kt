// Stand-in for the Pangle ad SDK's TTRewardVideoAd (not served): showing it puts up a dialog for the
// "video", and after 3 s reports the finished view, the verified reward and the close.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.TextView

class TTRewardVideoAd internal constructor(private val rewardName: String?) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener?) {
        this.listener = listener
    }

    /**
     * Both ritScenes and scenes are ignored, and the ad cannot be skipped, so onSkippedVideo and
     * onAdVideoBarClick are never called.
     */
    fun showRewardVideoAd(activity: Activity?, ritScenes: TTAdConstant.RitScenes, scenes: String?) {
        if (activity == null) {
            handler.post { listener?.onVideoError() }
            return
        }
        val dialog = Dialog(activity)
        dialog.setContentView(TextView(activity).apply { text = "广告" })
        dialog.setCancelable(false)
        dialog.show()
        handler.post { listener?.onAdShow() }
        handler.postDelayed({
            listener?.onVideoComplete()
            // No reward amount is set on the slot, so the amount is 0.
            listener?.onRewardVerify(true, 0, rewardName, 0, null)
            if (!activity.isDestroyed) dialog.dismiss()
            listener?.onAdClose()
        }, 3000)
    }

    interface RewardAdInteractionListener {
        fun onAdShow()

        fun onAdVideoBarClick()

        fun onAdClose()

        fun onVideoComplete()

        fun onVideoError()

        fun onSkippedVideo()

        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?)
    }
}
