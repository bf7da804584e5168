package com.zg.nandone.activity

import android.animation.ValueAnimator
import com.zg.nandone.utils.StrokeTextView
import java.text.DecimalFormat

/**
 * Writes each animated amount into txt with at most two decimals.
 */
class JiaQianUpdateListener(val txt: StrokeTextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        txt.text = DecimalFormat("#.##").format(animation.animatedValue as Float)
    }
}
