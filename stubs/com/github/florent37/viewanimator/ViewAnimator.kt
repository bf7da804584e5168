// Stand-in for ViewAnimator (not served): starts the animations an AnimationBuilder collected, together, on the views.
package com.github.florent37.viewanimator

import android.animation.AnimatorSet
import android.view.View

class ViewAnimator internal constructor(private val animatorSet: AnimatorSet) {
    fun start(): ViewAnimator {
        animatorSet.start()
        return this
    }

    companion object {
        @JvmStatic
        fun animate(vararg views: View?): AnimationBuilder = AnimationBuilder(views)
    }
}
