package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.dialog.DialogYaoShiSuiPian

/**
 * Plays soundPop and scales tab2, then opens the key dialog 200 ms later, as MadeActivity does.
 */
internal class Tab2Listener(val activity: ActivityGameMain) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.soundPool?.play(activity.soundPop!!, 1F, 1F, 0, 0, 1F)
        activity.binding?.tab2?.startAnimation(activity.scaleAnimation)
        v.postDelayed({ DialogYaoShiSuiPian().show(activity.supportFragmentManager, "yaoshi") }, 200)
    }
}
