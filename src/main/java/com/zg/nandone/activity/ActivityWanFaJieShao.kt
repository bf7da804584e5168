/*
 * Shows the gameplay introduction layout and closes the screen when back is tapped.
 */
package com.zg.nandone.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityWanfajieshaoBinding

class ActivityWanFaJieShao : BaseActivity() {
    var binding: ActivityWanfajieshaoBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this@ActivityWanFaJieShao, R.layout.activity_wanfajieshao)
        // Tapping back closes this activity and returns to the previous screen.
        binding?.back?.setOnClickListener{
            finish()
        }
    }
}
