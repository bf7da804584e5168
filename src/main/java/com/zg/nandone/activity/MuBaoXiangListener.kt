/*
 * On click, scales jinbaoxiang1 with the activity's scaleAnimation, then posts MuBaoXiangRunnable
 * on the clicked view 100 ms later.
 */
package com.zg.nandone.activity

import android.view.View

internal class MuBaoXiangListener(val activity: ActivityGameMain) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.binding?.jinbaoxiang1?.startAnimation(activity.scaleAnimation)
        v.postDelayed(MuBaoXiangRunnable(this), 100)
    }
}
