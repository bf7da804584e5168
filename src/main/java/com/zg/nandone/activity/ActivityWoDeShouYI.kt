/*
 * Shows an earnings screen. Its two entries open other screens through anStartActivity, and its
 * back button closes it. After the click handlers are set, getTT requests one banner express ad
 * from the ad SDK. When the ad loads, the first one gets an interaction listener and is rendered,
 * and the rendered view is placed in the f1 container.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityWodeShouyiBinding

class ActivityWoDeShouYI : BaseActivity() {
    var binding : ActivityWodeShouyiBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openExplodeTransition()
        binding = DataBindingUtil.setContentView(this,R.layout.activity_wode_shouyi)
        binding?.wodejifen?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                anStartActivity(Intent(this@ActivityWoDeShouYI,ActivityMyYue::class.java))
            }
        })
        binding?.wodesuipian?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                anStartActivity(Intent(this@ActivityWoDeShouYI,ActivityWoDeSuiPian::class.java))
            }
        })
        binding?.back?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        getTT()
    }

    override fun onResume() {
        super.onResume()
    }

    fun getTT(){
        val adNative = TTAdSdk.getAdManager().createAdNative(this)
        // Asks the SDK to request the permissions it needs, if they are not yet granted, before
        // the ad is loaded.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this)
        // One ad is asked for, with deep links allowed and an accepted express view size of 360 by
        // 312.
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_AD_CODE_ID")
            .setAdCount(1)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(360f, 312f)
            .build()
        adNative?.loadBannerExpressAd(adSlot,object :TTAdNative.NativeExpressAdListener{
            override fun onError(code: Int, message: String?) {
                // A load error is only logged. f1 stays as it was and no retry is made.
                println("zzzz onError ${message}")
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A null or empty result is ignored, so nothing is shown in f1.
                if(ads.isNullOrEmpty()) return
                val ad = ads[0]
                println("zzzz $ad")
                ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {

                    }

                    override fun onAdShow(view: View?, type: Int) {

                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {

                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        // The rendered view replaces whatever f1 held, so a second successful
                        // render still leaves only one ad in the container.
                        binding?.f1?.removeAllViews()
                        binding?.f1?.addView(view)
                    }

                    override fun onAdDismiss() {

                    }
                })
                // Rendering starts only after the listener is set, so onRenderSuccess is received
                // and the view gets placed.
                ad.render()
            }

        })
    }

}
