// Stand-in for XUpdate's UpdateUtils (not served): the installed version and the downloaded apk.
package com.xuexiang.xupdate.utils

import android.content.Context
import com.xuexiang.xupdate.entity.UpdateEntity
import java.io.File
import java.security.MessageDigest

object UpdateUtils {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun isApkDownloaded(updateEntity: UpdateEntity): Boolean {
        val apk = getApkFileByUpdateEntity(updateEntity)
        return apk.exists() && isMd5Matched(apk, updateEntity.getDownLoadEntity().md5)
    }

    @JvmStatic
    fun getApkFileByUpdateEntity(updateEntity: UpdateEntity): File =
        File(updateEntity.getDownLoadEntity().cacheDir, "update_${updateEntity.versionName}.apk")

    // An empty md5 in the update JSON skips the check.
    internal fun isMd5Matched(file: File, md5: String): Boolean {
        if (md5.isEmpty()) return true
        val digest = MessageDigest.getInstance("MD5").digest(file.readBytes())
        return digest.joinToString("") { "%02x".format(it) }.equals(md5, ignoreCase = true)
    }
}
