package com.zg.nandone.activity

import android.view.View

/**
 * Plays soundPop and scales tab3, then runs the follow-up step 200 ms later on the UI thread.
 */
internal class Tab3Listener(val activity: ActivityGameMain) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.soundPool != null) {
            activity.soundPool!!.play(activity.soundPop!!, 1F, 1F, 0, 0, 1F)
        }
        if (activity.binding?.tab3 != null) {
            activity.binding?.tab3?.startAnimation(activity.scaleAnimation)
        }
        v.postDelayed(Tab3Runnable(this), 200)
    }
}
