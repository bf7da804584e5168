package com.zg.nandone.activity

import android.content.Intent

internal class ActivityGameMainOnCreate15Run(private val onClick: ActivityGameMainOnCreate15Click) :
    Runnable {
    /**
     * Opens the rules page, as MadeActivity's tab3 does.
     */
    override fun run() {
        onClick.activity.anStartActivity(Intent(onClick.activity, ActivityWanFaJieShao::class.java))
    }
}
