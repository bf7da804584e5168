// Stand-in for the Kuaishou ad SDK's KsInterstitialAd (not served): shows a dialog with the ad placeholder and
// closes it after 3 s.
package com.kwad.sdk.api

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.TextView

class KsInterstitialAd internal constructor() {
    fun showInterstitialAd(activity: Activity, config: KsVideoPlayConfig) {
        val dialog = Dialog(activity)
        dialog.setContentView(TextView(activity).apply { text = "广告" })
        dialog.show()
        Handler(Looper.getMainLooper()).postDelayed({
            if (!activity.isDestroyed) dialog.dismiss()
        }, 3000)
    }
}
