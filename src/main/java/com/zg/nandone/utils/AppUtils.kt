/*
 * Builds the shared request parameters and lowercase hex digests. baseParams copies the device
 * map, then adds the app version, the current time in seconds, the platform, and the user id when
 * one is set. sha256 and encode hash a string and write each byte as two hex digits.
 */
package com.zg.nandone.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.zg.nandone.ZApp
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class AppUtils {

    fun baseParams(): MutableMap<String, String> {
        // toMutableMap makes a new map, so the keys added or overwritten below never touch the
        // device map.
        var map = ZZDeviceHelper.getMap().toMutableMap()
        val pm: PackageManager?
        val packageInfo: PackageInfo?
        pm = ZApp.instance?.packageManager
        // The !! operators throw NullPointerException if ZApp.instance is not yet set, so this
        // must run after the app instance exists.
        packageInfo = pm?.getPackageInfo(
            ZApp.instance?.packageName!!,
            PackageManager.GET_CONFIGURATIONS
        )!!

        map["_versionCode"] = packageInfo.versionCode.toString()
        map["_versionName"] = packageInfo.versionName!!
        var millis = System.currentTimeMillis()
        // Integer division keeps whole seconds, so 12345 ms becomes "12".
        var sec = (millis / 1000).toString()
        map["time_str"] = sec
        map["system"] = "android"
        if (UserInfo.uid != null && UserInfo.uid != "") {
            map["uid"] = UserInfo.uid!!
        }
        return map
    }

    fun toHex(byteArray: ByteArray): String {
        val sb = StringBuilder()
        for (i in byteArray) {
            // Masking keeps each byte in 0..255, so -1 gives "ff" rather than "ffffffff", and 10
            // gives "a", which is then padded to "0a".
            var shex = Integer.toHexString(0xff and i.toInt())
            if (shex.length == 1) {
                sb.append("0").append(shex);
            } else {
                sb.append(shex)
            }
        }
        return sb.toString();
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sha256(str: String): String {
        val hashsh256 = MessageDigest.getInstance("SHA-256").digest(str.toByteArray())
        return toHex(hashsh256);
    }


    /**
     * Returns 32 lowercase hex characters of MD5, or "" only if MD5 is unavailable.
     */
    fun encode(text: String): String {
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            val md = MessageDigest.getInstance("MD5")

            //计算后获得字节数组
            val bs = md.digest(text.toByteArray())

            //把数组每一字节转换成16进制字符串
            val sb = StringBuffer()
            for (b in bs) {
                var s = Integer.toHexString(b.toInt() and 0xff)
                if (s.length < 2) {
                    s = "0$s"
                }
                sb.append(s)
            }

            return sb.toString()
        } catch (exception: NoSuchAlgorithmException) {
            exception.printStackTrace()
        }
        return ""
    }
}
