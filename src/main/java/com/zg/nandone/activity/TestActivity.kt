/*
 * Shows five counters, each from 0 to 9 and starting at 5. Each counter has a pair of buttons that
 * raise or lower it and a text view whose height and label follow its value. A click checks the
 * bound, plays the shared press-scale animation on the button, steps the counter field and calls
 * change with the column index. change animates the matching view's height from its current pixel
 * height to a dp value derived from the counter, then writes the label when the animation ends.
 * onCreate must build the binding and the scale animation before any click, then calls change once
 * for every column so all five start sized for 5.
 */
package com.zg.nandone.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.ConvertUtils
import com.gyf.immersionbar.ImmersionBar
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityMainBinding
import com.zg.nandone.utils.StrokeTextView

/**
 * The five counters are plain fields that nothing writes to the Bundle, so they go back to 5
 * whenever the activity is recreated.
 */
class TestActivity : AppCompatActivity()  {

    /**
     * Set once in onCreate; later accesses use ?. and so do nothing while it is null, except in
     * change, where the !! on the height throws.
     */
    var binding: ActivityMainBinding? = null
    /**
     * One instance shared by all ten buttons, built by initScale, which onCreate calls before
     * attaching any listener.
     */
    var scaleAnimation: ScaleAnimation? = null

    /**
     * Base label height in dp for a count of 0, with dep added per unit, so heights run from 20dp
     * at 0 through 45dp at 5 to 65dp at 9.
     */
    val jiben=20f
    val dep=5f
    /**
     * Counter values for columns 0 to 4 of change; the click handlers keep each within 0..9.
     */
    var text1=5
    var text2=5
    var text3=5
    var text4=5
    var text5=5

    /**
     * Shrinks the view to 80% about its centre over 100 ms, then grows it back, so one press lasts
     * about 200 ms and ends at normal scale.
     */
    fun initScale()
    {
        scaleAnimation = ScaleAnimation(
            1f, 0.8f,
            1f, 0.8f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation?.duration=100
        // One repeat in REVERSE mode plays the shrink forward and then backward; with no repeat
        // the view would jump from 0.8 back to full size when the animation ends.
        scaleAnimation?.repeatCount=1
        scaleAnimation?.repeatMode=Animation.REVERSE
        scaleAnimation?.interpolator=AccelerateDecelerateInterpolator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the listeners and change calls below, which all reach views through
        // binding.
        binding=DataBindingUtil.setContentView(this,R.layout.activity_main)

        ImmersionBar.with(this)
            .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
            .init()
        // Built before the listeners so every click has an animation to start.
        initScale()
        // The ten listeners share one pattern: refuse the click at the bound, else animate, step
        // the counter and resize its view; the jia buttons raise toward 9 and the jian buttons
        // lower toward 0.
        binding?.jia1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // At 9 the click returns before the animation, so a button at its limit gives no
                // press feedback.
                if (text1==9)
                    return
                view.startAnimation(scaleAnimation);
                // The field changes before change(0) reads it, so the target height and the end
                // label both use the new value.
                text1++
                change(0)
            }
        })
        binding?.jian1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // At 0 the decrement is refused, keeping text1 non-negative and the height at
                // least jiben dp.
                if (text1==0)
                    return
                view.startAnimation(scaleAnimation);
                text1--
                change(0)
            }
        })
        // Column 1 repeats the column 0 logic with text2 and change(1).
        binding?.jia2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (text2==9)
                    return
                view.startAnimation(scaleAnimation);
                text2++
                change(1)
            }
        })
        binding?.jian2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (text2==0)
                    return
                view.startAnimation(scaleAnimation);
                text2--
                change(1)
            }
        })
        // Column 2 repeats the same logic with text3 and change(2).
        binding?.jia3?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (text3==9)
                    return
                view.startAnimation(scaleAnimation);
                text3++
                change(2)
            }
        })
        binding?.jian3?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (text3==0)
                    return
                view.startAnimation(scaleAnimation);
                text3--
                change(2)
            }
        })
        // Column 3 repeats the same logic with text4 and change(3).
        binding?.jia4?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (text4==9)
                    return
                view.startAnimation(scaleAnimation);
                text4++
                change(3)
            }
        })
        binding?.jian4?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (text4==0)
                    return
                view.startAnimation(scaleAnimation);
                text4--
                change(3)
            }
        })
        // Column 4 repeats the same logic with text5 and change(4).
        binding?.jia5?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (text5==9)
                    return
                view.startAnimation(scaleAnimation);
                text5++
                change(4)
            }
        })
        binding?.jian5?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (text5==0)
                    return
                view.startAnimation(scaleAnimation);
                text5--
                change(4)
            }
        })
        // Sizes and labels every column for its initial value of 5; before the first layout pass a
        // view's height is 0, so these animations grow from 0 to 45dp.
        change(0)
        change(1)
        change(2)
        change(3)
        change(4)
    }
    /**
     * Animates one column, picked by i from 0 to 4, to the height for its counter, and does
     * nothing for any other i. Each call creates a new 500 ms animator, so rapid clicks start
     * several that overlap, each beginning at the view's height at the moment of its click.
     */
    fun change(i:Int)
    {//0-4

        when(i)
        {
            0->
            {
                val text: StrokeTextView? = binding?.text1
                // The laid-out height in pixels, not the layout param value; the !! below throws
                // if binding or the view is null.
                val startHeight=text?.height
                // dp2px converts dp to device pixels; for text1 = 3 the target is 20 + 3 * 5 =
                // 35dp, which is 70px on a density-2 screen.
                val endHeight = ConvertUtils.dp2px(jiben + text1 * dep)
                val animator: ValueAnimator =
                    ValueAnimator.ofInt(startHeight!!, endHeight)

                animator.setDuration(500)
                // On each frame the interpolated height is written into the layout params and set
                // back on the view, which requests a new layout so the view actually resizes.
                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        val layoutParams: ViewGroup.LayoutParams? =
                            binding?.text1?.layoutParams

                        layoutParams?.height =
                            animator.animatedValue as Int
                        binding?.text1?.layoutParams = layoutParams
                    }
                })
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    // Reads text1 when the animation ends, not when it started, so after quick
                    // clicks the label shows the latest value. Non-zero counts get a leading zero,
                    // so 7 shows as "07", while 0 shows as "0".
                    override fun onAnimationEnd(animation: Animator) {
                        if (text1==0)
                        {
                            binding?.text1?.text="0"
                        }
                        else
                        {
                            binding?.text1?.text="0"+text1
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                // Runs on the calling thread, which is the UI thread here, from either onCreate or
                // a click.
                animator.start()
            }
            // The same steps as case 0, using text2 and its view.
            1->
            {
                val text: StrokeTextView? = binding?.text2
                val startHeight=text?.height
                val endHeight = ConvertUtils.dp2px(jiben + text2 * dep)
                val animator: ValueAnimator =
                    ValueAnimator.ofInt(startHeight!!, endHeight)

                animator.setDuration(500)
                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        val layoutParams: ViewGroup.LayoutParams? =
                            binding?.text2?.layoutParams

                        layoutParams?.height =
                            animator.animatedValue as Int
                        binding?.text2?.layoutParams = layoutParams
                    }
                })
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    // The label for text2 follows the same rule, so 0 shows as "0" and 4 shows as
                    // "04".
                    override fun onAnimationEnd(animation: Animator) {
                        if (text2==0)
                        {
                            binding?.text2?.text="0"
                        }
                        else
                        {
                            binding?.text2?.text="0"+text2
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                animator.start()
            }
            // The same steps as case 0, using text3 and its view.
            2->
            {
                val text: StrokeTextView? = binding?.text3
                val startHeight=text?.height
                // For text3 = 9 the target is 20 + 9 * 5 = 65dp, the tallest a label gets.
                val endHeight = ConvertUtils.dp2px(jiben + text3 * dep)
                val animator: ValueAnimator =
                    ValueAnimator.ofInt(startHeight!!, endHeight)

                animator.setDuration(500)
                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        val layoutParams: ViewGroup.LayoutParams? =
                            binding?.text3?.layoutParams

                        layoutParams?.height =
                            animator.animatedValue as Int
                        binding?.text3?.layoutParams = layoutParams
                    }
                })
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (text3==0)
                        {
                            binding?.text3?.text="0"
                        }
                        else
                        {
                            binding?.text3?.text="0"+text3
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                animator.start()
            }
            // The same steps as case 0, using text4 and its view.
            3->
            {
                val text: StrokeTextView? = binding?.text4
                val startHeight=text?.height
                // For text4 = 6 the target is 20 + 6 * 5 = 50dp.
                val endHeight = ConvertUtils.dp2px(jiben + text4 * dep)
                val animator: ValueAnimator =
                    ValueAnimator.ofInt(startHeight!!, endHeight)

                animator.setDuration(500)
                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        val layoutParams: ViewGroup.LayoutParams? =
                            binding?.text4?.layoutParams

                        layoutParams?.height =
                            animator.animatedValue as Int
                        binding?.text4?.layoutParams = layoutParams
                    }
                })
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (text4==0)
                        {
                            binding?.text4?.text="0"
                        }
                        else
                        {
                            binding?.text4?.text="0"+text4
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                animator.start()
            }
            // The same steps as case 0, using text5 and its view.
            4->
            {
                val text: StrokeTextView? = binding?.text5
                val startHeight=text?.height
                // For text5 = 0 the target is the base 20dp, the shortest a label gets.
                val endHeight = ConvertUtils.dp2px(jiben + text5 * dep)
                val animator: ValueAnimator =
                    ValueAnimator.ofInt(startHeight!!, endHeight)

                animator.setDuration(500)
                animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        val layoutParams: ViewGroup.LayoutParams? =
                            binding?.text5?.layoutParams

                        layoutParams?.height =
                            animator.animatedValue as Int
                        binding?.text5?.layoutParams = layoutParams
                    }
                })
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (text5==0)
                        {
                            binding?.text5?.text="0"
                        }
                        else
                        {
                            // As in the other columns, the label is written only once this
                            // animator ends, so it can briefly lag the height while a newer
                            // animator is still running.
                            binding?.text5?.text="0"+text5
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                animator.start()
            }
        }
    }


}
