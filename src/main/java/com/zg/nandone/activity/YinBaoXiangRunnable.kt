package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.R

internal class YinBaoXiangRunnable(private val listener: YinBaoXiangListener) :
    Runnable {
    /**
     * Plays soundOpen even when binding is null; only the view updates are skipped.
     */
    override fun run() {
        if (listener.activity.soundPool != null) {
            listener.activity.soundPool!!.play(listener.activity.soundOpen!!, 1F, 1F, 0, 0, 1F)
        }
        // yinClosed is read before it is flipped: true shows the open image and yinjine, false restores
        // the closed one.
        if (listener.activity.yinClosed) {
            listener.activity.binding?.yinbaoxiang?.setImageResource(R.mipmap.ybxkai1)
            listener.activity.binding?.yinjine?.visibility = View.VISIBLE
        } else {
            listener.activity.binding?.yinbaoxiang?.setImageResource(R.mipmap.ybx)
            listener.activity.binding?.yinjine?.visibility = View.GONE
        }
        listener.activity.yinClosed = !listener.activity.yinClosed
    }
}
