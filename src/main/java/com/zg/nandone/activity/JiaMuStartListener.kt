package com.zg.nandone.activity

import android.view.animation.Animation
import com.zg.nandone.utils.StrokeTextView

/**
 * When the chest's bounce ends, the "+ amount" text starts rising.
 */
class JiaMuStartListener(val txt: StrokeTextView, val rise: Animation) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        txt.startAnimation(rise)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
