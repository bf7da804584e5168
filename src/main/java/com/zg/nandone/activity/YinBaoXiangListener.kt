/*
 * On click, scales yinbaoxiang with the activity's scaleAnimation, then posts YinBaoXiangRunnable
 * on the clicked view 100 ms later.
 */
package com.zg.nandone.activity

import android.view.View

internal class YinBaoXiangListener(val activity: ActivityGameMain) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.binding?.yinbaoxiang?.startAnimation(activity.scaleAnimation)
        v.postDelayed(YinBaoXiangRunnable(this), 100)
    }
}
