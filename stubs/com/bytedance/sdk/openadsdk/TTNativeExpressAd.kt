// Stand-in for the Pangle ad SDK's TTNativeExpressAd (not served): render makes a plain "广告" placeholder of
// the accepted size (dp) and reports it through onRenderSuccess on the main thread.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class TTNativeExpressAd internal constructor(
    private val context: Context,
    private val width: Float,
    private val height: Float
) {
    private var listener: AdInteractionListener? = null

    fun setExpressInteractionListener(listener: AdInteractionListener?) {
        this.listener = listener
    }

    fun render() {
        val density = context.resources.displayMetrics.density
        val view = TextView(context)
        view.text = "广告"
        view.gravity = Gravity.CENTER
        view.setBackgroundColor(Color.LTGRAY)
        view.layoutParams = ViewGroup.LayoutParams((width * density).toInt(), (height * density).toInt())
        // Never calls onAdShow, onAdClicked or onRenderFail, which the Pangle SDK calls as the ad
        // fails to render, is shown or is tapped.
        Handler(Looper.getMainLooper()).post { listener?.onRenderSuccess(view, width, height) }
    }

    interface AdInteractionListener {
        fun onAdClicked(view: View?, type: Int)

        fun onAdShow(view: View?, type: Int)

        fun onRenderFail(view: View?, msg: String?, code: Int)

        fun onRenderSuccess(view: View?, width: Float, height: Float)

        fun onAdDismiss()
    }
}
