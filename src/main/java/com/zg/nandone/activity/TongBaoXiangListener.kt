/*
 * On click, scales tongbaoxiang with the activity's scaleAnimation, then posts
 * TongBaoXiangRunnable on the clicked view 100 ms later.
 */
package com.zg.nandone.activity

import android.view.View

internal class TongBaoXiangListener(val activity: ActivityGameMain) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.binding?.tongbaoxiang?.startAnimation(activity.scaleAnimation)
        v.postDelayed(TongBaoXiangRunnable(this), 100)
    }
}
