/*
 * Opens a screen that plays a 300 ms explode enter transition and shows the activity_duihuan
 * layout through data binding.
 */
package com.zg.nandone.activity

import android.os.Bundle
import android.transition.Explode
import android.transition.Transition
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityDuihuanBinding

class ActivityDuiHuan:BaseActivity() {
    var binding:ActivityDuihuanBinding?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call and the transition
        // setup come ahead of the layout binding.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        val explode: Transition = Explode()
        explode.setDuration(300)
        getWindow().setEnterTransition(explode)
        binding= DataBindingUtil.setContentView(this, R.layout.activity_duihuan)
    }
}
