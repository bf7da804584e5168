/*
 * Writes messages to Android's error-level log under the tag "house", unless the caller passes
 * another tag.
 */
package com.zg.house.util

import android.util.Log

object LogUtil {
    fun println(msg: Any) {
        Log.e("house", msg.toString())
    }

    fun println(msg: String) {
        Log.e("house", msg)
    }

    fun e(tag: String = "house", msg: String) {
        Log.e(tag, msg)
    }

    fun test() {

    }
}
