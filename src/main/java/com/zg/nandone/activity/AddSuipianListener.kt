package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.dialog.DialogBaoshi

/**
 * Plays soundClick and scales addsuipian, then opens the fragment dialog 200 ms later, as MadeActivity
 * does.
 */
internal class AddSuipianListener(val activity: ActivityGameMain) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.soundPool?.play(activity.soundClick!!, 1F, 1F, 0, 0, 1F)
        activity.binding?.addsuipian?.startAnimation(activity.scaleAnimation)
        v.postDelayed({ DialogBaoshi().show(activity.supportFragmentManager, "baoshi") }, 200)
    }
}
