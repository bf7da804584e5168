package com.zg.nandone.activity

import com.zg.nandone.dialog.DialogYaoShiSuiPian

internal class ActivityGameMainOnCreate9Run(private val onClick: ActivityGameMainOnCreate9Click) :
    Runnable {
    /**
     * Every run shows a new dialog instance under the fragment tag "yaoshi".
     */
    override fun run() {
        DialogYaoShiSuiPian().show(
            onClick.activity.supportFragmentManager,
            "yaoshi"
        )
    }
}
