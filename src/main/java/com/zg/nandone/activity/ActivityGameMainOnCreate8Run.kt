package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.R

internal class ActivityGameMainOnCreate8Run(private val onClick: ActivityGameMainOnCreate8Click) :
    Runnable {
    /**
     * Plays sound4 even when binding is null; only the view updates are skipped.
     */
    override fun run() {
        if (onClick.activity.soundPool != null) {
            onClick.activity.soundPool!!.play(onClick.activity.sound4!!, 1F, 1F, 0, 0, 1F)
        }
        // tu4 is read before it is flipped: true shows the open image and jinjine, false restores
        // the closed one.
        if (onClick.activity.tu4) {
            onClick.activity.binding?.jinbaoxiang?.setImageResource(R.mipmap.jinbaoxkai1)
            onClick.activity.binding?.jinjine?.visibility = View.VISIBLE
        } else {
            onClick.activity.binding?.jinbaoxiang?.setImageResource(R.mipmap.jinbaox)
            onClick.activity.binding?.jinjine?.visibility = View.GONE
        }
        onClick.activity.tu4 = !onClick.activity.tu4
    }
}
