// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (not served): showing it puts up a dialog for the
// "video", and after 3 s reports the finished view, the verified reward and the close.
package com.kwad.sdk.api

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.TextView

class KsRewardVideoAd internal constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: RewardAdInteractionListener? = null

    fun setInnerAdInteractionListener(listener: KsInnerAd.KsInnerAdInteractionListener?) {
        // The stand-in video carries no inner ads, so this listener is never called.
    }

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener?) {
        this.listener = listener
    }

    fun showRewardVideoAd(activity: Activity?, config: KsVideoPlayConfig?) {
        if (activity == null) {
            handler.post { listener?.onVideoPlayError(0, 0) }
            return
        }
        val dialog = Dialog(activity)
        dialog.setContentView(TextView(activity).apply { text = "广告" })
        dialog.setCancelable(false)
        dialog.show()
        handler.post { listener?.onVideoPlayStart() }
        handler.postDelayed({
            listener?.onVideoPlayEnd()
            listener?.onRewardVerify()
            if (!activity.isDestroyed) dialog.dismiss()
            listener?.onPageDismiss()
        }, 3000)
    }

    interface RewardAdInteractionListener {
        fun onAdClicked()

        fun onPageDismiss()

        fun onVideoPlayError(code: Int, extra: Int)

        fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int)

        fun onRewardVerify()

        fun onVideoPlayEnd()

        fun onVideoSkipToEnd(playDuration: Long)

        fun onVideoPlayStart()
    }
}
