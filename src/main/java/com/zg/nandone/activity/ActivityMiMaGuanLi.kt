/*
 * Password management menu in which one entry opens the login-password change screen and the other
 * opens the payment-password change screen, while back closes the menu.
 */
package com.zg.nandone.activity

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zg.nandone.BaseActivity
import com.zg.nandone.R
import com.zg.nandone.databinding.ActivityMimaguanliBinding

class ActivityMiMaGuanLi : BaseActivity() {

    var binding: ActivityMimaguanliBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mimaguanli)
        // Both entries launch through the anStartActivity method from BaseActivity instead of
        // calling startActivity directly.
        binding?.denglu?.setOnClickListener {
            anStartActivity(Intent(this, ActivityXiuGaiDengLuMiMa::class.java))
        }
        binding?.zhifu?.setOnClickListener {
            anStartActivity(Intent(this, ActivityXiuGaiZhiFuMiMA::class.java))
        }
        binding?.back?.setOnClickListener {
            finish()
        }
    }
}
