/*
 * Opens DialogYaoShiSuiPian under the tag "yaoshi" through the activity's fragment manager once
 * AddBaoshiListener's delay ends.
 */
package com.zg.nandone.activity

import com.zg.nandone.dialog.DialogYaoShiSuiPian

internal class AddBaoshiRunnable(private val listener: AddBaoshiListener) :
    Runnable {
    override fun run() {
        DialogYaoShiSuiPian().show(
            listener.activity.supportFragmentManager,
            "yaoshi"
        )
    }
}
