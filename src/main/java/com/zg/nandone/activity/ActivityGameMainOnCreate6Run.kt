package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.R

internal class ActivityGameMainOnCreate6Run(private val onClick: ActivityGameMainOnCreate6Click) :
    Runnable {
    /**
     * Plays sound4 even when binding is null; only the view updates are skipped.
     */
    override fun run() {
        if (onClick.activity.soundPool != null) {
            onClick.activity.soundPool!!.play(onClick.activity.sound4!!, 1F, 1F, 0, 0, 1F)
        }
        // tu2 is read before it is flipped: true shows the open image and tongjine, false restores
        // the closed one.
        if (onClick.activity.tu2) {
            onClick.activity.binding?.tongbaoxiang?.setImageResource(R.mipmap.tbx2kai1)
            onClick.activity.binding?.tongjine?.visibility = View.VISIBLE
        } else {
            onClick.activity.binding?.tongbaoxiang?.setImageResource(R.mipmap.tbx)
            onClick.activity.binding?.tongjine?.visibility = View.GONE
        }
        onClick.activity.tu2 = !onClick.activity.tu2
    }
}
