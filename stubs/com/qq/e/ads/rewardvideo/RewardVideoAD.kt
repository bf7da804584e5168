// Stand-in for the Tencent ad SDK's RewardVideoAD (not served): loads at once; showing it puts up a dialog
// for the "video", and after 3 s reports the finished view, the reward with a new transId, and the close.
package com.qq.e.ads.rewardvideo

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.qq.e.comm.util.AdError
import java.util.UUID

class RewardVideoAD(private val context: Context?, posId: String?, private val listener: RewardVideoADListener) {
    private val handler = Handler(Looper.getMainLooper())

    fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) {
        // There is no verification server here to send the options to.
    }

    fun loadAD() {
        handler.post {
            listener.onADLoad()
            listener.onVideoCached()
        }
    }

    fun showAD() {
        if (context == null) {
            handler.post { listener.onError(AdError(2, "no context to show in")) }
            return
        }
        val dialog = Dialog(context)
        dialog.setContentView(TextView(context).apply { text = "广告" })
        dialog.setCancelable(false)
        dialog.show()
        handler.post {
            listener.onADShow()
            listener.onADExpose()
        }
        handler.postDelayed({
            listener.onVideoComplete()
            listener.onReward(mapOf("transId" to UUID.randomUUID().toString()))
            if (dialog.ownerActivity?.isDestroyed != true) dialog.dismiss()
            listener.onADClose()
        }, 3000)
    }
}
