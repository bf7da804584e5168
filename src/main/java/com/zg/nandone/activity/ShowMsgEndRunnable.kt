/*
 * Sets gonggao to GONE, then starts a 500 ms ViewAnimator animation that takes its alpha to 0.
 */
package com.zg.nandone.activity

import android.view.View
import com.github.florent37.viewanimator.ViewAnimator

internal class ShowMsgEndRunnable(private val listener: ShowMsgAnimationListener) :
    Runnable {
    override fun run() {
        listener.activity.binding?.gonggao?.visibility = View.GONE
        ViewAnimator.animate(listener.activity.binding?.gonggao)
            .alpha(0f)
            .duration(500)
            .start()
    }
}
