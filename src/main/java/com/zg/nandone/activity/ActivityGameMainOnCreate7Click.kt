package com.zg.nandone.activity

import android.view.View

/**
 * Each click animates yinbaoxiang now and toggles it 100 ms later.
 */
internal class ActivityGameMainOnCreate7Click(val activity: ActivityGameMain) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.binding?.yinbaoxiang?.startAnimation(activity.scaleAnimation)
        v.postDelayed(ActivityGameMainOnCreate7Run(this), 100)
    }
}
