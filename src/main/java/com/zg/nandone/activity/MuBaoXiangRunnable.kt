package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.R

internal class MuBaoXiangRunnable(private val listener: MuBaoXiangListener) :
    Runnable {
    /**
     * Plays soundOpen even when binding is null; only the view updates are skipped.
     */
    override fun run() {
        if (listener.activity.soundPool != null) {
            listener.activity.soundPool!!.play(listener.activity.soundOpen!!, 1F, 1F, 0, 0, 1F)
        }
        // muClosed is read before it is flipped: true shows the open image and mujine, false restores
        // the closed one.
        if (listener.activity.muClosed) {
            listener.activity.binding?.jinbaoxiang1?.setImageResource(R.mipmap.mubxkai1)
            listener.activity.binding?.mujine?.visibility = View.VISIBLE
        } else {
            listener.activity.binding?.jinbaoxiang1?.setImageResource(R.mipmap.mubx)
            listener.activity.binding?.mujine?.visibility = View.GONE
        }
        listener.activity.muClosed = !listener.activity.muClosed
    }
}
