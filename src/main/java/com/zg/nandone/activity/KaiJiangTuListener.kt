package com.zg.nandone.activity

import android.view.View
import com.zg.nandone.dialog.KaiXiangDIalog

/**
 * Scales kaijiangtu, then shows the draw results 200 ms later.
 */
internal class KaiJiangTuListener(val activity: ActivityGameMain) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.binding?.kaijiangtu?.startAnimation(activity.scaleAnimation)
        v.postDelayed({ KaiXiangDIalog().show(activity.supportFragmentManager, "kaijiang") }, 200)
    }
}
