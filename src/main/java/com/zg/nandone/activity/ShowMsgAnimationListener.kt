/*
 * When the watched animation ends, posts ShowMsgEndRunnable on the activity's handler 3000 ms
 * later; start and repeat events are ignored.
 */
package com.zg.nandone.activity

import android.os.Handler
import android.view.animation.Animation

class ShowMsgAnimationListener(val activity: ActivityGameMain) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // Without a handler, the hide step is never scheduled.
        if (activity.handler != null) {
            activity.handler!!.postDelayed(ShowMsgEndRunnable(this), 3000)
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
