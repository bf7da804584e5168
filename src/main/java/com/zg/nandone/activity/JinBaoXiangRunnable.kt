package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.R

internal class JinBaoXiangRunnable(private val listener: JinBaoXiangListener) :
    Runnable {
    /**
     * Plays soundOpen even when binding is null; only the view updates are skipped.
     */
    override fun run() {
        if (listener.activity.soundPool != null) {
            listener.activity.soundPool!!.play(listener.activity.soundOpen!!, 1F, 1F, 0, 0, 1F)
        }
        // jinClosed is read before it is flipped: true shows the open image and jinjine, false restores
        // the closed one.
        if (listener.activity.jinClosed) {
            listener.activity.binding?.jinbaoxiang?.setImageResource(R.mipmap.jinbaoxkai1)
            listener.activity.binding?.jinjine?.visibility = View.VISIBLE
        } else {
            listener.activity.binding?.jinbaoxiang?.setImageResource(R.mipmap.jinbaox)
            listener.activity.binding?.jinjine?.visibility = View.GONE
        }
        listener.activity.jinClosed = !listener.activity.jinClosed
    }
}
