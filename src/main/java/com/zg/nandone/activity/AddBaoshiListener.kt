package com.zg.nandone.activity

import android.view.View

internal class AddBaoshiListener(val activity: ActivityGameMain) :
    View.OnClickListener {
    /**
     * Animates addbaoshi and plays soundClick at once, then opens the dialog 200 ms later.
     */
    override fun onClick(v: View) {
        if (activity.binding?.addbaoshi != null) {
            activity.binding?.addbaoshi?.startAnimation(activity.scaleAnimation)
        }
        if (activity.soundPool != null) {
            activity.soundPool!!.play(activity.soundClick!!, 1F, 1F, 0, 0, 1F)
        }
        v.postDelayed(AddBaoshiRunnable(this), 200)
    }
}
