package com.zg.nandone.activity

import android.view.View

/**
 * Each click animates tongbaoxiang now and toggles it 100 ms later.
 */
internal class ActivityGameMainOnCreate6Click(val activity: ActivityGameMain) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.binding?.tongbaoxiang?.startAnimation(activity.scaleAnimation)
        v.postDelayed(ActivityGameMainOnCreate6Run(this), 100)
    }
}
