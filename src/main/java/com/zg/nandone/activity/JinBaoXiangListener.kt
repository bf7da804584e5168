/*
 * On click, scales jinbaoxiang with the activity's scaleAnimation, then posts JinBaoXiangRunnable
 * on the clicked view 100 ms later.
 */
package com.zg.nandone.activity

import android.view.View

internal class JinBaoXiangListener(val activity: ActivityGameMain) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.binding?.jinbaoxiang?.startAnimation(activity.scaleAnimation)
        v.postDelayed(JinBaoXiangRunnable(this), 100)
    }
}
