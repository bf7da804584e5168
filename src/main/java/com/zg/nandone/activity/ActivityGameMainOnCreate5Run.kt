package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.R

internal class ActivityGameMainOnCreate5Run(private val onClick: ActivityGameMainOnCreate5Click) :
    Runnable {
    /**
     * Plays sound4 even when binding is null; only the view updates are skipped.
     */
    override fun run() {
        if (onClick.activity.soundPool != null) {
            onClick.activity.soundPool!!.play(onClick.activity.sound4!!, 1F, 1F, 0, 0, 1F)
        }
        // tu1 is read before it is flipped: true shows the open image and mujine, false restores
        // the closed one.
        if (onClick.activity.tu1) {
            onClick.activity.binding?.jinbaoxiang1?.setImageResource(R.mipmap.mubxkai1)
            onClick.activity.binding?.mujine?.visibility = View.VISIBLE
        } else {
            onClick.activity.binding?.jinbaoxiang1?.setImageResource(R.mipmap.mubx)
            onClick.activity.binding?.mujine?.visibility = View.GONE
        }
        onClick.activity.tu1 = !onClick.activity.tu1
    }
}
