package com.zg.nandone.activity

import android.view.View
import android.view.animation.Animation
import com.zg.nandone.utils.StrokeTextView

/**
 * Hides the "+ amount" text once it has risen.
 */
class JiaMuEndListener(val txt: StrokeTextView) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        txt.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
