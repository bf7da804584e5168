package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.R

internal class TongBaoXiangRunnable(private val listener: TongBaoXiangListener) :
    Runnable {
    /**
     * Plays soundOpen even when binding is null; only the view updates are skipped.
     */
    override fun run() {
        if (listener.activity.soundPool != null) {
            listener.activity.soundPool!!.play(listener.activity.soundOpen!!, 1F, 1F, 0, 0, 1F)
        }
        // tongClosed is read before it is flipped: true shows the open image and tongjine, false restores
        // the closed one.
        if (listener.activity.tongClosed) {
            listener.activity.binding?.tongbaoxiang?.setImageResource(R.mipmap.tbx2kai1)
            listener.activity.binding?.tongjine?.visibility = View.VISIBLE
        } else {
            listener.activity.binding?.tongbaoxiang?.setImageResource(R.mipmap.tbx)
            listener.activity.binding?.tongjine?.visibility = View.GONE
        }
        listener.activity.tongClosed = !listener.activity.tongClosed
    }
}
