package com.zg.nandone.activity

import android.content.Intent

internal class Tab3Runnable(private val listener: Tab3Listener) :
    Runnable {
    /**
     * Opens the rules page, as MadeActivity's tab3 does.
     */
    override fun run() {
        listener.activity.anStartActivity(Intent(listener.activity, ActivityWanFaJieShao::class.java))
    }
}
