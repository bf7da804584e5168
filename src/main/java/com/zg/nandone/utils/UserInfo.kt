/*
 * Stores token and uid as strings in a private SharedPreferences file. The properties route
 * through the get and set functions, so every read hits the preferences. Writes use apply. If
 * ZApp.getInstance() gives null, reads return null and writes are dropped.
 */
package com.zg.nandone.utils

import android.content.Context
import android.content.SharedPreferences

import com.zg.nandone.ZApp

object UserInfo {

    val SHARE_NAME = "userinfo"

    /**
     * The JvmName renames give the property accessors JVM names that do not clash with the
     * explicit getToken and setToken.
     */
    @get:JvmName("tokenValue") @set:JvmName("tokenValue") var token: String? get() = getToken(); set(value) = setToken(value)
    @get:JvmName("uidValue") @set:JvmName("uidValue") var uid: String? get() = getUid(); set(value) = setUid(value)

    private fun getShared(): SharedPreferences? {
        return ZApp.getInstance()?.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE)
    }

    fun setToken(value: String?) {
        val shared = getShared()
        val edit = shared?.edit()
        edit?.putString("token", value)
        edit?.apply()
    }

    fun getToken(): String? {
        val shared = getShared()
        // Returns null when no token has been stored yet.
        return shared?.getString("token",null)
    }

    fun setUid(value: String?) {
        val shared = getShared()
        val edit = shared?.edit()
        edit?.putString("uid", value)
        edit?.apply()
    }

    fun getUid(): String? {
        val shared = getShared()
        return shared?.getString("uid",null)
    }

}
