/*
 * Creates one ZZDevice from Utils.getApp() on first use and keeps it. It then returns that
 * device's info map, or merges the map into one the caller passes.
 */
package com.zg.nandone.utils

import com.blankj.utilcode.util.Utils

object ZZDeviceHelper {
    private var phone: ZZDevice? = null
    fun getMap(): Map<String, String> {
        if (phone == null) {
            phone = ZZDevice(Utils.getApp())
        }

        return phone!!.getPhoneInfo()
    }

    fun addMap(map: MutableMap<String, String>?): MutableMap<String, String> {
        if (phone == null) {
            phone = ZZDevice(Utils.getApp())
        }

        // A null argument gets a new HashMap. A given map is changed in place and returned, and
        // its "_uuid" entry is overwritten.
        val param = map ?: HashMap()
        val infoMap = phone!!.getPhoneInfo()
        param.putAll(infoMap)
        return param
    }
}
