/*
 * Plays a short reward effect when the screen opens. The view duihuanjifen pulses quickly while
 * text2 stays hidden. When the pulse ends, text2 appears, drifts upward, and hides again. A
 * delayed task then shows text2 for good. Each step is started from the end callback of the step
 * before it, so the order is fixed by the listeners.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.databinding.DataBindingUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityTestTBinding

class ActivityTestDongHua : BaseActivity() {

    var binding: ActivityTestTBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this@ActivityTestDongHua, R.layout.activity_test_t)
        // Scales from full size down to 80% on both axes, with the pivot at the view's own centre,
        // so it shrinks in place rather than toward a corner.
        val pulseAnimation = ScaleAnimation(1f, 0.8f, 1f, 0.8f
            , Animation.RELATIVE_TO_SELF, 0.5f
            , Animation.RELATIVE_TO_SELF, 0.5f)
        // Each pass takes 100 ms. repeatCount 10 gives 11 passes, and REVERSE makes them alternate
        // shrink and grow, so the pulse lasts about 1.1 s.
        pulseAnimation.duration = 100
        pulseAnimation.repeatCount = 10
        pulseAnimation.repeatMode = Animation.REVERSE
        pulseAnimation.interpolator = AccelerateDecelerateInterpolator()

        // 记录 text2 的起始位置，缩放结束后从这里向上飘
        val startLeft = binding?.text2?.left
        val startTop = binding?.text2?.top
        pulseAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            // Runs once, after all 11 pulse passes, and starts the float on text2.
            override fun onAnimationEnd(animation: Animation?) {
                binding?.text2?.visibility = View.VISIBLE
                // The x start and end deltas are equal, so there is no sideways movement. The y
                // end is 100 less than the start, so text2 moves 100 px up over 2000 ms.
                val floatAnimation = TranslateAnimation( startLeft!!.toFloat(),
                    startLeft.toFloat(),
                     startTop!!.toFloat(),
                      (startTop - 100).toFloat()
                )
                floatAnimation.duration = 2000
                floatAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                    override fun onAnimationEnd(animation: Animation?) {
                        // Hides text2 again once the upward drift has finished.
                        binding?.text2?.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }
                })
                binding?.text2?.startAnimation(floatAnimation)

            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })


        // text2 starts hidden and only appears when the pulse ends.
        binding?.text2?.visibility = View.GONE
        binding?.duihuanjifen?.startAnimation(pulseAnimation)



        // handler comes from BaseActivity, and the call is skipped if it is null. At 5000 ms it is
        // later than the pulse (about 1.1 s) plus the float (2 s), so text2 is shown after the
        // effect and stays visible.
        handler?.postDelayed({
            binding?.text2?.visibility = View.VISIBLE
        }, 5000)
    }
}
