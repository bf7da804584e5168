// Stand-in for ViewAnimator's AnimationBuilder (not served): collects ObjectAnimators for the views and a duration.
package com.github.florent37.viewanimator

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Only alpha is offered here; the real ViewAnimator builder also animates translation, scale and
 * rotation.
 */
class AnimationBuilder internal constructor(private val views: Array<out View?>) {
    private val animators = mutableListOf<Animator>()
    private var duration = 300L

    fun alpha(vararg alpha: Float): AnimationBuilder {
        for (view in views) animators.add(ObjectAnimator.ofFloat(view, "alpha", *alpha))
        return this
    }

    fun duration(duration: Long): AnimationBuilder {
        this.duration = duration
        return this
    }

    fun start(): ViewAnimator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators)
        animatorSet.duration = duration
        return ViewAnimator(animatorSet).start()
    }
}
