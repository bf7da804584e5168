package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.R

internal class ActivityGameMainOnCreate7Run(private val onClick: ActivityGameMainOnCreate7Click) :
    Runnable {
    /**
     * Plays sound4 even when binding is null; only the view updates are skipped.
     */
    override fun run() {
        if (onClick.activity.soundPool != null) {
            onClick.activity.soundPool!!.play(onClick.activity.sound4!!, 1F, 1F, 0, 0, 1F)
        }
        // tu3 is read before it is flipped: true shows the open image and yinjine, false restores
        // the closed one.
        if (onClick.activity.tu3) {
            onClick.activity.binding?.yinbaoxiang?.setImageResource(R.mipmap.ybxkai1)
            onClick.activity.binding?.yinjine?.visibility = View.VISIBLE
        } else {
            onClick.activity.binding?.yinbaoxiang?.setImageResource(R.mipmap.ybx)
            onClick.activity.binding?.yinjine?.visibility = View.GONE
        }
        onClick.activity.tu3 = !onClick.activity.tu3
    }
}
